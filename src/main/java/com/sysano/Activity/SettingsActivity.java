/*
 * Builds a settings screen whose controls save their value as soon as they change and update a
 * preview on the spot. The colour, font, night mode and time controls commit their preference
 * directly; the pitch and rate bars pass their progress to AppUtils. Font size and type are also
 * written to the statics AppUtils.fontSize and AppUtils.fontType, which applyFont and the other
 * screens read. onCreate assigns prefs, colorRow, fontSample and notificationTimeText before any
 * helper or listener that uses them can run.
 */
package com.sysano.Activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sysano.holyqurantamil.AlarmService;
import com.sysano.holyqurantamil.R;

import app.util.AppUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Writes the values the other screens read: BG_CLR_CODE, fontSize, FONT_TYPE, isNightMode,
 * notificationtime and the speech pitch and rate. Saving a notification time sets the daily
 * alarm that starts AlarmService at that time.
 */
public class SettingsActivity extends AppCompatActivity {

    // The font size bar starts at 12, so its progress 0..18 gives sizes 12..30.
    static final int MIN_FONT_SIZE = 12;

    /**
     * Default shared preferences, assigned at the start of onCreate. Every listener and helper on
     * this screen reads or writes through it.
     */
    SharedPreferences prefs;
    /**
     * Preview text whose typeface and size applyFont refreshes after each font change.
     */
    TextView fontSample;
    TextView notificationTimeText;
    /**
     * Holds the colour swatches. applyBackgroundColor casts each child to TextView and reads its
     * tag as a colour code, so every child added here must be such a TextView.
     */
    LinearLayout colorRow;
    AppUtils adHelper = AppUtils.getInstance();

