/*
 * Launcher-level activity that shows its layout, hands the application context to the shared
 * GameStatus singleton, then immediately starts the GlowPuzzleActivity in the ui package.
 */
package com.velnorix.glowpuzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.velnorix.glowpuzzle.impl.GameStatus;

public class GlowPuzzleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glowpuzzle);
        GameStatus.getInstance().setApplicationContext(getApplicationContext());
        // The fully qualified name is needed because the target activity has the same simple name
        // as this class.
        startActivity(new Intent(this, com.velnorix.glowpuzzle.android.ui.GlowPuzzleActivity.class));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.glow_puzzle, menu);
        return true;
    }
}
