package com.sysano.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class NotesActivity extends AppCompatActivity {
}
