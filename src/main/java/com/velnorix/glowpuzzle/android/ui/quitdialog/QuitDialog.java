/*
 * Quit confirmation dialog with Yes and No rows, built on the activity held by ResourcesManager.
 * Tapping Yes (position 0) finishes the activity, and tapping No (position 1) cancels the dialog.
 */
package com.velnorix.glowpuzzle.android.ui.quitdialog;

import android.content.Context;
import android.view.View;

import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;

import java.util.ArrayList;

public class QuitDialog extends ListViewDialog {

	Context context = null;

	public QuitDialog() {
		super(ResourcesManager.getInstance().getActivity(), ResourcesManager.getInstance().getActivity().getString(R.string.quit));
		// This is set before init because createItems calls context.getString.
		context = ResourcesManager.getInstance().getActivity();
		init(context);
	}

	@Override
	public void createItems() {
		items = new ArrayList<ItemData>();

		items.add(new ItemData(context.getString(R.string.yes), "", R.drawable.vertex_green));
		items.add(new ItemData(context.getString(R.string.no), "", R.drawable.vertex_red));
	}

	@Override
	public void onClick(View v) {
		// The adapter tags the title, image and description of a row with the same position, so a
		// click on any of them acts alike.
		int position = (Integer) v.getTag();
		switch (position) {
		case 0:
			ResourcesManager.getInstance().getActivity().finish();
			break;
		case 1:
			this.dialog.cancel();
			break;
		case 2:
			ResourcesManager.getInstance().getActivity().goToPromoGame();
			dialog.cancel();
			break;
		case 3:
			ResourcesManager.getInstance().getActivity().goToMoreGame();
			dialog.cancel();
			break;
		}
	}

}
