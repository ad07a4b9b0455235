/*
 * Shows one book's chapters as swipeable pages, each page a RecyclerView of verse rows taken from
 * the static BooksListPage lists commentTextGroups, commentRankGroups and chapterTitles, all
 * indexed by zero-based page number. Tapping rows toggles entries in the static selectedVerses
 * array. A non-empty selection opens an action panel whose share, note, bookmark, copy and
 * highlight buttons run applyAction, which turns the selection into verse strings and numbers and
 * passes them to handleAction; bookmarks, highlights and notes are stored through BibleDatabase.
 * Text-to-speech reads the whole current chapter, a side drawer lists chapter titles, and the
 * stored BG_CLR_CODE preference colours the screen. onCreate looks up the panel views before
 * initViews builds the pager, then wires the drawer, the theme colour and the banner ad.
 */
package com.sysano.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.crystalviewpager.widgets.CrystalViewPager;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.sysano.LiveButton.LiveButton;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemLongClickListener;
import com.sysano.holyqurantamil.R;

import app.bible.adapter.DrawerListAdapter;
import app.bible.storage.BibleDatabase;
import app.bible.transition.TransitionEffect;
import app.util.AppUtils;
import io.codetail.animation.SupportAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Turns off lint's API-level check for the whole class. Lollipop-only calls such as
 * setStatusBarColor, setElevation and the framework circular reveal are each wrapped in an SDK_INT
 * test instead.
 */
@SuppressLint("NewApi")
public class BibleDetailActivity extends AppCompatActivity implements OnMenuItemClickListener, OnMenuItemLongClickListener, TextToSpeech.OnUtteranceCompletedListener {

    TextView cancelBtn, okBtn;
    ToggleButton audioToggle;
    /**
     * Rebuilt by setupViewPager and loadVerses. applyHighlight and the page-scroll listener set it
     * on the pager again, which inflates every page afresh with current database data.
     */
    VersePagerAdapter pagerAdapter;
    View settingsLayout, chapterLayout;
    /**
     * Day and night buttons, drawn as glyphs of the AppUtils.holyFont typeface.
     */
    TextView nightBtn, dayBtn;
    private DrawerLayout drawerLayout;
    /**
     * Loaded from R.array.Book and indexed by bookNumber minus one.
     */
    String[] bookNames;
    /**
     * chapterNoView shows the one-based chapter number and subtitleView the chapter title; both
     * are rewritten while the pager scrolls.
     */
    TextView chapterNoView, subtitleView, settingsBtn;
    /**
     * Its current item is the zero-based chapter index into every BooksListPage list, so page 0
     * shows chapter 1.
     */
    CrystalViewPager viewPager;
    /**
     * Created in onCreate and usable only after its OnInitListener reports success. onPause and
     * onStop stop it, and onDestroy also shuts it down.
     */
    TextToSpeech tts;
    /**
     * Assigned by each VerseAdapter constructor. onBindViewHolder marks a row as bookmarked when
     * this list contains the row's raw verse text.
     */
    ArrayList<String> bookmarkedVerses;
    /**
     * Previous and next chapter controls; both do nothing while the chapter panel is open.
     */
    RelativeLayout nextLayout, prevLayout;
    TextView nextBtn, prevBtn, selectedCountView, playBtnView;
    LinearLayout copyLayout, topLayout;

    NavigationView navigationView;

    /**
     * Built once in setupBottomMenu and shown from the share image; onBackPressed dismisses it
     * while it is added.
     */
    private ContextMenuDialogFragment menuDialog;
    private FragmentManager fragmentManager;

