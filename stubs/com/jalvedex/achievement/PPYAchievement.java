// Stand-in for the social SDK's PPYAchievement: one achievement, locked until unlocked, answering
// through the delegate it is given.
package com.jalvedex.achievement;

public class PPYAchievement {

	private final int id;
	private boolean unlocked = false;

	public PPYAchievement(int id) {
		this.id = id;
	}

	public String getTitle() {
		return "Achievement #" + id;
	}

	public String getDescription() {
		return "";
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	/**
	 * Tells the delegate whether this call is the one that unlocked it.
	 */
	public void unlock(PPYAchievementDelegate delegate) {
		boolean newUnlock = !unlocked;
		unlocked = true;
		delegate.onUnlockSuccess(newUnlock);
	}

	/**
	 * The stand-in has no icons, so the delegate gets a null image.
	 */
	public void downloadIcon(boolean option, PPYAchievementDelegate delegate) {
		delegate.onDownloadIconSuccess(null);
	}
}
