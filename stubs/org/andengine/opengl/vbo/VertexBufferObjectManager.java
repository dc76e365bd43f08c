// Stand-in for AndEngine's VertexBufferObjectManager: with no OpenGL there are no buffers to
// manage; entities are handed it as in AndEngine.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
