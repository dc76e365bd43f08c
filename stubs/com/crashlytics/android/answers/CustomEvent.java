// Stand-in for Answers' CustomEvent: a named event with numeric attributes.
package com.crashlytics.android.answers;

import java.util.HashMap;
import java.util.Map;

public class CustomEvent {

    private final String mEventName;
    private final Map<String, Number> mCustomAttributes = new HashMap<String, Number>();

    public CustomEvent(String pEventName) {
        mEventName = pEventName;
    }

    /**
     * Keeps any pair unchecked; Answers validates keys, values and attribute count.
     */
    public CustomEvent putCustomAttribute(String pKey, Number pValue) {
        mCustomAttributes.put(pKey, pValue);
        return this;
    }

    public String getEventName() {
        return mEventName;
    }

    public Number getCustomAttribute(String pKey) {
        return mCustomAttributes.get(pKey);
    }
}
