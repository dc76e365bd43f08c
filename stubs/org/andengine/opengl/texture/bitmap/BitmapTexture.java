// Stand-in for AndEngine's BitmapTexture: a PNG picture read through a stream opener; its size
// comes from the PNG header, and a missing or unreadable file throws an IOException.
package org.andengine.opengl.texture.bitmap;

import java.io.DataInputStream;
import java.io.IOException;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.util.adt.io.in.IInputStreamOpener;

public class BitmapTexture implements ITexture {

    private static final long PNG_SIGNATURE = 0x89504E470D0A1A0AL;
    private static final int IHDR = 0x49484452;

    private final TextureManager mTextureManager;
    private final int mWidth;
    private final int mHeight;

    /**
     * A PNG starts with its signature and the IHDR chunk: length, type, width, height.
     */
    public BitmapTexture(TextureManager pTextureManager, IInputStreamOpener pInputStreamOpener,
            TextureOptions pTextureOptions) throws IOException {
        mTextureManager = pTextureManager;
        DataInputStream in = new DataInputStream(pInputStreamOpener.open());
        try {
            // Only PNG is accepted here, unlike AndEngine, which reads any format BitmapFactory
            // decodes; pTextureOptions is also ignored.
            if (in.readLong() != PNG_SIGNATURE || in.readInt() < 8 || in.readInt() != IHDR) {
                throw new IOException("Not a PNG picture");
            }
            mWidth = in.readInt();
            mHeight = in.readInt();
        } finally {
            in.close();
        }
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public void load() {
        mTextureManager.loadTexture(this);
    }
}
