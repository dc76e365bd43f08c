// Stand-in for Crashlytics: the crash-reporting kit handed to Fabric; it reports nowhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
