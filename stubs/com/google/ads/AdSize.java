// Stand-in for the earlier AdMob SDK's AdSize: the banner size the screens ask for.
package com.google.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
