/*
 * Builds a one-row credits dialog. The constructor stores the context, then init runs createItems,
 * which assembles the credits text from string resources, the installed version name and, when the
 * player is signed in to Google+, the player's name. Clicking the row does nothing.
 */
package com.velnorix.glowpuzzle.android.ui.quitdialog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;

import java.util.ArrayList;

public class CreditsDialog extends ListViewDialog {

	Context context = null;

	public CreditsDialog(Context context) {
		super(context, context.getString(R.string.credits_dialog_title));
		// This must be set before init, because createItems reads context, and the field
		// initializer to null has already run once super returns.
		this.context = context;
		init(context);
	}

	@Override
	public void createItems() {
		items = new ArrayList<ItemData>();

		// This value is kept if the package lookup throws.
		String ver = "3.0";

		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			ver = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}

		String creditsText = String.format(
				context.getString(R.string.credits_part1), ver);

		if (ResourcesManager.getInstance().getActivity()
				.isSignedInToGooglePlus())
			creditsText += String
					.format(ResourcesManager.getInstance().getActivity()
							.getString(R.string.credits_part2),
							ResourcesManager.getInstance().getActivity()
									.playerName());
		creditsText += context.getString(R.string.credits_part3);

		items.add(new ItemData(ResourcesManager.getInstance().getActivity()
				.getString(R.string.app_name), creditsText, R.drawable.ic_launcher));
	}

	@Override
	public void onClick(View v) {

	}

}
