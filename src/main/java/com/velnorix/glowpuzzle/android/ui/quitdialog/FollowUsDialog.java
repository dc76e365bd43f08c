/*
 * Shows a dialog of social-network rows; tapping a row unlocks the matching achievement and opens
 * that network's link. Row order in createItems, the urls array and the onClick cases share one
 * index: the list adapter tags each row's views with the row position, and onClick uses that tag
 * both for the achievement and for urls[position]. urls is filled by a field initializer, which
 * runs after super returns and before init, so ResourcesManager must already hold a prepared
 * activity when this dialog is built.
 */
package com.velnorix.glowpuzzle.android.ui.quitdialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;

import java.util.ArrayList;

public class FollowUsDialog extends ListViewDialog {

	Context context = null;

	public FollowUsDialog(Context context) {
		super(context, context.getString(R.string.follow_us_on));
		this.context = context;
		init(context);
	}
	
	String urls[] = {
			ResourcesManager.getInstance().getActivity().getString(R.string.followus_link_gplus),
			ResourcesManager.getInstance().getActivity().getString(R.string.followus_link_youtube),
			ResourcesManager.getInstance().getActivity().getString(R.string.followus_link_fb),
			ResourcesManager.getInstance().getActivity().getString(R.string.followus_link_twitter),
			ResourcesManager.getInstance().getActivity().getString(R.string.followus_link_vk),
	};

	@Override
	public void onClick(View v) {
		// The list adapter sets this tag to the row position, so tapping the YouTube row gives 1.
		int position = (Integer) v.getTag();
		
		switch (position) {
		case 0:
			ResourcesManager.getInstance().getActivity().unlockAchievement(R.string.achievement_fanplus);
			break;
		case 1:
			ResourcesManager.getInstance().getActivity().unlockAchievement(R.string.achievement_thebestsubscriber);
			break;
		case 2:
			ResourcesManager.getInstance().getActivity().unlockAchievement(R.string.achievement_magicfan);
			break;
		case 3:
			ResourcesManager.getInstance().getActivity().unlockAchievement(R.string.achievement_glosculptorfollower);
			break;
		case 4:
			ResourcesManager.getInstance().getActivity().unlockAchievement(R.string.achievement_vkfollower);
			break;
		}
		
		// The bounds check skips the link for any tag outside the five urls.
		if (position>=0&&position<urls.length) openLink(urls[position]);
	}
	
	void openLink(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(i);
	}

	@Override
	public void createItems() {
		items = new ArrayList<ItemData>();

		items.add(new ItemData("Google+", "", R.drawable.googleplus));
		items.add(new ItemData("YouTube", "", R.drawable.youtube));
		items.add(new ItemData("Facebook", "", R.drawable.facebook));
		items.add(new ItemData("Twitter", "",
				R.drawable.twitter));
		items.add(new ItemData("Vk.com", "", R.drawable.vkcom));
	}

}
