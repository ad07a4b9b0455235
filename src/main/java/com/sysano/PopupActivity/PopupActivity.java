package com.sysano.PopupActivity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class PopupActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, String type) {
        return new Intent(context, PopupActivity.class);
    }
}
