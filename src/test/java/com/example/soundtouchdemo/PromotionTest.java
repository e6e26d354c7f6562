/*
 * Robolectric tests for the promotion dialogs, fed with PromotionServer's three games. They cover
 * the home ad grid shown when Home opens, the more-apps dialog reached by Back and through the
 * settings, store and page links, the call screen's interstitial, a banner that fails to load, and
 * the rule that an open dialog is not shown twice. They also check which ad each dialog picks:
 * random for the alert and the image ad, in turn for the interstitial, and a banner pager that
 * wraps around. Links are checked through the data string of the next started activity.
 */
package com.example.soundtouchdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.ais.application.AdApplication;
import com.jalbevia.aispromotion.PromotionServer;
import com.jalbevia.aispromotion.R;
import com.obnerix.dialog.AISAlertDialog2;
import com.obnerix.dialog.AISDialog2;
import com.obnerix.dialog.AISHomeDialog;
import com.obnerix.dialog.AISImageDialog2;
import com.obnerix.dialog.AISInterstitialDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

	@Before
	public void splashLoadsThePromotion() {
		// Sets up the splash screen before every test, ahead of the screens whose dialogs are
		// checked.
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * Builds a new row view straight from the list's adapter, so a row can be checked without the
	 * list having laid it out; position is zero-based.
	 */
	static View item(Dialog dialog, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) dialog.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void homeAdsThenBackShowsMoreAppsThenExit() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Dialog homeAds = ShadowDialog.getLatestDialog();
		assertTrue(homeAds instanceof AISHomeDialog && homeAds.isShowing());
		// Row 0 holds the first game in PromotionServer's order.
		assertEquals("Santa Run", ((TextView) item(homeAds, R.id.homeGridview, 0)
				.findViewById(R.id.nameView)).getText().toString());

		home.onBackPressed();
		Dialog moreApps = ShadowDialog.getLatestDialog();
		assertTrue(moreApps instanceof AISDialog2 && moreApps.isShowing());
		// Row 1 is the second game, so its free button opens that game's market link.
		item(moreApps, R.id.gameGrid, 1).findViewById(R.id.free).performClick();
		assertEquals("market://details?id=com.example.snowballfight",
				shadowOf(home).getNextStartedActivity().getDataString());

		// Back on the more-apps dialog that Home's Back opened closes it and moves on to the exit
		// confirmation.
		moreApps.onBackPressed();
		assertFalse(moreApps.isShowing());
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals(home.getString(R.string.exit_message), shadowOf(exit).getMessage().toString());
	}

	@Test
	public void settingsRateLikeAndMoreApps() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		int[] rows = { R.id.ll_st_rate, R.id.ll_st_like };
		// The rate row opens the app's own market page and the like row opens the facebook_page
		// string.
		String[] urls = { "market://details?id=com.obnerix.christmasfakecall",
				home.getString(R.string.facebook_page) };
		for (int i = 0; i < rows.length; i++) {
			// Each row is clicked in a newly opened settings dialog.
			home.settingDialog();
			ShadowDialog.getLatestDialog().findViewById(rows[i]).performClick();
			assertEquals(urls[i], shadowOf(home).getNextStartedActivity().getDataString());
		}
		home.settingDialog();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_st_more).performClick();
		Dialog moreApps = ShadowDialog.getLatestDialog();
		assertTrue(moreApps instanceof AISDialog2 && moreApps.isShowing());
		// opened from the settings, Back only closes it
		moreApps.onBackPressed();
		assertFalse(moreApps.isShowing());
		// Unlike the Back path from Home, no exit alert follows here.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
	}

	@Test
	public void callScreenShowsTheInterstitial() {
		Robolectric.buildActivity(CallActivity.class).setup();
		Dialog interstitial = ShadowDialog.getLatestDialog();
		assertTrue(interstitial instanceof AISInterstitialDialog && interstitial.isShowing());
	}

	@Test
	public void bannerFailureReachesTheListenerAsFalse() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AdApplication app = (AdApplication) home.getApplication();
		LinearLayout adLayout = (LinearLayout) home.findViewById(R.id.adLayout);
		final List<Boolean> results = new ArrayList<Boolean>();
		// The listener is registered after setAdToLayout and results are only read after idle(),
		// so the result is expected to come through the main looper.
		app.setAdToLayout(adLayout, home);
		app.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {
			@Override
			public void onAdLoaded(boolean isAdLoaded) {
				results.add(isAdLoaded);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// The banner view stays in the layout even though its load fails.
		assertEquals(1, adLayout.getChildCount());
		// Exactly one callback, carrying false.
		assertEquals(List.of(false), results);
	}

	// an ad dialog that is open is not opened a second time
	@Test
	public void showDialogOpensOneAtATime() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		PromotionServer promotion = new PromotionServer();
		AISHomeDialog homeAds = new AISHomeDialog(home, promotion.homeAds);
		// The first call shows the dialog and returns true; a second call while it is open returns
		// false.
		assertTrue(homeAds.showDialog(home));
		assertFalse(homeAds.showDialog(home));
		AISDialog2 moreApps = new AISDialog2(home, promotion.bannerImages, promotion.bannerStoreLinks,
				promotion.gameNames, promotion.gameLogos, promotion.gameStoreLinks, promotion.enjoyMessage);
		assertTrue(moreApps.showDialog(home));
		assertFalse(moreApps.showDialog(home));
	}

	// the alert and the image ad show the one that was drawn, the interstitial the next in turn
	@Test
	public void adDialogsShowTheChosenAd() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		PromotionServer promotion = new PromotionServer();
		AISAlertDialog2 alert = new AISAlertDialog2(home, promotion.alerts);
		AISImageDialog2 image = new AISImageDialog2(home, promotion.imageAds);
		Set<String> titles = new HashSet<String>(), links = new HashSet<String>();
		// With three alerts drawn evenly, 30 identical draws would have a chance of 3 × (1/3)^30,
		// so more than one title is expected.
		for (int i = 0; i < 30; i++) {
			alert.showDialog(home);
			Dialog shown = ShadowDialog.getLatestDialog();
			titles.add(((TextView) shown.findViewById(R.id.alertTitle)).getText().toString());
			// Cancelling closes the alert so the next round can show one again.
			shown.findViewById(R.id.alertCancel).performClick();
			image.showDialog(home);
			ShadowDialog.getLatestDialog().findViewById(R.id.adImage).performClick();
			links.add(shadowOf(home).getNextStartedActivity().getDataString());
		}
		assertTrue(titles.size() > 1);
		assertTrue(links.size() > 1);

		AISInterstitialDialog interstitial = new AISInterstitialDialog(home, promotion.imageAds);
		// PromotionServer builds each image ad's link the same way as gameStoreLinks, so clicks in
		// turn must give games 0 and 1.
		for (int i = 0; i < 2; i++) {
			interstitial.showDialog(home);
			ShadowDialog.getLatestDialog().findViewById(R.id.adImage).performClick();
			assertEquals(promotion.gameStoreLinks.get(i), shadowOf(home).getNextStartedActivity().getDataString());
		}
	}

	// the banners turn round to the first after the last, however many games there are
	@Test
	public void bannersWrapAfterTheLast() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		PromotionServer promotion = new PromotionServer();
		// Drops the third banner so two banners stand against three games, which shows that the
		// wrap follows the banner count.
		promotion.bannerImages.remove(2);
		new AISDialog2(home, promotion.bannerImages, promotion.bannerStoreLinks, promotion.gameNames,
				promotion.gameLogos, promotion.gameStoreLinks, promotion.enjoyMessage).showDialog(home);
		ViewPager pager = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.pager);
		// Each 3.1 s step moves the pager one page: 0 to 1, then past the last banner back to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(1, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(0, pager.getCurrentItem());
	}
}
