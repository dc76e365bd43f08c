/*
 * Shows the options_display layout as a separate screen opened from the options menu, with no
 * logic of its own.
 */
package com.velnorix.glowpuzzle;

import android.app.Activity;
import android.os.Bundle;

public class OptionsMenuDisplay extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.options_display);
    }
}
