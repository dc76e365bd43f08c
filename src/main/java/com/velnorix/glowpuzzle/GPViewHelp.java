/*
 * Shows a non-interactive replay of a level on the shared GPEngine. Outside memory mode, the
 * target connections are drawn and then dimmed. The edges placed through doClick are drawn bright
 * over them, and the nodes on top. The hosting screen drives doClick from a timer, and setEngine
 * must come before the first draw or click.
 */
package com.velnorix.glowpuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Iterator;

public class GPViewHelp extends View {

    private GPEngine engine;   
    private Bitmap nodeGreen;
    private Bitmap nodeSelected;
    private Bitmap pointGreen;
    private Bitmap pointBlue;
    private GPConnection conn;
    private Paint paint;
    
	public GPViewHelp(Context context, AttributeSet attrs) {
		super(context, attrs);
        nodeGreen = BitmapFactory.decodeResource(context.getResources(), GPDataEngine.getNodeId());
        nodeSelected = BitmapFactory.decodeResource(context.getResources(), GPDataEngine.getSelectedNodeId());
        pointGreen = BitmapFactory.decodeResource(context.getResources(), GPDataEngine.getLineId());
        pointBlue = BitmapFactory.decodeResource(context.getResources(), GPDataEngine.getCompletedLineId());
        conn = new GPConnection(-1, -1);
        paint = new Paint();
        paint.setAlpha(170);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// In memory mode the target lines stay hidden. Otherwise they are covered with the default
		// black Paint at alpha 170 of 255, so the guide shows through faintly.
		if (!GPDataEngine.isMemoryModeNow()) {
	        for (Iterator<GPConnection> itC = engine.connections.iterator(); itC.hasNext();) {
	        	GPConnection conn = itC.next();
	        	// Connections store 1-based node numbers, hence the - 1.
	        	GPNode first = engine.nodes.get(conn.firstNode - 1);
	        	GPNode last = engine.nodes.get(conn.lastNode - 1);		      		
	        	engine.drawLine(first.x, first.y, last.x, last.y, canvas, pointGreen, null);
	        }
	        canvas.drawPaint(paint);
		}
        // Placed edges are painted after the dimming layer, so they stay at full brightness.
        for (int i = 0; i < engine.nodeCount; i++) {
            for (int j = 0; j < engine.nodeCount; j++) {
                if (engine.matrix[i][j] == 1) {
                	GPNode n1 = engine.nodes.get(i);
                	GPNode n2 = engine.nodes.get(j);
                	engine.drawLine(n1.x, n1.y, n2.x, n2.y, canvas, pointBlue, null);
                }
            }
        }
        
        for (Iterator<GPNode> itN = engine.nodes.iterator(); itN.hasNext(); ) {
            GPNode n = itN.next();
            if (n.selected)
            	n.draw(canvas, nodeSelected);
            else
            	n.draw(canvas, nodeGreen);
        }
	}

	public void setEngine(GPEngine engine) {
		this.engine = engine;
	}
	
	/**
	 * Applies the same chaining and edge-direction rule as the game view, but with a fixed
	 * 20-pixel box and no scaling, sound or solution record.
	 */
	public void doClick(float x, float y) {
		for (Iterator<GPNode> itN = engine.nodes.iterator(); itN.hasNext(); ) {
            GPNode n = itN.next();
            if (n.x <= (x+20) && n.x >= (x-20)
                    && n.y <= (y+20) && n.y >= (y-20)) {
                if (conn.firstNode == -1) {
                    n.selected = true;
                    conn.firstNode = engine.nodes.indexOf(n);
                } else {
                    n.selected = true;
                    conn.lastNode = engine.nodes.indexOf(n);
                    if (engine.matrix[conn.firstNode][conn.lastNode] == 0) {
                        engine.matrix[conn.firstNode][conn.lastNode] = 1;
                    } else {
                        engine.matrix[conn.lastNode][conn.firstNode] = 1;
                    }
                    engine.nodes.get(conn.firstNode).selected = false;
                    conn.firstNode = conn.lastNode;
                    conn.lastNode = -1;
                }    
            }
        }
	}

}
