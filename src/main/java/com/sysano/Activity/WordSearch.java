/*
 * Searches the verse database for a word, typed in or passed in, and shows either the matching
 * verses or the search history in one RecyclerView by swapping its adapter between
 * WordSearchAdapter and WordHistoryAdapter. onCreate builds the view, themes it from BG_CLR_CODE,
 * starts a TextToSpeech engine and opens the database. A search saves the word, queries
 * searchVerses and shows the results; if there are none, it shows a toast and the history again.
 * displayResults and speakText are public, and the speech engine is stopped in onPause and onStop
 * and shut down in onDestroy.
 */
package com.sysano.Activity;

import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sysano.holyqurantamil.R;

import app.bible.storage.BibleDatabase;
import app.util.AppUtils;
import app.wordsearch.adapter.WordHistoryAdapter;
import app.wordsearch.adapter.WordSearchAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Finds every verse that holds a word and lists them through WordSearchAdapter. Each search is
 * kept in the history ("word~date" lines under the key "wordsearchhistory"), which is listed
 * until a search is made; a history row reopens this screen with the word in the extra
 * "wordsearchhistory".
 */
public class WordSearch extends AppCompatActivity {
    /**
     * Opened once in onCreate and reused for every search and every bookmark read.
     */
    private BibleDatabase database;
    /**
     * Shows history rows or search results, whichever adapter was set last.
     */
    RecyclerView resultRecycler;
    EditText wordText;
    /**
     * Created in onCreate. Initialisation is asynchronous, and the language is set only once it
     * succeeds, so a speak call made before then does not play.
     */
    TextToSpeech tts;
    AppUtils adHelper = AppUtils.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.wordsearch_layout);
            TextView titleText = (TextView) findViewById(R.id.titleTV);
            TextView backText = (TextView) findViewById(R.id.backImg);
            TextView searchButton = (TextView) findViewById(R.id.searchBtn);
            wordText = (EditText) findViewById(R.id.wordSearchET);
            resultRecycler = (RecyclerView) findViewById(R.id.wordRecyclerView);
            resultRecycler.setLayoutManager(new LinearLayoutManager(this));
            titleText.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);
            wordText.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);
            backText.setText("H");
            backText.setTypeface(AppUtils.appBasics);
            backText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WordSearch.this.finish();
                }
            });

            String colorCode = PreferenceManager.getDefaultSharedPreferences(this).getString("BG_CLR_CODE", "#016139");
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainlayout);
            layout.setBackgroundColor(Color.parseColor(colorCode));
            try {
                // The status bar colour needs Lollipop. The inner try keeps a failure there from
                // skipping the speech and database setup below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(Color.parseColor(colorCode));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // Any status other than ERROR counts as ready, and UK English is then chosen.
                    if (status != TextToSpeech.ERROR) {
                        try {
                            tts.setLanguage(Locale.UK);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            database = new BibleDatabase(this);
            try {
                // A failed preparation is only printed, and setup of the screen continues.
                database.prepareDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is trimmed, so a blank field is stopped by the empty check in
                    // searchWord.
                    searchWord(wordText.getText().toString().trim());
                }
            });

            // A word passed in is searched at once; without one, the history is shown.
            String historyWord = getIntent().getStringExtra("wordsearchhistory");
            if (historyWord != null) {
                wordText.setText(historyWord);
                searchWord(historyWord);
            } else {
                loadHistory();
            }
            // This call is inside the try, so a failure earlier in onCreate also skips the banner.
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAd() {
        try {
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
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

    private void searchWord(String word) {
        try {
            if (word.length() == 0) {
                return;
            }
            // The word is saved before querying, so a word with no results still enters the
            // history.
            saveHistory(word);
            ArrayList<ArrayList<String>> results = database.searchVerses(word);
            if (results == null || results.size() == 0) {
                Toast.makeText(getApplicationContext(), "No verse found for " + word, Toast.LENGTH_LONG).show();
                // On a null or empty result the view goes back to the history, which now starts
                // with this word.
                loadHistory();
            } else {
                displayResults(results, word);
                // Scrolls to the top after displayResults has restored the old scroll position.
                resultRecycler.scrollToPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the word first in the history with today's date and drops its older entry.
     */
    private void saveHistory(String word) {
        try {
            AppUtils.PrefsManager prefs = AppUtils.PrefsManager.getInstance(this);
            // The new entry leads, which keeps the history newest first.
            String history = word + "~" + AppUtils.getCurrentDateString();
            for (String entry : prefs.getString("wordsearchhistory").split("\n")) {
                // Older lines are kept only if they hold a "~" and are not this word, so a
                // repeated word moves to the top rather than appearing twice, and the empty line
                // of an empty history is dropped. Example: searching "love" over
                // "peace~d1\nlove~d2" stores "love~today\npeace~d1".
                if (entry.contains("~") && !entry.startsWith(word + "~")) {
                    history += "\n" + entry;
                }
            }
            prefs.putString("wordsearchhistory", history);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadHistory() {
        try {
            ArrayList<String> titles = new ArrayList<String>();
            ArrayList<String> descriptions = new ArrayList<String>();
            for (String entry : AppUtils.PrefsManager.getInstance(this).getString("wordsearchhistory").split("\n")) {
                // Lines without a "~" are skipped, and only the parts before the first and second
                // "~" are used.
                String[] split = entry.split("~");
                if (split.length > 1) {
                    titles.add(split[0]);
                    descriptions.add(split[1]);
                }
            }
            // Dates are passed before words, matching this constructor's argument order.
            resultRecycler.setAdapter(new WordHistoryAdapter(this, descriptions, titles));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the verses with the bookmarks read afresh, so a verse just bookmarked shows its mark;
     * the list keeps its scroll position.
     */
    public void displayResults(ArrayList<ArrayList<String>> verses, String word) {
        try {
            ArrayList<String> bookmarkTexts = new ArrayList<String>();
            // For each bookmark row, only the part of column3 before its first "~" is kept.
            Cursor cursor = database.getBookmarks();
            try {
                // An empty cursor leaves the list empty. A failure while reading keeps what was
                // read so far, and the results are still shown.
                if (cursor.moveToFirst()) {
                    do {
                        String[] split = cursor.getString(cursor.getColumnIndex("column3")).split("~");
                        bookmarkTexts.add(split[0]);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The layout manager's state is saved before the adapter swap and restored after it.
            Parcelable listState = resultRecycler.getLayoutManager().onSaveInstanceState();
            resultRecycler.setAdapter(new WordSearchAdapter(this, verses, bookmarkTexts, word));
            resultRecycler.getLayoutManager().onRestoreInstanceState(listState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one verse aloud; the stored pitch and rate are percentages (100 is the normal voice).
     */
    public void speakText(String text) {
        try {
            // Example: a stored pitch of 150 becomes 1.5, half again the normal pitch.
            tts.setPitch(adHelper.getPitchRate(this) / 100f);
            tts.setSpeechRate(adHelper.getSpeechRate(this) / 100f);
            HashMap<String, String> params = new HashMap<String, String>();
            // Speech plays on the alarm stream, so the alarm volume, not the media volume, sets
            // its loudness.
            params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
            // The verse text doubles as the utterance id.
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);
            // QUEUE_FLUSH drops any verse still being read, so a new request cuts off the old one.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (tts != null) {
                tts.stop();
                // shutdown releases the engine, and tts cannot be used after this.
                tts.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            if (tts != null) {
                // Speech stops as soon as the screen leaves the foreground.
                tts.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            if (tts != null) {
                tts.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
