/*
 * Lists chapter titles from BibleDatabase with BookListAdapter, and a tap opens
 * BibleDetailActivity for that position. onCreate runs setupToolbar (views, fonts, theme, ad),
 * then loadChapters, then loadComments. loadComments groups the comment rows into the public
 * static lists commentTextGroups and commentRankGroups. Each loader makes its own BibleDatabase,
 * reads through a query helper that prepares and opens it, and closes it afterwards. The colour
 * stored under BG_CLR_CODE is applied at creation and again on each resume.
 */
package com.sysano.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sysano.holyqurantamil.R;

import app.wordsearch.adapter.BookListAdapter;
import app.bible.storage.BibleDatabase;
import app.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;

public class BooksListPage extends AppCompatActivity{
	private int currentPosition;
	private BibleDatabase dbHelper;
	ListView listView;
	public BookListAdapter chapterAdapter;
	/**
	 * Public static, so it outlives this activity. It is replaced each time loadChapters runs.
	 */
	public static ArrayList<String> chapterTitles;
	public static Boolean initialFlag = true;
	/**
	 * One inner list of comment texts per group. Entry k lines up with commentRankGroups entry k.
	 */
	public static ArrayList<ArrayList<String>> commentTextGroups;
	public static ArrayList<ArrayList<String>> commentRankGroups;
	AppUtils adHelper = AppUtils.getInstance();

