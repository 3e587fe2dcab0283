/*
 * Checks utility rules the screens rely on: JSON that fails to parse gives null instead of
 * throwing, the phone and password patterns, the loading dialog shown by LSSApp.postMethod, and
 * how SharedPreferencesUtil reads numbers back. Only the dialog test needs an activity and replies
 * from the server.
 */
package com.elsavia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.SharedPreferencesUtil;
import com.elsavia.user.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UtilRulesTest extends AppTestCase {

	@Test
	public void jsonThatDoesNotParseGivesNull() {
		// A body that is not JSON gives null, so callers must check for null before calling
		// isSuccess.
		assertNull(JsonUtils.fromJson("<html>502</html>", new TypeToken<JsonResult<String>>() {}));
		JsonResult<String> ok = JsonUtils.fromJson("{\"Result\":\"ok\",\"Data\":\"x\"}", new TypeToken<JsonResult<String>>() {});
		// isSuccess follows the Result field: "ok" is success and any other value is not.
		assertTrue(ok.isSuccess());
		assertFalse(JsonUtils.fromJson("{\"Result\":\"no\"}", new TypeToken<JsonResult<String>>() {}).isSuccess());
	}

	@Test
	public void phoneAndPasswordRules() {
		assertTrue(Utils.isMobile("13800000001"));
		// A 10-digit number and an 11-digit number starting with 2 are both rejected.
		assertFalse(Utils.isMobile("1380000000"));
		assertFalse(Utils.isMobile("23800000001"));
		// Six characters with an underscore pass; five characters, a space, or 21 characters fail.
		assertTrue(Utils.isPWD("abc_12"));
		assertFalse(Utils.isPWD("abc12"));
		assertFalse(Utils.isPWD("abc 123"));
		assertFalse(Utils.isPWD("a12345678901234567890"));
	}

	@Test
	public void loadingDialogOnlyWithTextAndClosedWhenDone() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// One flag for each request with a success callback; the request with null text uses a
		// plain handler and is not waited for.
		final boolean[] done = new boolean[2];
		LSSApp.postMethod(activity, "/API/AboutUs/GetNewVersion", "", new RequestParams(), new LSSJsonHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				done[0] = true;
			}
		});
		LSSApp.postMethod(activity, "/API/AboutUs/GetNewVersion", null, new RequestParams(), new LSSJsonHttpResponseHandler());
		// Both an empty text and a null text post without a dialog; only a non-empty text shows
		// one.
		assertNull(ShadowDialog.getLatestDialog());
		LSSApp.postMethod(activity, "/API/AboutUs/GetNewVersion", "加载中...", new RequestParams(), new LSSJsonHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				done[1] = true;
			}
		});
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Both replies must arrive, then settle runs the pending UI work, so the dialog is closed
		// before the last check reads it.
		waitFor(() -> done[0] && done[1]);
		settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aNumberSavedInSettingsReadsBackAsText() {
		SharedPreferencesUtil.putValue(RuntimeEnvironment.getApplication(), "goodsID", 12);
		// The default's type picks the conversion: the stored int 12 reads back as "12" with a
		// String default and as 12.0 with a double default.
		assertEquals("12", SharedPreferencesUtil.getValue(RuntimeEnvironment.getApplication(), "goodsID", ""));
		assertEquals(12.0, SharedPreferencesUtil.getValue(RuntimeEnvironment.getApplication(), "goodsID", 0.0), 0);
	}
}
