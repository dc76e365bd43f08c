// Stand-in for Google Analytics' Tracker: keeps the screen views sent to it, in order.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Tracker {

    private final List<String> mSentViews = new ArrayList<String>();

    Tracker() {
    }

    public void sendView(String pAppScreen) {
        mSentViews.add(pAppScreen);
    }

    public List<String> getSentViews() {
        return mSentViews;
    }
}
