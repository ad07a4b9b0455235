package com.sysano.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class ChapterActivity extends AppCompatActivity {
}
