/*
 * Manages an SQLite database shipped as an app asset: prepareDatabase copies the asset into the
 * app's databases folder on first run and adds note, bookmark and highlight tables. After that,
 * the read and write methods go through the SQLiteOpenHelper connections. Read methods either
 * return a cursor left on its first row, which the caller must close, or build lists and maps from
 * columns picked by index; most catch exceptions and return null or a partly built value. Note,
 * bookmark and highlight writes stamp each row with the current day formatted as "dd MMMM yyyy ".
 * They insert unless exactly one identical row already exists for that day. The public database
 * field is shared state: openDatabase, getNoteTextsByStatus, getNoteIdsByStatus and updateNote
 * assign it, and close() closes whatever it holds.
 */
package app.bible.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/*
 * We extend SQLiteOpenHelper, which provides the methods to open and upgrade
 * the database.
 */
public class BibleDatabase extends SQLiteOpenHelper {

	/**
	 * Replaced in the constructor by the folder Android reports for dbName; being static, it is
	 * shared by every instance and holds the path from the last one constructed.
	 */
	private static String dbPath = "/data/data/com.sysano.holyqurantamil/databases/";
	/**
	 * Serves both as the asset name copied from and as the helper's database file name, so the
	 * copied file is exactly the file the helper later opens.
	 */
	private static String dbName  = "holybible.sqlite.sqlite";
	/**
	 * Assigned by several methods and closed by close(), so a connection stored here by one method
	 * can be closed through another.
	 */
	public SQLiteDatabase database;
    /**
     * Holds the result of the most recent getNoteId call: null when no note matched.
     */
    public String lastNoteId;
	private final Context context;

	public BibleDatabase(Context context) {

		/*
		 * The database is not actually opened until one of getWritableDatabase()
		 * or getReadableDatabase() is called.
		 */
		super(context, dbName, null, 4);
		this.context = context;
		// Uses the real databases folder for this name and adds a trailing slash, so dbPath +
		// dbName forms a full file path.
		dbPath = context.getDatabasePath(dbName).getParent() + "/";
	}


	/**
	 * Check if the database file exists.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean databaseExists() {
		// Only the file's presence is tested; a file with any content, including an empty one the
		// helper created, counts as existing.
		boolean checkDB = false;

		try {
			String myPath = dbPath + dbName;
			File dbfile = new File(myPath);
			checkDB = dbfile.exists();
		} catch(SQLiteException e) {
		}

		return checkDB;
	}

	/**
	 * Copies the database from the assets folder to the databases folder
	 * of the app, 1024 bytes at a time.
	 * 
	 * */
	private void copyDatabaseFromAssets() throws IOException {
		InputStream dbInput = null;
		OutputStream dbOutput = null;
		String dbFileFullPath = null;			
		try {
			dbInput = context.getAssets().open(dbName);			
			dbFileFullPath = dbPath + dbName;
			dbOutput = new FileOutputStream(dbFileFullPath);			
			byte[] buffer = new byte[1024];
			int length;			
			// read returns -1 at end of stream, which ends the loop; a short final chunk is
			// written with its real length.
			while ((length = dbInput.read(buffer)) > 0) {
				dbOutput.write(buffer, 0, length);
			}
			dbOutput.flush();
			dbOutput.close();
			dbInput.close();
		} catch (Exception e) {
			// Failures are printed and not rethrown, so prepareDatabase goes on to createTables
			// whether or not the copy completed.
			e.printStackTrace();
		}
	}


	public int deleteHighlight(String verse) {
		// Matches on Verse alone, so every highlight row with that Verse value is removed whatever
		// its Book or Chapter; returns the number of rows deleted.
		return this.getWritableDatabase().delete("highlight", "Verse = ?", new String[]{verse});
	}

	/**
	 * Closes the opened database, then the helper itself.
	 */
	@Override
	public synchronized void close() {
		// Closes the connection kept in the database field first, then the helper's own cached
		// connection.
		if(database != null)
			database.close();
		super.close();
	}