    /**
     * Gives the drawer toggle the first chance at the home button. When the toggle handles the
     * item, an open left drawer is closed and true is returned; otherwise the base class decides.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (drawerToggle.onOptionsItemSelected(item)) {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Speech is stopped whenever the activity leaves the foreground. onPause and onDestroy do the
     * same, and onDestroy also shuts the engine down.
     */
    @Override
    protected void onStop() {
        try {
            super.onStop();
            // tts is null only if onCreate threw before creating it. stop() halts the current
            // utterance but keeps the engine for when the activity comes back.
            if (tts != null) {
                tts.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its rows are BooksListPage.chapterTitles, so a row position doubles as a pager index in
     * DrawerItemClickListener.
     */
    ListView drawerList;

    /**
     * Buttons of the action panel; their click listeners are attached again on every VerseAdapter
     * bind.
     */
    LinearLayout shareLayout, notesLayout, bookmarkLayout, highlightLayout;
    /**
     * Holds a colour string from a swatch, or "U" or "B" from the underline and bold buttons, and
     * is set just before applyAction(6, ...). applyHighlight stores it with each verse, and
     * onBindViewHolder reads "B" as bold, "U" as underline and anything else as a background
     * colour.
     */
    String highlightColor;
    /**
     * The colour picker rows shown by the highlight button. They are hidden by a swatch tap, by
     * hideRevealPanels and by back.
     */
    HorizontalScrollView colorScroll;
    LinearLayout colorPickerLayout;
    ActionBarDrawerToggle drawerToggle;
    /**
     * Night-mode variants of the twelve swatch colours. onBindViewHolder assigns them right before
     * mapping a stored colour in its switch.
     */
    String darkRed, darkYellow, darkOrangeBrown, darkOrange, darkPurple, darkRosyBrown, darkBlue, darkSteelBlue, darkViolet, darkBrown, darkTan, darkOlive;
    Toolbar toolbar;
    /**
     * One-based index into R.array.Book, so bookNames[bookNumber - 1] is the current book's name;
     * initViews sets it to 1.
     */
    private int bookNumber;
    /**
     * Passed to ChapterActivity as the "BNoOfChapter" extra by openChapter.
     */
    int chapterCount;
    /**
     * Static, so another screen can read it. openChapterScreen sets it to the current book name
     * right after starting the Lollipop chapter screen.
     */
    public static String selectedBookName;

    /**
     * The action panel (share, notes, bookmark, copy, highlight) that opens once at least one
     * verse is selected.
     */
    RelativeLayout revealLayout;
    /**
     * True while the action panel is closed. The next animateReveal call opens the panel and sets
     * this false; the call after that closes it and sets this back to true when the closing
     * animation ends.
     */
    boolean revealReady = true;
    /**
     * Holds bookmarks, highlights and notes; it is created in initViews before setupViewPager
     * reads from it.
     */
    BibleDatabase dbHelper;

    /**
     * Finds and wires the toolbar, header, panel toggles, context menu, settings and home buttons,
     * creates the database helper, and builds the pager at the start position. Everything runs in
     * one try, so an exception stops the remaining wiring and is only printed.
     */
    private void initViews() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            TextView titleView = (TextView) findViewById(R.id.bookTV);
            subtitleView = (TextView) findViewById(R.id.title_sub);
            // fontType 0 selects the coda typeface; any other value selects the century typeface.
            titleView.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);
            if (toolbar != null) {
                setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
                toolbar.setNavigationIcon(R.drawable.listicon_selector);
            }
            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
            chapterNoView = (TextView) findViewById(R.id.chapNOTV);
            // Publishes the subtitle view through a static field; onDestroy sets it back to null
            // so the static does not keep this activity reachable.
            BibleDetailActivity.titleView = subtitleView;
            AnimationUtils.loadAnimation(this, R.anim.popup_show);
            AnimationUtils.loadAnimation(this, R.anim.popup_hide);
            prevLayout = (RelativeLayout) findViewById(R.id.prev_rlayout);
            nextLayout = (RelativeLayout) findViewById(R.id.next_rlayout);
            settingsLayout = findViewById(R.id.inflatedsettingslayout);
            try {
                RelativeLayout transLayout = (RelativeLayout) findViewById(R.id.transLayout);
                // Attaching a click listener makes the layout clickable, so taps on it are
                // consumed here instead of reaching the views underneath, even though the handler
                // does nothing.
                transLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The chapter panel is stored both in the instance field and in the static
            // chapterLayoutView; onDestroy clears only the static one.
            chapterLayoutView = chapterLayout = findViewById(R.id.inflatedChapterlayout);
            RelativeLayout chapterToggleLayout = (RelativeLayout) findViewById(R.id.chapterLayout);
            try {
                chapterToggleLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The chapter panel toggles only while the settings panel is gone, so this
                        // control never opens it over the settings panel.
                        if (settingsLayout.getVisibility() == View.GONE) {
                            if (chapterLayout.getVisibility() == View.GONE) {
                                showReveal(chapterLayout);
                            } else {
                                // hideView leaves the panel VISIBLE until its animation ends, so a
                                // second tap during the 500 ms close starts another close rather
                                // than a reveal.
                                hideView(chapterLayout);
                            }
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            bookNumber = 1;

            // get db instance
            try {
                // If the helper cannot be built, dbHelper stays null and later database calls
                // throw inside their own catch blocks.
                dbHelper = new BibleDatabase(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When a configuration change retained nothing, the start page comes from the "Bspos"
            // extra (default 1); when something was retained, position stays 0.
            Object retainedState = getLastCustomNonConfigurationInstance();
            int position = 0;
            try {
                getIntent().getBooleanExtra("verseofday_check", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (retainedState == null) {
                // If the intent has no extras, getExtras() returns null. The resulting exception
                // ends initViews through its outer catch before the pager is built.
                position = getIntent().getExtras().getInt("Bspos", 1);
            }
            bookNames = getResources().getStringArray(R.array.Book);
            settingsBtn = (TextView) findViewById(R.id.setting_btn);
            // These single letters are drawn with the icon typefaces set a few lines below, so
            // changing a glyph means changing the text and the typeface together.
            settingsBtn.setText("T");
            dayBtn = (TextView) findViewById(R.id.btn_day);
            nightBtn = (TextView) findViewById(R.id.btn_night);
            dayBtn.setText("z");
            nightBtn.setText("A");
            cancelBtn = (TextView) findViewById(R.id.btn_cancel);
            okBtn = (TextView) findViewById(R.id.btn_ok);
            dayBtn.setTypeface(AppUtils.holyFont);
            nightBtn.setTypeface(AppUtils.holyFont);
            settingsBtn.setTypeface(AppUtils.appIcons);
            ImageView homeImageView = (ImageView) findViewById(R.id.homeImg);
            ImageView settingsImageView = (ImageView) findViewById(R.id.shareImg);
            try {
                // fragmentManager has to be assigned before setupBottomMenu, and both must run
                // before the click listener below can show the menu.
                fragmentManager = getSupportFragmentManager();
                setupBottomMenu();
            } catch (Exception e) {
                e.printStackTrace();
            }
            settingsImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Looking the fragment up by its tag keeps a second tap from adding the
                        // menu dialog again while it is already showing.
                        if (fragmentManager.findFragmentByTag(ContextMenuDialogFragment.TAG) == null) {
                            menuDialog.show(fragmentManager, ContextMenuDialogFragment.TAG);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            homeImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent returnIntent = new Intent();
                        // Returns result code 111 with an empty intent to the activity that
                        // started this one, then closes this one.
                        setResult(111, returnIntent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            audioToggle = (ToggleButton) findViewById(R.id.audio);
            settingsBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent settingsIntent = new Intent(BibleDetailActivity.this, SettingsActivity.class);
                        startActivity(settingsIntent);
                        overridePendingTransition(R.anim.animate_fade_enter, R.anim.animate_fade_exit);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // The size is given in sp, so it follows the user's system font scale.
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Builds the pager and opens it at the start position found above. It must run after
            // subtitleView and chapterNoView are found, because it writes into both.
            setupViewPager(position);

            nextBtn = (TextView) findViewById(R.id.next);
            prevBtn = (TextView) findViewById(R.id.prev);
            nextBtn.setText("I");
            nextBtn.setTypeface(AppUtils.appBasics);
            prevBtn.setText("H");
            prevBtn.setTypeface(AppUtils.appBasics);
            // Steps back one chapter only while the chapter panel is hidden. ViewPager clamps a
            // negative index, so on page 0 the call leaves the page where it is.
            prevLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {

                        int index = 0;
                        if (chapterLayout != null && chapterLayout.getVisibility() == View.GONE) {
                            if (pagerAdapter != null && viewPager != null) {
                                index = viewPager.getCurrentItem();
                                if (index >= 0) {
                                    viewPager.setCurrentItem(index - 1);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Steps forward one chapter only while the chapter panel is hidden. ViewPager clamps
            // an index past the last page, so on the final chapter the page stays where it is.
            nextLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        int pageSize = 0;
                        int currentIndex = 0;
                        if (chapterLayout != null && chapterLayout.getVisibility() == View.GONE) {
                            if (pagerAdapter != null) {
                                pageSize = pagerAdapter.getCount();
                                if (viewPager != null) {
                                    currentIndex = viewPager.getCurrentItem();
                                    if (pageSize >= currentIndex) {
                                        viewPager.setCurrentItem(currentIndex + 1);
                                    }
                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Both the chapter title and the chapter number open the chapter picker.
            subtitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openChapterScreen(view);
                }
            });

            chapterNoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openChapterScreen(view);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Bookmarks each one-based verse in selectedVerseNumbers on the current page, then reloads
     * bookmarks and highlights and puts a fresh VersePagerAdapter on the pager at the same page.
     * For selectedVerseNumbers {3, 5} it stores the texts at list indices 2 and 4, each under the
     * current chapter title.
     */
    private void loadVerses() {
        try {
            int pageNo = viewPager.getCurrentItem();
            ArrayList<String> versesText = BooksListPage.commentTextGroups.get(pageNo);
            ArrayList<String> verseReference = BooksListPage.commentRankGroups.get(pageNo);
            for (int i = 0; i < selectedVerseNumbers.length; i++) {
                int pos = selectedVerseNumbers[i];
                String bmVerse = versesText.get(pos - 1);
                String bookMarkedVerse = verseReference.get(pos - 1);

                String pageTitle = BooksListPage.chapterTitles.get(viewPager.getCurrentItem());

                String bookmarkAddStatus = dbHelper.addBookmark(bmVerse, pageTitle);
                // applyAction sets actionState to 1 and each pass adds one, so only the first
                // bookmark's status is shown. With three verses the toast appears once and
                // actionState ends at 4.
                if (actionState == 1) {
                    Toast.makeText(getApplicationContext(), bookmarkAddStatus, Toast.LENGTH_LONG).show();
                }
                actionState = actionState + 1;
            }

            int selectedPageNo = viewPager.getCurrentItem();
            ArrayList<String> bookmarkId = new ArrayList<>();
            Cursor bvid = dbHelper.getBookmarks();
            try {
                if (bvid.moveToFirst()) {
                    do {
                        // Only the first "~"-separated field of column3 is kept; onBindViewHolder
                        // compares it with each row's raw verse text to show the bookmark mark.
                        String bmval = bvid.getString(bvid.getColumnIndex("column3"));
                        String[] bmArr = bmval.split("~");
                        String bmverse = bmArr[0];
                        bookmarkId.add(bmverse);
                    } while (bvid.moveToNext());
                }
                bvid.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The pager index is zero-based and the adapter takes a one-based chapter number, so
            // page 0 becomes 1.
            int currentPageNo = selectedPageNo + 1;
            ArrayList<ArrayList<String>> highlights = null;
            try {
                highlights = dbHelper.getHighlights();
            } catch (Exception e) {
                e.printStackTrace();
            }

            int count = BooksListPage.commentTextGroups.size();
            pagerAdapter = new VersePagerAdapter(BibleDetailActivity.this, count, BooksListPage.commentTextGroups, BooksListPage.commentRankGroups, bookmarkId, currentPageNo, selectedChapter, 0, highlights);
            // Setting a new adapter drops the current page, so the saved index is restored right
            // after.
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(selectedPageNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reveal starts from the layout's centre. The layout is made visible before start() runs.
     */
    private void showReveal(final View rootLayout) {
        try {
            int cx = (rootLayout.getLeft() + rootLayout.getRight()) / 2;
            int cy = (rootLayout.getTop() + rootLayout.getBottom()) / 2;
            int radius = Math.max(rootLayout.getWidth(), rootLayout.getHeight());

            SupportAnimator mAnimator = io.codetail.animation.ViewAnimationUtils.createCircularReveal(rootLayout, cx, cy, 0, radius);
            // The circle grows over half a second.
            mAnimator.setDuration(500);
            mAnimator.addListener(new SupportAnimator.SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd() {
                    super.onAnimationEnd();

                }

                @Override
                public void onAnimationStart() {
                    super.onAnimationStart();
                }

                @Override
                public void onAnimationCancel() {
                    super.onAnimationCancel();
                }

                @Override
                public void onAnimationRepeat() {
                    super.onAnimationRepeat();
                }
            });
            // Visibility is set before start() because a GONE view draws nothing for the reveal to
            // clip.
            rootLayout.setVisibility(View.VISIBLE);
            mAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view stays visible until the listener's onAnimationEnd() callback sets it GONE.
     */
    private void hideView(final View rootLayout) {
        try {
            SupportAnimator mAnimator;
            int cx = (rootLayout.getLeft() + rootLayout.getRight()) / 2;
            int cy = (rootLayout.getTop() + rootLayout.getBottom()) / 2;
            // The closing circle starts at the view's width and shrinks to zero over 500 ms.
            int initialRadius = rootLayout.getWidth();

            mAnimator =
                    io.codetail.animation.ViewAnimationUtils.createCircularReveal(rootLayout, cx, cy, initialRadius, 0);
            mAnimator.setDuration(500);
            mAnimator.addListener(new SupportAnimator.SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd() {
                    super.onAnimationEnd();
                    // The view becomes GONE only here, so code that tests for GONE sees the panel
                    // as open until the animation finishes.
                    rootLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart() {
                    super.onAnimationStart();
                }

                @Override
                public void onAnimationCancel() {
                    super.onAnimationCancel();
                }

                @Override
                public void onAnimationRepeat() {
                    super.onAnimationRepeat();
                }
            });
            mAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the thirteen entries of the context menu, every one with the same settings_selector
     * icon and the first with no title. The order of this list gives the position later passed to
     * onMenuItemClick and onMenuItemLongClick.
     */
    private List<MenuObject> buildMenuItems() {
        List<MenuObject> items = new ArrayList<>();
        MenuObject closeItem = new MenuObject();
        closeItem.setResource(R.drawable.settings_selector);

        MenuObject sendMessageItem = new MenuObject("Send message");
        sendMessageItem.setResource(R.drawable.settings_selector);

        MenuObject likeProfileItem = new MenuObject("Like profile");
        likeProfileItem.setResource(R.drawable.settings_selector);

        MenuObject addFriendsItem = new MenuObject("Add to friends");
        addFriendsItem.setResource(R.drawable.settings_selector);

        MenuObject addFavoritesItem = new MenuObject("Add to favorites");
        addFavoritesItem.setResource(R.drawable.settings_selector);

        MenuObject blockUserItem = new MenuObject("Block user");
        blockUserItem.setResource(R.drawable.settings_selector);

        MenuObject mapEntry = new MenuObject("Map");
        mapEntry.setResource(R.drawable.settings_selector);

        MenuObject reminderEntry = new MenuObject("Reminder");
        reminderEntry.setResource(R.drawable.settings_selector);

        new MenuObject("History");
        reminderEntry.setResource(R.drawable.settings_selector);

        MenuObject notesEntry = new MenuObject("Notes");
        notesEntry.setResource(R.drawable.settings_selector);

        MenuObject shareEntry = new MenuObject("Share");
        shareEntry.setResource(R.drawable.settings_selector);

        MenuObject searchEntry = new MenuObject("Search");
        searchEntry.setResource(R.drawable.settings_selector);

        MenuObject wordSearchEntry = new MenuObject("Word Search");
        wordSearchEntry.setResource(R.drawable.settings_selector);

        MenuObject audioEntry = new MenuObject("Audio Bible");
        audioEntry.setResource(R.drawable.settings_selector);

        items.add(closeItem);
        items.add(sendMessageItem);
        items.add(likeProfileItem);
        items.add(addFriendsItem);
        items.add(addFavoritesItem);
        items.add(blockUserItem);
        items.add(mapEntry);
        items.add(reminderEntry);
        items.add(notesEntry);
        items.add(shareEntry);
        items.add(searchEntry);
        items.add(wordSearchEntry);
        items.add(audioEntry);

        return items;
    }

    /**
     * Configures the context menu once: rows sized to the toolbar height dimension, no closing on
     * a tap outside, and this activity as both the click and the long-click listener. The fragment
     * is kept in menuDialog and shown on demand from the share image.
     */
    private void setupBottomMenu() {
        MenuParams options = new MenuParams();
        int height = (int) getResources().getDimension(R.dimen.tool_bar_height);
        options.setActionBarSize(height);
        options.setMenuObjects(buildMenuItems());
        options.setClosableOutside(false);

        menuDialog = ContextMenuDialogFragment.newInstance(options);
        menuDialog.setItemClickListener(this);
        menuDialog.setItemLongClickListener(this);
    }

    /**
     * Opens or closes revealLayout as a circle centred at (x, y), choosing by revealReady. When
     * revealReady is true the panel is shown and grows from radius 0 to max(width, height); when
     * false it shrinks to 0 and is hidden when the animation ends. Below Lollipop the support
     * animator runs with an 800 ms accelerate-decelerate curve and closes by playing the opening
     * animator in reverse. From Lollipop on, the framework animator uses its default duration and
     * interpolator.
     */
    private void animateReveal(int x, int y) {
        int radius = Math.max(revealLayout.getWidth(), revealLayout.getHeight());
        SupportAnimator animator;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            animator = io.codetail.animation.ViewAnimationUtils.createCircularReveal(revealLayout, x, y, 0, radius);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(800);
            // The reverse of the 0-to-radius animator runs from radius to 0 with the same duration
            // and curve.
            SupportAnimator animator_reverse = animator.reverse();
            if (!revealReady) {
                animator_reverse.addListener(new SupportAnimator.AnimatorListener() {

                    @Override
                    public void onAnimationEnd() {
                        revealLayout.setVisibility(View.GONE);
                        // The panel is marked ready again only once closing has finished, so a
                        // call made during the close runs the close path again.
                        revealReady = true;
                    }

                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationCancel() {

                    }

                    @Override
                    public void onAnimationRepeat() {

                    }
                });
                animator_reverse.start();
                return;
            } else {
                revealLayout.setVisibility(View.VISIBLE);
                animator.start();
            }

        } else {
            if (!revealReady) {
                Animator anim = ViewAnimationUtils.createCircularReveal(revealLayout, x, y, radius, 0);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        revealLayout.setVisibility(View.GONE);
                        revealReady = true;
                    }
                });

                anim.start();
                return;
            } else {
                Animator anim = ViewAnimationUtils.createCircularReveal(revealLayout, x, y, 0, radius);
                revealLayout.setVisibility(View.VISIBLE);
                anim.start();
            }
        }
        // Reached only after an opening animation starts, because both closing branches return
        // first.
        revealReady = false;
    }

    /**
     * Opens the chapter picker while the chapter panel is hidden. From Lollipop on it starts
     * ChapterActivity_Lollipop with a shared-element transition that morphs the tapped view under
     * the name "morph_view_transition_chapter"; below Lollipop it falls back to openChapter. Both
     * paths use request code 1.
     */
    private void openChapterScreen(View view) {
        try {
            if (chapterLayout != null && chapterLayout.getVisibility() == View.GONE) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // onActivityResult moves to pendingPage only when refreshPending is false at
                    // that time. Setting it true here means no jump happens unless it is set to
                    // false while the chapter screen is open. Both fields are public static, so
                    // they can be set from outside this activity.
                    refreshPending = true;
                    try {
                        ActivityOptions open = null;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            open = ActivityOptions
                                    .makeSceneTransitionAnimation(BibleDetailActivity.this, view,
                                            "morph_view_transition_chapter");
                        }
                        startActivityForResult(
                                ChapterActivity_Lollipop.buildIntent(BibleDetailActivity.this,
                                        "morph_type_button"), 1, open.toBundle());
                        selectedBookName = bookNames[bookNumber - 1];
                        pagerAdapter.getCount();
                        viewPager.getCurrentItem();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    openChapter();
                }

            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {

                e2.printStackTrace();
            }
        }

    }

    /**
     * Reapplies the background colour saved under "BG_CLR_CODE" (default "#016139") to the drawer,
     * the app bar, the drawer list and the status bar, then notifies the pager adapter. Because
     * getItemPosition returns POSITION_NONE, the notify re-creates every live page, so the verse
     * cards pick up the new colour.
     */
    private void applyTheme() {
        try {
            // Apply Theme BG Color
            SharedPreferences prefz = PreferenceManager.getDefaultSharedPreferences(this);
            String clrCode = prefz.getString("BG_CLR_CODE", "#016139");
            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.AppBarLayout1);
            // Color.parseColor throws IllegalArgumentException on a malformed code; the outer
            // catch then skips the remaining colouring and the page refresh.
            drawerLayout.setBackgroundColor(Color.parseColor(clrCode));
            appBarLayout.setBackgroundColor(Color.parseColor(clrCode));
            drawerList.setBackgroundColor(Color.parseColor(clrCode));

            // Apply Status Bar Color
            try {
                // setStatusBarColor exists only from Lollipop on. It sits in its own try, so a
                // failure there still lets the pages refresh.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.setStatusBarColor(Color.parseColor(clrCode));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the panel and the colour picker rows, then calls animateReveal from the panel's
     * bottom-right corner. The panel's end state follows revealReady, not the GONE set here. When
     * revealReady is true, animateReveal makes the panel visible and opens it; when false, it
     * plays the closing circle and leaves the panel gone. The row click handler, the action
     * buttons and the page-scroll listener all go through this toggle.
     */
    private void hideRevealPanels() {
        try {
            revealLayout.setVisibility(View.GONE);
            colorScroll.setVisibility(View.GONE);
            colorPickerLayout.setVisibility(View.GONE);
            animateReveal(revealLayout.getRight(), revealLayout.getBottom());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores one highlight row per "~"-separated item using the current highlightColor, then
     * toasts the status of the last insert. It then reloads highlightList, redraws the last
     * created verse adapter and rebuilds the pager pages at the current index.
     */
    private void applyHighlight(String verseNumbers) {
        try {
            String insertStatus = null;

            if (viewPager != null) {
                // applyAction passes vString here, so each item is a formatted verse line, not a
                // bare number. "2.abc\n~5.def\n~" splits into two items because split drops the
                // trailing empty string.
                String[] selectedVerseNos = verseNumbers.split("~");
                for (int counter = 0; counter < selectedVerseNos.length; counter++) {

                    String verseNo = selectedVerseNos[counter];
                    String pageTitle = BooksListPage.chapterTitles.get(viewPager.getCurrentItem());

                    // Each row is stored with the fixed first value "1" and the current chapter
                    // title. onBindViewHolder later reads field 0 and field 4 of each returned row
                    // to find and colour verses.
                    insertStatus = dbHelper.addHighlight("1", pageTitle, verseNo, highlightColor);
                }

                Toast.makeText(getApplicationContext(), insertStatus, Toast.LENGTH_LONG).show();
                highlightList = dbHelper.getHighlights();
                // verseAdapter is only the adapter of the most recently instantiated page, which
                // may be a neighbour; the adapter reset below is what redraws the visible page.
                verseAdapter.notifyDataSetChanged();

            }
            try {
                int currentPosition = viewPager.getCurrentItem();
                // Setting the same adapter again discards all pages and re-instantiates them.
                // instantiateItem reloads highlights from the database, so the new colours appear.
                // The index is restored because setAdapter resets it.
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the toolbar navigation button to open or close navigationView, and makes the content
     * shrink and slide as the drawer opens. It runs after setupDrawerToggle, so its navigation
     * listener replaces the one ActionBarDrawerToggle put on the toolbar.
     */
    private void setupDrawerListeners() {
        try {
            toolbar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (drawerLayout.isDrawerOpen(navigationView)) {
                        drawerLayout.closeDrawer(navigationView);
                    } else {
                        drawerLayout.openDrawer(navigationView);
                    }
                }
            });

            // A transparent scrim leaves the content undimmed, since the content itself is scaled
            // and moved instead.
            drawerLayout.setScrimColor(Color.TRANSPARENT);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Elevation needs Lollipop, hence the check.
                drawerLayout.setElevation(1);
            }

            drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    // Scale the View based on current slide offset
                    final float diffScaledOffset = slideOffset * 0.3f;
                    // slideOffset runs from 0 (closed) to 1 (open), so the content scales from 1.0
                    // down to 0.7.
                    final float offsetScale = 1 - diffScaledOffset;
                    allLayout.setScaleX(offsetScale);
                    allLayout.setScaleY(offsetScale);

                    // Translate the View, accounting for the scaled width
                    final float xOffset = drawerView.getWidth() * slideOffset;
                    final float xOffsetDiff = allLayout.getWidth() * diffScaledOffset / 2;
                    // Scaling about the centre pulls the left edge in by width × diff / 2, and
                    // subtracting that keeps the content's left edge at the drawer's right edge.
                    // With a 300 px drawer and 1000 px content fully open, xOffset is 300 and the
                    // shrink is 150, so the shift of 150 puts the left edge at 150 + 150 = 300.
                    final float xTranslation = xOffset - xOffsetDiff;
                    allLayout.setTranslationX(xTranslation);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the ActionBarDrawerToggle and syncs its state, then turns its indicator off and uses
     * listicon_selector as the home icon. With the indicator off, the toggle passes toolbar
     * navigation taps to the listener set here, which toggles the left drawer only while the
     * chapter panel is hidden.
     */
    private void setupDrawerToggle() {
        try {
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                    R.string.app_name, R.string.app_name);
            drawerToggle.syncState();
            drawerToggle.setToolbarNavigationClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        if (chapterLayout != null && chapterLayout.getVisibility() == View.GONE) {
                            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                drawerLayout.closeDrawer(Gravity.LEFT);
                            } else {
                                drawerLayout.openDrawer(Gravity.LEFT);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            drawerToggle.setDrawerIndicatorEnabled(false);
            drawerToggle.setHomeAsUpIndicator(R.drawable.listicon_selector);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shared AppUtils instance, used here to load the banner.
     */
    AppUtils adManager = AppUtils.getInstance();

    private void initAds() {
        try {
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
            // The initialisation callback is empty, and the banner request below is sent straight
            // away without waiting for it.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // Loads a banner into ad_view_container using AppUtils.adUnitIdThree.
            adManager.loadBannerAd(this, AppUtils.adUnitIdThree, adContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Jumps the pager to a zero-based chapter index; the drawer list uses it.
     */
    private void setPageIndex(int position) {

        try {
            viewPager.setCurrentItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static handle on the pager, set in setupViewPager. onDestroy clears it only while it still
     * points at this activity's pager, so a newer instance's pager is left in place.
     */
    public static CrystalViewPager sharedPager;

    /**
     * Pre-Lollipop chapter picker: sends chapterCount and the current book name as extras. It uses
     * request code 1, the same code as the Lollipop path, so onActivityResult handles both.
     */
    public void openChapter() {
        try {
            Bundle args = new Bundle();
            args.putInt("BNoOfChapter", chapterCount);
            args.putString("title", bookNames[bookNumber - 1]);
            Intent intent = new Intent(BibleDetailActivity.this, ChapterActivity.class).putExtras(args);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Bottom menu item long-clicked
    @Override
    public void onMenuItemLongClick(View view, int position) {
        // Long-pressing any position in the context menu opens PraisesActivity with the diagonal
        // transition and toasts the position.
        try {
            Intent detailIntentOne = new Intent(BibleDetailActivity.this, PraisesActivity.class);
            startActivity(detailIntentOne);
            overridePendingTransition(R.anim.animate_diagonal_right_enter, R.anim.animate_diagonal_right_exit);
            Toast.makeText(this, "Long clicked on position: " + position, Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reassigned by instantiateItem for each page it builds. Because ViewPager also builds
     * neighbouring pages, this can be a neighbour's adapter rather than the visible one.
     */
    VerseAdapter verseAdapter;

    /**
     * Binds one chapter's verses to a RecyclerView. Selection state lives in the activity's static
     * selectedVerses, keyed by zero-based row position, so all pages share one selection. The
     * action panel views belong to the activity, so each bind points their listeners at this
     * adapter.
     */
    public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {

        String[] vnt;
        int selectedPosition = -1;
        Context mContext;
        ArrayList<String> mData;
        ArrayList<String> bookMarkedTags;
        RecyclerView recyclerView;
        SparseBooleanArray flaggedPositions;

        /**
         * Besides storing the chapter's texts and labels, the constructor overwrites the
         * activity's bookmarkedVerses and highlightList and resets the static selectedVerses.
         * Building any page's adapter therefore clears the current selection.
         */
        public VerseAdapter(Context context, ArrayList<String> data, ArrayList<String> bMarks, ArrayList<String> bTags, int position, int chapterNo, int bNo, RecyclerView rView, int verseNo, ArrayList<ArrayList<String>> highlightLists) {
            this.mContext = context;
            this.mData = data;
            bookmarkedVerses = bMarks;
            this.bookMarkedTags = bTags;
            this.recyclerView = rView;
            highlightList = highlightLists;
            selectedVerses = new SparseBooleanArray();
            flaggedPositions = new SparseBooleanArray();
        }

        /**
         * Wraps toggleSelection so an exception from it is printed rather than leaving the click
         * handler.
         */
        @SuppressLint("StringFormatMatches")
        public void toggleVerse(int pos) {
            try {
                toggleSelection(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Adds or removes pos from selectedVerses, shows the new count, and rebinds that row so
         * its check mark appears or disappears. Selecting rows 2 and 4 shows "2"; tapping row 2
         * again removes its key and shows "1". Keys are only ever stored as true, so size() is the
         * number of selected rows.
         */
        public void toggleSelection(int pos) {
            if (selectedVerses.get(pos, false)) {
                selectedVerses.delete(pos);
            } else {
                selectedVerses.put(pos, true);
            }

            try {
                int count = selectedVerses.size();
                selectedCountView.setText(count + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyItemChanged(pos);
        }

        /**
         * Returns the same number that toggleSelection writes into selectedCountView.
         */
        public int getSelectedCount() {
            int count = selectedVerses.size();
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Even rows get type 0 and odd rows type 2. Both types inflate the same layout, so the
            // type only keeps even and odd rows in separate recycle pools.
            return (position % 2) * 2;
        }

        @Override
        public VerseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.detailpage_verse_layout, parent, false);
            VerseViewHolder holder = new VerseViewHolder(listItem);
            holder.itemContainer = (FrameLayout) listItem.findViewById(R.id.badapterlayout);
            holder.cardLayout = (LinearLayout) listItem.findViewById(R.id.cardlinearLayout);
            holder.bottomLayout = (LinearLayout) listItem.findViewById(R.id.bLayout);
            holder.verseText = (TextView) listItem.findViewById(R.id.Versetxt);
            holder.selectedMark = (TextView) listItem.findViewById(R.id.selectedVerse);
            holder.bookmarkFullLabel = (TextView) listItem.findViewById(R.id.bmFTV);
            holder.bookmarkLabel = (TextView) listItem.findViewById(R.id.bmTV);

            return holder;
        }

        /**
         * Draws one verse row: it resets state left by a recycled row, sets the bookmark marks and
         * the selection check, and applies any stored highlight as a background span, bold or
         * underline. It also attaches listeners again to the shared panel buttons and colour
         * swatches each time a row is bound.
         */
        @Override
        public void onBindViewHolder(VerseViewHolder holder, final int pos) {

            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (chapterLayout != null && settingsLayout != null && chapterLayout.getVisibility() == View.GONE && settingsLayout.getVisibility() == View.GONE) {
                            // The position is read when the tap happens, not taken from pos, so it
                            // matches the row's current place in the list.
                            int currentPos = recyclerView.getChildAdapterPosition(v);
                            toggleVerse(currentPos);
                            int count = getSelectedCount();
                            try {
                                for (int i = 0; i < selectedVerses.size(); i++) {
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Toggle the action panel only when the selection becomes non-empty or empty
                            if (count > 0) {
                                // With a selection and the panel already open, or with no
                                // selection and the panel already gone, nothing changes; otherwise
                                // hideRevealPanels toggles the panel open or closed.
                                if (revealLayout.getVisibility() != View.GONE) {
                                    return;
                                }
                            } else {
                                if (revealLayout.getVisibility() != View.VISIBLE) {
                                    return;
                                }
                            }
                            hideRevealPanels();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Action codes passed to applyAction: 2 shares, 1 bookmarks, 11 copies, 6 highlights,
            // and 3 falls to handleAction's default branch, which adds a note.
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        applyAction(2, selectedVerses);

                        hideRevealPanels();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            notesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        applyAction(3, selectedVerses);
                        hideRevealPanels();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            bookmarkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        applyAction(1, selectedVerses);
                        hideRevealPanels();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            copyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        applyAction(11, selectedVerses);

                        hideRevealPanels();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The twelve colour swatches and the underline and bold buttons all set highlightColor
            // first and then run action 6, so the value stored by applyHighlight is the one chosen
            // by the tap.
            ImageView colorImageView1 = (ImageView) findViewById(R.id.redClr);
            ImageView colorImageView2 = (ImageView) findViewById(R.id.clr2);
            ImageView colorImageView3 = (ImageView) findViewById(R.id.clr3);
            ImageView colorImageView4 = (ImageView) findViewById(R.id.clr4);
            ImageView colorImageView5 = (ImageView) findViewById(R.id.clr5);
            ImageView colorImageView6 = (ImageView) findViewById(R.id.clr6);
            ImageView colorImageView7 = (ImageView) findViewById(R.id.clr7);
            ImageView colorImageView8 = (ImageView) findViewById(R.id.clr8);
            ImageView colorImageView9 = (ImageView) findViewById(R.id.clr9);
            ImageView colorImageView10 = (ImageView) findViewById(R.id.clr10);
            ImageView colorImageView11 = (ImageView) findViewById(R.id.clr11);
            ImageView colorImageView12 = (ImageView) findViewById(R.id.clr12);

            colorImageView1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        highlightColor = "#FFC1C1";
                        applyAction(6, selectedVerses);

                        // hideRevealPanels hides the colour rows too, so the order of these calls
                        // does not change the result.
                        colorScroll.setVisibility(View.GONE);
                        colorPickerLayout.setVisibility(View.GONE);
                        hideRevealPanels();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            colorImageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        highlightColor = "#FF8C69";
                        applyAction(6, selectedVerses);
                        hideRevealPanels();

                        colorScroll.setVisibility(View.GONE);
                        colorPickerLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

            colorImageView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        highlightColor = "#6fb2e2";
                        applyAction(6, selectedVerses);
                        colorScroll.setVisibility(View.GONE);
                        colorPickerLayout.setVisibility(View.GONE);
                        hideRevealPanels();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            colorImageView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        highlightColor = "#ffbdd4";
                        applyAction(6, selectedVerses);

                        colorScroll.setVisibility(View.GONE);
                        colorPickerLayout.setVisibility(View.GONE);
                        hideRevealPanels();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            colorImageView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        highlightColor = "#EEDC82";
                        applyAction(6, selectedVerses);
                        colorScroll.setVisibility(View.GONE);
                        colorPickerLayout.setVisibility(View.GONE);
                        hideRevealPanels();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            colorImageView6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        highlightColor = "#c1c1ee";
                        applyAction(6, selectedVerses);
                        colorScroll.setVisibility(View.GONE);
                        colorPickerLayout.setVisibility(View.GONE);
                        hideRevealPanels();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            colorImageView7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        highlightColor = "#c2d0e7";
                        applyAction(6, selectedVerses);

                        colorScroll.setVisibility(View.GONE);
                        colorPickerLayout.setVisibility(View.GONE);
                        hideRevealPanels();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            colorImageView8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        highlightColor = "#ceb599";
                        applyAction(6, selectedVerses);

                        colorScroll.setVisibility(View.GONE);
                        colorPickerLayout.setVisibility(View.GONE);
                        hideRevealPanels();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            colorImageView9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        highlightColor = "#FFA54F";
                        applyAction(6, selectedVerses);

                        colorScroll.setVisibility(View.GONE);
                        colorPickerLayout.setVisibility(View.GONE);
                        hideRevealPanels();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            colorImageView10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        highlightColor = "#BC8F8F";
                        applyAction(6, selectedVerses);

                        colorScroll.setVisibility(View.GONE);
                        colorPickerLayout.setVisibility(View.GONE);
                        hideRevealPanels();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            colorImageView11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        // parseColor accepts #AARRGGBB, so this swatch carries an alpha of 0x80,
                        // about half opacity.
                        highlightColor = "#80f032e6";
                        applyAction(6, selectedVerses);
                        colorScroll.setVisibility(View.GONE);
                        colorPickerLayout.setVisibility(View.GONE);
                        hideRevealPanels();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            colorImageView12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        highlightColor = "#B3C95A";
                        applyAction(6, selectedVerses);
                        colorScroll.setVisibility(View.GONE);
                        colorPickerLayout.setVisibility(View.GONE);
                        hideRevealPanels();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            TextView underlineView = (TextView) findViewById(R.id.underline);
            TextView boldView = (TextView) findViewById(R.id.bold);

            underlineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // "U" and "B" are not colours; onBindViewHolder checks for them before any
                        // parseColor call.
                        highlightColor = "U";
                        applyAction(6, selectedVerses);
                        colorScroll.setVisibility(View.GONE);
                        colorPickerLayout.setVisibility(View.GONE);
                        hideRevealPanels();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            boldView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        highlightColor = "B";
                        applyAction(6, selectedVerses);
                        colorScroll.setVisibility(View.GONE);
                        colorPickerLayout.setVisibility(View.GONE);
                        hideRevealPanels();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // verseRefs holds the per-verse labels from commentRankGroups and vnt the texts from
            // commentTextGroups, both indexed by row position. vntTag, the raw text, is the key
            // for bookmark and highlight lookups.
            String[] verseRefs = new String[bookMarkedTags.size()];
            verseRefs = bookMarkedTags.toArray(verseRefs);
            vnt = new String[mData.size()];
            vnt = mData.toArray(vnt);
            String vntTag = vnt[pos];

            try {
                // The card takes the same theme colour as the rest of the screen. It is read on
                // every bind, so a change in settings shows on the next redraw.
                SharedPreferences prefz = PreferenceManager.getDefaultSharedPreferences(mContext);
                String clrCode = prefz.getString("BG_CLR_CODE", "#016139");
                holder.cardLayout.setBackgroundColor(Color.parseColor(clrCode));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Text colour, mark text, mark typeface and mark visibility are reset on every bind,
            // since a recycled holder keeps what the previous verse set.
            holder.verseText.setTextColor(Color.parseColor("#FFFFFF"));
            holder.selectedMark.setText("");
            holder.selectedMark.setTypeface(AppUtils.holyFont);
            holder.selectedMark.setVisibility(View.GONE);

            // A row counts as bookmarked when its raw text equals the first "~" field of a
            // bookmark row.
            boolean isBookmarkedVerse = bookmarkedVerses.contains(vntTag);
            if (isBookmarkedVerse) {
                holder.bookmarkFullLabel.setVisibility(View.VISIBLE);
                holder.bookmarkLabel.setVisibility(View.VISIBLE);
                holder.bookmarkLabel.setText("B");
                holder.bookmarkFullLabel.setText("B");
                holder.bookmarkFullLabel.setTypeface(AppUtils.appBasics);
            } else {
                holder.bookmarkFullLabel.setVisibility(View.GONE);
                holder.bookmarkLabel.setVisibility(View.GONE);
            }
            // bookmarkLabel is hidden again after the branch, so only bookmarkFullLabel stays
            // visible on a bookmarked row.
            holder.bookmarkLabel.setVisibility(View.GONE);
            holder.verseText.setText(verseRefs[pos] + " " + vnt[pos]);
            // With fontType 0, both the verse and the shared count view use coda; otherwise only
            // the count view is switched, to century.
            if (AppUtils.fontType == 0) {
                holder.verseText.setTypeface(AppUtils.codaFont);
                selectedCountView.setTypeface(AppUtils.codaFont);
            } else {
                selectedCountView.setTypeface(AppUtils.centuryFont);
            }

            if (selectedPosition == pos) {
                // Here I am just highlighting the background
                holder.verseText.setBackgroundColor(Color.parseColor("#2E9AFE"));
            } else {
                // SparseBooleanArray.get returns false for a missing key, so unselected rows keep
                // the hidden mark set above.
                if (selectedVerses.get(pos)) {
                    holder.selectedMark.setText("w");
                    holder.selectedMark.setTypeface(AppUtils.holyFont);
                    holder.selectedMark.setVisibility(View.VISIBLE);

                }

            }

            SharedPreferences prefz = PreferenceManager.getDefaultSharedPreferences(mContext);
            // When night mode is on, the darker highlight variants below are used.
            Boolean isNightMode = prefz.getBoolean("isNightMode", false);

            try {
                // Setting changes for font size
                holder.verseText.setTextSize(AppUtils.fontSize);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A recycled row drops the bold and underline of the verse it showed before.
            holder.verseText.setTypeface(Typeface.create(holder.verseText.getTypeface(), Typeface.NORMAL));
            // Clearing the underline flag here pairs with the typeface reset above, so a row that
            // was underlined or bold earlier does not carry that to this verse.
            holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            String currentVerse = verseRefs[pos] + " " + vnt[pos];
            Spannable spannableVerse = new SpannableString(currentVerse);

            // Each highlight row supplies field 0, the stored verse value, and field 4, the colour
            // or "U"/"B". They are copied into two parallel lists matched by index.
            try {
                ArrayList<String> verseNos = new ArrayList<String>();
                ArrayList<String> colors = new ArrayList<String>();
                for (int l = 0; l < highlightList.size(); l++) {
                    String verseValue = highlightList.get(l).get(0);
                    verseNos.add(verseValue);
                    String colorValue = highlightList.get(l).get(4);
                    colors.add(colorValue);
                }

                for (int k = 0; k < verseNos.size(); k++) {
                    String verseFromIndex = verseNos.get(k);
                    String verseColor = colors.get(k);
                    // Matching is by substring: any stored value containing this row's raw text
                    // applies, so a formatted line such as "3.abc\n" matches the verse "abc".
                    // Every matching row is applied in turn.
                    if (verseFromIndex.contains(vntTag)) {
                        if (verseColor.equalsIgnoreCase("B")) {
                            holder.verseText.setTypeface(null, Typeface.BOLD);
                        } else if (verseColor.equalsIgnoreCase("U")) {
                            holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        } else {
                            darkRed = "#c15a5a";
                            darkYellow = "#c7a806";
                            darkOrangeBrown = "#c77e38";
                            darkOrange = "#bd5636";
                            darkPurple = "#676792";
                            darkRosyBrown = "#855555";
                            darkBlue = "#2e4049";
                            darkSteelBlue = "#5f78a1";
                            darkViolet = "#895686";
                            darkBrown = "#5c3333";
                            darkTan = "#74583a";
                            darkOlive = "#73813e";
                            int myColor = 0;
                            // In day mode the stored string is parsed as it is. In night mode only
                            // the twelve swatch strings are mapped, by exact case-sensitive match;
                            // any other value leaves myColor at 0, which is fully transparent.
                            if (!isNightMode) {
                                myColor = Color.parseColor(verseColor);
                            } else {
                                // Night mode maps each highlight colour to a darker variant
                                switch (verseColor) {
                                    case "#FFC1C1":
                                        myColor = Color.parseColor(darkRed);
                                        break;
                                    case "#FF8C69":
                                        myColor = Color.parseColor(darkOrange);
                                        break;
                                    case "#6fb2e2":
                                        myColor = Color.parseColor(darkBlue);
                                        break;
                                    case "#ffbdd4":
                                        myColor = Color.parseColor(darkBrown);
                                        break;
                                    case "#EEDC82":
                                        myColor = Color.parseColor(darkYellow);
                                        break;
                                    case "#c1c1ee":
                                        myColor = Color.parseColor(darkPurple);
                                        break;
                                    case "#c2d0e7":
                                        myColor = Color.parseColor(darkSteelBlue);
                                        break;
                                    case "#ceb599":
                                        myColor = Color.parseColor(darkTan);
                                        break;
                                    case "#FFA54F":
                                        myColor = Color.parseColor(darkOrangeBrown);
                                        break;
                                    case "#BC8F8F":
                                        myColor = Color.parseColor(darkRosyBrown);
                                        break;
                                    case "#80f032e6":
                                        myColor = Color.parseColor(darkViolet);
                                        break;
                                    case "#B3C95A":
                                        myColor = Color.parseColor(darkOlive);
                                        break;
                                }
                            }

                            // The span covers the whole row string, label and text together.
                            spannableVerse.setSpan(new BackgroundColorSpan(myColor), 0, currentVerse.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The size is set in sp explicitly here; the call above without a unit also uses
                // sp.
                holder.verseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.fontSize);
                holder.verseText.setText(spannableVerse);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!(selectedPosition == pos)) {
                if (selectedVerses.get(pos)) {
                    ArrayList<String> verseStr = new ArrayList<String>();
                    ArrayList<String> verseV = new ArrayList<String>();

                    try {
                        ArrayList<ArrayList<String>> dbVerses = dbHelper.getHighlights();
                        for (int m = 0; m < dbVerses.size(); m++) {
                            String verseValue = dbVerses.get(m).get(0);
                            verseV.add(verseValue);
                            String colorValue = dbVerses.get(m).get(1);
                            verseStr.add(colorValue);

                        }

                        String verseLine = spannableVerse + "\n";
                        for (int k = 0; k < verseV.size(); k++) {
                            String verNum = verseV.get(k).replace("  ", " ");
                            if (verNum.equalsIgnoreCase(verseLine)) {


                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!(selectedPosition == pos)) {
                if (flaggedPositions.get(pos)) {
                    holder.itemContainer.setBackgroundColor(Color.parseColor("#DED5CE"));
                    holder.verseText.setTextColor(Color.parseColor("#000000"));

                    if (selectedVerses.get(pos)) {
                        holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        holder.verseText.setTextColor(Color.parseColor("#f08023"));
                    }
                }
            }

            try {
                // The spannable is set once more as the row's final text.
                holder.verseText.setText(spannableVerse);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Drops every "~" and appends an HTML line break and the app's share text. On an
         * exception, the text is returned as it stood at that point.
         */
        private String appendFooter(String verse) {
            try {
                verse = verse.replace("~", "");

                verse = verse + "<br>" + AppUtils.getShareText(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return verse;
        }

        /**
         * Turns the current selection into the strings an action needs and hands them to
         * handleAction with the action code. SparseBooleanArray keeps its keys in ascending order,
         * so for selected rows 4 and 1 the reverse walk builds "4~1~" and parseSortedIndices gives
         * [1, 4]. vString then becomes the formatted lines for list indices 1 and 4 joined by "~",
         * and verseNumbers becomes "2~5~". With no selection, sb stays null, the loop does not run
         * and every string stays empty.
         */
        void applyAction(int index, SparseBooleanArray sp) {
            try {

                // handleAction's bookmark path shows a status toast only while actionState is 1,
                // so it is reset before every action.
                actionState = 1;
                String intString = "";
                int sc = sp.size();
                for (int i = sc - 1; i >= 0; i--) {
                    int key = sp.keyAt(i);
                    intString = intString + "" + key + "~";
                }
                int[] sb;
                if (!intString.equalsIgnoreCase("")) {
                    sb = parseSortedIndices(intString);
                } else {
                    sb = null;
                }

                ArrayList<String> verses = BooksListPage.commentTextGroups.get(viewPager.getCurrentItem());
                String formattedString = "";
                String verseNumbers = "";
                String vString = "";
                for (int i = 0; i < sp.size(); i++) {

                    if (sp.valueAt(i)) {
                        int verseIndex = sb[i];
                        vString = vString + formatVerse(verses, verseIndex) + "~";
                        lastSelectedVerse = verseIndex + 1;
                        String formattedVerse = formatVerse(verses, lastSelectedVerse) + "<br><b>" + buildVerseTitle(lastSelectedVerse) + "</b><br><br>";
                        formattedString = formattedString + formattedVerse;
                        verseNumbers = verseNumbers + lastSelectedVerse + "~";
                    }


                }
                try {
                    if (!vString.equalsIgnoreCase(null) && !vString.equalsIgnoreCase("")) {
                        vString = vString.replace(null, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The second argument is always 2, so handleAction always parses verseNumbers into
                // selectedVerseNumbers.
                handleAction(lastSelectedVerse, 2, formattedString, verseNumbers, index, vString);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Parses "~"-separated indices and returns them sorted ascending
        public int[] parseSortedIndices(String indices) {
            // Splits on "~", parses each part and bubble-sorts the numbers ascending; "9~2~5~"
            // becomes [2, 5, 9]. If a part is not a number, the exception is printed and the array
            // is returned as parsed so far, unsorted, with zeros from the bad part on.
            int temp;
            int[] a = new int[0];
            try {
                String parts[] = indices.split("~");
                a = new int[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    a[i] = Integer.parseInt(parts[i]);
                }

                int n = a.length;

                for (int i = 0; i < n; i++) {
                    for (int j = 1; j < (n - i); j++) {

                        if (a[j - 1] > a[j]) {
                            //swap the elements!
                            temp = a[j - 1];
                            a[j - 1] = a[j];
                            a[j] = temp;
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return a;
        }

        /**
         * Builds a reference "<book> <chapter>:<verse>" from the book array, the one-based current
         * page and lastPos. With bookNumber 1, page index 2 and lastPos 7, it gives the first book
         * name followed by " 3:7". It returns null if any step throws.
         */
        private String buildVerseTitle(int lastPos) {
            String vName = null;
            try {
                String[] books = getResources().getStringArray(R.array.Book);
                int selectedBook = bookNumber;
                int selectedChapter = viewPager.getCurrentItem() + 1;
                int lastVerseNoInSel = lastPos;
                vName = books[selectedBook - 1] + " " + selectedChapter + ":" + lastVerseNoInSel;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vName;
        }

        /**
         * Notes are added only through the dialog; the text passed in becomes the dialog's initial
         * content.
         */
        private void addNote(String vNo) {
            try {

                showNoteDialog(vNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Replaces the shared selection with an empty one, converts verseNumbers to ints when pos
         * is 2, and dispatches on index: 1 bookmarks through loadVerses, 2 shares, 6 highlights,
         * 11 copies, and any other value opens the note dialog. With nothing selected,
         * verseNumbers is empty and parsing its single empty part throws NumberFormatException.
         * The catch then ends the call before any action runs.
         */
        private void handleAction(int lastSelectedVerse, int pos, String formattedString, String verseNumbers, int index, String vString) {
            try {
                selectedVerses = new SparseBooleanArray();
                if (pos == 2) {
                    String oNos[] = verseNumbers.split("~");
                    int ints[] = new int[oNos.length];
                    for (int i = 0; i < oNos.length; i++) {
                        ints[i] = Integer.parseInt(oNos[i]);
                    }
                    selectedVerseNumbers = ints;
                }

                if (index == 1) {
                    loadVerses();
                    // Rebinds this adapter's rows so the cleared selection marks disappear.
                    this.notifyDataSetChanged();
                } else if (index == 2) {
                    shareText(vString);
                } else if (index == 6) {
                    applyHighlight(vString);
                } else if (index == 11) {
                    copyText(vString);
                } else {
                    addNote(vString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Prefixes the one-based number to the zero-based entry i, strips the listed markup tags,
         * turns "<br/>" into a newline and ends with one. For i 0 and "a<br/>b" it returns
         * "1.a\nb\n". An index outside the list throws inside the try, and null is returned.
         */
        private String formatVerse(ArrayList<String> verses, int i) {
            String formattedVerse = null;
            try {
                formattedVerse = (i + 1) + "." + verses.get(i);
                formattedVerse = formattedVerse.replace("<font><strong><small>", "");
                formattedVerse = formattedVerse.replace("</small></strong></font>", "");
                formattedVerse = formattedVerse.replace("<br/>", "\n");
                formattedVerse = formattedVerse.replace("<b/>", "");
                formattedVerse = formattedVerse.replace("<b>", "");
                formattedVerse = formattedVerse + "\n";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return formattedVerse;
        }

        /**
         * Html.fromHtml turns any remaining markup into styled text before it goes on the
         * clipboard under the label "label". The "~" separators from applyAction are kept in the
         * copied text.
         */
        private void copyText(String copiedVerse) {
            try {
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", Html.fromHtml(copiedVerse));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "Copied", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Empty text is ignored; otherwise the note goes to BibleDatabase and its status string is
         * toasted.
         */
        private void saveNote(Context notesIntent, String data) {
            try {
                if (data.length() > 0) {
                    String saveNoteStatus = dbHelper.saveNote(data);
                    Toast.makeText(getApplicationContext(), saveNoteStatus, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Shows the animated note dialog with the selected verse lines as starting text and with
         * the header and buttons in the theme colour. The add button saves the trimmed text; the
         * cancel button closes without saving.
         */
        private void showNoteDialog(final String data) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(BibleDetailActivity.this);
                builder.setTitle("Add Note");
                final EditText input = new EditText(BibleDetailActivity.this);
                input.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                input.setText(Html.fromHtml(data));
                input.setSelection(input.getText().length());
                builder.setView(input);

                final NiftyDialogBuilder customDialog = NiftyDialogBuilder.getInstance(BibleDetailActivity.this);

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
                // setCustomView runs before the findViewById calls below, so they find the note
                // field and buttons in the custom layout.
                customDialog.setCustomView(R.layout.notes_add_custom_layout, BibleDetailActivity.this);
                customDialog.show();
                final EditText userInput = (EditText) customDialog.findViewById(R.id.notesEditText);
                userInput.setText(Html.fromHtml(data));
                LiveButton addButton = (LiveButton) customDialog.findViewById(R.id.alertBoxDownloadokBtn);
                LiveButton ignoreButton = (LiveButton) customDialog.findViewById(R.id.alertBoxDownloadCancelBtn);

                RelativeLayout headLayout = (RelativeLayout) customDialog.findViewById(R.id.headRlayout);
                LinearLayout bmaLayout = (LinearLayout) customDialog.findViewById(R.id.bmaLayout);

                SharedPreferences prefz = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this);
                String clrCode = prefz.getString("BG_CLR_CODE", "#016139");
                // The buttons use the theme colour with alpha E6 in front: "#016139" becomes
                // "#E6016139", about 90 % opaque. A stored code that already has its own alpha
                // would give ten digits; parseColor would then throw, and the outer catch would
                // skip the rest of the styling and the button listeners.
                String colorId = clrCode.replace("#", "");
                headLayout.setBackgroundColor(Color.parseColor(clrCode));
                bmaLayout.setBackgroundColor(Color.parseColor(clrCode));
                addButton.setBackgroundColor(Color.parseColor("#E6" + colorId));
                addButton.setShadowColor(Color.parseColor("#FFFFFF"));
                ignoreButton.setBackgroundColor(Color.parseColor("#E6" + colorId));
                ignoreButton.setShadowColor(Color.parseColor("#FFFFFF"));

                addButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        try {
                            String iValue = userInput.getText().toString().trim();
                            // An empty note is still passed on: the toast is the only feedback,
                            // saveNote skips storing it, and the dialog closes either way.
                            if ((iValue == null) || (iValue.length() == 0)) {
                                Toast.makeText(getApplicationContext(), "Notes Empty", Toast.LENGTH_SHORT).show();
                            }
                            saveNote(getBaseContext(), iValue);
                            customDialog.cancel();
                        } catch (Exception r) {

                        }
                    }

                });
                ignoreButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        customDialog.cancel();
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Puts the current chapter title before the selected lines, appends the share footer,
         * removes "~" and the known tags, and turns both line-break tags into newlines. It then
         * sends the result as plain text through a chooser whose title and subject are the app
         * name followed by " 1.0".
         */
        private void shareText(String str) {
            try {
                String bookName = BooksListPage.chapterTitles.get(viewPager.getCurrentItem());
                String shareBody = bookName + "<br><br>" + str;
                shareBody = appendFooter(shareBody);
                shareBody = shareBody.replace("~", "");
                shareBody = shareBody.replace("<font><strong><small>", "");
                shareBody = shareBody.replace("</small></strong></font>", "");
                shareBody = shareBody.replace("<br/>", "\n");
                shareBody = shareBody.replace("</b>", "");
                shareBody = shareBody.replace("<br>", "\n");
                shareBody = shareBody.replace("<b>", "");
                shareBody = shareBody.replace("<b/>", "");
                Intent sharingIntent = new Intent();
                sharingIntent
                        .setAction(android.content.Intent.ACTION_SEND);

                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        shareBody);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.app_name) + " 1.0");
                startActivity(Intent.createChooser(
                        sharingIntent,
                        "Share Application "
                                + getResources().getString(R.string.app_name)
                                + " 1.0"));
                // Rebinds this adapter's rows so the selection marks cleared by handleAction
                // disappear.
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {

            // A null data list shows an empty page rather than failing.
            if (mData == null) {
                return 0;
            }
            return mData.size();
        }

        /**
         * Its views are looked up in onCreateViewHolder, not in this constructor.
         */
        public class VerseViewHolder extends RecyclerView.ViewHolder {
            TextView verseText;
            TextView selectedMark;
            TextView bookmarkLabel;
            TextView bookmarkFullLabel;
            FrameLayout itemContainer;
            LinearLayout cardLayout, bottomLayout;

            public VerseViewHolder(View itemView) {
                super(itemView);

            }

        }
    }

    /**
     * Stops and shuts down the speech engine, and releases the static view references so they do
     * not keep this activity reachable after it is gone.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();

            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
            // The static views let go of this activity; the pager only while it is still this one's.
            if (sharedPager == viewPager) {
                sharedPager = null;
            }
            chapterLayoutView = null;
            titleView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops speech whenever the activity loses the foreground; the engine itself stays alive until
     * onDestroy.
     */
    @Override
    protected void onPause() {
        try {
            super.onPause();
            if (tts != null) {
                tts.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    RelativeLayout allLayout;
    /**
     * One-based verse numbers, set by handleAction from verseNumbers and read by loadVerses when
     * bookmarking.
     */
    int[] selectedVerseNumbers;
    /**
     * One more than the last selected row index after applyAction, and -1 before any action.
     */
    int lastSelectedVerse = -1;
    /**
     * Counts bookmarks added in one loadVerses call; applyAction resets it to 1 so only the first
     * status is toasted.
     */
    int actionState = 0;

    /**
     * Finds the pager, publishes it as sharedPager, and installs the page listener and the
     * accordion transition. It then sets a VersePagerAdapter built from BooksListPage data plus
     * the current bookmarks and highlights. position is the zero-based start page, also used to
     * set the header title and the one-based chapter number.
     */
    private void setupViewPager(int position) {
        try {
            viewPager = (CrystalViewPager) findViewById(R.id.viewpager);
            sharedPager = viewPager;
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // Runs on every scroll step. A single-space utterance queued with QUEUE_FLUSH
                // drops whatever is being spoken, and the play button goes back to the glyph it
                // shows when nothing plays. Repeated calls while dragging just flush again.
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    try {
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
                        param.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "");
                        tts.speak(" ", TextToSpeech.QUEUE_FLUSH, param);
                        playBtnView.setText("h");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {

                        // An open action panel is closed when the user swipes. The selection is
                        // dropped and the adapter is set again, so every page redraws without
                        // marks.
                        if (revealLayout != null && revealLayout.getVisibility() == View.VISIBLE) {
                            hideRevealPanels();
                            if (verseAdapter != null) {
                                verseAdapter.notifyDataSetChanged();
                                selectedVerses = new SparseBooleanArray();
                                int currentPosition = viewPager.getCurrentItem();
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(currentPosition);
                            }
                        }
                        // This position is the scroll callback's own: the left of the two pages on
                        // screen. Page 4 shows "5" and chapterTitles.get(4), because the
                        // predecrement brings the index back.
                        position = position + 1;
                        chapterNoView.setText(position + "");
                        subtitleView.setText(BooksListPage.chapterTitles.get(--position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                public void onPageSelected(int position) {
                    // Any settled page, or any change of scroll state including the start of a
                    // drag, discards the selection.
                    selectedVerses = new SparseBooleanArray();
                }

                public void onPageScrollStateChanged(int state) {
                    selectedVerses = new SparseBooleanArray();
                }
            });
            try {
                // A one-entry list read at index 0, so the accordion transition is the one
                // applied.
                int effectIndex = 0;
                List<TransitionEffect> effects = new ArrayList<TransitionEffect>();
                TransitionEffect effect = new TransitionEffect();

                effect.setEffectId(CrystalViewPager.Transition.ACCORDION);
                effect.setName("Accordion");

                effects.add(effect);
                viewPager.setTransition(effects.get(effectIndex).build());
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<String> bookmarkIndex = new ArrayList<String>();
            Cursor bookmarkVidc = dbHelper.getBookmarks();

            try {
                if (bookmarkVidc.moveToFirst()) {
                    do {
                        // The same "column3" parsing as in loadVerses; the resulting list is
                        // handed to the adapter as its bookmark keys.
                        String bmval = bookmarkVidc.getString(bookmarkVidc.getColumnIndex("column3"));

                        String[] bmArr = bmval.split("~");
                        String bmverse = bmArr[0];
                        bookmarkIndex.add(bmverse);
                    } while (bookmarkVidc.moveToNext());
                }
                bookmarkVidc.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            int pageNumber = position + 1;
            ArrayList<ArrayList<String>> highlightTags = null;
            try {
                highlightTags = dbHelper.getHighlights();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The page count comes from commentTextGroups, so commentRankGroups and chapterTitles
            // need at least as many entries for each page to load and get a title.
            int pageCount = BooksListPage.commentTextGroups.size();
            pagerAdapter = new VersePagerAdapter(BibleDetailActivity.this, pageCount, BooksListPage.commentTextGroups, BooksListPage.commentRankGroups, bookmarkIndex, pageNumber, selectedChapter, 0, highlightTags);
            viewPager.setAdapter(pagerAdapter);
            // The start page is set after the adapter, since setAdapter resets the current item.
            viewPager.setCurrentItem(position);
            subtitleView.setText(BooksListPage.chapterTitles.get(position));
            chapterNoView.setText(pageNumber + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Drawer rows are chapter titles in page order, so a tap moves the pager to the same index,
     * and only while the chapter panel is hidden.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                if (chapterLayout != null && chapterLayout.getVisibility() == View.GONE) {
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    setPageIndex(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // Bottom menu item clicked
    @Override
    public void onMenuItemClick(View view, int position) {
        // Every position in the context menu opens PraisesActivity with the diagonal transition
        // and toasts the tapped position; the position does not change what happens.
        try {
            Intent detailIntentOne = new Intent(BibleDetailActivity.this, PraisesActivity.class);
            startActivity(detailIntentOne);
            overridePendingTransition(R.anim.animate_diagonal_right_enter, R.anim.animate_diagonal_right_exit);
            Toast.makeText(this, "Clicked on position: " + position, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Text of 3990 characters or more is cut to its first 3990, below the 4000 characters that
     * TextToSpeech.getMaxSpeechInputLength() reports. 5000 characters become 3990; 3989 stay as
     * they are.
     */
    public String truncateText(String text) {
        if (text.length() >= 3990) {
            return text.substring(0, 3990);
        } else {
            return text;
        }
    }

    /**
     * Supplies one page per chapter. Each page is a RecyclerView with its own VerseAdapter,
     * created when ViewPager asks for it.
     */
    class VersePagerAdapter extends PagerAdapter {

        /**
         * Text and labels of the page being built, reassigned in instantiateItem before being
         * passed to its verse adapter.
         */
        ArrayList<String> myChapterNSList = new ArrayList<String>();
        ArrayList<String> chapterNStag = new ArrayList<String>();
        ArrayList<ArrayList<String>> highlights = null;
        /**
         * Page text and label lists from BooksListPage, indexed by page; instantiateItem takes the
         * entry at its position from each.
         */
        ArrayList<ArrayList<String>> verseGroups = null;
        ArrayList<ArrayList<String>> rankGroups = null;
        private Context context;
        private int pageCount;
        private ArrayList<String> bookmarkTags;
        int chapterNumber;
        int selectedBook;
        int verseNumber;
        /**
         * Inflater taken from the context's system service, used to build each page layout.
         */
        private LayoutInflater inflater;

        /**
         * Keeps the chapter text and label lists, the bookmark key list and the highlights.
         * chapterNumber, selectedBook and verseNumber are stored and handed on to each
         * VerseAdapter.
         */
        public VersePagerAdapter(Context context, int pageCount, ArrayList<ArrayList<String>> verseGroups, ArrayList<ArrayList<String>> rankGroups, ArrayList<String> bTag, int chapterNumber, int selectedBook, int verseNumber, ArrayList<ArrayList<String>> highlightLists) {
            try {
                this.context = context;
                this.pageCount = pageCount;

                this.bookmarkTags = bTag;
                this.chapterNumber = chapterNumber;
                this.selectedBook = selectedBook;
                this.verseGroups = verseGroups;
                this.rankGroups = rankGroups;
                this.highlights = highlightLists;
                this.verseNumber = verseNumber;
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                AnimationUtils.loadAnimation(this.context, R.anim.fab_open);
                AnimationUtils.loadAnimation(this.context, R.anim.fab_close);
                this.myChapterNSList = new ArrayList<String>();
                this.chapterNStag = new ArrayList<String>();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Returning POSITION_NONE for every object means notifyDataSetChanged destroys and
         * re-creates every live page, which is how applyTheme repaints the cards.
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes it possible to reload the PagerAdapter
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            try {
                // pageCount is fixed when the adapter is built, so a different chapter count needs
                // a new adapter.
                return pageCount;
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Inflates the layout for each page and attaches a verse adapter for that chapter.
         */
        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            try {
                View itemView = inflater.inflate(R.layout.bibledetail_viewpager_adapter, view, false);
                final PageHolder pageHolder = new PageHolder();
                pageHolder.listView = (RecyclerView) itemView.findViewById(R.id.listView);
                itemView.setTag(pageHolder);
                // One-based chapter number of this page, passed to the verse adapter.
                int pageNoToLoad = position + 1;
                myChapterNSList = new ArrayList<String>();
                chapterNStag = new ArrayList<String>();
                myChapterNSList = verseGroups.get(position);
                chapterNStag = rankGroups.get(position);
                // Highlights are read from the database for every page built, so a page made after
                // applyHighlight already shows the new colour.
                highlights = dbHelper.getHighlights();
                Cursor bookmarkCursor = dbHelper.getBookmarks();
                try {
                    if (bookmarkCursor.moveToFirst()) {
                        do {
                            String bmval = bookmarkCursor.getString(bookmarkCursor.getColumnIndex("column3"));

                            String[] bmArr = bmval.split("~");
                            String bmverse = bmArr[0];

                            // Bookmarks are appended to the same bookmarkTags list on every page
                            // built, so the list holds repeats; the contains() check in
                            // onBindViewHolder gives the same answer with them.
                            bookmarkTags.add(bmverse);
                        } while (bookmarkCursor.moveToNext());
                    }
                    bookmarkCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                pageHolder.listView
                        .setLayoutManager(new LinearLayoutManager(context));
                // Each new VerseAdapter resets the shared selection and becomes the activity's
                // verseAdapter.
                verseAdapter = new VerseAdapter(context, myChapterNSList, bookmarkTags, chapterNStag, pageNoToLoad, chapterNumber, selectedBook, pageHolder.listView, verseNumber, highlights);
                pageHolder.listView.setAdapter(verseAdapter);

                view.addView(itemView);

                return itemView;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the container itself is returned as the page key, and
                // isViewFromObject then matches none of its children.
                return view;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view as its key, so key and view are the same
            // object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added to the container.
            container.removeView((View) object);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Holds the page's RecyclerView and is stored as the page view's tag.
         */
        class PageHolder {
            RecyclerView listView;

        }
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // The speech engine calls this off the main thread, so the play button is updated through
        // runOnUiThread.
        try {

            BibleDetailActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    playBtnView.setText("h");
                    playBtnView.setTypeface(AppUtils.appBasicsOne);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows from BibleDatabase.getHighlights(); onBindViewHolder reads field 0 as the stored verse
     * value and field 4 as the colour or "U"/"B".
     */
    ArrayList<ArrayList<String>> highlightList = null;
    /**
     * Passed to the pager adapter as its selectedBook argument; it starts at -1.
     */
    public int selectedChapter = -1;

    /**
     * Sets the layout, finds the action panel, picker and play views, and wires the play button,
     * the speech engine, the panel icons and the highlight button, then calls initViews to build
     * the pager. A second try then sets up the drawer list, drawer toggle, theme colour and ads,
     * so that part still runs if the first one threw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_bible);
            topLayout = (LinearLayout) findViewById(R.id.topLayout1);
            // The panel views are found here, before initViews creates the pager, because bound
            // verse rows attach listeners to them.
            revealLayout = (RelativeLayout) findViewById(R.id.reveal_items);

            navigationView = (NavigationView) findViewById(R.id.navigation_view);

            shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
            notesLayout = (LinearLayout) findViewById(R.id.notesLayout);
            bookmarkLayout = (LinearLayout) findViewById(R.id.bookmarkLayout);
            copyLayout = (LinearLayout) findViewById(R.id.copyLayout);
            highlightLayout = (LinearLayout) findViewById(R.id.highlightLayout);
            allLayout = (RelativeLayout) findViewById(R.id.allLayout);
            selectedCountView = (TextView) findViewById(R.id.selectedVersecount);

            colorPickerLayout = (LinearLayout) findViewById(R.id.buLayout);
            colorScroll = (HorizontalScrollView) findViewById(R.id.hsView);


            final TextView shareTV = (TextView) findViewById(R.id.shareTV);
            final TextView bmTV = (TextView) findViewById(R.id.bmTV);
            final TextView hlTV = (TextView) findViewById(R.id.hlTV);
            final TextView notesTV = (TextView) findViewById(R.id.notesTV);
            final TextView copyTV = (TextView) findViewById(R.id.copyTV);
            RelativeLayout playLayout = (RelativeLayout) findViewById(R.id.playBtnLayout);
            playBtnView = (TextView) findViewById(R.id.playBtn);
            // The same glyph and typeface pairing that the page-scroll listener and
            // onUtteranceCompleted restore.
            playBtnView.setText("h");
            playBtnView.setTypeface(AppUtils.appBasicsOne);
            // Toggles reading of the current chapter. While speaking, an empty QUEUE_FLUSH
            // utterance cuts speech off; otherwise all verse texts of the page are joined without
            // separators, cut to the length truncateText allows, and spoken.
            playLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        if (tts.isSpeaking()) {
                            tts.speak("", TextToSpeech.QUEUE_FLUSH, null);
                            playBtnView.setText("h");
                        } else {
                            ArrayList<String> verses = BooksListPage.commentTextGroups.get(viewPager.getCurrentItem());
                            String modifiedVerse = "";
                            for (int i = 0; i < verses.size(); i++) {
                                String verse = verses.get(i);
                                modifiedVerse = modifiedVerse + verse;
                            }


                            String spokenText = truncateText(modifiedVerse);


                            HashMap<String, String> params = new HashMap<String, String>();
                            // Speech plays on the alarm stream, so its volume follows the device's
                            // alarm volume.
                            params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
                            // The utterance ID is the text itself; the completion callback fires
                            // only for utterances that carry an ID.
                            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, spokenText);

                            tts.speak(spokenText, TextToSpeech.QUEUE_FLUSH, params);
                            playBtnView.setText("g");
                        }
                        playBtnView.setTypeface(AppUtils.appBasicsOne);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Initialisation finishes asynchronously. Until onInit reports success, speak calls
            // return an error and the completion listener is not registered.
            tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // Any status other than ERROR counts as success here.
                    if (status != TextToSpeech.ERROR) {
                        try {
                            tts.setOnUtteranceCompletedListener(BibleDetailActivity.this::onUtteranceCompleted);
                            // Speech uses the UK English locale whatever the device language is.
                            tts.setLanguage(Locale.UK);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            shareTV.setText("k");
            bmTV.setText("D");
            hlTV.setText("s");
            notesTV.setText("M");
            copyTV.setText("o");

            notesTV.setTypeface(AppUtils.appIcons);
            shareTV.setTypeface(AppUtils.appBasicsOne);
            hlTV.setTypeface(AppUtils.appBasicsOne);

            bmTV.setTypeface(AppUtils.appBasics);
            copyTV.setTypeface(AppUtils.appBasics);

            // Shows the colour picker rows; the swatches hide them again, and so does the back
            // button.
            highlightLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    colorScroll.setVisibility(View.VISIBLE);
                    colorPickerLayout.setVisibility(View.VISIBLE);
                }
            });
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A separate try block, so the drawer, theme and ads are set up even when the first part
        // threw.
        try {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerList = (ListView) findViewById(R.id.left_drawer);

            try {
                drawerList.setDivider(null);
                drawerList.setDividerHeight(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            getResources().getStringArray(R.array.Book);
            // Uses chapterTitles, so drawer rows line up with pager pages.
            DrawerListAdapter drawerListAdapter = new DrawerListAdapter(this, R.layout.navigation_drawer_layout, BooksListPage.chapterTitles);
            drawerList.setAdapter(drawerListAdapter);
            drawerList.setOnItemClickListener(new DrawerItemClickListener());
            // The toggle must exist before addDrawerListener registers it. setupDrawerListeners
            // runs last because it replaces the toolbar's navigation listener.
            setupDrawerToggle();
            drawerLayout.addDrawerListener(drawerToggle);
            setupDrawerListeners();

            // Apply Theme BG Color
            SharedPreferences prefz = PreferenceManager.getDefaultSharedPreferences(this);
            // The same colouring as applyTheme, which onResume runs again right after onCreate.
            String clrCode = prefz.getString("BG_CLR_CODE", "#016139");
            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.AppBarLayout1);
            drawerLayout.setBackgroundColor(Color.parseColor(clrCode));
            appBarLayout.setBackgroundColor(Color.parseColor(clrCode));
            drawerList.setBackgroundColor(Color.parseColor(clrCode));

            // Apply Status Bar Color
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.setStatusBarColor(Color.parseColor(clrCode));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Ads are set up after the theme; a failure in them is caught by this block's catch.
            initAds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero-based page that onActivityResult jumps to when refreshPending is false.
     */
    public static int pendingPage;
    /**
     * Starts as Boolean.TRUE; the jump in onActivityResult happens only when this is false.
     */
    public static Boolean refreshPending = Boolean.TRUE;
    /**
     * Static copy of the chapter panel, cleared in onDestroy.
     */
    public static View chapterLayoutView;
    public static TextView titleView;
    /**
     * Static selection shared across pages, keyed by zero-based row. It is replaced by a new empty
     * array on a page change, a scroll-state change, adapter creation and before every action.
     */
    public static SparseBooleanArray selectedVerses;

    @Override
    protected void onResume() {
        try {
            // The theme is applied before super.onResume, so returning from SettingsActivity
            // repaints with any new colour.
            applyTheme();
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores requestCode, resultCode and data. When refreshPending is false, it moves to
     * pendingPage and sets the flag to true, so the jump happens once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Test", "Test");
        try {
            if (refreshPending == false) {
                viewPager.setCurrentItem(pendingPage);
                refreshPending = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Back closes one thing at a time, in this order: the chapter panel, the settings panel, the
     * context menu, the colour picker rows, the navigation drawer. Only when none of these is open
     * does the default back handling run.
     */
    @Override
    public void onBackPressed() {
        try {
            View targetView = null;
            if (chapterLayout.getVisibility() == View.VISIBLE) {
                targetView = chapterLayout;
            } else if (settingsLayout.getVisibility() == View.VISIBLE) {
                targetView = settingsLayout;
            } else {

                if (menuDialog != null && menuDialog.isAdded()) {
                    menuDialog.dismiss();
                    return;
                } else {


                    if (colorScroll.getVisibility() == View.VISIBLE) {
                        colorScroll.setVisibility(View.GONE);
                        colorPickerLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        if (drawerLayout.isDrawerOpen(navigationView)) {
                            drawerLayout.closeDrawer(navigationView);
                            return;
                        } else {
                            super.onBackPressed();
                            return;
                        }


                    }
                }
            }
            // Reached only for the two panels; hideView animates the chosen one closed and makes
            // it GONE at the end.
            hideView(targetView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
