/*
 * Drives AppActivity under Robolectric and checks how AdView shows and hides each slot, through
 * the views and logs it leaves behind. Each test starts a fresh activity that has already loaded
 * all five slots. Ads are found as TextView placeholders by their id, and what reached the game is
 * read back from AppActivity's log tag.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void launch() {
		// Both flags are static, so they keep what the previous test left; the banner and isLine
		// tests need them false at the start.
		AdView.isBannerShow = false;
		ServerLink.isStartLine = false;
		// setup() runs onCreate through resume, so every slot is loaded before a test begins.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	/** What reached the game, in order. */
	private List<String> events() {
		List<String> events = new ArrayList<String>();
		// This tag must stay equal to AppActivity's TAG, or no event is seen.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppActivity")) {
			events.add(item.msg);
		}
		return events;
	}

	/** The ad placeholder of the given id in the window, or null. */
	private View findAd(View view, String adID) {
		// Placeholders read the type, a space, then the id, so matching on the space-prefixed
		// ending keeps an id from also matching a longer id that ends with it.
		if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(" " + adID)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findAd(((ViewGroup) view).getChildAt(i), adID);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private View findAd(String adID) {
		return findAd(activity.getWindow().getDecorView(), adID);
	}

	@Test
	public void start() {
		PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		// Robolectric grants no permission by default, so a first launch asks for all three with
		// request code 0.
		assertEquals(0, asked.requestCode);
		assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET),
				Arrays.asList(asked.requestedPermissions));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.INTERNET);
		AppActivity granted = Robolectric.setupActivity(AppActivity.class);
		assertNull(shadowOf(granted).getLastRequestedPermission());
	}

	@Test
	public void splashIsShownAtStart() {
		// Nothing calls showAd here, so the load in onCreate alone must bring the splash on
		// screen.
		assertTrue(findAd(AdView.splash_ID).isShown());
	}

	@Test
	public void bannerShowsWithCloseControlsWhichTakeItAway() {
		activity.adView.showAd(AdView.banner_ID);
		assertTrue(findAd(AdView.banner_ID).isShown());
		assertTrue(AdView.isBannerShow);
		assertTrue(events().contains("banner显示成功"));
		assertTrue(activity.adView.bannerClose.isShown());
		assertTrue(activity.adView.bannerImage.isShown());

		// Closing must take the ad's view out of the window as well as hide both controls.
		activity.adView.bannerClose.performClick();
		assertFalse(activity.adView.bannerClose.isShown());
		assertFalse(activity.adView.bannerImage.isShown());
		assertNull(findAd(AdView.banner_ID));

		// A click on the ad itself does the same.
		activity.adView.showAd(AdView.banner_ID);
		// The stub clears its ready id on show, so a second showing means AdView loaded the banner
		// again after the first. The stub's click removes the view and reports a dismissal.
		findAd(AdView.banner_ID).performClick();
		assertFalse(activity.adView.bannerClose.isShown());
		assertNull(findAd(AdView.banner_ID));
	}

	@Test
	public void isLineReshowsTheBannerOnlyOnceTheLineHasStarted() {
		activity.adView.isLine();
		assertNull(findAd(AdView.banner_ID));

		// Setting the static flag is all it takes for the line to count as started.
		ServerLink.isStartLine = true;
		activity.adView.isLine();
		assertTrue(findAd(AdView.banner_ID).isShown());
	}

	@Test
	public void interstitialIsShownAndItsDismissalReportsSuccess() {
		// Dropping onCreate's logs lets the lists below compare exactly.
		ShadowLog.clear();
		activity.adView.showAd(AdView.interstitial_ID);
		assertTrue(findAd(AdView.interstitial_ID).isShown());
		// The next ad is queued at once, and its load reports no failed purchase.
		assertEquals(Arrays.asList("显示插屏", "插屏曝光成功"), events());

		// The stub's click reports onAdClick and then onAdDismissed, and only after that does
		// buySuccess appear.
		findAd(AdView.interstitial_ID).performClick();
		assertEquals(Arrays.asList("显示插屏", "插屏曝光成功", "buySuccess"), events());
		assertNull(findAd(AdView.interstitial_ID));

		// Without a ready ad, showAd loads one and shows it.
		activity.adView.onDestroy(AdView.interstitial_ID);
		// onDestroy recycles the slot, so the worker holds no ready ad here.
		activity.adView.showAd(AdView.interstitial_ID);
		assertTrue(findAd(AdView.interstitial_ID).isShown());
	}

	@Test
	public void floatAdIsShownInTheDecorViewWithItsGravity() {
		activity.adView.showAd(AdView.float_ID);
		View ad = findAd(AdView.float_ID);
		assertTrue(ad.isShown());
		// The float slot's worker uses the decor view itself as its container.
		assertSame(activity.getWindow().getDecorView(), ad.getParent());
		// The stub places a float ad with FloatAd.gravity, so this checks the value AdView passed
		// to FloatAd.setGravity.
		assertEquals(19, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
	}

	@Test
	public void downloadAdIsShownWhenLoadedAndItsTaskLoadsTheNext() {
		assertFalse(activity.adView.downView.isShown());
		// The down slot's load in onCreate sets this static flag, but the view stays hidden until
		// showAd.
		assertTrue(AdView.mHasStimulate);

		activity.adView.showAd(AdView.down_ID);
		assertTrue(activity.adView.downView.isShown());
		// For this type, the stub's click reports onStimulateSuccess instead of a dismissal.
		findAd(AdView.down_ID).performClick();
		assertTrue(events().contains("完成激励下载任务"));
		assertFalse(activity.adView.downView.isShown());

		// The next ad was loaded: it shows, and the close button hides it.
		activity.adView.showAd(AdView.down_ID);
		assertTrue(findAd(AdView.down_ID).isShown());
		activity.adView.downView.findViewById(com.fcool.qhhb.mi.R.id.button1).performClick();
		assertTrue(events().contains("激励下载加载关闭"));
		assertFalse(activity.adView.downView.isShown());
	}

	@Test
	public void downloadAdWithoutALoadedAdFallsBackToAnInterstitial() {
		// Recycling leaves no ready ad, so the next show fails in the stub and clears
		// mHasStimulate.
		activity.adView.onDestroy(AdView.down_ID);
		activity.adView.showAd(AdView.down_ID);
		assertFalse(AdView.mHasStimulate);

		ShadowLog.clear();
		// With mHasStimulate false, this showAd is expected to show an interstitial instead,
		// ending in buySuccess without any click.
		activity.adView.showAd(AdView.down_ID);
		assertTrue(findAd(AdView.interstitial_ID).isShown());
		List<String> events = events();
		assertEquals("显示激励下载失败", events.get(0));
		assertEquals("buySuccess", events.get(events.size() - 1));
	}

	@Test
	public void destroyingTheActivityRecyclesEverySlot() {
		activity.adView.showAd(AdView.banner_ID);
		activity.adView.showAd(AdView.interstitial_ID);
		activity.adView.showAd(AdView.float_ID);
		activity.adView.showAd(AdView.down_ID);
		// Walks the lifecycle down to onDestroy, whose onDestroyAll must take every placeholder
		// out of the window, the splash included.
		controller.pause().stop().destroy();
		for (String adID : new String[] { AdView.splash_ID, AdView.banner_ID, AdView.interstitial_ID,
				AdView.float_ID, AdView.down_ID }) {
			assertNull(adID, findAd(adID));
		}
	}
}
