/*
 * Entry activity for deep links: it reads the path of the incoming URI, records any requested mode
 * or level in the shared GameStatus singleton, launches the activity class that GameStatus names,
 * and finishes itself. Three path kinds are recognised: game pages, multiplayer pages (which set
 * the auto-multiplayer flag), and level pages of the form "/pages/<level>_<time>". The activity
 * that is started is expected to read these GameStatus fields.
 */
package com.velnorix.glowpuzzle.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.velnorix.glowpuzzle.impl.GameStatus;

public class ParseDeepLinkActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = parseDeepLinkId(getIntent().getData().getPath());

        if (intent != null) {
            startActivity(intent);
        }

        // Finishing right away keeps this routing activity off the back stack.
        finish();
    }

    public void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private Intent parseDeepLinkId(String link) {
        Intent intent = new Intent();

        // The order of these checks matters: "/pages/game" and "/pages/multi" also contain
        // "/pages/", so they must be tested before the generic level branch.
        if (link.contains("/pages/game")) {
            // nothing extra to set up for game links
        } else if (link.contains("/pages/multi")) {
            GameStatus.getInstance().runMultiplayerAuto = true;
        } else if (link.contains("/pages/")) {
            try {
                // Example: "/pages/12_45" becomes "12_45", splits into ["12", "45"], and sets
                // deepLinkLevel 12 and deepLinkTime 45 if at least 12 levels are opened. A time of
                // 0 or 9999 or more resets deepLinkLevel to 0.
                String levelAndTime = link.replace("/pages/", "");
                String[] split = levelAndTime.split("_");
                if (split.length == 2) {
                    int level = Integer.parseInt(split[0]);
                    if (level > 0 && level <= GameStatus.getInstance().getOpenedLevels()) {
                        // Time is parsed before any field is written, so a non-numeric time leaves
                        // the deep-link fields untouched.
                        int time = Integer.parseInt(split[1]);
                        GameStatus.getInstance().deepLinkLevel = level;
                        if (time > 0 && time < 9999) {
                            GameStatus.getInstance().deepLinkTime = time;
                        } else {
                            GameStatus.getInstance().deepLinkLevel = 0;
                        }
                    }
                }
            } catch (NumberFormatException e) {}
        }

        // Every path, including unrecognised ones, targets the same class taken from GameStatus.
        intent.setClass(getApplicationContext(), GameStatus.getInstance().deepLinkActivityClass);
        return intent;
    }
}
