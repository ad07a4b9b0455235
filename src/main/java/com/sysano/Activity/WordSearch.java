package com.sysano.Activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class WordSearch extends AppCompatActivity {

    public void speakText(String text) {
    }

    public void displayResults(ArrayList<ArrayList<String>> verses, String word) {
    }
}
