/*
 * Runs a multiplayer round through the fixed level range firstLevel..lastLevel held by the
 * MultiplayerManager singleton, whose currentLevel this scene advances. The timer keeps running
 * across levels. After each model update, proceedAllSpritesWithModel checks for a win or a
 * mistake. A win on an earlier level broadcasts an interim score and loads the next level. A win
 * on the last level stops the timer, broadcasts the final score, shows the four score rows and the
 * share button, and sets finished, which blocks the refresh button. startNewGame must run first to
 * reset the level and the timer.
 */
package com.velnorix.glowpuzzle.android.ui;

import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.android.util.MultiplayerManager;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SoundsManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager;
import com.velnorix.glowpuzzle.impl.Engine;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class MultiplayerGameScene extends GameScene
{

	/**
	 * Set true only when the last level is cleared. refreshLevel resets it, so while it is true
	 * refreshPressed does nothing.
	 */
	boolean finished=false;
	
	/**
	 * Four rows, so at most the first four entries of scoreLines are ever shown.
	 */
	Text[] scoreLabels=new Text[4];

	private Sprite buttonShareGooglePlus;
	
	public MultiplayerGameScene(Engine logicEngine) {
		super(logicEngine);
		
		for(int i=0; i<scoreLabels.length; i++)
		{
			// The initial text is replaced at once by updateScoreLabels. Rows sit at x 50 and y
			// 200, 260, 320, 380.
			scoreLabels[i]=SpritesManager.getInstance().createScoreLabel("1. JAKDSSADASDADS asasdasdk 29", 50f, 200f+i*60f);
			attachChild(scoreLabels[i]);
			
		}
		
		setScoreVisible(false);
		updateScoreLabels();
		
		// Created but not attached; showShareButton adds it. Both methods tolerate null.
		buttonShareGooglePlus=SpritesManager.getInstance().createGooglePlusShareMultiplayer();
	}
	
	public void showShareButton()
	{
		if(buttonShareGooglePlus!=null)
		{
			registerTouchArea(buttonShareGooglePlus);
			addToButtonsLayer(buttonShareGooglePlus);
			
		}
	}
	
	public void hideShareButton()
	{
		if(buttonShareGooglePlus!=null)
		{
			removeFromButtonsLayer(buttonShareGooglePlus);
			unregisterTouchArea(buttonShareGooglePlus);
		}
	}
	
	public void updateScoreLabels()
	{
		int sl=scoreLabels.length;
		for(int i=0; i<sl; i++)
		{
			// Rows past the end of scoreLines show empty text. For example, with two lines, rows 2
			// and 3 are blank.
			scoreLabels[i].setText(i>=0 && i<MultiplayerManager.getInstance().scoreLines.size()?MultiplayerManager.getInstance().scoreLines.get(i):"");
		}
	}
	
	public void setScoreVisible(boolean visible)
	{
		for (Text label : scoreLabels) {
			label.setVisible(visible);
		}
	}
	
	public void startNewGame()
	{
		hideShareButton();
		setScoreVisible(false);
		
		// The level is set before refreshLevel loads it, and the timer restarts only after the
		// level is built.
		MultiplayerManager.getInstance().currentLevel=MultiplayerManager.getInstance().firstLevel;
		refreshLevel();
		resetTime();
	}
	
	public void goNextLevel() {
		// At lastLevel this does nothing, so currentLevel never goes past the range.
		if (MultiplayerManager.getInstance().currentLevel < MultiplayerManager.getInstance().lastLevel) 
		{
			MultiplayerManager.getInstance().currentLevel++;
			refreshLevel();
		}
	}
	
	public boolean isLastLevel()
	{
		return MultiplayerManager.getInstance().currentLevel==MultiplayerManager.getInstance().lastLevel;
	}

	public int levelsLeft()
	{
		// Counts the current level too: currentLevel 3 and lastLevel 5 give 3.
		return MultiplayerManager.getInstance().lastLevel-MultiplayerManager.getInstance().currentLevel+1;
	}
	
	@Override
	protected void updateLevelNumberLabel() {
		updateLevelNumberLabel(ResourcesManager.getInstance().getActivity().getString(R.string.level)+MultiplayerManager.getInstance().currentLevel);
	}
	
	@Override
	public void refreshPressed() {
		if(!finished)
		{
			SoundsManager.getInstance().refresh();
			refreshLevel();
		}
	}
	
	public void refreshLevel() {
		finished=false;
		// Order matters: old objects are cleared, then the engine loads the level model, and only
		// then are edges and vertexes built from it and glowed.
		clearGameObjects();
		logicEngine.load(MultiplayerManager.getInstance().currentLevel);
		createEdges();
		createVertexes();
		glowEdges();
		updateLevelNumberLabel();
	}
	
	@Override
	public void resetTime() {
		time=0;
		timerRunning=true;
		updateTimeText(ResourcesManager.getInstance().getActivity().getString(R.string.time) + " " + time);
		
	}
	
	@Override
	protected void showOrHideNavigationButtons()
	{
		//do nothing, we dont show arrows
	}
	
	@Override
	protected void createGameButtons() {
		super.createGameButtons();
		buttonLeft.setVisible(false);
		buttonRight.setVisible(false);
		buttonHelp.setVisible(false);
		unregisterTouchArea(buttonLeft);
		unregisterTouchArea(buttonRight);
		unregisterTouchArea(buttonHelp);
	}
	
	protected void enableTouchesWithDelay() {
		// After one second on the engine's update loop, touches on all vertexes and edges are
		// turned back on.
		ResourcesManager.getInstance().getActivity().getEngine().registerUpdateHandler(new TimerHandler(1f, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				setUserTouches(true);
			}
		}));
	}
	
	private void setUserTouches(boolean value)
	{
		for(final VertexGameObject vertexGameObject : vertexes)
		{
			vertexGameObject.setTouchEnabled(value);
		}
		for(final EdgeGameObject edgeGameObject : edges)
		{
			edgeGameObject.setTouchEnabled(value);
		}
	}
	
	@Override
	public void proceedAllSpritesWithModel()
	{
		// When the level has ended, either won or failed, the drag line is removed before sprites
		// are synced to the model.
		if(logicEngine.won() || logicEngine.hasMistake()) hideFollowLineAndClearLastTouch();
		for(final VertexGameObject vertexGameObject : vertexes)
		{
			vertexGameObject.proceedSpitesWithModel();
		}
		for(final EdgeGameObject edgeGameObject : edges)
		{
			edgeGameObject.proceedSpitesWithModel();
		}	
			
		if(logicEngine.won())
		{
			if(isLastLevel())
			{
				showShareButton();
				SoundsManager.getInstance().clear();
				ResourcesManager.getInstance().vibroCleared();
				stopTime();
				// true marks the final broadcast; time has already stopped, so this is the total
				// run time.
				MultiplayerManager.getInstance().broadcastScore(true, MultiplayerManager.getInstance().currentLevel, time);
				MultiplayerManager.getInstance().updateScoreDisplay();
				glowCompletedEdges();
				finished=true;
				updateLevelNumberLabel(ResourcesManager.getInstance().getActivity().getString(R.string.clear));
				setScoreVisible(true);
				ResourcesManager.getInstance().getActivity().showSpeed();
			}
			else
			{
				SoundsManager.getInstance().invitation();
				ResourcesManager.getInstance().vibroCleared();
				// Broadcast before goNextLevel, so the reported level is the one just cleared.
				MultiplayerManager.getInstance().broadcastScore(false, MultiplayerManager.getInstance().currentLevel, time);
				goNextLevel();
				// This replaces the time text with the remaining count. For example, after moving
				// from 4 to 5 of 5, it shows "1" followed by the levelsleft string.
				showLeftLevels();
			}
		}
		// A mistake only gives feedback; the level stays as it is until refreshPressed or
		// startNewGame reloads it.
		if (logicEngine.hasMistake())
		{
			SoundsManager.getInstance().failed();
			ResourcesManager.getInstance().vibroFailed();
			glowMistakenEdges();
			updateLevelNumberLabel(ResourcesManager.getInstance().getActivity().getString(R.string.failed));
		}
	}
	
	private void showLeftLevels() {
		updateTimeText(levelsLeft() + " " + ResourcesManager.getInstance().getActivity().getString(R.string.levelsleft));
		
	}
	
	

	
}
