/*
 * Tests the FrameEffects launcher under Robolectric. launch builds it from a MAIN/LAUNCHER intent,
 * optionally marking every network disconnected before setup, and the tests check layout sizes,
 * the promo WebView, started intents and dialogs. ImageRemakeTest's JPEG writer, editor launcher
 * and back-key helper are reused to follow a picked image into the editor and on to the card
 * screen.
 */
package com.meldenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.eldenor.ImageRemake;
import com.eldenor.ImageRemakeTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FrameEffectsTest {
	/**
	 * The page the promo WebView must load at start, and load again after a promo link is
	 * followed.
	 */
	static final String PROMO = "http://promo.example/BadgeAd/Android/startad.php?id=com.meldenor.android";

	static FrameEffects launch(boolean online) {
		ActivityController<FrameEffects> controller = Robolectric.buildActivity(FrameEffects.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// Must run before setup(), because the test that hides the promo offline needs the
		// disconnected state already in place during creation.
		if (!online) offline(controller.get());
		return controller.setup().get();
	}

	static void offline(Activity activity) {
		// Marks every network the shadow ConnectivityManager reports as disconnected. It can also
		// be called on a running activity, as the promo-link test does.
		for (NetworkInfo network : ((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
	}

	static Intent nextStarted(Activity activity) {
		// Removes and returns the next intent passed to startActivity, so repeated calls walk the
		// queue until it yields null.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void job1_opensFullScreenWithButtonsAndPromoWhenOnline() {
		FrameEffects activity = launch(true);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("Start", ((Button) activity.findViewById(R.id.start)).getText().toString());
		assertEquals("More", ((Button) activity.findViewById(R.id.btnMore)).getText().toString());
		assertEquals("Free", ((Button) activity.findViewById(R.id.btnFree)).getText().toString());
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// Sizes follow the display. Top padding is the screen height divided by 7.5 and truncated,
		// so 1920 gives 256, and the promo is 66 percent of the screen width tall.
		assertEquals((int) (height / 7.5F), ((LinearLayout) activity.findViewById(R.id.btnlayout)).getPaddingTop());
		WebView promo = (WebView) activity.findViewById(R.id.webView);
		assertEquals(View.VISIBLE, promo.getVisibility());
		assertEquals(width * 66 / 100, promo.getLayoutParams().height);
		assertEquals(PROMO, shadowOf(promo).getLastLoadedUrl());
	}

	@Test
	public void promoIsHiddenAndNotLoadedOffline() {
		FrameEffects activity = launch(false);
		WebView promo = (WebView) activity.findViewById(R.id.webView);
		assertEquals(View.GONE, promo.getVisibility());
		assertEquals(null, shadowOf(promo).getLastLoadedUrl());
	}

	@Test
	public void jobs2and3_moreAndFreeOpenTheStoreSearches() {
		FrameEffects activity = launch(true);
		activity.findViewById(R.id.btnMore).performClick();
		Intent more = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:DEMO STUDIO", more.getDataString());
		activity.findViewById(R.id.btnFree).performClick();
		assertEquals("market://search?q=pub:Sample+Developer", nextStarted(activity).getDataString());

		// With checkActivities on, intents that no installed app resolves fail instead of being
		// recorded. Both store buttons must then cope without starting anything.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.btnMore).performClick();
		activity.findViewById(R.id.btnFree).performClick();
		assertEquals(null, nextStarted(activity));
	}

	@Test
	public void job4_promoLinkReloadsPromoAndOpensTheAppPageOrToastsOffline() {
		FrameEffects activity = launch(true);
		WebView promo = (WebView) activity.findViewById(R.id.webView);
		// Calling the WebView client directly simulates a tap on a promo link. Online, the promo
		// page reloads and the link opens as an intent; offline, nothing starts and a toast
		// appears.
		shadowOf(promo).getWebViewClient().shouldOverrideUrlLoading(promo, "market://details?id=com.other.app");
		assertEquals(PROMO, shadowOf(promo).getLastLoadedUrl());
		assertEquals("market://details?id=com.other.app", nextStarted(activity).getDataString());

		offline(activity);
		shadowOf(promo).getWebViewClient().shouldOverrideUrlLoading(promo, "market://details?id=com.third.app");
		assertEquals(null, nextStarted(activity));
		assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void job5_backShowsExitDialog_exitFinishes_okOpensPublisherAndFinishes() {
		FrameEffects activity = launch(true);
		ImageRemakeTest.back(activity);
		// Back leaves the activity running behind the dialog. The dialog's exit button finishes
		// it, and its OK button opens the publisher search and then finishes.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing() && !activity.isFinishing());
		dialog.findViewById(R.id.btnExit).performClick();
		assertTrue(activity.isFinishing());

		activity = launch(true);
		ImageRemakeTest.back(activity);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnOk).performClick();
		assertEquals("market://search?q=pub:Sample+Developer", nextStarted(activity).getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void job6_startPicksAnImageAndOpensTheEditorWithItsTools() throws Exception {
		FrameEffects activity = launch(true);
		activity.findViewById(R.id.start).performClick();
		// The picker is started for a result, so it is read from the for-result queue rather than
		// through nextStarted.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		assertTrue(pick.getBooleanExtra(Intent.EXTRA_LOCAL_ONLY, false));

		File photo = ImageRemakeTest.jpeg("picked.jpg", 800, 600, 0);
		// Returning RESULT_OK with a file URI makes the launcher start the editor, and
		// ImageRemakeTest.open then runs that intent. An editor started this way offers only the
		// effect, vintage and overlay tools.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ImageRemake.class.getName(), edit.getComponent().getClassName());
		ImageRemake editor = ImageRemakeTest.open(edit);
		assertEquals("[Effect, Vintage, Overlay]", ImageRemakeTest.toolNames(editor).toString());
		assertNotNull(ImageRemakeTest.shownImage(editor));
	}

	@Test
	public void pickerResultWithoutUriToastsAndStartsNothing() {
		FrameEffects activity = launch(true);
		activity.findViewById(R.id.start).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
		assertEquals("Invalid image path123.", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void job7_editorResultOpensTheGreetingCard() throws Exception {
		FrameEffects activity = launch(true);
		activity.findViewById(R.id.start).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		File photo = ImageRemakeTest.jpeg("picked.jpg", 300, 200, 0);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
		File edited = ImageRemakeTest.jpeg("1334335678.jpg", 300, 200, 0);
		// Replays result code 9 and the file name that ImageRemakeTest's done test sees the editor
		// return. The class second must then be started with that URI as its data.
		shadowOf(activity).receiveResult(edit, 9, new Intent().setData(Uri.fromFile(edited)));
		Intent card = nextStarted(activity);
		assertEquals(second.class.getName(), card.getComponent().getClassName());
		assertEquals(Uri.fromFile(edited), card.getData());
	}
}
