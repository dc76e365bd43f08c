// Stand-in for AndEngine's Font, without a glyph texture: a typeface at a size and colour, which
// measures the texts drawn with it.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class Font {

    private final FontManager mFontManager;
    private final ITexture mTexture;
    private final Paint mPaint = new Paint();

    Font(FontManager pFontManager, ITexture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
        mFontManager = pFontManager;
        mTexture = pTexture;
        mPaint.setTypeface(pTypeface);
        mPaint.setTextSize(pSize);
        mPaint.setAntiAlias(pAntiAlias);
        mPaint.setColor(pColor);
    }

    public Paint getPaint() {
        return mPaint;
    }

    public float getLineHeight() {
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    public void load() {
        mTexture.load();
        mFontManager.loadFont(this);
    }
}
