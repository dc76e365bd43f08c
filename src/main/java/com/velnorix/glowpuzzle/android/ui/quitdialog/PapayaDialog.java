/*
 * A list dialog that offers four leaderboards. createItems fills the rows, and onClick maps a
 * tapped row's index to a leaderboard id passed to the activity. The order in createItems must
 * match cases 0 to 3 in onClick.
 */
package com.velnorix.glowpuzzle.android.ui.quitdialog;

import android.content.Context;
import android.view.View;

import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;

import java.util.ArrayList;

public class PapayaDialog extends ListViewDialog{
	
	Context context = null;

	public PapayaDialog(Context context) {
		super(context, context.getString(R.string.papaya_leaderboard));
		this.context=context;
		init(context);
	}

	@Override
	public void onClick(View v) {
		// The view's tag is cast to Integer, so a tag of another type throws ClassCastException;
		// indices outside 0 to 3 are ignored.
		final int position = (Integer)v.getTag();
		switch(position)
		{
			case 0:
				ResourcesManager.getInstance().getActivity().showPapayaTimeScoreLeaderboard("completedlevels");
				break;
			case 1:
				ResourcesManager.getInstance().getActivity().showPapayaTimeScoreLeaderboard("timescore");
				break;
			case 2:
				ResourcesManager.getInstance().getActivity().showPapayaTimeScoreLeaderboard("firsttry");
				break;
			case 3:
				ResourcesManager.getInstance().getActivity().showPapayaTimeScoreLeaderboard("withouthelp");
				break;
			default:
			break;
		}
		
	}

	@Override
	public void createItems() {
		items = new ArrayList<ItemData>();
		// Insertion order sets the index each row gets in onClick.
		items.add(new ItemData(context.getString(R.string.completed_levels), "", -1));
		items.add(new ItemData(context.getString(R.string.time_score), "", -1));
		items.add(new ItemData(context.getString(R.string.first_try), "", -1));
		items.add(new ItemData(context.getString(R.string.without_help), "", -1));
	}

}
