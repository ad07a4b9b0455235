/*
 * Shows the saved highlights in a list, styles each row by its stored code, and gives each row
 * share, delete and read-aloud actions, plus a header button that reads all highlights together.
 * onCreate builds the screen, opens the BibleDatabase and copies each highlight record into five
 * parallel lists indexed by row. It then hands those lists to the inner HighlightAdapter;
 * reloadHighlights refills the same lists after a delete and installs a new adapter. Row buttons
 * carry their position as a view tag and call back into the activity, which looks up the record by
 * that index. One TextToSpeech instance serves both speak paths; it is stopped on pause and stop
 * and shut down on destroy, and its completion callback resets the play button label on the UI
 * thread.
 */
package com.sysano.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sysano.holyqurantamil.R;

import app.bible.storage.BibleDatabase;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements the utterance-completed callback so the engine created in onCreate can report the end
 * of speech back to this activity.
 */
public class Highlight extends AppCompatActivity implements TextToSpeech.OnUtteranceCompletedListener {
	/**
	 * Built in onCreate; onInit attaches this activity as the completion listener and sets UK
	 * English only when the status is not ERROR.
	 */
	TextToSpeech tts;
	TextView playButtonLabel;
	/**
	 * Darker colour strings, assigned anew inside getView on each call that reaches the colour
	 * branch.
	 */
	String redHighlight, rustHighlight, slateHighlight, umberHighlight, goldHighlight, indigoHighlight, steelBlueHighlight, bronzeHighlight, ochreHighlight, mauveHighlight, plumHighlight, oliveHighlight;

	ListView highlightList;
	RelativeLayout listLayout;
	/**
	 * Parallel lists: index i in each one describes the same highlight record, so all five must be
	 * filled and cleared together.
	 */
	ArrayList<String> highlightTexts,bookNumbers, bookChapterLabels, highlightColors, bookmarkDates;
	HighlightAdapter adapter;
	/**
	 * Read by onBackPressed to decide whether back clears the selection or leaves the screen;
	 * onResume sets it back to false.
	 */
	Boolean selectionMode= false;
	AppUtils adManager=AppUtils.getInstance();
	private BibleDatabase highlightStore;

