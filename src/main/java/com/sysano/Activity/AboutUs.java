package com.sysano.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class AboutUs extends AppCompatActivity {
}
