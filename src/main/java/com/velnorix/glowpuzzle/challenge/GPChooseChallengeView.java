/*
 * Draws a miniature of the six levels in the current challenge set, laid out as two columns and
 * three rows. loadLevels loads each level into its own GPEngine and moves its nodes to 0.4 scale
 * at that cell's offset. onDraw then paints every connection as a faint line and every node as a
 * shrunken bitmap. GPCSelectSet calls loadLevels and invalidate each time the set changes.
 */
package com.velnorix.glowpuzzle.challenge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.velnorix.glowpuzzle.GPConnection;
import com.velnorix.glowpuzzle.GPDataEngine;
import com.velnorix.glowpuzzle.GPEngine;
import com.velnorix.glowpuzzle.GPNode;

import java.util.Iterator;

public class GPChooseChallengeView extends View 
{
	private Bitmap nodeGreen = null;
	private Paint paint = null;
	GPEngine[] engines = null;
	Point[] seeks = null;
	private int startedLevelIndex = 0;
	/**
	 * Shrink factor applied to node positions, node bitmaps and line width.
	 */
	private float scale = 0.4f;
	private float scaledNodeSize = 0;
	private float scaledHalfOfNodeSize = 0;
	
	public GPChooseChallengeView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		nodeGreen = BitmapFactory.decodeResource(context.getResources(), GPDataEngine.getNodeId());
		
		// For example, a 50-pixel-wide node bitmap is drawn 20 pixels across, which puts 10 pixels
		// on either side of the node's centre.
		scaledNodeSize = (nodeGreen.getWidth() * scale);
		scaledHalfOfNodeSize = scaledNodeSize / 2f;
			
		paint = new Paint();
		// Index 0 to 4 picks green, blue, red, white or yellow; any other value gives magenta.
		paint.setColor((GPDataEngine.listColorsLine == 0)?Color.GREEN:
				   	   (GPDataEngine.listColorsLine == 1)?Color.BLUE:
				   	   (GPDataEngine.listColorsLine == 2)?Color.RED:
				   	   (GPDataEngine.listColorsLine == 3)?Color.WHITE:
				   	   (GPDataEngine.listColorsLine == 4)?Color.YELLOW:Color.MAGENTA);
		// For example, scaleX 1.5 gives a 6-pixel line.
		paint.setStrokeWidth(10f * GPDataEngine.scaleX * scale);
		// This must follow setColor, which replaces the alpha as well; an alpha of 60 out of 255
		// draws the lines faint.
		paint.setAlpha(60);
		
		setBackgroundColor(Color.BLACK);
		
		engines = new GPEngine[6];
		for(int i = 0; i < 6; i++)
			engines[i] = new GPEngine(context);
		seeks = new Point[6];
		// Top-left corner of each cell: the left column starts at x 15 and the right column at
		// half the width, and the rows sit near 0, one third and two thirds of the height. On a
		// 320 by 480 screen the corners are (15,30), (160,30), (15,175), (160,175), (15,315) and
		// (160,315).
		seeks[0] = new Point(15, 30);
		seeks[1] = new Point((int)(GPDataEngine.ScreenWidth / 2f), 30);
		seeks[2] = new Point(15, (int)(GPDataEngine.ScreenHeight / 3f) + 15);
		seeks[3] = new Point((int)(GPDataEngine.ScreenWidth / 2f), (int)(GPDataEngine.ScreenHeight / 3f) + 15);
		seeks[4] = new Point(15, (int)(GPDataEngine.ScreenHeight / 3f * 2f) - 5);
		seeks[5] = new Point((int)(GPDataEngine.ScreenWidth / 2f), (int)(GPDataEngine.ScreenHeight / 3f * 2f) - 5);
				
		loadLevels();
	}
	
	public void loadLevels( )
	{
		// Each set holds six consecutive levels counted from 1, so set 3 shows levels 13 to 18.
		startedLevelIndex = (GPDataEngine.CurrentChallenge - 1) * 6 + 1;
		for(int i = 0; i < 6; i++)
		{
			engines[i].loadLevel(startedLevelIndex + i);
			Iterator<GPNode> itN = engines[i].nodes.iterator();
			GPNode n;
			while(itN.hasNext())
			{
				n = itN.next();
				// Scaled first, then offset, so the level's origin lands on the cell corner. For
				// example, a node at (100, 200) in cell 1 on a 320-wide screen ends up at (200,
				// 110).
				n.x *= scale; n.y *= scale;
				n.x += seeks[i].x; n.y += seeks[i].y;
			}
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) 
	{
		// In each cell, lines are drawn before nodes so the node bitmaps cover the line ends.
		for(int i = 0; i < 6; i++)
		{
			GPEngine engine = engines[i];
			Iterator<GPConnection> itC = engine.connections.iterator();
			GPNode first;
			GPNode last;
			while(itC.hasNext())
			{
				GPConnection conn = itC.next();
				// Connection ends are 1-based positions in the node list, hence the minus one.
				first = engine.nodes.get(conn.firstNode-1);
				last  = engine.nodes.get(conn.lastNode-1);
				
				canvas.drawLine(first.x, first.y, last.x, last.y, paint);
			}
			
			Iterator<GPNode> itN = engine.nodes.iterator();
			GPNode n;
			while(itN.hasNext())
			{
				n = itN.next();
				// The whole bitmap is stretched into a square of about scaledNodeSize centred on
				// the node; the half size is truncated to an int before use.
				canvas.drawBitmap(nodeGreen, 
						new Rect(0, 0, nodeGreen.getWidth(), nodeGreen.getHeight()),
						new Rect((int)n.x - (int)scaledHalfOfNodeSize, (int)n.y - (int)scaledHalfOfNodeSize, 
								 (int)n.x + (int)scaledHalfOfNodeSize, (int)n.y + (int)scaledHalfOfNodeSize),
								 null);
			}
		}
	}
}
