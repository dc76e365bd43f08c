// Stand-in for the earlier AdMob SDK's AdRequest: a plain request with no targeting.
package com.google.ads;

public class AdRequest {
}
