/*
 * Lists word-search results from the first inner list of verses and draws the search word in each
 * verse with an animated, moving color gradient. Entries equal to "AdAdAd" become banner ad slots
 * instead. Each row has share, read, note and bookmark buttons; a tap plays AppUtils' zoom
 * animation, and when it ends onItemAction runs with an action code and the position stored in the
 * button's tag. Read goes to the WordSearch activity's speech, and the other actions go through
 * bookmarkItem to sharing, a note dialog backed by BibleDatabase, or adding a bookmark and
 * refreshing the results. One RainbowSpan instance and one search word are shared by every row.
 */
package app.wordsearch.adapter;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.bible.storage.BibleDatabase;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import app.util.AppUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.util.Property;
import com.sysano.Activity.WordSearch;
import com.sysano.LiveButton.LiveButton;
import com.sysano.holyqurantamil.R;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class WordSearchAdapter extends RecyclerView.Adapter<WordSearchAdapter.WordViewHolder> {

    // Colorful span for highlighting search word
    private static class RainbowSpan extends CharacterStyle implements UpdateAppearance {
        /**
         * Built on the first draw and reused after that. Its width is fixed by that first paint,
         * and the setTextSize(40) call keeps the size the same on every draw.
         */
        private Shader shader = null;
        private Matrix matrix = new Matrix();
        /**
         * Shift of the gradient, in multiples of the gradient width; the animator built with
         * colorProperty moves it from 0 to 100.
         */
        private float offset = 0;
        private final int[] colors;

        public RainbowSpan(Context context) {
            super();
            // Colors come from the rainbow integer-array resource, and its length sets the
            // gradient width in updateDrawState.
            colors = context.getResources().getIntArray(R.array.rainbow);
        }

        public float getOffset() {
            return offset;
        }

        public void setOffset(float offset) {
            this.offset = offset;
        }

        /**
         * Runs on each draw of the spanned text: it forces bold 40 px text, then moves the shader
         * sideways by width * offset. If the array had 7 colors, the width would be 40 * 7 = 280
         * px, and an offset of 2.5 would move the pattern 700 px. MIRROR tiling repeats the
         * pattern every 560 px, so the colors keep flowing instead of running out.
         */
        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            paint.setTextSize(40);

            final float width = paint.getTextSize() * colors.length;

            if (shader == null) {
                // The gradient runs along the y axis from 0 to width; the 90-degree rotation below
                // turns it so it runs across the text.
                shader = new LinearGradient(0, 0, 0, width, colors, null, Shader.TileMode.MIRROR);
            }

            // Resetting first rebuilds the rotation and translation on every draw, so transforms
            // do not pile up from earlier frames.
            matrix.reset();
            matrix.setRotate(90);
            matrix.postTranslate(width * offset, 0);
            shader.setLocalMatrix(matrix);

            paint.setShader(shader);
        }
    }

    // Animator property for rainbow offset
    private static final Property<RainbowSpan, Float> colorProperty = new Property<RainbowSpan, Float>(Float.class, "ANIMATED_COLOR_SPAN_FLOAT_PROPERTY") {

        // Lets the animator write the offset directly. The Float is unboxed on the way in, so a
        // null value would throw.
        @Override
        public void set(RainbowSpan object, Float value) {
            object.setOffset(value);
        }

        @Override
        public Float get(RainbowSpan object) {
            return object.getOffset();
        }
    };

    /**
     * Only the list at index 0 is read, both for the item count and for the text at a position.
     */
    ArrayList<ArrayList<String>> verses;
    /**
     * Verse texts that are already bookmarked; a row shows "B" when its text is in this list and
     * "D" otherwise. The constructor replaces this empty list with the caller's list.
     */
    ArrayList<String> favorites = new ArrayList<String>();
    Context context;
    BibleDatabase dbHelper;
    AppUtils adManager = AppUtils.getInstance();
    /**
     * One span is shared by all rows, so every running animator moves the same offset.
     */
    RainbowSpan spanStyle;
    String searchWord;

    public class WordViewHolder extends RecyclerView.ViewHolder {

        TextView bookmarkButton,readButton,shareButton,addNotesButton,
         verseText, chapterText;
       RelativeLayout verseLayout, adapterLayout, rowLayout,
               cardView,cardLayout;
        FrameLayout adContainer;
        /**
         * The animator that currently redraws this row's verse text, kept so it can be cancelled
         * when the row is bound again.
         */
        ObjectAnimator highlightAnimator;

        public WordViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Cancels the animator that last wrote into this row, so a recycled row neither shows the
         * verse it held before nor keeps its animator running, and keeps the given one.
         */
        void replaceHighlightAnimator(ObjectAnimator animator) {
            if (highlightAnimator != null) {
                highlightAnimator.cancel();
            }
            highlightAnimator = animator;
        }
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.wordsearch_adapter_layout, parent, false);
        WordViewHolder hold = new WordViewHolder(itemView);

        hold.rowLayout = (RelativeLayout) itemView.findViewById(R.id.wsaLayout);
        hold.verseText = (TextView) itemView.findViewById(R.id.versetxt);
        hold.adContainer = (FrameLayout) itemView.findViewById(R.id.ad_view_container);
        hold.chapterText = (TextView) itemView.findViewById(R.id.chaptxt);
        // cardView and cardLayout both look up R.id.card_view, so they refer to the same view.
        hold.cardView = (RelativeLayout)itemView.findViewById(R.id.card_view);
        hold.cardLayout = (RelativeLayout)itemView.findViewById(R.id.card_view);
        hold.adapterLayout = (RelativeLayout)itemView.findViewById(R.id.badapterlayout);
        hold.verseLayout = (RelativeLayout)itemView.findViewById(R.id.versetxtlayout);
        hold.shareButton = (TextView) itemView.findViewById(R.id.shareTV);
        hold.readButton = (TextView) itemView.findViewById(R.id.readTV);
        hold.addNotesButton = (TextView) itemView.findViewById(R.id.addNotesTV);
        hold.bookmarkButton = (TextView) itemView.findViewById(R.id.bookMarkTV);

        return hold;
    }

    @Override
    public void onBindViewHolder(final WordViewHolder holder, int position) {

        try {
            // Each button carries its position as a tag. The click handlers read it back after the
            // zoom animation, so if the row is rebound before then, the newer position is used.
            holder.shareButton.setTag(position);
            holder.readButton.setTag(position);
            holder.addNotesButton.setTag(position);
            holder.bookmarkButton.setTag(position);

            // These letters are glyphs in the app's icon typefaces, so the text and the typeface
            // together pick the icon shown.
            holder.readButton.setText("h");
            holder.shareButton.setText("k");
            holder.shareButton.setTypeface(AppUtils.appBasicsOne);
            holder.addNotesButton.setText("M");
            holder.bookmarkButton.setText("D");

            holder.addNotesButton.setTypeface(AppUtils.appIcons);
            holder.bookmarkButton.setTypeface(AppUtils.appBasics);
            holder.readButton.setTypeface(AppUtils.appBasicsOne);

            // The verse text must match a bookmark list entry exactly. If the list is null, the
            // exception is printed and the "D" set above remains.
            try {
                String content = verses.get(0).get(position);
                if (favorites.contains(content)) {
                    holder.bookmarkButton.setText("B");
                    holder.bookmarkButton.setTypeface(AppUtils.appBasics);
                } else {
                    holder.bookmarkButton.setText("D");
                    holder.bookmarkButton.setTypeface(AppUtils.appBasics);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    try {
                        // The action runs from onAnimationEnd, so it takes effect once the zoom
                        // has finished rather than at the moment of the tap.
                        AppUtils.startZoomAnimation(context, view).addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                try {
                                    // The tag holds the position set at bind time; a missing or
                                    // non-Integer tag throws, and the exception is only printed.
                                    int pos = (Integer) view.getTag();
                                    onItemAction(1, pos);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Same zoom-then-act flow as share, calling onItemAction with code 2.
            holder.readButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    try {
                        AppUtils.startZoomAnimation(context, view).addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                try {
                                    int pos = (Integer) view.getTag();
                                    onItemAction(2, pos);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Same zoom-then-act flow, calling onItemAction with code 3.
            holder.addNotesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    try {
                        AppUtils.startZoomAnimation(context, view).addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                try {
                                    int pos = (Integer) view.getTag();
                                    onItemAction(3, pos);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Same zoom-then-act flow, calling onItemAction with code 4.
            holder.bookmarkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    try {
                        AppUtils.startZoomAnimation(context, view).addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                try {
                                    int pos = (Integer) view.getTag();
                                    onItemAction(4, pos);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // An entry equal to "AdAdAd", ignoring case, is an ad slot: the verse layout is hidden
            // and a banner is loaded into adContainer instead.
            final String displayVerse = verses.get(0).get(position);
            if (displayVerse.equalsIgnoreCase("AdAdAd")) {
                holder.adapterLayout.setVisibility(View.GONE);
                loadAd(holder.adContainer);
            } else {
                holder.adapterLayout.setVisibility(View.VISIBLE);
                // A bold » prefix is added and the text is parsed as HTML. The highlight step
                // below replaces this with a plain spannable as soon as its animator updates.
                holder.verseText.setText(Html.fromHtml("<B> \u00BB  </B>" + displayVerse));
            }

            try {
                // This runs before anything below can fail, so a row whose highlight fails keeps
                // no running animator from its previous verse.
                holder.replaceHighlightAnimator(null);
                final String currentText = "\u00BB " + verses.get(0).get(position);
                final SpannableString builder = new SpannableString(currentText);

                // Each pass over a token repeats the same work on the whole text, and
                // replaceHighlightAnimator cancels the previous pass's animator, so only the last
                // one keeps running.
                StringTokenizer stringTokenizer = new StringTokenizer(currentText, " ");
                while (stringTokenizer.hasMoreTokens()) {
                    String curString = stringTokenizer.nextToken();
                    int index = currentText.indexOf(searchWord, 0);

                    try {

                        String lowerCaseText = searchWord.toLowerCase();
                        // The match ignores case and finds only the first occurrence. For "» Light
                        // of day" and the search "light", wordStart is 2 and wordEnd is 7. If the
                        // word is absent, wordStart is -1, setSpan throws, and the row keeps its
                        // HTML text without a highlight.
                        int wordStart = currentText.toLowerCase().indexOf(lowerCaseText);
                        int wordEnd = wordStart + lowerCaseText.length();
                        builder.setSpan(spanStyle, wordStart, wordEnd, 0);

                        // Animates the shared span's offset through colorProperty. Each update
                        // sets the text again so the TextView redraws the span with the new
                        // offset.
                        final ObjectAnimator animator = ObjectAnimator.ofFloat(spanStyle, colorProperty, 0, 100);
                        animator.setEvaluator(new com.nineoldandroids.animation.FloatEvaluator());
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                holder.verseText.setText(builder);
                            }
                        });
                        animator.setInterpolator(new LinearInterpolator());
                        // Offset moves 0 to 100 over 180000 ms, i.e. 3 minutes, then repeats
                        // until the row is bound again.
                        animator.setDuration(180000);
                        animator.setRepeatCount(ObjectAnimator.INFINITE);
                        holder.replaceHighlightAnimator(animator);
                        animator.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // fontType 0 selects codaFont and any other value selects centuryFont, for both the
            // chapter and the verse text.
            if (AppUtils.fontType == 0) {
                holder.chapterText.setTypeface(AppUtils.codaFont);
                holder.verseText.setTypeface(AppUtils.codaFont);
            } else {
                holder.chapterText.setTypeface(AppUtils.centuryFont);
                holder.verseText.setTypeface(AppUtils.centuryFont);
            }
            try {
                holder.verseText.setTextSize(AppUtils.fontSize);
                // The background comes from the BG_CLR_CODE preference, with #016139 as the
                // default. If parseColor rejects the string, it throws and the row keeps its
                // layout color; the text size is already applied by then.
                String bgCode = PreferenceManager.getDefaultSharedPreferences(context).getString("BG_CLR_CODE", "#016139");
                holder.rowLayout.setBackgroundColor(Color.parseColor(bgCode));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Needs verses to be non-null with at least one inner list; otherwise this throws, since
        // it is not inside any try.
        return verses.get(0).size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for even positions and 2 for odd ones, e.g. 4 gives 0 and 7 gives 2.
        // onCreateViewHolder ignores the value and inflates one layout.
        return (position % 2) * 2;
    }

    /**
     * The WordSearch activity also serves as the context, so openWord and showBook can call back
     * into it. Everything runs in one try in field order, so a failure such as building
     * BibleDatabase leaves later fields like spanStyle null, and the exception is only printed.
     */
    public WordSearchAdapter(WordSearch wordSearch, ArrayList<ArrayList<String>> verses, ArrayList<String> bookmarks, String search) {
        super();
        try {
            this.verses = verses;
            searchWord = search;
            context = wordSearch;
            this.favorites = bookmarks;
            dbHelper = new BibleDatabase(context);
            spanStyle = new RainbowSpan(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes the verse text to WordSearch.speakText; with any other kind of context nothing
     * happens.
     */
    private void openWord(String currentText) {
        try {
            if (context instanceof WordSearch) {
                ((WordSearch) context).speakText(currentText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches by action code: 4 adds a bookmark, 3 opens the note dialog and 1 shares; any
     * other code does nothing. Code 2 is handled in onItemAction and never reaches this method.
     */
    private void bookmarkItem(int position, int value, String text, String idText, int bookmarkAction) {
        if (bookmarkAction == 4) {
            showBook(position);
        } else if (bookmarkAction == 3) {
            addNote(text);
        } else if (bookmarkAction == 1) {
            shareVerse(text);
        }
    }

    /**
     * Saves the note through BibleDatabase.saveNote and shows the string it returns as a short
     * toast, using the adapter's own context.
     */
    private void showToastMessage(Context context, String currentTitleText) {
        try {
            String note = dbHelper.saveNote(currentTitleText);
            Toast.makeText(this.context, note, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs each time an ad row is bound. It initializes the Mobile Ads SDK with an empty callback,
     * then asks AppUtils to load a banner for adUnitIdFive into the given container.
     */
    private void loadAd(FrameLayout frameLayout) {
        try {
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            adManager.loadBannerAd(context, AppUtils.adUnitIdFive, frameLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a NiftyDialogBuilder dialog with the Fall effect and a custom notes layout, prefilled
     * with the verse text parsed as HTML. Touching outside does not close it, so only its buttons
     * do.
     */
    private void showNoteDialog(String note) {
        try {

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Add Note");

            final EditText input = new EditText(context);
            input.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            input.setText(Html.fromHtml(note));
            input.setSelection(input.getText().length());
            builder.setView(input);

            final NiftyDialogBuilder alertBuilder = NiftyDialogBuilder.getInstance(context);
            Effectstype animFadein = Effectstype.Fall;
            alertBuilder.withTitle(null);
            alertBuilder.withTitleColor("#fdff33");
            alertBuilder.withDividerColor("#11000000");
            alertBuilder.withMessage(null);
            alertBuilder.withMessageColor("#fdff33");
            alertBuilder.withDialogColor("#FFFFFF");
            alertBuilder.withIcon(null);
            alertBuilder.isCancelableOnTouchOutside(false);
            alertBuilder.withDuration(300);
            alertBuilder.withEffect(animFadein);
            alertBuilder.setCustomView(R.layout.notes_add_custom_layout, context);

            alertBuilder.show();

            // The views are looked up on the dialog after setCustomView and show, so they come
            // from notes_add_custom_layout.
            final EditText notesEditText = (EditText) alertBuilder.findViewById(R.id.notesEditText);
            notesEditText.setText(Html.fromHtml(note));
            LiveButton yesButton = (LiveButton) alertBuilder.findViewById(R.id.alertBoxDownloadokBtn);
            LiveButton cancelButton = (LiveButton) alertBuilder.findViewById(R.id.alertBoxDownloadCancelBtn);

            LinearLayout bmaLayout = (LinearLayout) alertBuilder.findViewById(R.id.bmaLayout);
            RelativeLayout headLayout = (RelativeLayout) alertBuilder.findViewById(R.id.headRlayout);
            String bgCode = PreferenceManager.getDefaultSharedPreferences(context).getString("BG_CLR_CODE", "#016139");
            // Putting "#E6" before the hex digits gives the same color at alpha 0xE6, about 90%
            // opaque, so the default #016139 becomes #E6016139. A stored 8-digit code would give
            // 10 digits; parseColor would then throw, and the exception is printed after the
            // dialog is already showing.
            String clr = bgCode.replace("#", "");
            headLayout.setBackgroundColor(Color.parseColor(bgCode));
            bmaLayout.setBackgroundColor(Color.parseColor(bgCode));
            yesButton.setBackgroundColor(Color.parseColor("#E6" + clr));
            yesButton.setShadowColor(Color.parseColor("#FFFFFF"));
            cancelButton.setBackgroundColor(Color.parseColor("#E6" + clr));
            cancelButton.setShadowColor(Color.parseColor("#FFFFFF"));

            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The text is trimmed, so whitespace-only input counts as empty: it shows
                        // "Notes Empty" and the dialog stays open. Any other text is saved and the
                        // dialog is closed.
                        String result = notesEditText.getText().toString().trim();
                        if (result == null || result.length() == 0) {
                            Toast.makeText(context, "Notes Empty", Toast.LENGTH_SHORT).show();
                            return;
                        }


                        showToastMessage(context, result);
                        alertBuilder.cancel();
                    } catch (Exception e) {

                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertBuilder.cancel();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void addNote(String text) {
        try {
            showNoteDialog(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a plain-text ACTION_SEND. The footer is added as HTML first, then known tags are
     * stripped or turned into newlines. For example, "A~<br>B" becomes "A<br>B<br/>" plus the
     * footer, and then "A\nB\n" plus the footer.
     */
    private void shareVerse(String text) {
        try {

            text = appendShareFooter(text);

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            String dataToShare = text.replace("~", "");
            dataToShare = dataToShare.replace("<font><strong><small>", "");
            dataToShare = dataToShare.replace("</small></strong></font>", "");
            dataToShare = dataToShare.replace("<br/>", "\n");
            dataToShare = dataToShare.replace("</b>", "");
            dataToShare = dataToShare.replace("<br>", "\n");
            dataToShare = dataToShare.replace("<b>", "");
            dataToShare = dataToShare.replace("<b/>", "");

            sendIntent.putExtra(Intent.EXTRA_TEXT, dataToShare);
            // The subject and the chooser title are both the app name followed by " 1.0".
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name) + " 1.0");
            context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.app_name) + " 1.0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the verse at pos as a bookmark of type "Book" and shows the database's reply as a long
     * toast, then asks WordSearch to redraw the same verses and search word. Exceptions outside
     * the cursor block are discarded without printing.
     */
    private void showBook(int pos) {
        try {
            String currentText = verses.get(0).get(pos);

            String result = dbHelper.addBookmark(currentText, "Book");
            result.length();
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();

            ArrayList<String> sample = new ArrayList<String>();
            Cursor cursor = dbHelper.getBookmarks();
            try {
                if (cursor.moveToFirst()) {
                    do {
                        int index_3 = cursor.getColumnIndex("column3");

                        String text = cursor.getString(index_3);
                        String[] newIds = text.split("~");
                        sample.add(newIds[0]);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Only a WordSearch context is refreshed, and this method does not change favorites in
            // the adapter.
            if (context instanceof WordSearch) {
                ((WordSearch) context).displayResults(verses, searchWord);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Removes every "~", then adds "<br/>" and the text from AppUtils.getShareText. If anything
     * throws, the text built so far is returned; if the first replace fails, for example on null,
     * the original text is returned.
     */
    private String appendShareFooter(String text) {
        String content = text;
        try {

            content = text.replace("~", "");
            content = content + "<br/>";
            String shareText = AppUtils.getShareText(context);
            content = content + shareText;

        } catch (Exception e) {
        }
        return content;
    }

    // Actions: 1 = share, 2 = read, 3 = add note, 4 = bookmark
    public void onItemAction(int action, int pos) {
        try {
            // The text is read by position before branching, so an out-of-range pos throws here
            // and no action runs.
            String currentText = verses.get(0).get(pos);
            String idText = (pos) + "~";

            if(action == 2){

                openWord(verses.get(0).get(pos));

            } else {

                bookmarkItem(pos, 2, currentText, idText, action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
