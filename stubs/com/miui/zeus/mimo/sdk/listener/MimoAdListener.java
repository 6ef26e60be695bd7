// Stand-in for the Mimo ad SDK, which no registry serves: what a worker tells of its ad.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {

	void onAdPresent();

	void onAdClick();

	void onAdDismissed();

	void onAdFailed(String reason);

	void onAdLoaded(int count);

	void onStimulateSuccess();
}
