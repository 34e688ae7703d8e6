/*
 * Shows the about screen and sets the action bar title; an exception there, such as a null action
 * bar under a theme with none, is only logged and the screen still opens.
 */
package com.galtato;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ActionBar actionBar = getSupportActionBar();
        try {
            actionBar.setTitle("About");
        } catch (Exception e) {
            Log.e("msg", "error in setting title ", e);
        }
    }
}
