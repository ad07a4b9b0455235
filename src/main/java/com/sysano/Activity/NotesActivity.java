/*
 * Shows notes in an expandable list, with one group per day key and one child per note. loadNotes
 * reads two maps from BibleDatabase, note texts and note ids, both keyed by day with lists in
 * matching order. It takes the day list from the text map's keys and installs a new inner
 * NotesAdapter that reads these fields directly. The edit and delete buttons on each child call
 * back into the activity, which writes to the database and then calls loadNotes again. The
 * database must be prepared in onCreate before loadNotes first runs.
 */
package com.sysano.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sysano.LiveButton.LiveButton;
import com.sysano.holyqurantamil.R;

import app.bible.storage.BibleDatabase;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the saved notes grouped by the day they were saved, and lets one be edited or deleted.
 * The list is read again after each change.
 */
public class NotesActivity extends AppCompatActivity {
    /**
     * Opened once in onCreate and used for every read and write on this screen.
     */
    private BibleDatabase database;
    ExpandableListView notesList;
    /**
     * The group order is the order of noteTexts' key set; nothing here sorts it.
     */
    ArrayList<String> days;
    HashMap<String, List<String>> noteTexts;
    /**
     * Must mirror noteTexts, with the same day keys and per day a list of id strings aligned by
     * index with the texts. deleteNote finds the row to delete by that index.
     */
    HashMap<String, List<String>> noteIds;
    AppUtils adHelper = AppUtils.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.notes_layout);
            TextView titleIcon = (TextView) findViewById(R.id.title_icon);
            // "H" is drawn as the back glyph by the appBasics typeface.
            titleIcon.setText("H");
            titleIcon.setTypeface(AppUtils.appBasics);
            titleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            TextView titleText = (TextView) findViewById(R.id.l_title);
            titleText.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // "#016139" is used when no colour has been saved. The same value tints the header and
            // buttons in editNote.
            String bgColor = prefs.getString("BG_CLR_CODE", "#016139");
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.notesFullayout);
            layout.setBackgroundColor(Color.parseColor(bgColor));
            try {
                // setStatusBarColor exists only from Lollipop (API 21).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(Color.parseColor(bgColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            notesList = (ExpandableListView) findViewById(R.id.notesListView);
            // The list shows emptyNotesTV whenever the adapter has no groups, for example before
            // any note is saved.
            notesList.setEmptyView(findViewById(R.id.emptyNotesTV));
            database = new BibleDatabase(this);
            // A preparation failure is caught here, so loadNotes and loadAd are still called.
            try {
                database.prepareDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // loadNotes needs notesList and database, so it must follow both assignments above.
            loadNotes();
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAd() {
        try {
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
            // The completion listener is empty, and the banner request does not wait for it.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adHelper.loadBannerAd(this, AppUtils.adUnitIdOne, adContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the notes by day, texts and ids in the same order, and shows every day open.
     */
    private void loadNotes() {
        try {
            // Both maps are read again on every call, so the id lists stay in step with the text
            // lists.
            noteTexts = database.getNoteTextsByStatus();
            noteIds = database.getNoteIdsByStatus();
            // days is rebuilt together with the maps because the adapter turns group positions
            // into keys through this list.
            days = new ArrayList<>(noteTexts.keySet());
            // A new adapter replaces the old one on each reload, which collapses the groups, so
            // the loop below reopens them.
            notesList.setAdapter(new NotesAdapter(this));
            for (int i = 0; i < days.size(); i++) {
                // Every group index from 0 to size minus 1 is expanded; three days expand groups
                // 0, 1 and 2.
                notesList.expandGroup(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteNote(String day, int position) {
        try {
            // The id is found by day and child position, and its string is parsed to int. Position
            // 1 under a day deletes the id at index 1 of that day's list. An id that is not a
            // number throws NumberFormatException, which is caught, and nothing is deleted.
            database.deleteNote(Integer.parseInt(noteIds.get(day).get(position)));
            Toast.makeText(getApplicationContext(), "Deleted From Notes", Toast.LENGTH_LONG).show();
            // Reloading rebuilds the lists and the adapter, so the positions captured by child
            // listeners match the data again.
            loadNotes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the note in the notes dialog; OK saves the changed text under today's date.
     */
    public void editNote(final String oldText) {
        try {
            final NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(this);
            dialog.withTitle(null);
            dialog.withTitleColor("#fdff33");
            dialog.withDividerColor("#11000000");
            dialog.withMessage(null);
            dialog.withMessageColor("#fdff33");
            dialog.withDialogColor("#FFFFFF");
            dialog.withIcon(null);
            // Touching outside does not close the dialog; only OK and Cancel do.
            dialog.isCancelableOnTouchOutside(false);
            dialog.withDuration(300);
            dialog.withEffect(Effectstype.Fall);
            // The custom layout is set before show, and its views are looked up on the dialog
            // after show.
            dialog.setCustomView(R.layout.notes_add_custom_layout, this);
            dialog.show();
            final EditText notesText = (EditText) dialog.findViewById(R.id.notesEditText);
            notesText.setText(oldText);
            notesText.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);
            // The cursor is placed at the end of the existing text.
            notesText.setSelection(notesText.getText().length());

            LiveButton ok = (LiveButton) dialog.findViewById(R.id.alertBoxDownloadokBtn);
            LiveButton cancel = (LiveButton) dialog.findViewById(R.id.alertBoxDownloadCancelBtn);
            LinearLayout bmaLayout = (LinearLayout) dialog.findViewById(R.id.bmaLayout);
            RelativeLayout headLayout = (RelativeLayout) dialog.findViewById(R.id.headRlayout);
            String bgColor = PreferenceManager.getDefaultSharedPreferences(this).getString("BG_CLR_CODE", "#016139");
            headLayout.setBackgroundColor(Color.parseColor(bgColor));
            bmaLayout.setBackgroundColor(Color.parseColor(bgColor));
            // An alpha of E6, which is 230 of 255 or about 90% opacity, is prefixed to the theme
            // colour, so "#016139" becomes "#E6016139". This works for six-digit "#RRGGBB" values.
            ok.setBackgroundColor(Color.parseColor("#E6" + bgColor.replace("#", "")));
            ok.setShadowColor(Color.parseColor("#FFFFFF"));
            cancel.setBackgroundColor(Color.parseColor("#E6" + bgColor.replace("#", "")));
            cancel.setShadowColor(Color.parseColor("#FFFFFF"));

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String newText = notesText.getText().toString().trim();
                        // Text that is empty after trimming is not saved and shows "Notes Empty"
                        // instead.
                        if (newText.length() == 0) {
                            Toast.makeText(getApplicationContext(), "Notes Empty", Toast.LENGTH_SHORT).show();
                        } else {
                            // The note to change is matched by its previous text, passed as the
                            // second argument, not by id.
                            database.updateNote(newText, oldText);
                            Toast.makeText(getApplicationContext(), "Notes Updated", Toast.LENGTH_SHORT).show();
                            loadNotes();
                        }
                        // The dialog closes in both branches, so empty input simply discards the
                        // edit.
                        dialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class NotesAdapter extends BaseExpandableListAdapter {
        /**
         * Used only to inflate the group and child rows.
         */
        private Context context;

        public NotesAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return days.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The children of a group are the text list stored under that group's day key.
            return noteTexts.get(days.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return days.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return noteTexts.get(days.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // The ids are plain positions, so they are reported as unstable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable; clicks go to the edit and delete views inside each row.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (rowView == null) {
                // Group rows use the platform's simple_expandable_list_item_1 layout, whose text
                // view is android.R.id.text1.
                rowView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
            }
            TextView dayText = (TextView) rowView.findViewById(android.R.id.text1);
            dayText.setText(days.get(groupPosition));
            dayText.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);
            return rowView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View rowView = convertView;
            try {
                if (rowView == null) {
                    rowView = LayoutInflater.from(context).inflate(R.layout.notes_adapter_layout, parent, false);
                }
                // day and note are captured at bind time. Edit passes the note text, and delete
                // passes the day and child position, which deleteNote maps to an id.
                final String day = days.get(groupPosition);
                final String note = noteTexts.get(day).get(childPosition);
                TextView noteText = (TextView) rowView.findViewById(R.id.noteTextTV);
                TextView editText = (TextView) rowView.findViewById(R.id.editNoteTV);
                TextView deleteText = (TextView) rowView.findViewById(R.id.deleteNoteTV);
                noteText.setText(note);
                noteText.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NotesActivity.this.editNote(note);
                    }
                });
                deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NotesActivity.this.deleteNote(day, childPosition);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }
    }
}
