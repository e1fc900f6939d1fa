// Stand-in for the native emulator front end's activity, which is not part of this build.
package com.example.gamelibrary.retroactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows which ROM, core and config it was started with.
 */
public class RetroActivityCommon extends Activity {
    public boolean sustainedPerformanceMode = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        text.setText("Started with ROM: " + intent.getStringExtra("ROM")
                + "\ncore: " + intent.getStringExtra("LIBRETRO")
                + "\nconfig: " + intent.getStringExtra("CONFIGFILE"));
        setContentView(text);
    }

    public void setSustainedPerformanceMode(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getWindow().setSustainedPerformanceMode(on);
        }
    }
}
