/*
 * Adds a share button to a results row; on click it builds one line of text from the static
 * DataEngine result and opens the system chooser. show and hide use INVISIBLE, so the row keeps
 * its space.
 */
package com.velnorix.social;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velnorix.DataEngine;
import com.velnorix.glowpuzzle.R;

/**
 * The share button beside the submit-score button. It sends the result kept in DataEngine (mode,
 * level, score) as text through the share chooser.
 */
public class Share implements View.OnClickListener {
	Activity activity = null;
	Button button = null;

	/**
	 * The activity's layout must be set and hold submit_score; the button goes right after it in
	 * the same parent.
	 */
	public Share(Activity activity) {
		this.activity = activity;
		button = new Button(activity);
		button.setText(activity.getString(R.string.share));
		button.setOnClickListener(this);
		View submit = activity.findViewById(R.id.submit_score);
		ViewGroup parent = (ViewGroup) submit.getParent();
		// Inserting at submit's index plus one keeps the two buttons side by side, whatever else
		// the row holds.
		parent.addView(button, parent.indexOfChild(submit) + 1);
	}

	public void show() {
		button.setVisibility(View.VISIBLE);
	}

	public void hide() {
		button.setVisibility(View.INVISIBLE);
	}

	public void onClick(View v) {
		// The score is the one the submit button shows.
		String text = String.format("%s %s: %s%d, %s %d", activity.getString(R.string.app_name),
				DataEngine.getModeName(), activity.getString(R.string.levelN), DataEngine.level,
				activity.getString(R.string.score), (int) DataEngine.getScoreloopScore());
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		// The activity actually started is the chooser, which carries send in its EXTRA_INTENT.
		activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)));
	}
}
