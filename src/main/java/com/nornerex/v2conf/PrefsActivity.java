/*
 * Hosts the demo preferences fragment as the whole window content, with no layout of its own.
 */
package com.nornerex.v2conf;

import android.app.Activity;
import android.os.Bundle;

import com.nornerex.v2conf.preferences.PrefsFragmentDemo;

/**
 * Settings screen: shows the unlock code and the unlock period of PrefsFragmentDemo.
 */
public class PrefsActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every create, so after a recreation a new fragment replaces the restored one.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new PrefsFragmentDemo())
                .commit();
    }
}
