/*
 * Checks the notes screen, which groups notes under a date string taken from the table's status
 * column. A note written directly with a past date and one saved today appear under their own
 * days. Editing the old note through its dialog moves it under today. Deleting the only note
 * empties the table and swaps the list for an empty-state text.
 */
package com.sysano.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.sysano.holyqurantamil.R;

import app.bible.storage.BibleDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {

    /**
     * Returns an open database. The caller decides when to close it.
     */
    private static BibleDatabase preparedDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BibleDatabase database = new BibleDatabase(context);
        database.prepareDatabase();
        return database;
    }

    /**
     * Flattens the adapter into "group:child;child;" text. For example, the group "01 January 2024
     * " with the single child "Old note" gives "01 January 2024 :Old note;". An empty adapter
     * gives "".
     */
    private static String rows(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder text = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            text.append(adapter.getGroup(g)).append(':');
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                text.append(adapter.getChild(g, c)).append(';');
            }
        }
        return text.toString();
    }

    @Test
    public void notesShowUnderTheirDayAndAnEditMovesTheNoteUnderToday() throws Exception {
        BibleDatabase database = preparedDatabase();
        // Writes the row directly so its status is a past day, in the same "dd MMMM yyyy " shape,
        // trailing space included, that the grouping keys use.
        database.getWritableDatabase().execSQL("INSERT INTO notes(column3, status) VALUES(?, ?)",
                new Object[]{"Old note", "01 January 2024 "});
        database.saveNote("New note");
        // Closed so the activity reads the file through its own connection.
        database.close();
        // Uses the same pattern and trailing space as the stored status. saveNote is expected to
        // stamp this day.
        String today = new SimpleDateFormat("dd MMMM yyyy ").format(new Date());

        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class).setup().get();
        ExpandableListView list = notes.findViewById(R.id.notesListView);
        String before = rows(list);
        assertEquals(true, before.contains("01 January 2024 :Old note;"));
        assertEquals(true, before.contains(today + ":New note;"));

        // Group order is not fixed by the test, so the old day's index is taken from which group
        // the flattened text starts with.
        int oldDay = before.startsWith("01 January") ? 0 : 1;
        // Builds the row for the first note under the old day, with a null convertView.
        View row = list.getExpandableListAdapter().getChildView(oldDay, 0, false, null, list);
        row.findViewById(R.id.editNoteTV).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.notesEditText)).setText("Edited note");
        // The dialog's OK button saves the edited text.
        dialog.findViewById(R.id.alertBoxDownloadokBtn).performClick();

        // Only today's group is left, holding the edited note and then the other note.
        assertEquals(today + ":Edited note;New note;", rows(list));
    }

    @Test
    public void deletingTheLastNoteEmptiesTheTableAndTheScreenSaysSo() throws Exception {
        BibleDatabase database = preparedDatabase();
        // Left open so the table can be read directly after the delete.
        database.saveNote("Only note");

        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class).setup().get();
        ExpandableListView list = notes.findViewById(R.id.notesListView);
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        row.findViewById(R.id.deleteNoteTV).performClick();

        assertEquals("", rows(list));
        // A count of zero shows the row was removed, not only hidden.
        assertEquals(0, database.getReadableDatabase().rawQuery("SELECT id FROM notes", null).getCount());
        // The empty-state text replaces the list: the text becomes VISIBLE and the list GONE.
        assertEquals(View.VISIBLE, notes.findViewById(R.id.emptyNotesTV).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
