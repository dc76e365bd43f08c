// Stand-in for Fabric: set up once, by the first with(), keeping the kits it is handed.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric sInstance;

    private final List<Kit> mKits;

    private Fabric(Kit[] pKits) {
        mKits = Arrays.asList(pKits);
    }

    public static Fabric with(Context pContext, Kit... pKits) {
        if (sInstance == null) {
            sInstance = new Fabric(pKits);
        }
        return sInstance;
    }

    public static <T extends Kit> T getKit(Class<T> pKitClass) {
        // Before with() this gives null; the real Fabric throws IllegalStateException instead.
        if (sInstance != null) {
            for (Kit kit : sInstance.mKits) {
                if (pKitClass.isInstance(kit)) {
                    return pKitClass.cast(kit);
                }
            }
        }
        return null;
    }
}
