package com.sysano.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sysano.holyqurantamil.R;

/**
 * Opens the app's website in the browser and closes, so back returns to the home grid.
 */
public class VisitUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.website)));
            startActivity(browser);
        }catch (Exception e){e.printStackTrace();}
        finish();
    }
}
