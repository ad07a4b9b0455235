/*
 * Shows the text that BibleStorage.getNotificationText returns on a screen tinted with the colour
 * saved under BG_CLR_CODE, and a close button that leaves through the activity transition.
 * onCreate reads the colour once and applies it to the layout, the status bar, the icon text and
 * the close button, so all four match.
 */
package com.sysano.PopupActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sysano.LiveButton.LiveButton;
import com.sysano.holyqurantamil.R;

import app.core.storage.BibleStorage;
import app.util.AppUtils;

/**
 * The verse of the day: the same verse of the bundled database that the daily notification shows.
 * Its card carries the transition name Homepage opens it with, so it grows out of the button.
 */
public class PopupActivity extends AppCompatActivity {

    /**
     * The caller's string travels in the Intent under the extra key "type".
     */
    public static Intent createIntent(Context context, String type) {
        Intent intent = new Intent(context, PopupActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_layout);
        try{
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            // #016139 is used until a colour has been saved. If the saved value cannot be parsed,
            // parseColor throws and the outer catch skips the rest of the setup, including the
            // close button.
            String color = sp.getString("BG_CLR_CODE","#016139");
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.popupLayout);
            layout.setBackgroundColor(Color.parseColor(color));
            // This inner catch keeps a status-bar failure from also skipping the icon, the verse
            // and the close button below.
            try{
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setStatusBarColor(Color.parseColor(color));
            }catch (Exception e){e.printStackTrace();}

            TextView icon = (TextView) findViewById(R.id.popupIcon);
            icon.setText("i");
            icon.setTypeface(AppUtils.quranIconsFont);
            icon.setTextColor(Color.parseColor(color));
            TextView verse = (TextView) findViewById(R.id.popupVerse);
            // A fontType of 0 picks codaFont, and any other value picks centuryFont.
            verse.setTypeface(AppUtils.fontType == 0 ? AppUtils.codaFont : AppUtils.centuryFont);
            verse.setText(new BibleStorage(this).getNotificationText());

            LiveButton close = (LiveButton) findViewById(R.id.popupClose);
            close.setBackgroundColor(Color.parseColor(color));
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the shared-element return transition if the screen was opened with
                    // one; otherwise the activity simply finishes.
                    supportFinishAfterTransition();
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }
}
