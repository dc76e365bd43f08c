// Stand-in for AndEngine's Text, without drawing: an entity showing a string in a font, sized by
// measuring the string with the font's typeface and size.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class Text extends Entity {

    private final Font mFont;
    private final TextOptions mTextOptions;
    private CharSequence mText;

    public Text(float pX, float pY, Font pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, new TextOptions(HorizontalAlign.LEFT), pVertexBufferObjectManager);
    }

    public Text(float pX, float pY, Font pFont, CharSequence pText, TextOptions pTextOptions,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, 0, 0);
        mFont = pFont;
        mTextOptions = pTextOptions;
        setText(pText);
    }

    public CharSequence getText() {
        return mText;
    }

    /**
     * The widest line gives the width, the line count times the font's line height the height.
     */
    public void setText(CharSequence pText) {
        // Any length is accepted here, unlike AndEngine's Text, which keeps a maximum character
        // count and throws an OutOfCharactersException past it.
        mText = pText;
        String[] lines = pText.toString().split("\n", -1);
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, mFont.getPaint().measureText(line));
        }
        mWidth = width;
        mHeight = lines.length * mFont.getLineHeight();
    }
}
