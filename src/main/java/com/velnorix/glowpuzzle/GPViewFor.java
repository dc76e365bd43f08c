/*
 * Draws the puzzle board from the shared GPEngine, turns taps on nodes into connections, and
 * reports each finished or failed attempt to whichever host screens are set. Touches write edges
 * into engine.matrix and the solution record, then call invalidate(). On every draw, onDraw
 * re-checks the engine for an error or a completed pattern, paints edges and nodes, and fires the
 * outcome feedback and the host callbacks. The isStop flag latches the outcome so that one-time
 * effects run once, and it blocks further input until undo() or refresh() is called. setEngine
 * must be called before the view draws or is touched, because both paths read the engine without a
 * null check.
 */
package com.velnorix.glowpuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnorix.glowpuzzle.challenge.GlowPuzzleChallenge;
import com.velnorix.glowpuzzle.memory.GlowPuzzleMemory;

import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

public class GPViewFor extends View{
    private GPEngine engine;	
    private SoundManager soundManager = null;
    private ImageView buttonNext = null;
    public ImageView smbanner = null;
	private MainScreen activity = null;
	private GlowPuzzleChallenge challengeActivity = null;
	private GlowPuzzleMemory memoryActivity = null;
	/**
	 * Set after the first completed draw in main mode, so score submission, time display and the
	 * achievement attempt run once per puzzle even though onDraw repeats; refresh() clears it.
	 */
	boolean actionHandled = false;
	/**
	 * Once set, touches are ignored and the outcome sound, vibration, text and the memory and
	 * challenge results are not replayed. undo() and refresh() clear it.
	 */
	public boolean isStop = false;	
    /**
     * firstNode is the zero-based index of the current end of the chain, or -1 before the first
     * node is picked; lastNode holds the tapped node only while an edge is being recorded.
     */
    private GPConnection conn = new GPConnection(-1, -1);
    private Bitmap nodeGreen;
    private Bitmap nodeSelected;
    private Bitmap nodeRed;    
    private Bitmap pointBlue;
    private Bitmap pointRed;
    private Bitmap pointGreen;
    /**
     * Four success banners; drawCompleteText picks one index at random, and the same index picks
     * the matching toast string.
     */
    private Bitmap[] completeText;
    private Bitmap faildText;
    private AlertDialog ad;
    private Vibrator vibrator;
    
