// Stand-in for the Mimo ad SDK, which no registry serves. It fetches no ad: a loaded ad is its
// slot and id, shown as a plain coloured placeholder in the worker's container.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {

	// One colour a type, in the order of AdType, so that the slots tell apart.
	private static final int[] COLORS = { Color.rgb(21, 101, 192), Color.rgb(46, 125, 50),
			Color.rgb(106, 27, 154), Color.rgb(230, 81, 0), Color.rgb(173, 20, 87) };

	public static IAdWorker getAdWorker(final Context context, final ViewGroup container,
			final MimoAdListener listener, final AdType type) {
		return new IAdWorker() {
			private String readyID = null;
			private View shown = null;

			public void load(String adID) {
				readyID = adID;
				listener.onAdLoaded(1);
			}

			public void loadAndShow(String adID) {
				load(adID);
				show();
			}

			public void show() {
				if (readyID == null) {
					listener.onAdFailed("no ad loaded");
					return;
				}
				container.removeView(shown);
				TextView ad = new TextView(context);
				ad.setText(type + " " + readyID);
				ad.setTextColor(Color.WHITE);
				ad.setBackgroundColor(COLORS[type.ordinal()]);
				ad.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						container.removeView(view);
						listener.onAdClick();
						if (type == AdType.AD_STIMULATE_DOWNLOAD) {
							listener.onStimulateSuccess();
						} else {
							listener.onAdDismissed();
						}
					}
				});
				int gravity = type == AdType.AD_FLOAT_AD ? FloatAd.gravity : Gravity.CENTER;
				container.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
				shown = ad;
				readyID = null;
				listener.onAdPresent();
			}

			public boolean isReady() {
				return readyID != null;
			}

			public void recycle() {
				container.removeView(shown);
				shown = null;
				readyID = null;
			}
		};
	}
}
