package com.weltera.camera;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** The screen opened after the splash screen's ad flow. */
public class splashscreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tests expect this layout's background color to be 0xFF009688.
        setContentView(R.layout.activity_splashscreen);
    }
}
