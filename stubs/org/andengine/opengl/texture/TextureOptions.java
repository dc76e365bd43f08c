// Stand-in for AndEngine's TextureOptions: how a texture is sampled when drawn.
package org.andengine.opengl.texture;

/**
 * AndEngine's TextureOptions is a class with more presets, not an enum.
 */
public enum TextureOptions {
    BILINEAR
}
