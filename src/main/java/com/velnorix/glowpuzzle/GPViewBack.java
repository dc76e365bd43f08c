/*
 * Draws the static puzzle picture behind the game. First the background (a white fill or a
 * stretched bitmap, depending on listColorsBkg), then each connection as a line of point bitmaps,
 * then each node on top. The bitmaps are decoded once, in the constructor, from the GPDataEngine
 * settings current at that moment, so a later colour change only shows in a newly built view.
 * setEngine must be called before the first draw.
 */
package com.velnorix.glowpuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Iterator;

public class GPViewBack  extends View {
	protected GPEngine engine;
	protected Bitmap nodeGreen;
	protected Bitmap pointGreen;
	protected Bitmap backgroudBitmap = null;
	protected Paint paint;
	
	public GPViewBack(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Returns 0 for an unknown colour index; decoding resource 0 fails.
		this.nodeGreen = BitmapFactory.decodeResource(context.getResources(), GPDataEngine.getNodeId());
		this.pointGreen = BitmapFactory.decodeResource(context.getResources(), GPDataEngine.getLineId());
		// Background index 1 is handled as a white fill in onDraw, 2 and 3 load a bitmap here, and
		// any other value leaves the view with no background drawn.
		if (GPDataEngine.listColorsBkg == 2)
			backgroudBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background_menu);
		else if (GPDataEngine.listColorsBkg == 3)
			backgroudBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.net);
		paint = new Paint();
		// A new Paint is opaque black, so alpha 170 gives a translucent black paint. It is used
		// both for the background bitmap and for the final full-canvas overlay.
		paint.setAlpha(170);
		
	}
	
	@Override
    public void onDraw(Canvas canvas) {
		if (GPDataEngine.listColorsBkg == 1) {
			Paint p = new Paint();
			p.setColor(Color.WHITE);
			canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), p);
			
		}

		// stretch the background image over the whole view
		if (backgroudBitmap != null)
			canvas.drawBitmap(backgroudBitmap, new Rect(0, 0, backgroudBitmap.getWidth(), backgroudBitmap.getHeight()),
					new Rect(0, 0, this.getWidth(), this.getHeight()), paint);
		
		for (Iterator<GPConnection> it = this.engine.connections.iterator(); it.hasNext();) {
			GPConnection connection = it.next();
			// Connection endpoints are 1-based node numbers, so 1 is subtracted to index the nodes
			// list.
			GPNode firstNode = this.engine.nodes.get(connection.firstNode - 1);
			GPNode lastNode = this.engine.nodes.get(connection.lastNode - 1);
			float firstNodeX = firstNode.x;
			float lastNodeX = lastNode.x;
			float firstNodeY = firstNode.y;
			float lastNodeY = lastNode.y;
			engine.drawLine(firstNodeX, firstNodeY, lastNodeX, lastNodeY, 
								canvas, this.pointGreen, null);
		}
		
		// Nodes are drawn after every line so that they cover the line ends.
		for (Iterator<GPNode> it = this.engine.nodes.iterator(); it.hasNext(); ) {
			GPNode node = it.next();
			node.draw(canvas, this.nodeGreen);
		}
		
		// Covers the whole finished drawing with the translucent black paint, which dims
		// everything drawn so far.
		canvas.drawPaint(paint);

	}
	
	public void setEngine(GPEngine engine) {
		this.engine = engine;
	}
}
