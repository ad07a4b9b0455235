/*
 * Shows a month calendar in the BG_CLR_CODE colour and highlights days read from up to 47
 * consecutive string resources. The text before "~~~" in each entry is parsed as day-month-year.
 * The first entry that fails ends the scan, so only the entries before it are highlighted. The
 * page-change listeners only log today's date, not the page shown.
 */
package com.sysano.Activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.sysano.holyqurantamil.R;

import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarActivity extends AppCompatActivity
{
    CalendarView calendarView;

    @SuppressLint({ "ResourceType" })
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        try {
            this.setContentView(R.layout.calendar_layout);
            this.calendarView = (CalendarView)this.findViewById(R.id.calendarView);
            final TextView titleIcon = (TextView)this.findViewById(R.id.title_icon);
            final TextView titleText = (TextView)this.findViewById(R.id.l_title);
            titleIcon.setText("H");
            final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            final String colorCode = defaultSharedPreferences.getString("BG_CLR_CODE", "#016139");
            ((RelativeLayout)this.findViewById(R.id.calendarFullayout)).setBackgroundColor(Color.parseColor(colorCode));
            // The calendar body and header take the same stored colour as the screen, defaulting
            // to "#016139".
            this.calendarView.setBackgroundColor(Color.parseColor(colorCode));
            this.calendarView.setHeaderColor(Color.parseColor(colorCode));
            this.calendarView.setHeaderLabelColor(this.getResources().getColor(R.color.white));
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    final Window window = this.getWindow();
                    window.setStatusBarColor(Color.parseColor(colorCode));
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            Typeface typeface =null;
            if (AppUtils.fontType == 0) {
                typeface = AppUtils.codaFont;
            }
            else {
                typeface =AppUtils.centuryFont;
            }
            titleText.setTypeface(typeface);
            titleIcon.setTypeface(AppUtils.appBasics);
            titleIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    CalendarActivity.this.finish();
                }
            });
            final ArrayList<String> values = new ArrayList<String>();
            final ArrayList<Calendar> dates = new ArrayList<Calendar>();

            // Stops at the first entry that cannot be read or parsed
            for (int i = 1; i <= 47; ++i) {
                try {
                    final String entry = this.getResources().getString(2131755089 + i);
                    final String[] split = entry.split("~~~");
                    final String dateText = split[0];
                    // The date parts are read as day, month and year, in that order.
                    final String[] dateParts = dateText.split("-");
                    final int month = Integer.parseInt(dateParts[1]);
                    final int day = Integer.parseInt(dateParts[0]);
                    final int year = Integer.parseInt(dateParts[2]);
                    values.add(dateText);
                    // Calendar.getInstance() starts from the present moment, and only year, month
                    // and day are overwritten. The time-of-day fields keep the current clock
                    // values.
                    final Calendar highlightedDay = Calendar.getInstance();
                    highlightedDay.set(Calendar.YEAR, year);
                    // Calendar months count from zero, so a month part of 3 becomes MONTH 2.
                    highlightedDay.set(Calendar.MONTH, month - 1);
                    highlightedDay.set(Calendar.DAY_OF_MONTH, day);
                    dates.add(highlightedDay);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }
            }
            // The highlighted days are set once here and do not change on paging.
            this.calendarView.setHighlightedDays(dates);
            this.calendarView.setOnPreviousPageChangeListener(new OnCalendarPageChangeListener() {
                @Override
                public void onChange() {
                    final Date date = Calendar.getInstance().getTime();
                    System.out.println("Current time => " + date);
                    // "dd-M-yyyy" gives a two-digit day, an unpadded month and a four-digit year.
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-M-yyyy", Locale.getDefault());
                    Log.d("Date", simpleDateFormat.format(date));
                }
            });
            this.calendarView.setOnForwardPageChangeListener(new OnCalendarPageChangeListener() {
                @Override
                public void onChange() {
                    final Date time = Calendar.getInstance().getTime();
                    System.out.println("Current time => " + time);
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-M-yyyy", Locale.getDefault());
                    Log.d("Date", simpleDateFormat.format(time));
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