	/**
	 * The tapped position goes under the key "Bspos". overridePendingTransition comes right after
	 * startActivity so the fade replaces the default transition.
	 */
	private void openChapter(final int currentPosition) {
		try {
			final Bundle extras = new Bundle();
			extras.putInt("Bspos", currentPosition);
			final Intent intent = new Intent(this, BibleDetailActivity.class).putExtras(extras);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.animate_fade_enter, R.anim.animate_fade_exit);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads BG_CLR_CODE fresh on each call, defaulting to "#016139", and colours the main layout.
	 * On API 21 and up it also colours the status bar.
	 */
	private void applyTheme() {
		try {
			final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			final String colorCode = defaultSharedPreferences.getString("BG_CLR_CODE", "#016139");
			((RelativeLayout)this.findViewById(R.id.mainlayout)).setBackgroundColor(Color.parseColor(colorCode));
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					final Window window = this.getWindow();
					window.setStatusBarColor(Color.parseColor(colorCode));
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Splits comment rows into groups, each starting at a row whose rank is "1". Ranks 1,2,3,1,2
	 * give two groups: the first three rows and the last two. Rows before the first rank "1" form
	 * a group of their own.
	 */
	private void loadComments() {
		try {
			dbHelper = new BibleDatabase(this);
			final Cursor comments = queryComments();
			ArrayList<String> texts = new ArrayList<String>();
			ArrayList<String> ranks = new ArrayList<String>();
			// The static lists are replaced before reading. If the cursor is null, the exception
			// lands in the catch and they stay empty.
			commentTextGroups = new ArrayList<>();
			commentRankGroups = new ArrayList<>();
			if (comments.moveToFirst()) {
				do {
					final String text = comments.getString(comments.getColumnIndex("ZCOMMENTTEXT"));
					final String rank = comments.getString(comments.getColumnIndex("ZCOMMENTRANK"));
					if (rank.equalsIgnoreCase("1")) {
						try {
							final int size = texts.size();
							// This check stops an empty group from being added when the very first
							// row has rank "1".
							if (size > 0) {
								commentTextGroups.add(texts);
								commentRankGroups.add(ranks);
							}
						}
						catch (Exception ex) {
							ex.printStackTrace();
						}
						texts = new ArrayList<String>();
						ranks = new ArrayList<String>();
					}
					texts.add(text);
					ranks.add(rank);
				} while (comments.moveToNext());
			}
			comments.close();
			dbHelper.close();
			// The last group is added after the loop. With no rows, this adds one empty group to
			// each list.
			commentTextGroups.add(texts);
			commentRankGroups.add(ranks);
			Log.d("All Value", "All Value" + commentTextGroups.size() + commentRankGroups.size());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Calls prepareDatabase and then openDatabase before getVerses. An IOException becomes an
	 * Error, which no catch (Exception) here or in the callers intercepts. A rethrown SQLException
	 * is caught below, and the method returns null.
	 */
	private Cursor queryComments() {
		Cursor verses = null;
		try {
			try {
				this.dbHelper.prepareDatabase();
			}
			catch (IOException ex)
			{
				throw new Error("Unable to create database");
			}
			try {
				this.dbHelper.openDatabase();
			}
			catch (SQLException sqle)
			{
				throw sqle;
			}
			verses = this.dbHelper.getVerses();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return verses;
	}

	/**
	 * Runs the same steps as queryComments, with the same failure outcomes, but returns
	 * getChapters.
	 */
	private Cursor queryChapters() {
		Cursor chapters = null;
		try {

			try {
				this.dbHelper.prepareDatabase();
			}catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			try {
				this.dbHelper.openDatabase();
			} catch (SQLException sqle)
			{
				throw sqle;
			}
			chapters = this.dbHelper.getChapters();

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return chapters;
	}

	private void loadChapters() {
		Cursor chapters;
		try {
			// The 39 values are passed unchanged to BookListAdapter along with the titles.
			final String[] chapterCounts = {"50", "40", "27", "36", "34", "24", "21", "4", "31", "24", "22", "25", "29", "36", "10", "13", "10", "42", "150", "31", "12", "8", "66", "52", "5", "48", "12", "14", "3", "9", "1", "4", "7", "3", "3", "3", "2", "14", "4"};
			this.dbHelper = new BibleDatabase(this);
			chapters = this.queryChapters();
			BooksListPage.chapterTitles = new ArrayList<>();
			final ArrayList<String> chapterNumbers = new ArrayList<String>();
			// chapterTitles and chapterNumbers are filled in pairs, so index k of both describes
			// row k.
			if (chapters.moveToFirst()) {
				do {
					final String chapterTitle = chapters.getString(chapters.getColumnIndex("ZCHAPTERTITLE"));
					final String chapterNumber = chapters.getString(chapters.getColumnIndex("ZCHAPTERNUMBER"));
					BooksListPage.chapterTitles.add(chapterTitle);
					chapterNumbers.add(chapterNumber);
				} while (chapters.moveToNext());
			}
			chapters.close();
			this.dbHelper.close();
			// A row's position equals its index in chapterTitles, and the item click passes it
			// straight to openChapter.
			this.chapterAdapter = new BookListAdapter(this, R.layout.booklist_adapter_layout1, BooksListPage.chapterTitles, chapterNumbers, this.currentPosition, chapterCounts);
			this.listView.setAdapter(this.chapterAdapter);
			this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
					BooksListPage.this.openChapter(position);
				}
			});
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Finds the list and header views, sets the icon glyphs and fonts (coda for fontType 0,
	 * otherwise century), and applies the theme. The title icon finishes the activity, and the
	 * method then loads the banner ad.
	 */
	private void setupToolbar() {
		try {
			this.listView = (ListView) this.findViewById(android.R.id.list);
			final TextView titleIcon = (TextView) this.findViewById(R.id.title_icon);
			final TextView oldListText = (TextView) this.findViewById(R.id.list_old);
			final TextView newListText = (TextView) this.findViewById(R.id.list_new);
			final TextView oldListIcon = (TextView) this.findViewById(R.id.list_old_img);
			final TextView newListIcon = (TextView) this.findViewById(R.id.list_new_img);
			oldListIcon.setText("s");
			newListIcon.setText("r");
			oldListIcon.setTypeface(AppUtils.appIcons);
			newListIcon.setTypeface(AppUtils.appIcons);
			this.applyTheme();
			final TextView titleText = (TextView)this.findViewById(R.id.l_title);
			if (AppUtils.fontType == 0) {
				titleText.setTypeface(AppUtils.codaFont);
				oldListText.setTypeface(AppUtils.codaFont);
				newListText.setTypeface(AppUtils.codaFont);
			}
			else {
				titleText.setTypeface(AppUtils.centuryFont);
				oldListText.setTypeface(AppUtils.centuryFont);
				newListText.setTypeface(AppUtils.centuryFont);
			}
			try {
				this.listView.setDivider(null);
				this.listView.setDividerHeight(0);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			titleIcon.setText("H");
			titleIcon.setTypeface(AppUtils.appBasics);
			titleIcon.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					BooksListPage.this.finish();
				}
			});
			this.loadAd();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Initialises Mobile Ads with an empty callback and requests a banner for adUnitIdTwo without
	 * waiting for initialisation.
	 */
	private void loadAd() {
		try {
			FrameLayout adContainer = (FrameLayout)this.findViewById(R.id.ad_view_container);
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}
			});
			adHelper.loadBannerAd(BooksListPage.this,AppUtils.adUnitIdTwo,adContainer);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onBackPressed() {
		try {
			super.onBackPressed();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * setupToolbar must run first because it assigns listView, which loadChapters fills.
	 * loadChapters and loadComments each create their own BibleDatabase and close it once read.
	 */
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		try {
			this.setContentView(R.layout.bookslist_layout);
			this.setupToolbar();
			this.loadChapters();
			this.loadComments();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reapplying the theme on each resume picks up a colour saved while this screen was in the
	 * background.
	 */
	protected void onResume() {
		try {
			this.applyTheme();
			super.onResume();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
