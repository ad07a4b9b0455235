package com.sysano.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens a map search for the nearest masjid and closes, so back returns to the home grid.
 */
public class NearByChurches extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=masjid"));
            startActivity(map);
        }catch (Exception e){e.printStackTrace();}
        finish();
    }
}
