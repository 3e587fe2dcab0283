/*
 * Checks the settings screen: three toggles that each change the ringer mode and store a flag in
 * shared preferences, a volume bar tied to the music stream, and logout, which clears the saved
 * login and sends the user through the login screen back to the main pager. Each effect is read
 * from the audio service or the stored preferences, not only from the widgets.
 */
package com.elsavia.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.SeekBar;

import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.activity.LoginActivity;
import com.elsavia.user.activity.PagerActivity;
import com.elsavia.user.activity.SettingActivity;
import com.elsavia.user.util.SharedPreferencesUtil;

import org.junit.Test;

public class SettingTest extends AccountTestCase {

	@Test
	public void togglesAndVolumeAreKept() {
		SettingActivity setting = open(SettingActivity.class, fromMenu(R.id.my_Setup));
		AudioManager audio = (AudioManager) setting.getSystemService(Context.AUDIO_SERVICE);
		click(setting, R.id.toggleButton3);
		assertEquals("开", text(setting, R.id.tv_text3));
		assertTrue(SharedPreferencesUtil.getValue(setting, "tuisong", false));
		click(setting, R.id.toggleButton2);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertTrue(SharedPreferencesUtil.getValue(setting, "jinyin", false));
		// Vibrate is toggled last, so the ringer mode reads vibrate even though silent was set
		// just before; reordering these clicks changes the expected mode.
		click(setting, R.id.toggleButton1);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertTrue(SharedPreferencesUtil.getValue(setting, "zhendong", false));

		SeekBar volume = (SeekBar) setting.findViewById(R.id.progressBar1);
		// The bar's range equals the music stream's maximum, so a progress of 3 is a stream volume
		// of 3.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
		volume.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A newly launched screen shows the stored volume, which shows the value outlives the
		// first screen.
		assertEquals(3, ((SeekBar) launch(SettingActivity.class).findViewById(R.id.progressBar1)).getProgress());
	}

	@Test
	public void logoutForgetsTheSavedLoginAndLoginReturnsToTheMainScreen() {
		// Logout needs a saved login to clear, and the pager has to be running so the test can see
		// that logout finished it.
		signInSaved("13800000001");
		PagerActivity pager = launch(PagerActivity.class);
		SettingActivity setting = launch(SettingActivity.class);
		click(setting, R.id.tv_zhuxiao);
		assertNull(SoftApplication.userInfo);
		assertFalse(loginInfo().contains("userInfo"));
		assertFalse(loginInfo().contains("isAutoLogin"));
		assertTrue(pager.isFinishing());
		Intent next = nextStarted(setting);
		assertEquals("logout", next.getStringExtra("flag"));

		LoginActivity login = open(LoginActivity.class, next);
		type(login, R.id.login_password, "abc123");
		click(login, R.id.loginbtn);
		waitFor(login::isFinishing);
		// A login that starts from the logout flag opens the main pager on success instead of only
		// returning.
		assertEquals(PagerActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}
}