    private void loadBannerAd(){

        try {

            FrameLayout objAdView = findViewById(R.id.ad_view_container);

            // The empty callback means the banner request on the next line does not wait for
            // initialisation to finish.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            adHelper.loadBannerAd(this,AppUtils.adUnitIdOne,objAdView);

        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours this screen and its status bar with the saved BG_CLR_CODE and marks the chosen
     * swatch.
     */
    private void applyBackgroundColor(){
        try{
            // The preference is reread on each call, so a colour just committed by a swatch tap is
            // picked up.
            String color = prefs.getString("BG_CLR_CODE","#016139");
            RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.settingsLayout);
            rlayout.setBackgroundColor(Color.parseColor(color));
            try{
                // setStatusBarColor exists only from Lollipop on. Its own try keeps a failure here
                // from skipping the swatch marks below.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setStatusBarColor(Color.parseColor(color));
            }catch (Exception e){e.printStackTrace();}
            for (int i = 0; i < colorRow.getChildCount(); i++) {
                TextView swatch = (TextView) colorRow.getChildAt(i);
                // Only the swatch whose tag equals the saved code, ignoring case, gets the tick,
                // and every other swatch is cleared. For example, a saved "#016139" ticks the
                // swatch tagged "#016139". A saved code that matches no swatch leaves all of them
                // blank.
                swatch.setText(color.equalsIgnoreCase((String) swatch.getTag()) ? "\u2713" : "");
            }
        }catch (Exception e){e.printStackTrace();}
    }

    private void applyFont(){
        try{
            // Reads the statics, not the preferences, so callers must set AppUtils.fontSize or
            // AppUtils.fontType before calling this.
            fontSample.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);
            // The size is in sp, so a fontSize of 16 gives 16sp text.
            fontSample.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.fontSize);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Repeats every day at hour:minute; a time already past today first goes off tomorrow.
     * Setting it again replaces the earlier alarm, as the PendingIntent is the same.
     */
    private void setDailyAlarm(int hour, int minute){
        try{
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Example: at 07:00, picking 06:00 gives a time already past today, so the first alarm
            // moves to tomorrow at 06:00, while picking 08:00 fires today. Because the test is <=,
            // a time equal to now also moves to tomorrow.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
            Intent intent = new Intent(getApplicationContext(), AlarmService.class);
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP follows wall-clock time and wakes the device. On current Android,
            // setRepeating alarms are inexact and may arrive somewhat late.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView stands outside the try, so a layout failure crashes the activity instead
        // of being swallowed.
        setContentView(R.layout.settings_layout);
        try{
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            TextView title = (TextView) findViewById(R.id.settingsTitle);
            title.setText("\u0b85\u0bae\u0bc8\u0baa\u0bcd\u0baa\u0bc1\u0b95\u0bb3\u0bcd");
            title.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);

            // One swatch per colour of the theme_colors array; a tap saves it as BG_CLR_CODE.
            colorRow = (LinearLayout) findViewById(R.id.colorRow);
            // Swatches are 40dp squares with a 6dp gap on the right, converted to pixels for
            // LayoutParams.
            int size = AppUtils.dpToPx(this, 40);
            int margin = AppUtils.dpToPx(this, 6);
            for (String code : getResources().getStringArray(R.array.theme_colors)) {
                TextView swatch = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(0, 0, margin, 0);
                swatch.setLayoutParams(params);
                swatch.setGravity(Gravity.CENTER);
                swatch.setTextColor(Color.WHITE);
                swatch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                swatch.setBackgroundColor(Color.parseColor(code));
                // The colour code is kept as the tag: the click listener saves it and
                // applyBackgroundColor compares against it.
                swatch.setTag(code);
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("BG_CLR_CODE", (String) v.getTag());
                            // commit writes synchronously, so applyBackgroundColor, which rereads
                            // the preference, sees the new colour.
                            editor.commit();
                            applyBackgroundColor();
                        }catch (Exception e){e.printStackTrace();}
                    }
                });
                colorRow.addView(swatch);
            }
            // Called after the row is filled, so the swatch for the current colour gets its tick.
            applyBackgroundColor();

            fontSample = (TextView) findViewById(R.id.fontSample);
            fontSample.setText("\u0ba4\u0bae\u0bbf\u0bb4\u0bcd \u0b95\u0bc1\u0bb0\u0bcd\u0b86\u0ba9\u0bcd");
            // The saved size goes into the static before applyFont reads it; the default is 16.
            AppUtils.fontSize = prefs.getInt("fontSize", 16);
            applyFont();
            SeekBar fontSizeBar = (SeekBar) findViewById(R.id.fontSizeBar);
            // Progress is the size minus 12, so 16 gives 4. The listener is attached only after
            // this call, so setting the starting position does not save anything.
            fontSizeBar.setProgress(AppUtils.fontSize - MIN_FONT_SIZE);
            fontSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try{
                        // Example: progress 8 stores size 20. fromUser is not checked, so any
                        // progress change is saved.
                        AppUtils.fontSize = progress + MIN_FONT_SIZE;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("fontSize", AppUtils.fontSize);
                        editor.commit();
                        applyFont();
                    }catch (Exception e){e.printStackTrace();}
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // 0 selects Coda and 1 Century, as every screen reads FONT_TYPE.
            RadioButton codaButton = (RadioButton) findViewById(R.id.fontCoda);
            RadioButton centuryButton = (RadioButton) findViewById(R.id.fontCentury);
            codaButton.setTypeface(AppUtils.codaFont);
            centuryButton.setTypeface(AppUtils.centuryFont);
            RadioGroup fontTypeGroup = (RadioGroup) findViewById(R.id.fontTypeGroup);
            // check() runs before the listener is attached, so selecting the saved choice does not
            // write FONT_TYPE back.
            fontTypeGroup.check(prefs.getInt("FONT_TYPE", 0) == 0 ? R.id.fontCoda : R.id.fontCentury);
            fontTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    try{
                        // Any checked id other than fontCoda maps to 1.
                        AppUtils.fontType = checkedId == R.id.fontCoda ? 0 : 1;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("FONT_TYPE", AppUtils.fontType);
                        editor.commit();
                        // Only the preview is refreshed here; this screen's title keeps the
                        // typeface it got in onCreate.
                        applyFont();
                    }catch (Exception e){e.printStackTrace();}
                }
            });

            Switch nightModeSwitch = (Switch) findViewById(R.id.nightModeSwitch);
            // The switch is set before its listener is attached, so the initial state is not
            // rewritten.
            nightModeSwitch.setChecked(prefs.getBoolean("isNightMode", false));
            nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try{
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("isNightMode", isChecked);
                        // The value is only stored; nothing on this screen changes with it.
                        editor.commit();
                    }catch (Exception e){e.printStackTrace();}
                }
            });

            // The time is kept as "HH:mm", the form AlarmService reads, default "06:00".
            notificationTimeText = (TextView) findViewById(R.id.notificationTimeText);
            notificationTimeText.setText(prefs.getString("notificationtime", "06:00"));
            notificationTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // The picker opens at the saved time. A stored value without a ":" makes
                        // the index or parseInt throw, the catch swallows it and no dialog
                        // appears.
                        String[] time = prefs.getString("notificationtime", "06:00").split(":");
                        new TimePickerDialog(SettingsActivity.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                try{
                                    // Locale.US keeps ASCII digits and zero padding, so hour 7 and
                                    // minute 5 become "07:05".
                                    String nottime = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("notificationtime", nottime);
                                    editor.commit();
                                    notificationTimeText.setText(nottime);
                                    // The alarm is scheduled only when a time is picked, not when
                                    // the screen opens.
                                    setDailyAlarm(hourOfDay, minute);
                                }catch (Exception e){e.printStackTrace();}
                            }
                        }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
                    }catch (Exception e){e.printStackTrace();}
                }
            });

            // Pitch and rate are stored as whole numbers, 100 being the normal voice.
            SeekBar pitchBar = (SeekBar) findViewById(R.id.pitchBar);
            // The stored value is cast to int for the bar, so any fraction is dropped; a stored
            // 100 puts the bar at 100.
            pitchBar.setProgress((int) adHelper.getPitchRate(this));
            pitchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Every step while dragging is passed on, not only the final value.
                    adHelper.setPitchRate(SettingsActivity.this, progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            SeekBar rateBar = (SeekBar) findViewById(R.id.rateBar);
            rateBar.setProgress((int) adHelper.getSpeechRate(this));
            rateBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // As with pitch, each change is handed to AppUtils at once.
                    adHelper.setSpeechRate(SettingsActivity.this, progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }catch (Exception e){e.printStackTrace();}

        // Called outside the try, so the banner is still requested when setting up the controls
        // failed part way.
        loadBannerAd();
    }
}
