// Stand-in for AndEngine's ITexture: a picture of a known size that can be loaded.
package org.andengine.opengl.texture;

public interface ITexture {

    int getWidth();

    int getHeight();

    void load();
}
