// Stand-in for AndEngine's TextureManager: keeps the loaded textures.
package org.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.List;

public class TextureManager {

    private final List<ITexture> mTextures = new ArrayList<ITexture>();

    /**
     * AndEngine's loadTexture returns a boolean; this one returns nothing.
     */
    public void loadTexture(ITexture pTexture) {
        if (!mTextures.contains(pTexture)) {
            mTextures.add(pTexture);
        }
    }

    public boolean isLoaded(ITexture pTexture) {
        return mTextures.contains(pTexture);
    }
}
