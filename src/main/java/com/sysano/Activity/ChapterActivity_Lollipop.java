package com.sysano.Activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class ChapterActivity_Lollipop extends AppCompatActivity {

    public static Intent buildIntent(Context context, String type) {
        return new Intent(context, ChapterActivity_Lollipop.class);
    }
}
