// Stand-in for Answers: keeps the events logged to it, in order, instead of sending them.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    private final List<CustomEvent> mLoggedEvents = new ArrayList<CustomEvent>();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent pEvent) {
        mLoggedEvents.add(pEvent);
    }

    /**
     * The real Answers has no such method; it lets tests read what logCustom kept.
     */
    public List<CustomEvent> getLoggedEvents() {
        return mLoggedEvents;
    }
}
