/*
 * Shows search results grouped by chapter. On creation it reads the chapter titles into a spinner
 * and reads every comment row, splitting the rows into groups wherever the rank is 1. Each spinner
 * choice then loads the matching group into a RecyclerView, with a banner-ad row placed before
 * every fifth verse. Tapping rows toggles a shared selection that opens or closes a
 * circular-reveal action panel, whose buttons bookmark, share, copy or annotate the selected rows.
 * A play button reads the whole current group aloud through TextToSpeech, and the lifecycle
 * callbacks stop or shut down that speech.
 */
package com.sysano.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.AppBarLayout;
import com.sysano.LiveButton.LiveButton;
import com.sysano.holyqurantamil.R;

import app.core.adapter.ChapterSpinnerAdapter;
import app.bible.storage.BibleDatabase;
import app.util.AppUtils;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import io.codetail.animation.SupportAnimator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The activity is its own utterance-completed listener, so the speech engine can report when
 * reading ends and the play button can be reset.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SearchActivity extends AppCompatActivity implements TextToSpeech.OnUtteranceCompletedListener {
	RecyclerView resultRecycler;
	private ResultAdapter resultAdapter;
	TextToSpeech tts;
	TextView playButton;
	private BibleDatabase database;
	/**
	 * Filled by loadChapterTitles in cursor order, so index n is the title at spinner position n.
	 */
	public static ArrayList<String> chapterTitles;
	boolean revealHidden=true;
	LinearLayout revealLayout,bookmarkLayout,shareLayout,copyLayout,notesLayout;
	Spinner bookSpinner,chapterSpinner,verseSpinner;
	/**
	 * One list of comment texts per chapter, in cursor order; rankGroups holds the matching ranks
	 * at the same outer and inner indices, so both lists always have the same number of groups.
	 */
	public static ArrayList<ArrayList<String>> commentGroups;
	public static ArrayList<ArrayList<String>> rankGroups;
	/**
	 * Ranks of the group currently shown, taken from rankGroups at the selected spinner position.
	 */
	ArrayList<String> verseRanks;
	/**
	 * Set to 1 at the start of each panel action; addVerseToList shows its toast only while it is
	 * 1, so bookmarking several verses shows a single message.
	 */
	int speakCounter=0;
	TextView selectedCountView;
	RelativeLayout mainLayout;
	ListView searchList;
	/**
	 * Keys are row positions in the adapter list, ad rows included, and values are only ever true.
	 * Each new ResultAdapter and each finished action replace it with an empty array.
	 */
	public SparseBooleanArray selectedItems;
	/**
	 * One-based row numbers parsed from the last action's number string.
	 */
	int[] selectedVerses;
	/**
	 * Raw texts of the current group, without ad rows; the play button concatenates these.
	 */
	ArrayList<String> verseTexts;
	/**
	 * After an action this holds the largest selected row index plus one, or -1 before any action.
	 */
	int selectedVerse=-1;
	AppUtils appUtils=AppUtils.getInstance();	

	

	/**
	 * Wires up the views, the color theme, speech and the spinners, then loads the chapter titles,
	 * the result groups and the banner ad.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		// All setup sits in one try, so a failing step, such as an unparsable color preference,
		// skips every step after it.
		try {
			database=new BibleDatabase(this);
			searchList=(ListView)findViewById(R.id.searchlist);
			TextView appTitleTV=(TextView)findViewById(R.id.titleTV);
			selectedCountView=(TextView)findViewById(R.id.selectedVersecount);
			appTitleTV.setTypeface((AppUtils.fontType==0)?AppUtils.codaFont:AppUtils.centuryFont);
			resultRecycler=(RecyclerView)findViewById(R.id.searchRecyclerView);
			TextView backImg=(TextView)findViewById(R.id.backImg);
			bookSpinner=(Spinner)findViewById(R.id.spinner_book);
			chapterSpinner=(Spinner)findViewById(R.id.spinner_chapter);
			verseSpinner=(Spinner)findViewById(R.id.spinner_verse);
			mainLayout=(RelativeLayout)findViewById(R.id.mainlayout);
			revealLayout=(LinearLayout)findViewById(R.id.reveal_items);
			shareLayout=(LinearLayout)findViewById(R.id.shareLayout);
			copyLayout=(LinearLayout)findViewById(R.id.copyLayout);
			notesLayout=(LinearLayout)findViewById(R.id.notesLayout);
			bookmarkLayout=(LinearLayout)findViewById(R.id.bookmarkLayout);
			AppBarLayout appBarLayout=(AppBarLayout)findViewById(R.id.AppBarLayout1);
			TextView copyTTV=(TextView)findViewById(R.id.copyTV);
			TextView shareTTV=(TextView)findViewById(R.id.shareTV);
			TextView notesTTV=(TextView)findViewById(R.id.notesTV);
			TextView bookmarkTTV=(TextView)findViewById(R.id.bmTV);
			shareTTV.setText("k");
			notesTTV.setText("M");
			bookmarkTTV.setText("D");
			copyTTV.setText("o");
			bookmarkTTV.setTypeface(AppUtils.appBasics);
			notesTTV.setTypeface(AppUtils.appIcons);
			shareTTV.setTypeface(AppUtils.appBasicsOne);
			copyTTV.setTypeface(AppUtils.appBasics);

			// Falls back to "#016139" when the preference has never been set; the same key and
			// default are read again when binding cards and in the note dialog.
			String backGroundColor=PreferenceManager.getDefaultSharedPreferences(SearchActivity.this).getString("BG_CLR_CODE", "#016139");
			mainLayout.setBackgroundColor(Color.parseColor(backGroundColor));
			appBarLayout.setBackgroundColor(Color.parseColor(backGroundColor));
			try {
				// setStatusBarColor exists only from Lollipop on. It has its own try so that a
				// failure here does not stop the rest of the setup.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){getWindow().setStatusBarColor(Color.parseColor(backGroundColor));}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
			searchList.setDivider(null);
			searchList.setDividerHeight(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			RelativeLayout playLayout=(RelativeLayout)findViewById(R.id.playBtnLayout);
			playButton=(TextView)findViewById(R.id.playBtn);
			playButton.setText("h");
			playButton.setTypeface(AppUtils.appBasicsOne);

			// Toggles between stopping speech and reading the current group.
			playLayout.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					try {
						// Speaking an empty string with QUEUE_FLUSH drops whatever is queued,
						// which stops the current reading.
						if(tts.isSpeaking())
						{
							tts.speak("", TextToSpeech.QUEUE_FLUSH, null);

							playButton.setText("h");

						}
						else
						{
							// This is the activity's verseTexts, the group without ad rows. Its
							// texts are joined with no separator between them.
							int verselength=verseTexts.size();
							if(verselength>0) {
								String singleVerse = "";		
								for (int i = 0; i < verselength; i++) {
									singleVerse += verseTexts.get(i);
								}
								// Capped so that a long group is still accepted by the engine; see
								// truncateForSpeech.
								singleVerse = truncateForSpeech(singleVerse);
								HashMap<String, String> myHashAlarm = new HashMap();
								myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM,
										String.valueOf(AudioManager.STREAM_ALARM));
								// With the deprecated speak API, the completion listener is only
								// called for utterances that carry an utterance id in their
								// params.
								myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
										singleVerse);

								// onUtteranceCompleted ignores the id and only resets the button.
								tts.speak(singleVerse, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
								playButton.setText("g");
							}else{
								Toast.makeText(getApplicationContext(), "No Search verse available",Toast.LENGTH_LONG).show();
							}
						}

						playButton.setTypeface(AppUtils.appBasicsOne);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			// The engine starts asynchronously; onInit reports whether it is ready.
			tts=new TextToSpeech(getApplicationContext(),new TextToSpeech.OnInitListener() {

				@Override
				public void onInit(int status) {
					try {

						// The completion listener and the UK locale are only set when
						// initialisation did not fail.
						if (status != TextToSpeech.ERROR) {

							tts.setOnUtteranceCompletedListener(SearchActivity.this::onUtteranceCompleted);
							tts.setLanguage(Locale.UK);

						}
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			});


			backImg.setText("H");
			backImg.setTypeface(AppUtils.appBasics);
			backImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) { 
					SearchActivity.this.finish(); 
				}
			});

			// Touching the chapter spinner flushes any speech in progress. Returning false lets
			// the spinner still handle the touch and open its list.
			bookSpinner.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						if(tts!=null)
						{
							HashMap<String, String> myHashAlarm = new HashMap();
							myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM,
									String.valueOf(AudioManager.STREAM_ALARM));
							myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
									"");

							tts.speak("", TextToSpeech.QUEUE_FLUSH, myHashAlarm);
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
					return false;
				}
			});

			// The selected position indexes commentGroups directly, so spinner order and group
			// order must match.
			bookSpinner.setOnItemSelectedListener(
					new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

							try {
								loadChapter(position);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onNothingSelected(AdapterView<?> adapter) {
						}
					});
			// The spinner's selection callback runs on the main thread after onCreate returns, so
			// by then loadSearchResults below has already filled commentGroups.
			loadChapterTitles();
			loadSearchResults();
			loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the rows for one chapter group and installs a fresh adapter. rowTexts and rowRanks
	 * grow in step, so a rank always sits at the same position as its text.
	 */
	private void loadChapter(int position)
	{
		try {
			ArrayList<String> bookmarkedTexts=new ArrayList<String>();
			// If position is out of range, the catch below ends the method and the previous
			// adapter stays on screen.
			verseTexts = commentGroups.get(position);
			verseRanks = rankGroups.get(position);
			ArrayList<String> rowTexts = new ArrayList<String>();
			ArrayList<String> rowRanks = new ArrayList<String>();
			for (int i=0;i<verseTexts.size();i++)
			{
				String verseText=verseTexts.get(i);
				String verseRank=verseRanks.get(i);

				// Example: verses v0 to v6 become rows v0, v1, v2, v3, v4, AdAdAd, v5, v6, so the
				// marker row takes position 5 and later verses shift down by one.
				if(i!=0)
				{
					// an ad placeholder row goes in before every fifth verse
					if(i%5==0)
					{
						rowTexts.add("AdAdAd");
						rowRanks.add("AdAdAd");
						rowTexts.add(verseText);
					}
					else
					{	rowTexts.add(verseText);
					}

				}
				else
				{
					rowTexts.add(verseText);
				}

				rowRanks.add(verseRank);


			}
			// A bookmark matches a row when the text before the first "~" in column3 equals the
			// row text exactly; onBindViewHolder uses this list to show the bookmark mark.
			Cursor cursor = database.getBookmarks();
			try
			{
				if(cursor.moveToFirst()) {

					do {
						String bookmark = cursor.getString(cursor.getColumnIndex("column3"));
						String[] split = bookmark.split("~");

						bookmarkedTexts.add(split[0]);
					}while(cursor.moveToNext());
				}
				cursor.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// A new layout manager and a new adapter on every chapter change; the adapter
			// constructor also clears the selection.
			resultRecycler.setLayoutManager(new LinearLayoutManager(this));

			resultAdapter = new  ResultAdapter (this, rowTexts,rowTexts,bookmarkedTexts,rowRanks);
			resultRecycler.setAdapter(resultAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}




	/**
	 * Splits the flat comment cursor into consecutive groups. Example: ranks 1,2,3,1,2 give two
	 * groups of sizes 3 and 2.
	 */
	private void loadSearchResults()
	{
		try {
			Cursor cursor=queryComments();
			ArrayList <String>groupTexts=new ArrayList<String>();
			ArrayList <String>groupRanks=new ArrayList<String>();
			commentGroups=new ArrayList<ArrayList<String>>();
			rankGroups=new ArrayList<ArrayList<String>>();
			if(cursor.moveToFirst())
			{
				do {

					String commentText = cursor.getString(cursor.getColumnIndex("ZCOMMENTTEXT"));
					String commentRank = cursor.getString(cursor.getColumnIndex("ZCOMMENTRANK"));
					// rank 1 starts a new group
					if(commentRank.equalsIgnoreCase("1")){
						try {
							// The first rank-1 row finds the pending group empty, so no empty
							// group is stored ahead of it.
							if(groupTexts.size()>0) {
								commentGroups.add(groupTexts);
								rankGroups.add(groupRanks);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						groupTexts=new ArrayList<String>();
						groupRanks=new ArrayList<String>();
						groupTexts.add(commentText);
						groupRanks.add(commentRank);
					}
					else
					{
						groupTexts.add(commentText);
						groupRanks.add(commentRank);
					}

				}while(cursor.moveToNext());



			}
			cursor.close();
			// The last group is only stored here, after the loop. With an empty cursor,
			// commentGroups ends with a single empty group.
			commentGroups.add(groupTexts);
			rankGroups.add(groupRanks);
			Log.d("All Value", "All Value"+commentGroups.size()+ rankGroups.size());



		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Copies or prepares the database, opens it, then queries the verses; the prepare and open
	 * steps must run before the query.
	 */
	private Cursor queryComments() 
	{
		Cursor cursor = null;
		try
		{
			try {
				database.prepareDatabase();
			} catch (IOException io) {
				// An Error is not caught by the Exception handlers here or in onCreate, so a
				// failed prepare ends the activity's setup with that Error.
				throw new Error("Unable to create database");
			}



			try
			{   
				database.openDatabase();

			}
			catch(SQLException sqle)
			{
				// The rethrown SQLException is caught just below, so the method returns null and
				// the caller's own catch ends its work.
				throw sqle;
			}
			cursor = database.getVerses();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return cursor;

	}


	/**
	 * Same prepare-then-open sequence as queryComments, ending in the chapter query; returns null
	 * when opening or querying throws an Exception.
	 */
	private Cursor queryChapters() 
	{
		Cursor cursor = null;
		try {
			try {
				database.prepareDatabase();
			} catch (IOException io) {
				throw new Error("Unable to create database");
			}



			try
			{   
				database.openDatabase();

			}
			catch(SQLException sqle)
			{
				throw sqle;
			}
			cursor = database.getChapters();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;

	}


	/**
	 * Reads the titles into the static list, in cursor order, and binds them to the chapter
	 * spinner.
	 */
	private void loadChapterTitles()
	{
		try {
			Cursor cursor=queryChapters();			
			chapterTitles=new ArrayList<String>();
			ArrayList<String> chapterNumbers=new ArrayList<String>();
			if(cursor.moveToFirst())
			{
				do {
					String chapterTitle=cursor.getString(cursor.getColumnIndex("ZCHAPTERTITLE"));
					String chapterNumber=cursor.getString(cursor.getColumnIndex("ZCHAPTERNUMBER"));
					chapterTitles.add(chapterTitle);
					chapterNumbers.add(chapterNumber);

				}while(cursor.moveToNext());

			}
			cursor.close();

			try {
				// support_simple_spinner_dropdown_item is used for both the closed view and the
				// drop-down rows.
				ArrayAdapter<String> bookAdapter = new ChapterSpinnerAdapter(this, R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, chapterTitles);
				bookAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
				bookSpinner.setAdapter(bookAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * Shows the panel when revealHidden is true and hides it otherwise, expanding or shrinking a
	 * circle centred on (revealX, revealY).
	 */
	private void animateReveal(int revealX,int revealY)
	{
		// The larger side is the end radius; for a 600 by 200 panel the circle grows from 0 to
		// 600.
		int radius = Math.max(revealLayout.getWidth(), revealLayout.getHeight());

		// Before Lollipop the platform has no circular reveal, so the io.codetail SupportAnimator
		// is used, with 800 ms timing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			SupportAnimator animator =
					io.codetail.animation.ViewAnimationUtils.createCircularReveal(revealLayout,revealX, revealY, 0, radius);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.setDuration(800);


			// The reverse animator is built before the branch but is only started when hiding.
			SupportAnimator animator_reverse = animator.reverse();

			if (revealHidden)
			{
				// When showing, the flag flips at once; when hiding, it flips only in
				// onAnimationEnd, so it reads false until the shrink finishes.
				revealHidden=false;
				revealLayout.setVisibility(View.VISIBLE);
				animator.start();
			}
			else
			{
				animator_reverse.addListener(new SupportAnimator.AnimatorListener() {
					@Override
					public void onAnimationEnd() {
						revealLayout.setVisibility(View.GONE);
						revealHidden=true;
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
			}
		}
		else
		{
			Animator anim;
			if (revealHidden){
				anim = ViewAnimationUtils.createCircularReveal(revealLayout, revealX, revealY, 0, radius);
				revealHidden=false;
				revealLayout.setVisibility(View.VISIBLE);
				anim.start();}
			else
			{
				// Swapping the radii, from radius down to 0, shrinks the circle to hide the panel.
				anim = ViewAnimationUtils.createCircularReveal(revealLayout, revealX, revealY,radius, 0);
				anim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						revealLayout.setVisibility(View.GONE);
						revealHidden=true;}
				});
				anim.start();
			}

		}

	}
	/**
	 * Toggles the panel rather than only hiding it: animateReveal picks the direction from
	 * revealHidden. The circle is centred on the panel's bottom-right corner.
	 */
	private void hideRevealPanel()
	{
		try {
			revealLayout.setVisibility(View.GONE);
			animateReveal(revealLayout.getRight(),
					revealLayout.getBottom());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Starts Mobile Ads and then loads the screen's banner into the fixed container, using
	 * adUnitIdFour.
	 */
	private void loadAd()
	{
		try{
			FrameLayout adContainerView = findViewById(R.id.ad_view_container);
			MobileAds.initialize(SearchActivity.this, new OnInitializationCompleteListener() {
						@Override
						public void onInitializationComplete(InitializationStatus initializationStatus) {

						}
					});
			appUtils.loadBannerAd(SearchActivity.this,AppUtils.adUnitIdFour,adContainerView);
		}catch (Exception e)
		{
			e.printStackTrace();
		}


	}

	/**
	 * Binds verse rows and ad-marker rows, and owns the panel actions applied to the activity's
	 * shared selection.
	 */
	public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder>
	{
		ArrayList<String> verseTexts;
		ArrayList<String> bookmarkedTexts;
		ArrayList<String> verseRanks;
		SparseBooleanArray highlightedItems;
		/**
		 * -1 matches no position, so the highlight branches in onBindViewHolder only apply once
		 * this is set to a row.
		 */
		int highlightedPosition=-1;
		Context context;
		ArrayList<Object>clickedItems=new ArrayList<>();
		/**
		 * Creating an adapter resets the activity's selectedItems, so every chapter change starts
		 * with nothing selected.
		 */
		public ResultAdapter(Context context,ArrayList<String>verseTexts,ArrayList<String>mLines,ArrayList<String>bookmarkedTexts,ArrayList<String> verseRanks)
		{
			this.context=context;
			this.verseTexts=verseTexts;
			this.bookmarkedTexts=bookmarkedTexts;
			this.verseRanks=verseRanks;
			selectedItems=new SparseBooleanArray();
			highlightedItems=new SparseBooleanArray();

		}
		public class ResultViewHolder extends RecyclerView.ViewHolder {
			RelativeLayout itemLayout;
			TextView verseText,selectedMark,bookmarkMark;
			RelativeLayout cardLayout;
			FrameLayout adContainer;
			public ResultViewHolder(View view) {
				super(view);

			}
		}

		@Override
		public int getItemCount() {
            if(verseTexts==null)
            {
                return 0;
            }
            else
            {
                return verseTexts.size();
            }
		}
		@Override
		public int getItemViewType(int position) {
			// Gives 0 for even positions and 2 for odd ones. onCreateViewHolder ignores the type
			// and inflates the same layout for both.
			int viewType = position % 2 * 2;
			return viewType;
		}
		@Override
		public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_adapter_layout, parent, false);


			ResultViewHolder viewHolder = new ResultViewHolder(view);
			viewHolder.itemLayout=(RelativeLayout)view.findViewById(R.id.badapterlayout);
			viewHolder.verseText=(TextView)view.findViewById(R.id.txttamil);		
			viewHolder.adContainer=(FrameLayout)view.findViewById(R.id.ad_view_container);
			viewHolder.cardLayout=(RelativeLayout)view.findViewById(R.id.cardViewLayout);		
			viewHolder.selectedMark=(TextView)view.findViewById(R.id.selectedVerse);			
			viewHolder.bookmarkMark=(TextView)view.findViewById(R.id.bmFTV);
            
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(final ResultViewHolder holder, final int position) {
			
			try {

				// Row taps toggle the selection and open the panel on the first selection or close
				// it when the selection becomes empty.
				holder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) 
					{
						 try {

							        // The position is asked from the RecyclerView at click time
							        // rather than taken from the bind, so it stays right after
							        // rows move.
							        int p=resultRecycler.getChildAdapterPosition(view);

									onItemTapped(p);

									int dataCheck = getSelectedCount();

								  try {
									clickedItems = new ArrayList<Object>();

								} catch (Exception e) {
									e.printStackTrace();
								}
								// The panel is toggled only when its visibility disagrees with the
								// selection: hidden with rows selected, or visible with none.
								if(dataCheck>0) {

									if(revealLayout.getVisibility()==View.GONE) {

										hideRevealPanel();

									} else
									{
										return;
									}
								}

								else
								{
									if(revealLayout.getVisibility()==View.VISIBLE) {

										hideRevealPanel();

									} 
									else
									{
										return;
									}
								}
						} catch (Exception e) {
							e.printStackTrace();
						}


					}
				});
				// The panel buttons are shared views outside the list, so every bind replaces
				// their listeners. Each listener applies its action code to the current selection
				// and then toggles the panel closed.
				shareLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							performSelectedAction(2,selectedItems);
							hideRevealPanel();
						} catch (Exception e) {
							e.printStackTrace();
						}


					}
				});
				copyLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						try {
							performSelectedAction(11,selectedItems);
							hideRevealPanel();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				notesLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) 
					{
						try {
							performSelectedAction(3,selectedItems);
							hideRevealPanel();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				bookmarkLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							performSelectedAction(1,selectedItems);
							hideRevealPanel();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				// Both lists are copied to arrays on every bind; position indexes the same row in
				// each.
				String[] verseRanksArr = new String[verseRanks.size()];	
				verseRanksArr = verseRanks.toArray(verseRanksArr);

				String[] verseTextsArr = new String[verseTexts.size()];	
				verseTextsArr = verseTexts.toArray(verseTextsArr);	
				if(AppUtils.fontType==0)
				{
					holder.verseText.setTypeface(AppUtils.codaFont);
					selectedCountView.setTypeface(AppUtils.codaFont);
				}
				else
				{
					holder.verseText.setTypeface(AppUtils.centuryFont);
					selectedCountView.setTypeface(AppUtils.centuryFont);
				}

				// The selection mark is cleared first because recycled holders may still show a
				// mark from another row.
				holder.selectedMark.setText("");
				holder.selectedMark.setTypeface(AppUtils.holyFont);
				holder.selectedMark.setVisibility(View.GONE);
				String verseText=verseTextsArr[position];
				try {
					String backGroundColor=PreferenceManager.getDefaultSharedPreferences(context).getString("BG_CLR_CODE", "#016139");
					holder.cardLayout.setBackgroundColor(Color.parseColor(backGroundColor));
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.verseText.setTextColor(Color.parseColor("#FFFFFF"));
				// The exact text of the row is compared with the stored bookmark texts, so
				// ad-marker rows never match.
				if(bookmarkedTexts.contains(verseText))
				{
					holder.bookmarkMark.setVisibility(View.VISIBLE);
					holder.bookmarkMark.setText("B");
					holder.bookmarkMark.setTypeface(AppUtils.appBasics);
				}
				else
				{
					holder.bookmarkMark.setVisibility(View.GONE);
				}
				if(verseTextsArr[position].equalsIgnoreCase("AdAdAd"))
				{
					// The ad row shows no verse card; its container shows once a banner loads.
					holder.cardLayout.setVisibility(View.GONE);
					holder.adContainer.setVisibility(View.GONE);
					loadAdInto(holder.adContainer);


				}
				else
				{
					// verseRanksArr holds the marker at the same positions as verseTextsArr, so
					// position is in range for both arrays.
					String rankedVerse=verseRanksArr[position]+" "+verseTextsArr[position];
					holder.cardLayout.setVisibility(View.VISIBLE);
					holder.verseText.setText(rankedVerse);
				}
				

				if(highlightedPosition==position)
				{
					holder.verseText.setBackgroundColor(Color.parseColor("#2E9AFE"));
				}
				else if(selectedItems.get(position))
				{
					holder.selectedMark.setText("w");
					holder.selectedMark.setTypeface(AppUtils.holyFont);
					holder.selectedMark.setVisibility(View.VISIBLE);
				}
				if(highlightedPosition==position)
				{
					holder.verseText.setBackgroundColor(Color.parseColor("#2E9AFE"));
				}
				else
				if(highlightedItems.get(position))
				{
					holder.verseText.setTextColor(Color.parseColor("#000000"));
					if(selectedItems.get(position))
					{
						holder.selectedMark.setText("w");
						holder.selectedMark.setTypeface(AppUtils.holyFont);
						holder.selectedMark.setVisibility(View.VISIBLE);
					}
				}



				try {
					holder.verseText.setTextSize(AppUtils.fontSize);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		/**
		 * Equals the number of selected rows, because toggleSelection deletes deselected keys
		 * instead of storing false.
		 */
		public int getSelectedCount() {
			return selectedItems.size();
		}
		/**
		 * Parses "~"-separated integers and bubble-sorts them ascending. Example: "7~2~5~" splits
		 * to 7, 2, 5 (split drops the trailing empty token) and returns [2, 5, 7]. A non-numeric
		 * token stops the parsing and leaves zeros in the slots not yet filled.
		 */
		public int[] parseAndSortIndices(String numbers) {
			int[] commentNum = new int[0];
			try {
				String[] commentNumTemp = numbers.split("~");
				commentNum = new int[commentNumTemp.length];
				for(int i=0;i<commentNumTemp.length;i++)
				{
					commentNum[i]=Integer.parseInt(commentNumTemp[i]);
				}		
				for(int i=0;i<commentNum.length;i++)
				{
					for(int j=1;j<commentNum.length-i;j++)
					{
						int tmp = commentNum[j-1];
						if(commentNum[j-1]>commentNum[j])
						{

							commentNum[j-1] = commentNum[j];
							commentNum[j] = tmp;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return commentNum;
		}
		/**
		 * Deleting the key, rather than putting false, keeps size() equal to the selected count
		 * shown in selectedCountView.
		 */
		public void toggleSelection(int position) {
			if(selectedItems.get(position, false))
			{
				selectedItems.delete(position);
			}
			else
				selectedItems.put(position, true);
			try {
				int selectedCount = selectedItems.size();
				selectedCountView.setText(selectedCount+" ");
			} catch (Exception e) {
				e.printStackTrace();
			}

			notifyItemChanged(position);
		}
		@SuppressLint("StringFormatMatches")
		public void onItemTapped(int position) {
			try {
				toggleSelection(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private void loadAdInto(FrameLayout adContainer)
		{
			try{
				MobileAds.initialize(this.context, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {

					}
				});
				appUtils.loadBannerAd(this.context,AppUtils.adUnitIdFive,adContainer);
			}catch (Exception e)
			{
				e.printStackTrace();
			}


		}

		/**
		 * Turns the selected row positions into text and one-based numbers, then runs the action.
		 * Example: keys 2 and 5 give "5~2~", sorted to [2, 5], so contents are rows 2 and 5 joined
		 * by spaces, the number string is "3~6~" and selectedVerse becomes 6.
		 */
		private void performSelectedAction(int action,SparseBooleanArray checkedList)
		{
			try {
				
				String comtents="";
				// Resetting to 1 lets addVerseToList show its toast for the first verse of this
				// action only.
				speakCounter=1;
				for(int i=checkedList.size()-1;i>=0;i--)
				{
					comtents+=checkedList.keyAt(i)+"~";
				}
				int[] commentNum=null;
				if(!comtents.equalsIgnoreCase(""))
				{
					commentNum=parseAndSortIndices(comtents);
				}
				String contents="";
				String commentNumString="";
				for(int i=0;i<checkedList.size();i++)
				{
					
	               // Every stored value is true, since deselection deletes keys, so each sorted
	               // index is used in turn.
	               if(checkedList.valueAt(i))
	               {
	       			int index = commentNum[i];
	    			int commentNumTemp=selectedVerse=index+1;	
	    			
	    			          	  contents+=verseTexts.get(index)+" ";			
	                   	  commentNumString+=commentNumTemp+"~";
	               }
				}
				performAction(selectedVerse,2,contents,commentNumString,action);
				
				        
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Clears the shared selection, parses the one-based numbers into selectedVerses, then
		 * dispatches on performAction as the comment below lists. With an empty number string,
		 * parsing the lone empty token throws and the catch ends the action.
		 */
		private void performAction(int position,int actionType,String suraVerse,String commentNum,int performAction)
		{
			try {


				SearchActivity.this.selectedItems= new SparseBooleanArray();
				int i=0;
				if(actionType==2)
				{
					String[] commentNumTemp = commentNum.split("~");	
					int[] commentNumArray = new int[commentNumTemp.length];
					for(int j=0;j<commentNumTemp.length;j++)
					{
						commentNumArray[j]=Integer.parseInt(commentNumTemp[j]);
					}
					selectedVerses = commentNumArray;
				}
				// 1 bookmarks the verses, 2 shares, 11 copies, anything else opens the note dialog
				if(performAction==1)
				{
					// Bookmarks each selected row in turn and refreshes the whole list once, after
					// the last one.
					while (i<selectedVerses.length) {
						addVerseToList(selectedVerses[i]);
						i++;
						if(selectedVerses.length==i) {
							notifyDataSetChanged();
						}
					}
				}
				else if(performAction==2)
				{
					shareText(suraVerse);
				}
				else if(performAction==11)
				{
					copyText(suraVerse);
				}
				else
				{
					addNote(suraVerse);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		/**
		 * Removes every "~" and appends the app's share text. If that call throws, the text comes
		 * back without the suffix.
		 */
		private String withAppSuffix(String s) {
			String tmp = s;
			try {
				s=s.replace("~", "");
				tmp = s + "";
				tmp += AppUtils.getShareText(context);


			} catch (Exception e) {
				e.printStackTrace();
			}
			return tmp;

		}

		/**
		 * Takes a one-based row number, so position-1 gives the row index. It stores that row's
		 * text as a bookmark and then reloads the bookmark texts.
		 */
		private void addVerseToList(final int position)
		{
			try {

				String verse=verseTexts.get(position-1);

	        
			     String message= database.addBookmark(verse,"Book");
			     if(speakCounter==1)
			     {
			      	 Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			     }
			        // After the first verse the counter passes 1, so the later verses of the same
			        // action show no toast.
			        speakCounter+=1;
			      
			     Cursor cursor = database.getBookmarks();
			     try
			     {
			     if(cursor.moveToFirst()) {

					do {

						       	  String s = cursor.getString(cursor.getColumnIndex("column3"));
						       	  

									String[] split = s.split("~");
									 // Every stored bookmark is appended again, so the list can
									 // hold duplicates; the contains check used when binding is
									 // not affected.
									 bookmarkedTexts.add(split[0]);

								  }  while(cursor.moveToNext());
			        }
			     cursor.close();
			     } catch (Exception e) {

						e.printStackTrace();
					}
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		/**
		 * Html.fromHtml turns markup in the verses into styled text before the text goes on the
		 * clipboard.
		 */
		private void copyText(String verses)
		{
			try {

				ClipboardManager clipboard = (ClipboardManager) SearchActivity.this.getSystemService(Context.CLIPBOARD_SERVICE); 
				ClipData clip = ClipData.newPlainText("label", Html.fromHtml(verses));
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getApplicationContext(), "Copied",Toast.LENGTH_LONG).show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		/**
		 * Adds the share suffix, removes the listed tags, turns <br> and <br/> into newlines, then
		 * opens a plain-text share chooser whose subject is the app name followed by " 1.0".
		 */
		private void shareText(String text)
		{
			try {
				
				text = withAppSuffix(text);
				text=text.replace("~", "");
				text=text.replace("<font><strong><small>", "");
				text=text.replace("</small></strong></font>", "");
				text=text.replace("<br/>", "\n");
				text=text.replace("</b>", "");
				text=text.replace("<br>", "\n");
				text=text.replace("<b>", "");
				text=text.replace("<b/>", "");
				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_TEXT, text);
				share.setType("text/plain");
				share.putExtra(
						android.content.Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.app_name)
								+ " 1.0");
				SearchActivity.this.startActivity(Intent.createChooser(share, "Share Application "
						+ getResources().getString(R.string.app_name) + " 1.0"));
				notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		private void addNote(String verseNote)
		{
			try {

				showNoteDialog(verseNote);
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		/**
		 * Shows an animated custom dialog prefilled with the selected verses, rendered from HTML,
		 * and saves the edited note when OK is pressed.
		 */
		private void showNoteDialog(String verseNote)
		{
			try {

			AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
			builder.setTitle("Add Note");
			final EditText input = new EditText(SearchActivity.this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			input.setLayoutParams(lp);
			input.setText(Html.fromHtml(verseNote));
			input.setTypeface((AppUtils.fontType==0)?AppUtils.codaFont:AppUtils.centuryFont);			
			input.setSelection(input.getText().length());
			builder.setView(input);

			// The visible dialog is the NiftyDialogBuilder one; its custom layout supplies the
			// note field and both buttons looked up below.
			final NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(SearchActivity.this);
			Effectstype anim = Effectstype.Fall;

			dialog.withTitle(null);
			dialog.withTitleColor("#fdff33");
			dialog.withDividerColor("#11000000");
			dialog.withMessage(null);
			dialog.withMessageColor("#fdff33");
			dialog.withDialogColor("#FFFFFF");
			dialog.withIcon(null);
			dialog.isCancelableOnTouchOutside(false);
			dialog.withDuration(300);
			dialog.withEffect(anim);

			dialog.setCustomView(R.layout.notes_add_custom_layout,SearchActivity.this);
			dialog.show();
			final EditText notesText=(EditText)dialog.findViewById(R.id.notesEditText);		
			
			notesText.setText(Html.fromHtml(verseNote));
			notesText.setTypeface((AppUtils.fontType==0)?AppUtils.codaFont:AppUtils.centuryFont);
			
			LiveButton ok = (LiveButton) dialog.findViewById(R.id.alertBoxDownloadokBtn);
			LiveButton cancel = (LiveButton) dialog.findViewById(R.id.alertBoxDownloadCancelBtn);
			LinearLayout bmaLayout=(LinearLayout)dialog.findViewById(R.id.bmaLayout);
			RelativeLayout headLayout=(RelativeLayout)dialog.findViewById(R.id.headRlayout);
			String backGroundColor=PreferenceManager.getDefaultSharedPreferences(context).getString("BG_CLR_CODE", "#016139");
			String colorReplace=backGroundColor.replace("#", "");
			headLayout.setBackgroundColor(Color.parseColor(backGroundColor));
            bmaLayout.setBackgroundColor(Color.parseColor(backGroundColor));
			// Prefixing E6 as the alpha makes an ARGB color, for example "#016139" becomes
			// "#E6016139". A preference already holding an alpha part gives ten hex digits,
			// parseColor throws, and the outer catch ends the dialog setup.
			ok.setBackgroundColor(Color.parseColor("#E6"+colorReplace));
			ok.setShadowColor(Color.parseColor("#FFFFFF"));
			cancel.setBackgroundColor(Color.parseColor("#E6"+colorReplace));
			cancel.setShadowColor(Color.parseColor("#FFFFFF"));
			
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// An empty note shows a toast but still reaches showDatabaseMessage, whose
						// length check then saves nothing; the dialog closes in either case.
						final String m_Text = notesText.getText().toString().trim();
						if (m_Text == null || m_Text.length() == 0) 
						{
							Toast.makeText(getApplicationContext(), "Notes Empty",Toast.LENGTH_SHORT).show();
						}
						showDatabaseMessage(SearchActivity.this.getBaseContext(),m_Text);
						dialog.cancel();
					} catch (Exception e) {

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

		/**
		 * Only saves notes longer than one character after trimming, and toasts the message that
		 * saveNote returns.
		 */
		private void showDatabaseMessage(Context context,String input)
		{
			try {


			if(input.length()>1) {	
				String message = database.saveNote(input);
				Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT).show();
			}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//To truncate the Text for three thousand nine hundred ninety letter
	public String truncateForSpeech(String s)
	{
		// Example: a 5000-character group is cut to its first 3990 characters; a string of 3990 or
		// fewer comes back unchanged.
		if (s.length() >= 3990)
			return s.substring(0, 3990);
		return s;
	}
	/**
	 * shutdown releases the speech engine, so tts cannot be used again after this.
	 */
	@Override
	protected void onDestroy() 
	{
		try 
		{
			super.onDestroy();
			if(tts != null)
			{
				tts.stop();
				tts.shutdown();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}   

	/**
	 * Stops reading when the screen leaves the foreground; the engine itself stays alive.
	 */
	@Override
	protected void onPause() 
	{
		try 
		{
			super.onPause();
			if(tts != null)
			{
				tts.stop();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}   

	@Override
	protected void onStop() {
		try 
		{
			super.onStop();
			if(tts != null)
			{
				tts.stop();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}   

	/**
	 * The engine calls this off the UI thread, so the play button is reset through runOnUiThread.
	 */
	@Override
	public void onUtteranceCompleted(String utteranceId) { 

		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					playButton.setText("h");
					playButton.setTypeface(AppUtils.appBasicsOne);

				}
			});
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
