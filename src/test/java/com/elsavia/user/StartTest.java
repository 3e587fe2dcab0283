/*
 * Tests the start-up path: SplashActivity from the launcher intent, the guide that appears only on
 * the first start, the main screen, auto-login from saved preferences, and the offer of a newer
 * version. launchApp and nextScreen are also used by StartApp. nextScreen waits until the given
 * screen starts another activity and returns that intent without launching it.
 */
package com.elsavia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elsavia.user.activity.New_ActivityGuide;
import com.elsavia.user.activity.PagerActivity;
import com.elsavia.user.activity.SplashActivity;
import com.elsavia.user.data.MyData;
import com.elsavia.user.entity.UserInfo;
import com.elsavia.user.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestCase {

	/**
	 * Builds the same ACTION_MAIN plus CATEGORY_LAUNCHER intent a launcher sends, so the splash
	 * screen sees an ordinary start.
	 */
	static SplashActivity launchApp() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
		return launch(SplashActivity.class, launcher);
	}

	static Intent nextScreen(Activity activity) {
		// A one-element array lets the lambda keep the intent it found, since a captured local
		// must be effectively final.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(activity)) != null);
		return next[0];
	}

	@Test
	public void firstLaunchShowsGuideThenMainScreen() {
		Intent guideIntent = nextScreen(launchApp());
		assertEquals(New_ActivityGuide.class.getName(), guideIntent.getComponent().getClassName());

		New_ActivityGuide guide = launch(New_ActivityGuide.class, guideIntent);
		View enter = guide.findViewById(R.id.go_login_btn);
		// Before the last page the enter button is invisible, not gone.
		assertEquals(View.INVISIBLE, enter.getVisibility());
		((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(3);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		Intent main = nextStarted(guide);
		assertEquals(PagerActivity.class.getName(), main.getComponent().getClassName());

		PagerActivity pager = launch(PagerActivity.class, main);
		assertEquals("深圳市", pager.pagecity);
		// The main screen sets the city and MyData.latitude during start; the double is compared
		// with a tolerance of 1e-6.
		assertEquals(22.5431, MyData.latitude, 1e-6);
		assertFalse(pager.mLeftMenu.isOpen);
		pager.findViewById(R.id.head_user).performClick();
		// The head_user button opens the left menu.
		assertTrue(pager.mLeftMenu.isOpen);

		// The guide shows once: the next start goes straight to the main screen.
		assertEquals(PagerActivity.class.getName(), nextScreen(launchApp()).getComponent().getClassName());
	}

	private void saveLogin(String phone, String password) {
		UserInfo saved = signIn(phone);
		saved.setPassword(password);
		// Stores the user the way a remembered login does: isAutoLogin plus the serialized
		// UserInfo, whose password the splash then sends. commit writes at once, so the values are
		// there before the launch.
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Activity.MODE_PRIVATE).edit()
				.putBoolean("isAutoLogin", true).putString("userInfo", Utils.object2String(saved)).commit();
	}

	@Test
	public void savedLoginSignsInAtStart() {
		saveLogin("13800000001", "abc123");
		// Cleared so the wait below passes only after auto-login sets the user again.
		SoftApplication.userInfo = null;
		launchApp();
		waitFor(() -> SoftApplication.userInfo != null);
		assertEquals("1", SoftApplication.userInfo.getID());
		assertEquals("abc123", SoftApplication.userInfo.getPassword());
	}

	@Test
	public void refusedSavedLoginSignsOut() {
		// wrong1 is not the seeded password, so the server refuses the saved login and the app
		// clears userInfo.
		saveLogin("13800000001", "wrong1");
		launchApp();
		waitFor(() -> SoftApplication.userInfo == null);
	}

	@Test
	public void newerVersionIsOfferedAndDecliningGoesOn() {
		// Setting VersionSize to 2 in the first versions row is what makes the splash screen show
		// the update offer below.
		server.state.table("versions").get(0).put("VersionSize", 2L);
		SplashActivity splash = launchApp();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// While the offer is open the splash screen starts nothing; it moves on only after the
		// negative button declines the offer.
		assertNull(nextStarted(splash));
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNotNull(nextScreen(splash));
	}
}
