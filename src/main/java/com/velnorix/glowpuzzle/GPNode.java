/*
 * Represents one puzzle node, holding its current screen position, its original coordinates and
 * its selection and error flags. It can draw a bitmap centred on that position.
 */
package com.velnorix.glowpuzzle;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class GPNode {
	public float x = 0.0f; public float y = 0.0f;
	public float originalX = 0.0f; public float originalY = 0.0f;
	public boolean selected = false;
	public boolean error;
	
	public GPNode(float x, float y, float originalX, float originalY) {
		this.x = x;	this.y = y;
		this.originalX = originalX;	this.originalY = originalY; 
	}
	
	public void draw(Canvas canvas, Bitmap nodeBitmap) {
		// Centres the bitmap on (x, y). For example, a 32-pixel-wide bitmap at x = 100 is drawn
		// from left edge 84.
		canvas.drawBitmap(nodeBitmap, x - nodeBitmap.getWidth() / 2, y - nodeBitmap.getHeight() / 2, null);
	}

	public void drawPoint(Canvas canvas, Bitmap pointBitmap) {
		canvas.drawBitmap(pointBitmap, x - pointBitmap.getWidth() / 2, y - pointBitmap.getHeight() / 2, null);
	}

}
