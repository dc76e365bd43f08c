/*
 * Draws the memory-mode backdrop in layers: an optional white fill when listColorsBkg is 1, then
 * the background bitmap stretched to the view, then each engine node with the nodeGreen paint.
 */
package com.velnorix.glowpuzzle.memory;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.velnorix.glowpuzzle.GPDataEngine;
import com.velnorix.glowpuzzle.GPNode;
import com.velnorix.glowpuzzle.GPViewBack;

import java.util.Iterator;

public class GPMViewBack extends GPViewBack {
	public GPMViewBack(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    public void onDraw(Canvas canvas) {
		
		// fill with white first
    	if(GPDataEngine.listColorsBkg == 1)
    	{
	    	Paint p1 = new Paint(); 
	    	p1.setColor(Color.WHITE);
	    	
	    	canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), p1);
    	}

    	// draw background
		if(backgroudBitmap != null)
		{
			// The source rectangle is the whole bitmap and the target is the whole view, so the
			// image is scaled to fill it regardless of aspect ratio.
			canvas.drawBitmap(backgroudBitmap, new Rect(0,0,backgroudBitmap.getWidth(), backgroudBitmap.getHeight()), new Rect(0,0,getWidth(), getHeight()), paint);
		}
		
        // draw nodes
        Iterator<GPNode> itN = engine.nodes.iterator();
        
        while ( itN.hasNext() )
        {
        	itN.next().draw( canvas ,  nodeGreen );
        }
        // The shared paint is applied over the entire canvas after the nodes, on top of all
        // earlier layers.
        canvas.drawPaint(paint);	
    }
}
