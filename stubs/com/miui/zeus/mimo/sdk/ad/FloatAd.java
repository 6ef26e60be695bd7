// Stand-in for the Mimo ad SDK, which no registry serves: where the float ad sits in the window.
package com.miui.zeus.mimo.sdk.ad;

import android.view.Gravity;

public class FloatAd {

	static int gravity = Gravity.CENTER;

	public static void setGravity(int gravity) {
		FloatAd.gravity = gravity;
	}
}
