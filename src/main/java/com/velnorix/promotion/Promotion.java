/*
 * Adds a button to the activity's frameLayout that unlocks an achievement and opens the promoted
 * game's store page. The caller sets achievements after construction and toggles the button with
 * show and hide; INVISIBLE keeps the button's layout space.
 */
package com.velnorix.promotion;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.facebook.android.R;

/**
 * The promoted game's button in the main screen's menu overlay. It sits at the bottom of
 * frameLayout, where the banner is, which the overlay hides.
 */
public class Promotion implements View.OnClickListener {
Activity activity = null;
Button button = null;
public Achievements achievements = null;

public Promotion(Activity activity)
{
	this.activity = activity;
	button = new Button(activity);
	button.setText(activity.getString(R.string.g0_try));
	button.setOnClickListener(this);
	// frameLayout must already be in the content view; otherwise layout is null here.
	FrameLayout layout = (FrameLayout) activity.findViewById(R.id.frameLayout);
	layout.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
			FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.CENTER));
}

public void hide()
{
	button.setVisibility(View.INVISIBLE);
}

public void show()
{
	button.setVisibility(View.VISIBLE);
}

/**
 * achievements must be set by then: 176 is unlocked before the store page opens.
 */
public void onClick(View v)
{
	achievements.unlock(176);
	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.promolink)));
	try {
		activity.startActivity(intent);
	} catch (ActivityNotFoundException anfe) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getDataString().replace("market://", "https://play.google.com/store/apps/"))));
	}
}
}