	/**
	 * Re-reads every highlight and rebuilds the adapter. If the query throws, highlights stays
	 * null, the loop fails inside the second try, the lists are left empty and the old adapter
	 * stays attached.
	 */
	private void reloadHighlights(){
		ArrayList<ArrayList<String>> highlights = null;

		try {
			highlights = this.highlightStore.getHighlights();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			this.highlightTexts.clear();
			this.highlightColors.clear();
			this.bookNumbers.clear();
			this.bookChapterLabels.clear();
			this.bookmarkDates.clear();

			// Record columns map as 0 text, 1 date, 2 book number, 3 chapter label, 4 colour code;
			// the same mapping is used in onCreate.
			for (int i = 0; i < highlights.size(); i++) {
				this.highlightTexts.add(highlights.get(i).get(0));
				this.highlightColors.add(highlights.get(i).get(4));
				this.bookNumbers.add(highlights.get(i).get(2));
				this.bookChapterLabels.add(highlights.get(i).get(3));
				this.bookmarkDates.add(highlights.get(i).get(1));
			}

			// Create the selectedRows ArrayList fresh for each new adapter
			ArrayList<String> selectedRows = new ArrayList<>();

			adapter = new HighlightAdapter(this, R.layout.highlight_adapter_layout, this.highlightTexts,this.highlightColors,
					this.bookNumbers , this.bookChapterLabels, this.bookmarkDates, selectedRows);

			this.highlightList.setAdapter(adapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialises the Mobile Ads SDK with an empty completion callback and asks AppUtils to put a
	 * banner into the ad container; any failure is only printed.
	 */
	private void loadAd() {
		try {
			final FrameLayout adContainerView = findViewById(R.id.ad_view_container);

			// Initialize the Mobile Ads SDK.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}
			});

			// Load banner ad
			this.adManager.loadBannerAd(this, AppUtils.adUnitIdThree, adContainerView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Button Actions

	//Share
	public void shareHighlight(Context para, int position) {
		try {
			String[] book_name_cap_verses = para.getResources().getStringArray(
					R.array.Book);
			String from_db = this.highlightTexts.get(position);

			// The stored book number is 1-based, so "1" selects element 0 of the Book array; a
			// non-numeric value throws and is caught below.
			String trans_data = book_name_cap_verses[Integer.parseInt(this.bookNumbers.get(position))
					- 1]
					+ " : " + this.bookChapterLabels.get(position);

			String share_data = from_db+"<br/>" + trans_data + "<br/>";

			String after_share = this.appendFooter(share_data);
			// appendFooter converts the message to text lines joined by "<br/>" markers. These
			// replace calls then strip tildes and the listed markup and turn each "<br/>" into a
			// newline, so the shared text is plain.
			after_share  = after_share.replace("~", "").replace("<font><strong><small>", "").replace("</small></strong></font>", "");
			after_share  = after_share.replace("<br/>", "\n");
			after_share  = after_share.replace("<b/>", "").replace("<b>", "").replace("</b>","");

			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_TEXT, after_share);
			share.setType("text/plain");
			startActivity(Intent.createChooser(
					share,
					"Share Application "
							+ getResources().getString(R.string.app_name)
							+ " 1.0"));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	//Delete
	public void deleteHighlight(int position) {
		try {
			String from_db = this.highlightTexts.get(position);

			this.highlightStore.deleteHighlight(from_db);
			Toast.makeText(getApplicationContext(), "Deleted From Highlight", Toast.LENGTH_LONG).show();

			this.reloadHighlights();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Utility Methods
	public String appendFooter(String from_db) {
		try {
			String text = from_db.split("[~]")[0];
			String withText = "<br/>" + text;
			from_db = withText + "<br/>" + AppUtils.getShareText(this);
		} catch(Exception e) {

		}

		return from_db;
	}

	/**
	 * Caps speech input at 3990 characters, which is below the 4000 that
	 * TextToSpeech.getMaxSpeechInputLength returns. A 5000-character string keeps its first 3990
	 * characters; a 3989-character string is unchanged.
	 */
	public String truncateForSpeech(String content) {
		if (content.length() >= 3990) {
			content = content.substring(0, 3990);
		}

		return content;
	}

	/**
	 * Reads one row's text aloud, replacing any speech already queued.
	 */
	public void speakHighlight(int position) {
		try {
			String from_db = this.highlightTexts.get(position);
			HashMap<String, String> myHashAlarm = new HashMap<>();
			// Plays on the alarm stream, so its volume follows the device's alarm volume rather
			// than media volume.
			myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
			// The engine calls onUtteranceCompleted only for utterances that carry an utterance
			// id, so this id is what lets the label reset when speech ends.
			myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, from_db);
			// QUEUE_FLUSH cuts off anything already being spoken.
			tts.speak(from_db, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
			playButtonLabel.setText("h");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Styling

	private class HighlightAdapter extends
			ArrayAdapter<String> {
		/**
		 * Context used both to inflate rows and to pass to shareHighlight for reading the Book
		 * array.
		 */
		private Context context;
		ArrayList<String> texts;
		ArrayList<String> colors;
		ArrayList<String> chapterLabels;
		ArrayList<String> dates;
		SparseBooleanArray mSelectedItemsIds;

		/**
		 * Stores references to the activity's own lists, so reloadHighlights' clear and refill are
		 * visible here; ArrayAdapter takes its row count from texts.
		 */
		public HighlightAdapter(Context context, int resourceId, ArrayList<String> texts, ArrayList<String> colors,
								ArrayList<String> numbers, ArrayList<String> chapterLabels, ArrayList<String> dates, ArrayList<String> rows) {
			super(context, resourceId, texts);
			mSelectedItemsIds = new SparseBooleanArray();
			this.texts = texts;
			this.colors = colors;
			this.chapterLabels = chapterLabels;
			this.dates = dates;
			this.context = context;

		}

		// clear
		public void clearSelection() {
			// Replaces the selection array instead of clearing it, so any earlier reference to the
			// old array is unaffected.
			mSelectedItemsIds = new SparseBooleanArray();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep the previous row's typeface, paint flags and tags, which is why
			// each branch below sets them again for this position.
			View rowView = convertView;
			try {
				if (rowView == null) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					rowView = inflater.inflate(
							R.layout.highlight_adapter_layout, parent,
							false);
				}
				TextView texts = (TextView) rowView.findViewById(R.id.txtenglish_t);
				TextView shareImg = (TextView) rowView.findViewById(R.id.shareImg);
				TextView deleteImg = (TextView) rowView.findViewById(R.id.bookMarkTV);
				TextView dates = (TextView) rowView.findViewById(R.id.bmDate);
				TextView notePad = (TextView) rowView.findViewById(R.id.gotoVerseImg);
				notePad.setText("h");
				notePad.setTypeface(AppUtils.appBasicsOne);
				// Positions are stored as tags under separate ids and read at click time, so a
				// recycled row reports its current position and not the one it was built for.
				deleteImg.setTag(R.id.hpos, position);
				notePad.setTag(R.id.hgotoversepos, position);
				shareImg.setTag(R.id.hsharepos, position);

				deleteImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int pos = (Integer)v.getTag(R.id.hpos);
						Highlight.this.deleteHighlight(pos);
					}
				});

				notePad.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int pos = (Integer)v.getTag(R.id.hgotoversepos);
						Highlight.this.speakHighlight(pos);
					}
				});
				shareImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int pos = (Integer)v.getTag(R.id.hsharepos);
						Highlight.this.shareHighlight(context, pos);
					}
				});
				shareImg.setText("k");

				shareImg.setTypeface(AppUtils.appBasicsOne);


				TextView headerView = (TextView) rowView.findViewById(R.id.bmbookchapverse);
				headerView.setText(this.chapterLabels.get(position));
				SpannableString spannableString = null;
				// Here texts is the local TextView that shadows the field; this.texts is the list
				// of highlight strings.
				if (texts != null) {
					String str = this.texts.get(position);
					spannableString = new SpannableString(str);
					//set colour

					String clr = this.colors.get(position);

					// A code of "B" means bold and "U" means underline, matched in any case; any
					// other code is treated as a colour string and the underline flag is cleared.
					if (clr.equalsIgnoreCase("B")) {
						texts.setTypeface(null, Typeface.BOLD);
						texts.setPaintFlags(texts.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
					} else if (clr.equalsIgnoreCase("U")) {
						texts.setTypeface(null, Typeface.NORMAL);
						texts.setPaintFlags(texts.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					} else {
						texts.setTypeface(null, Typeface.NORMAL);
						texts.setPaintFlags(texts.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));

						// Color.parseColor throws IllegalArgumentException for an unrecognised
						// code, which jumps to the outer catch before the text is set for this
						// row.
						int resourceColorId = Color.parseColor(clr);
						int colourInt = 0;
						try {
							redHighlight = "#c15a5a";
							goldHighlight = "#c7a806";
							ochreHighlight = "#c77e38";
							rustHighlight = "#bd5636";
							indigoHighlight = "#676792";
							mauveHighlight = "#855555";
							slateHighlight = "#2e4049";
							steelBlueHighlight = "#5f78a1";
							plumHighlight = "#895686";
							umberHighlight = "#5c3333";
							bronzeHighlight = "#74583a";
							oliveHighlight = "#73813e";

							// Matches the stored light code to an index from 0 to 11. String
							// switch matching is case-sensitive, unlike the checks above, so
							// "#ffc1c1" falls to the default of -1.
							switch (clr) {
								case "#FFC1C1":
									colourInt = 0;
									break;

								case "#ffbdd4":
									colourInt = 3;
									break;
								case "#FF8C69":
									colourInt = 1;
									break;
								case "#6fb2e2":
									colourInt = 2;
									break;
								case "#FFA54F":
									colourInt = 8;
									break;
								case "#EEDC82":
									colourInt = 4;
									break;
								case "#c1c1ee":
									colourInt = 5;
									break;
								case "#c2d0e7":
									colourInt = 6;
									break;
								case "#ceb599":
									colourInt = 7;
									break;
								case "#BC8F8F":
									colourInt = 9;
									break;
								// An eight-digit code is read by Color.parseColor as alpha
								// followed by red, green and blue.
								case "#80f032e6":
									colourInt = 10;
									break;
								case "#B3C95A":
									colourInt = 11;
									break;
								default:
									colourInt = -1;
									break;
							}

							int tempDarkColor;
							int tempDarkColorLabel;
							switch (colourInt) {
								case 0:
									tempDarkColor = Color.parseColor(redHighlight); //Rose Red
									tempDarkColorLabel = Color.parseColor(redHighlight); //Rose Red
									break;
								case 1:
									tempDarkColor = Color.parseColor(rustHighlight); //Rust
									tempDarkColorLabel = Color.parseColor(rustHighlight); //Rust
									break;
								case 2:
									tempDarkColor = Color.parseColor(slateHighlight); //Slate
									tempDarkColorLabel = Color.parseColor(slateHighlight); //Slate
									break;
								case 3:
									tempDarkColor = Color.parseColor(umberHighlight); //Umber
									tempDarkColorLabel = Color.parseColor(umberHighlight); //Umber
									break;
								case 4:
									tempDarkColor = Color.parseColor(goldHighlight); //Gold
									tempDarkColorLabel = Color.parseColor(goldHighlight); //Gold
									break;
								case 5:
									tempDarkColor = Color.parseColor(indigoHighlight); //Indigo
									tempDarkColorLabel = Color.parseColor(indigoHighlight); //Indigo
									break;
								case 6:
									tempDarkColor = Color.parseColor(steelBlueHighlight); //Steel blue
									tempDarkColorLabel = Color.parseColor(steelBlueHighlight); //Steel blue
									break;
								case 7:
									tempDarkColor = Color.parseColor(bronzeHighlight); //Bronze
									tempDarkColorLabel = Color.parseColor(bronzeHighlight); //Bronze
									break;
								case 8:
									tempDarkColor = Color.parseColor(ochreHighlight); //Ochre
									tempDarkColorLabel = Color.parseColor(ochreHighlight); //Ochre
									break;
								case 9:
									tempDarkColor = Color.parseColor(mauveHighlight); //Mauve
									tempDarkColorLabel = Color.parseColor(mauveHighlight); //Mauve
									break;
								case 10:
									tempDarkColor = Color.parseColor(plumHighlight); //Plum
									tempDarkColorLabel = Color.parseColor(plumHighlight); //Plum
									break;
								case 11:
									tempDarkColor = Color.parseColor(oliveHighlight); //Olive
									tempDarkColorLabel = Color.parseColor(oliveHighlight); //Olive
									break;
								default:
									break;
							}
						} catch(Exception e) {
							e.printStackTrace();
						}

						// The span covers the whole text from 0 to its length, so the entire verse
						// sits on the stored background colour; for "#EEDC82" every character gets
						// that background.
						spannableString.setSpan(new
										BackgroundColorSpan(Color.parseColor(this.colors.get(position))),
								0, str.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					texts.setText(spannableString);
				} else {
					texts.setTextColor(Color.parseColor("#FFFFFF"));
					if(texts.getTypeface() != null && texts.getTypeface().getStyle() == Typeface.BOLD) {
						texts.setPaintFlags(texts.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
					}
				}
				//set icons

				deleteImg.setText("p");
				deleteImg.setTypeface(AppUtils.appBasics);

				//set bookmark date

				texts.setText(spannableString);
				dates.setText(this.dates.get(position));

				// The chosen app font is set for the text, header and date; the text keeps the
				// bold that a "B" highlight set above.
				int textStyle = texts.getTypeface() == null ? Typeface.NORMAL : texts.getTypeface().getStyle();
				if(AppUtils.fontType == 0){
					texts.setTypeface(AppUtils.codaFont, textStyle);
					headerView.setTypeface(AppUtils.codaFont);
					dates.setTypeface(AppUtils.codaFont);
				}else{
					texts.setTypeface(AppUtils.centuryFont, textStyle);
					headerView.setTypeface(AppUtils.centuryFont);
					dates.setTypeface(AppUtils.centuryFont);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}



			return rowView;
		}
	}

	@Override
	public void onBackPressed() {
		try {
			if (selectionMode) {
				adapter.clearSelection();
				selectionMode = false;
			} else {
				super.onBackPressed();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.highlight_layout);
			TextView titleIcon = findViewById(R.id.title_icon);
			titleIcon.setText("H");
			titleIcon.setTypeface(AppUtils.appBasics);

			TextView titleText = (TextView) findViewById(R.id.l_title);
			final Typeface tf_coda = AppUtils.codaFont;
			final Typeface tf_century = AppUtils.centuryFont;
			if(AppUtils.fontType == 0){
				titleText.setTypeface(tf_coda);
			}else {
				titleText.setTypeface(tf_century);
			}

			this.highlightList = (ListView) findViewById(android.R.id.list);
			try {
				this.highlightList.setDivider(null);
				this.highlightList.setDividerHeight(0);
			} catch(Exception ex) {
				ex.printStackTrace();
			}

			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Background colour comes from the "BG_CLR_CODE" preference, with a fallback when it
			// is unset, and is used for both the content area and the status bar.
			String bgColor = prefs.getString("BG_CLR_CODE", "#016139");

			RelativeLayout content_frame = (RelativeLayout) findViewById(R.id.content_frame);
			content_frame.setBackgroundColor(Color.parseColor(bgColor));

			try {
				// Window.setStatusBarColor exists only from API 21, hence the version check.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Window window = getWindow();

					window.setStatusBarColor(Color.parseColor(bgColor));
				}
			} catch(Exception e) {
				e.printStackTrace();
			}

			RelativeLayout playBtnLayout = (RelativeLayout) findViewById(R.id.playBtnLayout);
			playButtonLabel = (TextView) findViewById(R.id.playBtn);
			playButtonLabel.setText("h");
			playButtonLabel.setTypeface(AppUtils.appBasicsOne);
			playBtnLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Acts as a toggle: while speaking, an empty utterance with QUEUE_FLUSH
						// drops the current speech; otherwise every highlight is read as one
						// utterance.
						if (tts.isSpeaking()) {
							tts.speak("", TextToSpeech.QUEUE_FLUSH, null);
							playButtonLabel.setText("h");
						} else {
							int items_size = highlightTexts.size();

							if (items_size > 0) {
								String speak_string = "";
								// Texts are joined with no separator, so "A." and "B." become
								// "A.B.", and the result is then capped by truncateForSpeech.
								for (int i = 0; i < items_size; i++) {
									speak_string += highlightTexts.get(i);
								}

								speak_string = truncateForSpeech(speak_string);

								HashMap<String, String> myHashAlarm = new HashMap<>();
								myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
								myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, speak_string);

								tts.speak(speak_string, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
								playButtonLabel.setText("g");
							} else {
								Toast.makeText(getApplicationContext(), "No Highlight available", Toast.LENGTH_LONG).show();
							}
						}

						playButtonLabel.setTypeface(AppUtils.appBasicsOne);
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Initialisation is asynchronous; the listener and language are applied in onInit once
			// the engine reports a status.
			tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

				@Override
				public void onInit(int status) {
					if (status != TextToSpeech.ERROR) {
						try {
							tts.setOnUtteranceCompletedListener(Highlight.this);
							tts.setLanguage(Locale.UK);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

			listLayout = (RelativeLayout) findViewById(R.id.listviewLayout);

			RelativeLayout toolBarLayout = (RelativeLayout) findViewById(
					R.id.actionBarLayout);

			TextView headerText = (TextView) findViewById(R.id.l_title);
			Animation show_fab_1 = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.fab_open);
			Animation hide_fab = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.fab_close);

			final RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.content_frame);

			this.highlightTexts = new ArrayList<String>();
			this.bookNumbers = new ArrayList<String>();
			this.bookChapterLabels = new ArrayList<String>();
			this.highlightColors = new ArrayList<String>();
			this.bookmarkDates = new ArrayList<String>();

			try {
				this.highlightStore = new BibleDatabase(this);
				this.highlightStore.prepareDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}

			titleIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Highlight.this.onBackPressed();
				}
			});

			ArrayList<ArrayList<String>> highlights = null;

			try {
				highlights = this.highlightStore.getHighlights();
			} catch (Exception e) {
				e.printStackTrace();
			}

			final ArrayList<String> rowColorId = new ArrayList<>();
			final ArrayList<String> colorList = new ArrayList<>();

			// Fills the parallel lists with the same column mapping as reloadHighlights.
			for (int i = 0; i < highlights.size(); i++) {
				this.highlightTexts.add(highlights.get(i).get(0));
				this.highlightColors.add(highlights.get(i).get(4));
				this.bookNumbers.add(highlights.get(i).get(2));
				this.bookChapterLabels.add(highlights.get(i).get(3));
				this.bookmarkDates.add(highlights.get(i).get(1));
			}

			colorList.add("#ff5e8b"); //Light Pink (255 - 94 - 139)
			colorList.add("#40e194"); //Light Green(64 - 225 - 148)
			colorList.add("#1f6eff"); //Light Blue (31- 110 - 255)
			colorList.add("#ffc574"); //Light Yellow (255 - 197 - 116)
			colorList.add("#9e88ff"); //Light Purple (158 - 136 - 255)
			colorList.add("#a7ba04"); //Light Olive Green (167 - 186 - 4)
			int j = 0;

			// Assigns colours to rows in rotation through the six-entry colorList. Rows 0 to 5 get
			// colours 0 to 5; at row 6, j is 6, so it resets to 0 and colour 0 is used, then j
			// becomes 1, and row 7 gets colour 1.
			for (int i = 0; i < this.highlightTexts.size(); i++) {

				if (colorList.size() > j) {
					rowColorId.add(colorList.get(j));
				} else {
					j = 0;
					rowColorId.add(colorList.get(0));
				}
				j++;
			}

			// Create the selectedRows ArrayList fresh for each new adapter
			ArrayList<String> selectedRows = new ArrayList<>();
			// The first adapter is built here from the same lists; later deletes swap it out
			// through reloadHighlights.
			adapter = new HighlightAdapter(this, R.layout.highlight_adapter_layout, this.highlightTexts,
					this.highlightColors, this.bookNumbers, this.bookChapterLabels, this.bookmarkDates,
					selectedRows);

			this.highlightList.setAdapter(adapter);

			this.highlightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});

			// The ad loads last, after the list is on screen.
			loadAd();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			if (tts != null) {
				tts.stop();
				tts.shutdown();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		try {
			super.onPause();
			if (tts != null) {
				tts.stop();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		try {
			if (this.adapter != null) {
				adapter.clearSelection();
				adapter.notifyDataSetChanged();
				selectionMode = false;
			}
			super.onResume();
		} catch(Exception e) {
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
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					playButtonLabel.setText("h");
					playButtonLabel.setTypeface(AppUtils.appBasicsOne);
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