	/**
	 * Called when the database is created for the first time. Nothing is done
	 * here, the tables come with the copied database.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Called when the database needs to be upgraded. Nothing is done here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}


	public Cursor getChapters() {
		Cursor cursor = null;
		try 
		{
			SQLiteDatabase db = this.getWritableDatabase();
			// The caller owns the returned cursor and must close it; null is returned if opening
			// or querying threw.
			db.beginTransaction();

			cursor = db.rawQuery("SELECT * FROM ZCHAPTERS",null);
			cursor.moveToFirst();
			db.setTransactionSuccessful();
			db.endTransaction();

		} 
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return cursor;
	}

	public Cursor getVerses() {
		Cursor cursor = null;
		try 
		{
			SQLiteDatabase db = this.getWritableDatabase();
			db.beginTransaction();

			// Same pattern as getChapters, over every row of ZTEXT.
			cursor = db.rawQuery("SELECT * FROM ZTEXT",null);
			cursor.moveToFirst();
			db.setTransactionSuccessful();
			db.endTransaction();
		} 
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return cursor;
	}


	public ArrayList<ArrayList<String>> searchVerses(String word) {

		ArrayList<String> temp;
		Cursor cursor = null;


		ArrayList<ArrayList<String>> searchedWords = new ArrayList<ArrayList<String>>();
		try 
		{		 

			temp = new  ArrayList<String>();
			SQLiteDatabase db = this.getWritableDatabase();
			int countread=0;
			// The search term is wrapped in % so it matches anywhere inside ZCOMMENTTEXT; any % or
			// _ in word also acts as a wildcard.
			cursor = db.rawQuery("select * from ZTEXT where ZCOMMENTTEXT like ?",
					new String[]{"%" + word + "%"});					
			if (cursor.moveToFirst()) {

				do{

					// Each row contributes column 6; rows at index 5, 10, 15 and so on are
					// preceded by "AdAdAd". Eleven matches give thirteen entries: r0 to r4,
					// AdAdAd, r5 to r9, AdAdAd, r10.
					if (countread != 0) {

						// every fifth result is preceded by an ad marker
						if (countread%5 == 0) {
							temp.add("AdAdAd");
							temp.add(cursor.getString(6));
						}else {
							temp.add(cursor.getString(6));	
						}
					} else {
						temp.add(cursor.getString(6));	
					}
					countread++;

				}while (cursor.moveToNext());
				// The outer list holds one inner list when anything matched and stays empty
				// otherwise.
				searchedWords.add(temp);
			}     
		}
		catch(Exception e)
		{
			Log.d("selected words", e.toString());
			// Any exception makes the result null, so callers must handle null as well as an empty
			// list.
			searchedWords = null;
		}
		finally{
			cursor.close();
		}
		return searchedWords;
	}

	public Cursor getBookmarks() {

		Cursor cursor = null;
		try 
		{		 
			SQLiteDatabase db = this.getWritableDatabase();
			db.beginTransaction();
			// Same pattern as getChapters, over the bookmark table.
			cursor = db.rawQuery("SELECT * FROM bookmark",null);
			cursor.moveToFirst();
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return cursor;
	}
	
	public ArrayList<ArrayList<String>> getHighlights() {

		Cursor cursor = null;
		ArrayList<ArrayList<String>> totalHighlights = new ArrayList<ArrayList<String>>();
		ArrayList<String> individualHighlights = new ArrayList<String>();
		try 
		{		 
			SQLiteDatabase db = this.getWritableDatabase();

			cursor = db.rawQuery("select * from highlight",null);

			// From the cursor's initial before-first position, moveToNext lands on row 0, just as
			// moveToFirst would.
			if(cursor.getCount()>0 && cursor.moveToNext()){
				do{
					if (cursor.getColumnCount() > 0) {						
						individualHighlights = new ArrayList<String>();
						// Columns are taken in the order 3, 4, 1, 2, 5; with the highlight layout
						// that createTables declares, that is Verse, Date, Book, Chapter,
						// high_light.
						individualHighlights.add(cursor.getString(3));
						individualHighlights.add(cursor.getString(4));
						individualHighlights.add(cursor.getString(1));
						individualHighlights.add(cursor.getString(2));
						individualHighlights.add(cursor.getString(5));
						totalHighlights.add(individualHighlights);
					}
				}while(cursor.moveToNext());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			totalHighlights = null;
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return totalHighlights;
	}

	public HashMap<String, List<String>> getNoteTextsByStatus() {
		HashMap<String, List<String>> mapOfValues = null;
		List<String> individualNoteValues = null;
		Cursor cursor = null;
		try {
			mapOfValues = new HashMap<String, List<String>>();
			database = this.getReadableDatabase();
			// Two-level read: first the distinct status values, then one query per status. Since
			// saveNote and updateNote store the saved date in status, the map groups note texts
			// (column3) by day.
			cursor = database.rawQuery("SELECT DISTINCT status FROM notes", null);
			if(cursor.getCount()>0 && cursor.moveToFirst()){
				do {
                    String status = "";
					if (cursor.getColumnCount() > 0) {
                        status = cursor.getString(0);
					}

					Cursor inCursor = database.rawQuery("SELECT column3 FROM notes " +
							"WHERE status ='" + status + "'", null);
                    // Sized to the row count so the list needs no regrowth.
                    individualNoteValues = new ArrayList<String>(inCursor.getCount());
					if(inCursor.getCount()>0 && inCursor.moveToFirst()){
						do {
                            individualNoteValues.add(inCursor.getString(0));
						} while (inCursor.moveToNext());
					}
					inCursor.close();
					mapOfValues.put(status, individualNoteValues);
				} while (cursor.moveToNext());
			}
			// Returning inside try still runs finally, which closes the outer cursor; the inner
			// cursors are closed in each pass of the loop.
			return mapOfValues;
		} catch (Exception ex) {
            ex.printStackTrace();
            // Any failure replaces the partly filled map with null.
            mapOfValues = null;
        }
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
        return mapOfValues;
	}

    public HashMap<String, List<String>> getNoteIdsByStatus() {
        HashMap<String, List<String>> mapOfValues = null;
        List<String> individualNoteValues = null;
        Cursor cursor = null;
        try {
            mapOfValues = new HashMap<String, List<String>>();
            database = this.getReadableDatabase();
            // Mirrors getNoteTextsByStatus but collects id values, giving each status key the ids
            // of the notes stored under it.
            cursor = database.rawQuery("SELECT DISTINCT status FROM notes", null);
            if(cursor.getCount()>0 && cursor.moveToFirst()){
                do {
                    String status = "";
                    if (cursor.getColumnCount() > 0) {
                        status = cursor.getString(0);
                    }

                    Cursor inCursor = database.rawQuery("SELECT id FROM notes " +
                            "WHERE status ='" + status + "'", null);
                    individualNoteValues = new ArrayList<String>(inCursor.getCount());
                    if(inCursor.getCount()>0 && inCursor.moveToFirst()){
                        do {
                            individualNoteValues.add(inCursor.getString(0));
                        } while (inCursor.moveToNext());
                    }
                    inCursor.close();
                    mapOfValues.put(status, individualNoteValues);
                } while (cursor.moveToNext());
            }
            return mapOfValues;
        } catch (Exception ex) {
            ex.printStackTrace();
            mapOfValues = null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mapOfValues;
    }

	/**
	 * Each statement has its own try, so one failing does not stop the others; IF NOT EXISTS
	 * leaves existing tables untouched, so repeated calls are harmless. The return value is always
	 * 0.
	 */
	public long createTables() {

		// Creating Tables
		try{

			SQLiteDatabase db = this.getWritableDatabase();		
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS notes1(id INTEGER ," +
						"date TEXT,noteid TEXT,title TEXT,description TEXT,saveddate TEXT,reminder TEXT,notespecid TEXT)");
			}
			catch(Exception e)
			{
			}
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS bm(id INTEGER ," +
						"saveddate TEXT,bmnum TEXT,bmcontent TEXT)");
			}
			catch(Exception e)
			{
			}

			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS highlight(id"
						+ "INTEGER PRIMARY KEY ,Book TEXT, Chapter TEXT, Verse TEXT, Date TEXT, high_light TEXT )");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		}
		catch(Exception e)
		{
			Log.d("DH-initdatabase", e.toString());
		}
		return 0;
	}

	public void openDatabase() {
		try {
			// Opens the file directly by path in read-only mode, outside the helper, and stores
			// the connection in the shared field; on failure the field keeps its previous value.
			database = SQLiteDatabase.openDatabase(dbPath + dbName, null, SQLiteDatabase.OPEN_READONLY);			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	public void deleteBookmark(String b_data) {

		try 
		{
			
			SQLiteDatabase db = this.getReadableDatabase();
			// Matches column3 exactly, so b_data must equal the "content~number" text addBookmark
			// stored; a null argument becomes the text "null".
			db.execSQL("delete from bookmark where column3=?", new Object[]{String.valueOf(b_data)});

		} 
		catch (Exception e) 
		{
			e.printStackTrace();

		}
		
	}
	// This method is to get the note id  according to the note description
	public String getNoteId(String description) {
		// Not wrapped in try, so database errors reach the caller.
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery("select id from notes where column3=?",
				new String[]{String.valueOf(description)});

		lastNoteId = null;

		// the id of the last matching note is returned
		if(cursor.getCount()>0 && cursor.moveToFirst()){
			// Each matching row overwrites the result, so when several notes share the text, the
			// id from the last row the cursor yields is returned.
			do{
				lastNoteId = cursor.getString(0);
			}while(cursor.moveToNext());
		}
		cursor.close();

		return lastNoteId;
	}
	
	// This method update/edit the notes
	public void updateNote(String description,String previous) {
		
		try {

			int noteid;
			String notespecid = getNoteId(previous);
			// When no note has the previous text, notespecid is null, parseInt throws, and the
			// catch leaves every row unchanged.
			noteid =  Integer.parseInt(notespecid);
			
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat spdateformat = new SimpleDateFormat("dd MMMM yyyy ");
			String savedate = spdateformat.format(cal.getTime());
			
			database = this.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("column3", description);
			// The note's status becomes today's date, so it moves to today's group in
			// getNoteTextsByStatus.
			values.put("status", savedate);
			database.update("notes", values, "id = ?",new String[]{notespecid});
			database.close();
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}

	}

	// This method is to add the bookmarks
	public String addBookmark(String content,String bm_num) {
		
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat spdateformat = new SimpleDateFormat("dd MMMM yyyy ");
			String savedate = spdateformat.format(cal.getTime());
			ContentValues values = new ContentValues();
			// Looks for the same "content~number" text saved today. With content "John 3:16" and
			// bm_num "5", the stored text is "John 3:16~5".
			Cursor cursor = db.rawQuery("select * from bookmark where column3=? and Date=?",
					new String[]{content+"~"+bm_num, savedate});
			// Inserts when there are zero matches and also when there are two or more; only
			// exactly one existing match skips the insert.
			if (cursor.getCount() != 1) {
				values.put("column3", content+"~"+bm_num);				
				values.put("Date",savedate);
				db.insert("bookmark", null, values);			
				db.close();
			}
			cursor.close();
			// Returned whether or not a row was inserted; "" is returned only after an exception.
			return "Added to bookmark";
		
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		finally
		{
			db.close();
		}
		return "";
	}

	// This Method add  highlights for verses
	public String addHighlight(String book, String chapter, String verse,String high_light) {
		
		SQLiteDatabase db = null;
		try {
			
			db = this.getWritableDatabase();
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat spdateformat = new SimpleDateFormat("dd MMMM yyyy ");
			String savedate = spdateformat.format(cal.getTime());
					
			ContentValues values = new ContentValues();
			// A highlight counts as already present only if all five values, including today's
			// date and the colour value, match one existing row.
			Cursor cursor = db.rawQuery("select * from highlight where Book=? and Chapter=? and Verse=? and Date=? and high_light=?",
					new String[]{String.valueOf(book), String.valueOf(chapter), String.valueOf(verse), savedate, String.valueOf(high_light)});
			if (cursor.getCount() != 1) {
				values.put("Book", book);
				values.put("Chapter",chapter);
				values.put("Verse",verse);
				values.put("Date",savedate);
				values.put("high_light",high_light);
				db.insert("highlight", null, values);			
				db.close();
			}
			cursor.close();
			// The same message is returned whether or not a row was inserted; null signals an
			// exception.
			return "Added to highlight";
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		finally
		{
			db.close();
		}
		return null;
	}
	 
	
	// This method is to delete notes
	public long deleteNote(int i) { 

		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			// The id is passed as text; the result is the number of rows deleted, or -1 after an
			// exception.
			return db.delete("notes","id = ?",new String[]{i+""});	 
		}
		catch(Exception ex)
		{
			Log.d("SSSS",ex.toString());
			return -1;	
		}
	}
	
	// This method is to save notes
	public String saveNote(String note) {
		
		SQLiteDatabase db = null;
		try {

			db = this.getWritableDatabase();
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat spdateformat = new SimpleDateFormat("dd MMMM yyyy ");
			String savedate = spdateformat.format(cal.getTime());
			ContentValues values = new ContentValues();
			// The duplicate check uses the note text and today's date in status, so the same text
			// saved on another day is inserted again.
			Cursor cursor = db.rawQuery("select * from notes where column3=? and status=?",
					new String[]{String.valueOf(note), savedate});
			if (cursor.getCount() != 1) {

				values.put("column3", note);
				values.put("status", savedate);
				db.insert("notes", null, values);
				db.close();
			}
			cursor.close();
			// "Notes Saved" is returned even when the insert was skipped; "" follows an exception.
			return "Notes Saved";
		 	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		finally
		{
			db.close();
		}
		return "";
	}

	/**
	 * If the database file doesn't exist yet, it is copied from the assets
	 * and the extra tables are created.
	 */
	public void prepareDatabase() throws IOException {

		// If the custom database doesn't yet exist in the system.
		if (!databaseExists()) {
			// Makes the helper create the databases folder before copying, then lets go of the
			// empty file so that the copy is what the helper opens next.
			this.getReadableDatabase();
			this.close();

			try {

				// We then copy the custom database from the assets folder.
				copyDatabaseFromAssets();				
				// Runs after the copy to add any of the extra tables the copied file lacks.
				createTables();

			} catch (IOException err) {
				throw new Error("Error copying database");
			} 
		}

	}

}// END OF CLASS
