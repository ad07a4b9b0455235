/*
 * Shows the saved bookmarks from BibleDatabase in a list, reads them aloud with TextToSpeech, and
 * lets each one be shared or deleted. onCreate wires the views, starts the speech engine and
 * applies the colour stored under BG_CLR_CODE. It then calls loadBookmarks, which fills verseTexts
 * and the adapter. verseTexts is the state that play-all, speakBookmark and the delete flow all
 * index by list position. speakBookmark, shareText and showDeleteDialog are public and act on a
 * position or text passed to them. After a delete, loadBookmarks runs again and rebuilds the list
 * from the database.
 */
package com.sysano.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sysano.LiveButton.LiveButton;
import com.sysano.holyqurantamil.R;

import app.wordsearch.adapter.BookmarkAdapter;
import app.bible.storage.BibleDatabase;
import app.util.AppUtils;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Bookmark extends AppCompatActivity implements TextToSpeech.OnUtteranceCompletedListener {
    private BibleDatabase database;
    /**
     * Verse text of each bookmark, in the cursor order of database.getBookmarks. A list position
     * is an index here and is also the row number that the delete flow walks to.
     */
    ArrayList<String> verseTexts;
    int selectedIndex;
    AppUtils adHelper = AppUtils.getInstance();
    TextToSpeech tts;
    TextView playButton;
    ListView listView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.bookmark_layout);
            listView = (ListView) findViewById(android.R.id.list);
            final TextView titleText = (TextView) findViewById(R.id.titleTV);
            TextView backText = (TextView) findViewById(R.id.backImg);
            backText.setText("H");
            backText.setTypeface(AppUtils.appBasics);
            backText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { Bookmark.this
                        .onBackPressed();
                }
            });
            // AppUtils.fontType 0 selects codaFont and any other value selects centuryFont. Every
            // screen here uses the same rule.
            titleText.setTypeface(AppUtils.fontType==0?AppUtils.codaFont:AppUtils.centuryFont);
            try {
                this.listView.setDivider(null);
                this.listView.setDividerHeight(0);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            // The database is prepared here, before loadBookmarks queries it at the end of
            // onCreate.
            database = new BibleDatabase(this);
            database.prepareDatabase();
            // This is the same view as backText. Setting its listener again replaces the
            // onBackPressed listener set above, so a tap calls finish().
            TextView backText1 = (TextView) findViewById(R.id.backImg);
            backText1.setText("H");
            backText1.setTypeface(AppUtils.appBasics);
            backText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bookmark.this.finish();
                }
            });
            final RelativeLayout playButtonLayout = (RelativeLayout)findViewById(R.id.playBtnLayout);
            playButton = (TextView)findViewById(R.id.playBtn);
            playButton.setText("h");
            playButton.setTypeface(AppUtils.appBasicsOne);
            // A single layout both starts and stops speech, choosing by tts.isSpeaking(). Before
            // the engine is ready, isSpeaking() is false, so a tap takes the start branch.
            playButtonLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    try {
                        if (tts.isSpeaking()) {
                            // Speaking an empty string with QUEUE_FLUSH drops whatever is queued
                            // and halts the current playback.
                            tts.speak("", TextToSpeech.QUEUE_FLUSH, null);
                            playButton.setText("h");
                        }
                        else {
                            final int length = Bookmark.this.verseTexts.size();
                            // An empty bookmark list shows a toast and speaks nothing.
                            if (length <= 0) {
                                Toast.makeText(getApplicationContext(),
                                        "No bookmark available", Toast.LENGTH_LONG)
                                        .show();
                            }
                            else {
                                // Texts are joined with nothing between them. Bookmarks "A", "B"
                                // and "C" give "ABC" before truncation.
                                String allTexts = "";
                                for (int i = 0; i < length; ++i) {
                                    allTexts += verseTexts.get(i);
                                }
                                final String spokenText = truncateText(allTexts);
                                final HashMap<String, String> params = new HashMap<String, String>();
                                // These are the legacy HashMap speech parameters.
                                // onUtteranceCompleted ignores the utterance id, so any value
                                // works here.
                                params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
                                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, spokenText);
                                tts.speak(spokenText, TextToSpeech.QUEUE_FLUSH, params);
                                // "g" stays shown while speech runs. A second tap or
                                // onUtteranceCompleted restores "h".
                                playButton.setText("g");
                            }
                        }
                        // The typeface is applied again after every text change, in both branches.
                        playButton.setTypeface(AppUtils.appBasicsOne);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Initialisation is asynchronous. A speak call made before onInit runs may fail, and
            // the click handler's catch absorbs it. The listener and the UK locale are set only
            // when the status is not TextToSpeech.ERROR.
            tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(final int status) {
                    if (status != TextToSpeech.ERROR) {
                        try {
                            tts.setOnUtteranceCompletedListener(Bookmark.this);
                            tts.setLanguage(Locale.UK);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Uses "#016139" when no colour is stored. Color.parseColor throws on a malformed
            // stored value, which the outer catch absorbs, so loadBookmarks and loadAd are then
            // skipped.
            final String colorCode = prefs.getString("BG_CLR_CODE", "#016139");
            final RelativeLayout layout = (RelativeLayout)findViewById(R.id.bmfullayout);
            layout.setBackgroundColor(Color.parseColor(colorCode));
            try {
                // Window.setStatusBarColor exists only from API 21 (Lollipop), hence the version
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    final Window window = this.getWindow();
                    window.setStatusBarColor(Color.parseColor(colorCode));
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            this.loadBookmarks();
            this.loadAd();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the Mobile Ads SDK with an empty completion callback. It asks the shared AppUtils
     * helper for a banner with adUnitIdFour in the ad container and does not wait for
     * initialisation to finish.
     */
    private void loadAd() {
        try {
            final FrameLayout adContainer = (FrameLayout) this.findViewById(R.id.ad_view_container);
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adHelper.loadBannerAd(this, AppUtils.adUnitIdFour, adContainer);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds all list data from the database on each call and replaces verseTexts. This serves
     * both the first load and the refresh after a delete.
     */
    private void loadBookmarks() {
        Cursor db_cursor;
        try {
            verseTexts = new ArrayList<>();
            final ArrayList<String> dates = new ArrayList<String>();
            final ArrayList<String> references = new ArrayList<String>();
            // extras is always passed to the adapter empty.
            final ArrayList<String> extras = new ArrayList<String>();
            db_cursor = database.getBookmarks();
            try {
                if (db_cursor.moveToFirst()) {
                    do {
                        final String bookmark = db_cursor.getString(db_cursor.getColumnIndex("column3"));
                        final String date = db_cursor.getString(db_cursor.getColumnIndex("Date"));
                        // The stored value holds the verse and its reference joined by "~".
                        // "Verse~Ref" gives "Verse" as the text and "Ref" as the reference.
                        final String[] split = bookmark.split("~");
                        this.verseTexts.add(split[0]);
                        references.add(split[1]);
                        dates.add(date);
                    } while (db_cursor.moveToNext());
                }
                db_cursor.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            // Six row colours are handed out in turn, one per bookmark, so the colours repeat
            // every six rows.
            final ArrayList<String> palette = new ArrayList<String>();
            final ArrayList<String> colours = new ArrayList<String>();
            palette.add("#ff5e8b");
            palette.add("#40e194");
            palette.add("#1f6eff");
            palette.add("#ffc574");
            palette.add("#9e88ff");
            palette.add("#a7ba04");
            // i walks the bookmarks and j walks the palette. When j reaches 6, the row takes
            // palette[0] and j resets to 0, then increments to 1. Eight bookmarks get palette
            // entries 0,1,2,3,4,5,0,1. No bookmarks means no colours.
            int i = 0;
            int j = 0;
            while (i < this.verseTexts.size()) {
                if (palette.size() > j) {
                    colours.add(palette.get(j));
                }
                else {
                    colours.add(palette.get(0));
                    j = 0;
                }
                ++j;
                ++i;
            }
            // Entry k of verseTexts, dates, references and colours belongs to the k-th bookmark
            // row.
            final BookmarkAdapter bookmarkAdapter = new BookmarkAdapter(this, this.verseTexts, dates, references, extras, colours);
            this.listView.setAdapter(bookmarkAdapter);
        }
        catch (Exception ex) {
            // A failure here is only logged, so the list keeps whatever adapter it had before.
            Log.d("SSSSS", "111=" + ex.toString());
        }
    }

    /**
     * onPause, onStop and onDestroy each stop speech so playback ends once the screen leaves the
     * foreground, and onDestroy also shuts the engine down. A null tts is skipped.
     */
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (this.tts != null) {
                this.tts.stop();
                this.tts.shutdown();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void onPause() {
        try {
            super.onPause();
            if (this.tts != null) {
                this.tts.stop();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void onStop() {
        try {
            super.onStop();
            if (this.tts != null) {
                this.tts.stop();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns at most the first 3990 characters. A 5000-character string comes back as its first
     * 3990, while a shorter string, including an empty one, comes back unchanged.
     */
    public String truncateText(final String s) {
        String substring = s;
        if (s.length() >= 3990) {
            substring = substring.substring(0, 3990);
        }
        return substring;
    }

    /**
     * Speaks one bookmark by list position. Unlike play-all, the text is not truncated, and the
     * button shows the idle glyph "h". A position out of range throws and is swallowed.
     */
    public void speakBookmark(final int position) {
        try {
            final String text = verseTexts.get(position);
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
            playButton.setText("h");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The same callback serves both play-all and speakBookmark and ignores the id. The engine may
     * call it off the main thread, so the button change is posted with runOnUiThread.
     */
    public void onUtteranceCompleted(final String utteranceId) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playButton.setText("h");
                    playButton.setTypeface(AppUtils.appBasicsOne);
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Strips the stored markup from a bookmark and offers the plain text through the system share
     * chooser. The subject is the app name followed by " 1.0".
     */
    public void shareText(String s) {
        try {
            final String[] stringArray = this.getResources().getStringArray(R.array.Book);
            // "~" is removed, so "Verse~Ref" is shared as "VerseRef". "<br/>" and "<br>" become
            // newlines. The font/strong/small wrapper and the "<b>", "</b>" and "<b/>" tags are
            // dropped.
            final String text = s.replace("~", "").replace("<font><strong><small>", "")
                    .replace("</small></strong></font>", "").replace("<br/>", "\n").replace("</b>", "")
                    .replace("<br>", "\n").replace("<b>", "").replace("<b/>", "");
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name) + " 1.0");
            this.startActivity(Intent.createChooser(intent, "Share Application " + this.getResources().getString(R.string.app_name) + " 1.0"));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a themed confirm dialog. OK deletes the bookmark at list position pos and reloads the
     * list, and Cancel only closes the dialog.
     */
    public void showDeleteDialog(final int pos) {
        try {
            final NiftyDialogBuilder customDialog = NiftyDialogBuilder.getInstance(this);
            final Effectstype animation = Effectstype.Fall;
            customDialog.withTitle(null);
            customDialog.withTitleColor("#fdff33");
            customDialog.withDividerColor("#11000000");
            customDialog.withMessage(null);
            customDialog.withMessageColor("#fdff33");
            customDialog.withDialogColor("#FFFFFF");
            customDialog.withIcon(null);
            customDialog.isCancelableOnTouchOutside(false);
            customDialog.withDuration(300);
            customDialog.withEffect(animation);
            customDialog.setCustomView(R.layout.alertbox_custom_layout, this);
            customDialog.show();
            // These views come from alertbox_custom_layout, which setCustomView attached above,
            // and are looked up after show().
            final TextView messageText = (TextView)customDialog.findViewById(R.id.alertBoxTV);
            final TextView titleText = (TextView)customDialog.findViewById(R.id.titleTV);
            final RelativeLayout relativeLayout = (RelativeLayout)customDialog.findViewById(R.id.headRlayout);
            titleText.setText("Bookmark");
            messageText.setText("Do you want to delete bookmark?");
            Typeface typeface;
            if (AppUtils.fontType == 0) {
                typeface = AppUtils.codaFont;
            }
            else {
                typeface = AppUtils.centuryFont;
            }
            messageText.setTypeface(typeface);
            titleText.setTypeface(typeface);
            final LiveButton liveButton = (LiveButton)customDialog.findViewById(R.id.alertBoxDownloadokBtn);
            final LiveButton cancelButton = (LiveButton)customDialog.findViewById(R.id.alertBoxDownloadCancelBtn);
            final LinearLayout linearLayout = (LinearLayout)customDialog.findViewById(R.id.bmaLayout);
            final String colorCode = PreferenceManager.getDefaultSharedPreferences(this).getString("BG_CLR_CODE", "#016139");
            // Prefixing "E6" adds an alpha byte to the stored colour. "#016139" becomes
            // "#E6016139", the same colour at alpha 230 of 255.
            final String colorHex = colorCode.replace("#", "");
            relativeLayout.setBackgroundColor(Color.parseColor(colorCode));
            linearLayout.setBackgroundColor(Color.parseColor(colorCode));
            liveButton.setBackgroundColor(Color.parseColor("#E6" + colorHex));
            liveButton.setShadowColor(Color.parseColor("#FFFFFF"));
            cancelButton.setBackgroundColor(Color.parseColor("#E6" + colorHex));
            cancelButton.setShadowColor(Color.parseColor("#FFFFFF"));
            liveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    try {
                        // If closing the dialog throws, the handler returns and nothing is
                        // deleted.
                        customDialog.cancel();
                    }
                    catch (Exception ex) {
                        return;
                    }
                    try {
                        selectedIndex = pos;
                        // Queries the bookmarks again and walks to row pos, then deletes by that
                        // row's column3 text. This matches the tapped row only while getBookmarks
                        // returns rows in the order loadBookmarks saw. For example, pos 2 deletes
                        // the third row's value.
                        final Cursor bookmarks = database.getBookmarks();
                        int idx = 0;
                        try {
                            if (bookmarks.moveToFirst()) {
                                do {
                                    final String bookmark = bookmarks.getString(bookmarks.getColumnIndex("column3"));
                                    if (pos  == idx) {
                                        database.deleteBookmark(bookmark);
                                    }
                                    ++idx;
                                } while (bookmarks.moveToNext());
                            }
                            bookmarks.close();
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The toast and reload run even when the walk above threw and was caught.
                        Toast.makeText(getApplicationContext(), "Removed from bookmark", Toast.LENGTH_LONG).show();
                        // Reloading renews verseTexts, so positions match the new, shorter list.
                        loadBookmarks();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    customDialog.cancel();
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
