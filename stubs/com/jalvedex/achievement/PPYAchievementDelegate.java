// Stand-in for the social SDK's achievement callbacks, as promotion.Achievements implements them.
package com.jalvedex.achievement;

import android.graphics.Bitmap;

import java.util.List;

public interface PPYAchievementDelegate {

	void onUnlockSuccess(Boolean newUnlock);

	void onListSuccess(List<PPYAchievement> achievements);

	void onListFailed();

	void onLoadSuccess(PPYAchievement achievement);

	void onDownloadIconSuccess(Bitmap image);
}
