/*
 * An activity whose only work happens in onCreate, where it runs the platform setup and then ends
 * itself.
 */
package com.example.bycloudrestaurant.dev;

import android.app.Activity;
import android.os.Bundle;

public class USBAttachActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first; Android throws if an activity's onCreate skips it.
        super.onCreate(savedInstanceState);
        // Shows nothing; closes right away
        finish();   
    }
}
