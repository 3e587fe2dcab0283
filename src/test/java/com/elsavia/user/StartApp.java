/*
 * Walks the app from the launcher intent through every screen it opens, printing each screen's
 * title and visible texts and saving a PNG of it. It then signs in through the side menu's login
 * screen and starts the app a second time to see the saved login sign the user in again. follow
 * keeps launching whatever intent the current screen started until a screen starts nothing more.
 * show renders that screen's decor view, and the shared counter shot numbers the files so they
 * sort in the order they were taken.
 */
package com.elsavia.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.user.activity.New_ActivityGuide;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would (README: the start command): the backend replacement on
 * 127.0.0.1, SplashActivity from the launcher intent, then each screen the app opens. Prints each
 * screen's title and visible texts and saves a screenshot in target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	/**
	 * Shared by every show call and pre-incremented, so the first file is 01; for example the
	 * fifth shot, taken of LoginActivity, is saved as 05-LoginActivity.png.
	 */
	private int shot;

	@Test
	public void start() throws Exception {
		// follow returns the last screen in the chain, which this test expects to be the main
		// screen with the head_user button.
		Activity main = follow(StartTest.launchApp());
		// Opens the side menu before the shot, so the menu and its entries appear in the
		// screenshot.
		main.findViewById(R.id.head_user).performClick();
		show(main);
		main.findViewById(R.id.my_account).performClick();
		// With no user signed in, my_account starts the login screen; follow shows it and returns
		// it.
		Activity login = follow(nextStarted(main));
		type(login, R.id.login_username, "13800000001");
		type(login, R.id.login_password, "abc123");
		show(login);
		login.findViewById(R.id.loginbtn).performClick();
		// A successful login finishes the login screen, so waiting for that keeps userInfo from
		// being read before the reply arrives.
		waitFor(() -> login.isFinishing());
		System.out.println("== signed in: " + SoftApplication.userInfo.getName());
		System.out.println("== second start, with the saved login");
		// Clearing the in-memory user means only the saved login can set it again on the second
		// start.
		SoftApplication.userInfo = null;
		follow(StartTest.launchApp());
		waitFor(() -> SoftApplication.userInfo != null);
		System.out.println("== signed in again by auto-login: " + SoftApplication.userInfo.getName());
	}

	private Activity follow(Intent intent) throws Exception {
		// Resolves the started component by name, so any activity the app starts can be launched
		// without this class naming it.
		return follow(launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
	}

	/** Shows each screen the app opens from this one on; gives the last. */
	private Activity follow(Activity screen) throws Exception {
		while (true) {
			show(screen);
			// The guide's enter button shows only on the last page (index 3), so the pager is
			// moved there and shot again before the click.
			if (screen instanceof New_ActivityGuide) {
				((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(3);
				show(screen);
				screen.findViewById(R.id.go_login_btn).performClick();
			}
			Intent next = null;
			// Polls for a started intent for up to 40 settle rounds and stops early once the
			// screen is finishing.
			for (int i = 0; i < 40 && next == null && !screen.isFinishing(); i++) {
				settle();
				next = nextStarted(screen);
			}
			// One more look after the loop, because a screen that finished may have started its
			// successor in the same step; when nothing was started, this screen is the last one.
			if (next == null && (next = nextStarted(screen)) == null) {
				return screen;
			}
			screen = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		}
	}

	private void show(Activity screen) throws Exception {
		settle();
		View root = screen.getWindow().getDecorView();
		TextView title = (TextView) screen.findViewById(R.id.head_title);
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + (title != null ? title.getText() : screen.getTitle()));
		System.out.println("   " + texts.toString().trim());
		// Sized from the decor view after settle, so it matches the laid-out window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", String.format("%02d-%s.png", ++shot, screen.getClass().getSimpleName()));
		// Creates target/screens on the first shot.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   screenshot: " + file);
	}

	private static void collect(View view, StringBuilder texts) {
		// isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
		// are skipped.
		if (!view.isShown()) {
			return;
		}
		// Texts are gathered depth-first and joined with " | "; show trims only the surrounding
		// whitespace, so the last separator remains.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
