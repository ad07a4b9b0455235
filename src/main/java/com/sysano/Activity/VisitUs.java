package com.sysano.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class VisitUs extends AppCompatActivity {
}
