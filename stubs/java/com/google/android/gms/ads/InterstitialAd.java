// Stand-in for the ad service's full-screen ad, which no registry here serves: no ad ever loads,
// so isLoaded answers false and Run.openAdmob goes on to the studio's own banner.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
