// Stand-in for Google Mobile Ads' AdSize: a banner's size in dp.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int mWidth;
    private final int mHeight;

    /**
     * Private here; Google Mobile Ads lets callers build custom sizes.
     */
    private AdSize(int pWidth, int pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public int getWidthInPixels(android.content.Context pContext) {
        return Math.round(mWidth * pContext.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(android.content.Context pContext) {
        return Math.round(mHeight * pContext.getResources().getDisplayMetrics().density);
    }
}