	public GPViewFor(Context context, AttributeSet attrs) {
		super(context, attrs);
        nodeGreen = BitmapFactory.decodeResource(context.getResources(), GPDataEngine.getNodeId());
        nodeSelected = BitmapFactory.decodeResource(context.getResources(), GPDataEngine.getSelectedNodeId());
        nodeRed = BitmapFactory.decodeResource(context.getResources(), GPDataEngine.getMistakeNodeId());
        pointBlue = BitmapFactory.decodeResource(context.getResources(), GPDataEngine.getCompletedLineId());
        pointRed = BitmapFactory.decodeResource(context.getResources(), GPDataEngine.getMistakeLineId());
        pointGreen = BitmapFactory.decodeResource(context.getResources(), GPDataEngine.getLineId());
       
        completeText = new Bitmap[4];
        completeText[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.text_aw);
        completeText[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.text_excellent);
        completeText[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.text_gs);
        completeText[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.text_gw);
        faildText = BitmapFactory.decodeResource(context.getResources(), R.drawable.text_failed);
        
        // Built once here and shown only when the last level of normal play is completed; the OK
        // handler does nothing beyond the dialog's own dismissal.
        ad = new AlertDialog.Builder(context).create();
        ad.setTitle("Congratulations!");
        ad.setMessage("All puzzles completed! We'll add new puzzles in the next update. Thank you!");
        ad.setButton("OK", new DialogInterface.OnClickListener() {
        	@Override
        	public void onClick(DialogInterface dialog, int which) {
        		
        	}
        });
        // Used for the tap buzz, the success pattern and the failure buzz, each only when
        // GPDataEngine.isVibroOn is set.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	/**
	 * When a next button is set, onDraw calls methods on this activity without a null check, so
	 * setNextButton needs setActivity as well.
	 */
	void setActivity(MainScreen activity) {
		this.activity = activity;
	}
	
	public void setChallengeActivity(GlowPuzzleChallenge activity) {
		challengeActivity = activity;
	}
	
	public void setMemoryActivity(GlowPuzzleMemory activity) {
		memoryActivity = activity;
	}
    
	/**
	 * Error and completion are read from the engine before anything is painted. Edges are painted
	 * first and nodes on top, then the outcome. Because this runs on every invalidate, the isStop
	 * latch is what keeps sounds, score calls and level unlocks from repeating.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		boolean isError = engine.checkOnError();
		boolean isComplete = engine.checkComplete();
		
        for (int i = 0; i < engine.nodeCount; i++) {
            for (int j = 0; j < engine.nodeCount; j++) {
                // A 1 at [i][j] is an edge drawn from node i to node j. The edge is red only when
                // both end nodes carry the error flag; otherwise it is blue.
                if (engine.matrix[i][j] == 1) {
                	GPNode n1 = engine.nodes.get(i);
                	GPNode n2 = engine.nodes.get(j);
                	float x0 = n1.x;
                	float x1 = n2.x;
                	float y0 = n1.y;
                	float y1 = n2.y;
                	if (n1.error && n2.error)
                		engine.drawLine(x0, y0, x1, y1, canvas, pointRed, null);
                	else 
                		engine.drawLine(x0, y0, x1, y1, canvas, pointBlue, null);
                }
            }
        }
        
        for (Iterator<GPNode> itN = engine.nodes.iterator(); itN.hasNext(); ) {
            GPNode n = itN.next();
            // An error overrides selection. The small halo point under each node is painted only
            // when the view is wider than 700 pixels.
            if (n.selected && !n.error) {
        		if (this.getWidth() > 700) {
        			n.drawPoint(canvas, pointBlue);
        		}
            	n.draw(canvas, nodeSelected);
            } else if (n.error) {
        		if (this.getWidth() > 700) {
        			n.drawPoint(canvas, pointRed);
        		}
            	n.draw(canvas, nodeRed);
            } else {
        		if (this.getWidth() > 700) {
        			n.drawPoint(canvas, pointGreen);
        		}
            	n.draw(canvas, nodeGreen);
            }
        }
        
        // drawErrorText plays its feedback only while isStop is still false. The memory host
        // refreshes its level number and navigation buttons on every draw that shows an error.
        // Setting isStop then makes onTouchEvent ignore taps.
        if (isError) {
        	drawErrorText(canvas);
        	if (memoryActivity != null) {
        		memoryActivity.showLevelNumber();
        		memoryActivity.showOrHideHavigationButtons();
        	}
        	isStop = true;
        }
          
        // A pattern counts as solved only when it also has no error. The memory block below runs
        // on the first solved draw only.
        if (isComplete && !isError) {   		        	
        	if (memoryActivity != null && !isStop) {
        		// The next memory level opens only when the current level is the highest one
        		// opened and the total is not yet reached. For example, with Opened 3, Current 3
        		// and Total 10, Opened becomes 4; replaying level 2 leaves it at 3.
        		if (GPDataEngine.OpenedMemLevel < GPDataEngine.TotlaLevel && GPDataEngine.CurrentMemLevel == GPDataEngine.OpenedMemLevel)
					GPDataEngine.OpenedMemLevel++; 
        		memoryActivity.showLevelNumber();
        		memoryActivity.showOrHideHavigationButtons();
        		memoryActivity.stopTimer();
        		memoryActivity.submitScore();
        		memoryActivity.showScoreValue();
				memoryActivity.showSubmitAndShare();
				memoryActivity.showTime();
        	}
        	// A non-null next button marks main mode. The increment makes CurrLevel differ from
        	// OpenLevel, so the unlock, the next button and saveImportant happen once, and only
        	// when a new level is actually opened.
        	if (buttonNext != null) {
        		if (!actionHandled) {
        			activity.submitScore();
        			activity.showSubmitAndShare();
        			activity.showTime();
            		activity.tryToUnlockAch();
            		actionHandled = true;
        		}
        		if (GPDataEngine.OpenLevel < GPDataEngine.TotlaLevel && GPDataEngine.CurrLevel == GPDataEngine.OpenLevel) {
        			GPDataEngine.OpenLevel++;        		
        			buttonNext.setVisibility(View.VISIBLE);
        			activity.saveImportant();
        		}
        	}
        	// drawCompleteText paints nothing once isStop is set, so the banner appears only in
        	// the first solved frame. In a challenge, only index 5, the sixth level of a block of
        	// six, shows the banner and submits the score.
        	if (challengeActivity == null) { 
        		drawCompleteText(canvas);
        	} else if (GPDataEngine.CurLevelIndexAtChallenge == 5 && !isStop) {
        		// last level of the challenge
        		drawCompleteText(canvas);
        		challengeActivity.submitScore();
        		challengeActivity.showScoreValue();
        		challengeActivity.showSubmitAndShare();
        	}
        	
        	// The farewell dialog shows only outside challenges, when the solved level equals the
        	// total level count.
        	if (challengeActivity == null && GPDataEngine.CurrLevel == GPDataEngine.TotlaLevel && !isStop)
        		ad.show();
        	// Latched after all the one-time work of this frame has run.
        	isStop = true;
        }
        
        // The challenge host gets the outcome of every draw, including repeats after isStop is
        // set.
        if (challengeActivity != null)
        	challengeActivity.actionCompleted(isError, isComplete);
    }
    
    /**
     * getDisplayLanguage names the language in the device's own language, for example "Deutsch"
     * for German, so the toast appears for every device language whose name is not "English".
     */
    void showToast(String s, Activity act) {
    	String langCur = Locale.getDefault().getDisplayLanguage();
		String langEng = "English";
		if (!langCur.equalsIgnoreCase(langEng)) {
			Toast lastestToast = Toast.makeText(act, s, Toast.LENGTH_SHORT);
			lastestToast.show();
		}
    }
    
    /**
     * Sound, vibration, banner and toast run only while isStop is false. The pattern waits 0 ms,
     * then vibrates 100, pauses 50, vibrates 300, pauses 50 and vibrates 600; -1 means no repeat.
     */
    private void drawCompleteText(Canvas canvas) {
    	if (!isStop) {
    		if (soundManager != null)
    			soundManager.complete();
    		if (GPDataEngine.isVibroOn) {
	    		long[] pattern  = { 0, 100, 50, 300, 50, 600 }; 
	    		vibrator.vibrate(pattern, -1);
    		}
    		Random r = new Random();
    		int i = r.nextInt(completeText.length);
    		float imgW = completeText[i].getWidth();
    		// The banner is centred. For example, a 480-pixel-wide view and a 200-pixel image give
    		// 240 - 100 = 140. getWidth()/2 is integer division done before the float subtraction.
    		float seekX = this.getWidth()/2 - imgW/2;
    		float imgH = completeText[i].getHeight();
    		float seekY = this.getHeight()/2 - imgH/2;
    		
    		canvas.drawBitmap(completeText[i], seekX, seekY, null);
    		// Index 0 to 3 maps to the same order as the banners. The first host that is set,
    		// checked as main, then challenge, then memory, supplies the string and shows the
    		// toast.
    		if (activity != null) {
    			String text = i == 0 ? activity.getString(R.string.awesome) : 
    				i == 1 ? activity.getString(R.string.excellent) : 
    					i ==  2 ? activity.getString(R.string.great_success) : activity.getString(R.string.good_work);
    			showToast(text, activity);
    		} else if (challengeActivity != null) {
        		String text = i == 0 ? challengeActivity.getString(R.string.awesome) : 
    				i == 1 ? challengeActivity.getString(R.string.excellent) : 
    					i ==  2 ? challengeActivity.getString(R.string.great_success) : challengeActivity.getString(R.string.good_work);
    			showToast(text, challengeActivity);
    		} else if (memoryActivity != null) {
        		String text = i == 0 ? memoryActivity.getString(R.string.awesome) : 
    				i == 1 ? memoryActivity.getString(R.string.excellent) : 
    					i ==  2 ? memoryActivity.getString(R.string.great_success) : memoryActivity.getString(R.string.good_work);
        			showToast(text, memoryActivity);
    		}
    	}
    }
    
    /**
     * This is the failure counterpart of drawCompleteText, with one 1000 ms buzz and the same
     * single-run rule through isStop.
     */
    private void drawErrorText(Canvas canvas) {
    	if (!isStop) {
    		if (soundManager != null)
    			soundManager.faild();
    		if (GPDataEngine.isVibroOn)
    			vibrator.vibrate(1000);
    		float imgW = faildText.getWidth();
    		float seekX = this.getWidth()/2 - imgW/2;
    		float imgH = faildText.getHeight();
    		float seekY = this.getHeight()/2 - imgH/2;
    		canvas.drawBitmap(faildText, seekX, seekY, null);
    		if (activity != null) {
    			String text = activity.getString(R.string.failed);
    			showToast(text, activity);
    		} else if (challengeActivity != null) {
    			String text = challengeActivity.getString(R.string.failed);
    			showToast(text, challengeActivity);
    		} else if (memoryActivity != null) {
    			String text = memoryActivity.getString(R.string.failed);
    			showToast(text, memoryActivity);
    		}
    	}
    }
    
    /**
     * Returning false means Android delivers only the ACTION_DOWN of each gesture to this view, so
     * each tap is handled once and dragging does not chain nodes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if (isStop)
    		return false;
    	
    	float x = event.getX();
    	float y = event.getY();
        
        for (Iterator<GPNode> itN = engine.nodes.iterator(); itN.hasNext(); ) {
            GPNode n = itN.next();
            float seek;
            if (GPDataEngine.isNormalResolution)
            	seek = 20.0f;
            else 
            	seek = 20.0f * GPDataEngine.scaleX;
            // The hit box is a square of half-side seek around the touch: 20 pixels, or scaled,
            // for example 30 with scaleX 1.5. Every node inside the box is processed in list
            // order.
            if (n.x <= (x+seek) && n.x >= (x-seek)
                    && n.y <= (y+seek) && n.y >= (y-seek)) {
                // The first hit starts the chain. The solution record takes 1-based node numbers,
                // the form the help replay reads from engine.solution.
                if (conn.firstNode == -1) {
                    n.selected = true;
                    conn.firstNode = engine.nodes.indexOf(n);
                    engine.memorizeNextSolutionItem(conn.firstNode + 1);
                } else {
                    n.selected = true;
                    conn.lastNode = engine.nodes.indexOf(n);
                    engine.memorizeNextSolutionItem(conn.lastNode + 1);
                    // The edge goes into the first-to-last slot unless that slot is already set,
                    // in which case the reverse slot is used. The undo fields record the direction
                    // that was actually written.
                    if (engine.matrix[conn.firstNode][conn.lastNode] == 0) {
                    	engine.matrix[conn.firstNode][conn.lastNode] = 1;
                    	engine.firstNodeForUndo = conn.firstNode;
                    	engine.lastNodeForUndo = conn.lastNode;
                    } else {
                    	engine.matrix[conn.lastNode][conn.firstNode] = 1;
                    	engine.firstNodeForUndo = conn.lastNode;
                    	engine.lastNodeForUndo = conn.firstNode;
                    }
                    // The old end of the chain is deselected, and the tapped node becomes the new
                    // end for the next tap.
                    engine.nodes.get(conn.firstNode).selected = false;
                    conn.firstNode = conn.lastNode;
                    conn.lastNode = -1;
                }
                if (soundManager != null)
                	soundManager.click();
                if (GPDataEngine.isVibroOn) {
                	vibrator.vibrate(40);
                }
            }
        }
        
        // The view redraws even when no node was hit, so onDraw re-checks the outcome after every
        // tap.
        invalidate();
        if (activity  != null)
        	activity.onViewTouched();
        // The memory host hears about a tap only while the engine reports no error.
        if (memoryActivity != null) {
        	if (!engine.checkOnError())
        		memoryActivity.onUserTouched();
        }
        return false;
    }   
    
    /**
     * Clears the outcome latch and all flags, then resumes the chain from engine.firstNodeForUndo,
     * which must be a valid node index. Only selection and error flags change here; the matrix is
     * left as it is.
     */
    public void undo() {    	
    	isStop = false;
    	conn.firstNode = engine.firstNodeForUndo;
    	conn.lastNode = -1;             		
    	for (GPNode node : engine.nodes) {
    		node.error = false;
    		node.selected = false;
    	}
    	engine.nodes.get(engine.firstNodeForUndo).selected = true;
    	invalidate();
    }
    
    /**
     * Resets to an empty board: no chain, no edges, no outcome. userSolution slots return to -1,
     * and solutionCounter restarts at 0.
     */
    public void refresh() {
    	isStop = false;
    	actionHandled = false;
        conn.firstNode = -1;
        conn.lastNode = -1;
        for (GPNode node : engine.nodes) {
            node.error = false;
            node.selected = false;
        }

        for (int i = 0; i < engine.nodeCount; i++) {
            for (int j = 0; j < engine.nodeCount; j++) {
            	engine.matrix[i][j] = 0;
            }	
        }
        
        engine.solutionCounter = 0;
        for (int i = 0; i < engine.userSolution.length; i++)
        	engine.userSolution[i] = -1;
        engine.clearUndoHistory();
        invalidate();
    }
    
    public void setSoundManager(SoundManager SM) {
    	soundManager = SM;
    }
    
    public void setNextButton(ImageView buttonNext) {
    	this.buttonNext = buttonNext;
    }
    
    public void setEngine(GPEngine engine) {
    	this.engine = engine;
    }
}
