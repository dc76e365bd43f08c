/*
 * Lets the player pick a level from pages ("sets") of sixteen numbered boxes. onCreate collects
 * the sixteen boxes in order, opens the set holding GPDataEngine.CurrLevel and sets the arrow
 * visibility. showSet makes each box visible, unlocked and clickable according to TotlaLevel and
 * OpenLevel. Tapping an unlocked box stores a level in CurrLevel and closes the screen.
 * shownSetIndex is shared state that drives the page label, the arrows and the level number a tap
 * produces.
 */
package com.velnorix.glowpuzzle;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SelectLevelScreen extends Activity implements View.OnClickListener {

    ImageView buttonNext;
    ImageView buttonPrev;
    protected TextView setNumber;

    TextView n1;
    TextView n2;
    TextView n3;
    TextView n4;
    TextView n5;
    TextView n6;
    TextView n7;
    TextView n8;
    TextView n9;
    TextView n10;
    TextView n11;
    TextView n12;
    TextView n13;
    TextView n14;
    TextView n15;
    TextView n16;

    /**
     * The list order matches N1 to N16, so list position i is the i-th box that showSet fills.
     */
    protected List<TextView> buttons = null;

    protected int curLevel = 0;
    protected int curSetIndex = 0;
    /**
     * Ceiling division of TotlaLevel by 16, evaluated once when the activity object is created.
     * For example, 40 levels gives 2 with a remainder of 8, so 3 sets, while 32 gives exactly 2.
     */
    protected int setsCount = GPDataEngine.TotlaLevel % 16 == 0 ? GPDataEngine.TotlaLevel / 16
	    : GPDataEngine.TotlaLevel / 16 + 1;
    protected int shownSetIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.slevel);

	buttonNext = (ImageView) findViewById(R.id.buttonNext);
	buttonNext.setOnClickListener(this);
	buttonPrev = (ImageView) findViewById(R.id.buttonPrev);
	buttonPrev.setOnClickListener(this);

	buttons = new ArrayList<TextView>();

	n1 = (TextView) findViewById(R.id.N1);
	n1.setOnClickListener(this);
	buttons.add(n1);
	n2 = (TextView) findViewById(R.id.N2);
	n2.setOnClickListener(this);
	buttons.add(n2);
	n3 = (TextView) findViewById(R.id.N3);
	n3.setOnClickListener(this);
	buttons.add(n3);
	n4 = (TextView) findViewById(R.id.N4);
	n4.setOnClickListener(this);
	buttons.add(n4);
	n5 = (TextView) findViewById(R.id.N5);
	n5.setOnClickListener(this);
	buttons.add(n5);
	n6 = (TextView) findViewById(R.id.N6);
	n6.setOnClickListener(this);
	buttons.add(n6);
	n7 = (TextView) findViewById(R.id.N7);
	n7.setOnClickListener(this);
	buttons.add(n7);
	n8 = (TextView) findViewById(R.id.N8);
	n8.setOnClickListener(this);
	buttons.add(n8);
	n9 = (TextView) findViewById(R.id.N9);
	n9.setOnClickListener(this);
	buttons.add(n9);
	n10 = (TextView) findViewById(R.id.N10);
	n10.setOnClickListener(this);
	buttons.add(n10);
	n11 = (TextView) findViewById(R.id.N11);
	n11.setOnClickListener(this);
	buttons.add(n11);
	n12 = (TextView) findViewById(R.id.N12);
	n12.setOnClickListener(this);
	buttons.add(n12);
	n13 = (TextView) findViewById(R.id.N13);
	n13.setOnClickListener(this);
	buttons.add(n13);
	n14 = (TextView) findViewById(R.id.N14);
	n14.setOnClickListener(this);
	buttons.add(n14);
	n15 = (TextView) findViewById(R.id.N15);
	n15.setOnClickListener(this);
	buttons.add(n15);
	n16 = (TextView) findViewById(R.id.N16);
	n16.setOnClickListener(this);
	buttons.add(n16);

	setNumber = (TextView) findViewById(R.id.SetN);

	curLevel = GPDataEngine.CurrLevel;
	// Maps the current level to its set. For example, level 16 gives 0, level 17 gives 1, level 32
	// gives 1, and level 0 gives 0.
	curSetIndex = curLevel == 0 ? 0 : (curLevel % 16 == 0 ? curLevel / 16 - 1
		: curLevel / 16);
	showSet(curSetIndex);
	showOrHideNavigation();
    }

    protected void showOrHideNavigation()
    {
	buttonPrev.setVisibility((shownSetIndex == 0) ? View.INVISIBLE : View.VISIBLE);
	buttonNext.setVisibility((shownSetIndex == setsCount - 1) ? View.INVISIBLE
		: View.VISIBLE);
    }

    protected void showSet(int setIndex)
    {
	// An index outside 0 to setsCount-1 is ignored, leaving the shown set and its boxes unchanged.
	if (setIndex > -1 && setIndex < setsCount) {
	    shownSetIndex = setIndex;
	    setNumber.setText(String.format("%s%d", getResources().getString(
		    R.string.SetN), shownSetIndex + 1));
	    TextView tv;
	    for (int i = 0; i < buttons.size(); i++) {
		tv = buttons.get(i);
		// A zero-based level index across all sets. For example, set 1 and box i=3 give 16*1+3=19.
		// A box is hidden at or past TotlaLevel and locked at or past OpenLevel, so OpenLevel 5
		// unlocks indices 0 to 4.
		final int levelIndex = buttons.size() * setIndex + i;
		tv.setVisibility(levelIndex >= GPDataEngine.TotlaLevel ? View.INVISIBLE
			: View.VISIBLE);
		tv.setBackgroundResource(levelIndex < GPDataEngine.OpenLevel ? R.drawable.lsboxunlock
			: R.drawable.lsboxlock);
		// Overrides the clickable state that setOnClickListener turned on, so locked boxes never
		// reach onClick.
		tv.setClickable(levelIndex < GPDataEngine.OpenLevel);
	    }
	}
    }

    protected void buttonPressed(int index)
    {
	if (GPDataEngine.isSoundOn) {
	    // A new player is created for each tap and releases itself when playback completes.
	    MediaPlayer mp = MediaPlayer.create(this, R.raw.click);
	    mp.setOnCompletionListener(MediaPlayer::release);
	    mp.start();
	}
	// The index arrives as 1 to 16 from onClick. For example, shown set 1 and box N3 give
	// 16*1+3=19.
	GPDataEngine.CurrLevel = shownSetIndex * 16 + index;
	finish();
    }

    public void onClick(View v)
    {
	switch (v.getId()) {
	case R.id.buttonPrev:
	    prevPressed();
	    break;
	case R.id.buttonNext:
	    nextPressed();
	    break;
	case R.id.N1:
	    buttonPressed(1);
	    break;
	case R.id.N2:
	    buttonPressed(2);
	    break;
	case R.id.N3:
	    buttonPressed(3);
	    break;
	case R.id.N4:
	    buttonPressed(4);
	    break;
	case R.id.N5:
	    buttonPressed(5);
	    break;
	case R.id.N6:
	    buttonPressed(6);
	    break;
	case R.id.N7:
	    buttonPressed(7);
	    break;
	case R.id.N8:
	    buttonPressed(8);
	    break;
	case R.id.N9:
	    buttonPressed(9);
	    break;
	case R.id.N10:
	    buttonPressed(10);
	    break;
	case R.id.N11:
	    buttonPressed(11);
	    break;
	case R.id.N12:
	    buttonPressed(12);
	    break;
	case R.id.N13:
	    buttonPressed(13);
	    break;
	case R.id.N14:
	    buttonPressed(14);
	    break;
	case R.id.N15:
	    buttonPressed(15);
	    break;
	case R.id.N16:
	    buttonPressed(16);
	    break;
	default:
	    break;
	}
    }

    private void prevPressed()
    {
	if (shownSetIndex > 0) {
	    showSet(shownSetIndex - 1);
	}
	showOrHideNavigation();
    }

    private void nextPressed()
    {
	// showSet rejects any index past setsCount-1, so a press on the last set leaves it unchanged.
	// Either way, the arrows are refreshed afterwards.
	if (shownSetIndex < GPDataEngine.TotlaLevel) {
	    showSet(shownSetIndex + 1);
	}
	showOrHideNavigation();
    }

}
