/*
 * Covers the promotion screens reached from the left menu: my performance, which is a web page
 * plus invitees grouped by day, invite friends, and the QR code screen. fetch and loadedUrl work
 * as a pair: loadedUrl waits for the URL a WebView last loaded, and fetch downloads that URL from
 * the test server so the page content can be asserted. PartTimeJobsTest reuses both. qrText
 * decodes the bitmap an ImageView shows, so the tests check what a scan would read and not only
 * the image's address.
 */
package com.elsavia.user.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.stub.Reply;
import com.elsavia.user.AppTestCase;
import com.elsavia.user.R;
import com.elsavia.user.activity.ErWeiMa;
import com.elsavia.user.activity.JianzhiActivity;
import com.elsavia.user.activity.MyAchievementActivity;
import com.elsavia.user.activity.PagerActivity;
import com.elsavia.user.activity.YaoQingDetailsActivity;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.view.CustomShareBoard;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My performance, invite friends and my QR codes, reached from the main screen's left menu. */
public class PromotionTest extends AppTestCase {

	/** The page the server serves at that address. */
	public static String fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Any status other than 200 fails the test before the body is read.
		assertEquals(200, connection.getResponseCode());
		InputStream in = connection.getInputStream();
		// The whole body is read and decoded as UTF-8 so the Chinese text compares correctly.
		String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return page;
	}

	public static String loadedUrl(Activity activity, int id) {
		final WebView web = (WebView) activity.findViewById(id);
		// The shadow records load calls and returns null until the screen has loaded something.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		return shadowOf(web).getLastLoadedUrl();
	}

	private static String childText(ExpandableListAdapter adapter, int group, int child, int id) {
		// A null convert view and parent give a freshly inflated child row.
		View row = adapter.getChildView(group, child, false, null, null);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The text of the QR code an image view shows. */
	private static String qrText(ImageView view) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// The pixels are copied row by row as ARGB into one array of width × height ints.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		// HybridBinarizer turns luminance into black and white; decode throws when no QR code is
		// found, which fails the test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	@Test
	public void menuOpensTheScreensNothingElseStarts() {
		signIn("13800000001");
		PagerActivity pager = launch(PagerActivity.class);
		int[] entries = { R.id.my_yeji, R.id.my_yaoqing, R.id.my_erweima, R.id.jianzhi };
		Class<?>[] screens = { MyAchievementActivity.class, YaoQingDetailsActivity.class, ErWeiMa.class, JianzhiActivity.class };
		for (int i = 0; i < entries.length; i++) {
			// Each entry must start exactly the screen at the same index in screens.
			pager.findViewById(entries[i]).performClick();
			Intent started = nextStarted(pager);
			assertNotNull(started);
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void myPerformanceShowsTheUsersPageAndInviteesByDay() throws Exception {
		signIn("13800000001");
		MyAchievementActivity screen = launch(MyAchievementActivity.class);
		assertEquals("我的业绩", text(screen, R.id.head_title));
		String url = loadedUrl(screen, R.id.webview);
		// The page address ends in the signed-in user's id, 1.
		assertEquals(LSSApp.baseUrl + "/Web/Achievement/1", url);
		String page = fetch(url);
		assertTrue(page, page.contains("邀请好友：3人，已下单：0人") && page.contains("13900000102"));

		// The invitees by day, in the fragment the screen hosts: newest day first.
		final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandableListView1);
		// Two day groups arrive, newest first, so group 0 is the later day with one invitee and
		// group 1 holds two.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		View day = adapter.getGroupView(0, false, null, null);
		assertEquals("2024-05-03", ((TextView) day.findViewById(R.id.tv_time)).getText().toString());
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals(2, adapter.getChildrenCount(1));
		assertEquals("13900000103", childText(adapter, 0, 0, R.id.tv_phone));
		assertEquals("未下单", childText(adapter, 0, 0, R.id.tv_state));
		assertEquals("2024-05-01", childText(adapter, 1, 1, R.id.tv_time));
	}

	@Test
	public void anInviteeWithAnOrderCountsAsOrdered() throws Exception {
		// An order row with MallUserID 101 is added before sign-in, so the screen loads with it
		// already in place.
		server.state.table("orders").add(Reply.row("ID", 9001L, "MallUserID", "101", "Money", "20.00"));
		signIn("13800000001");
		MyAchievementActivity screen = launch(MyAchievementActivity.class);
		final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandableListView1);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		// 13900000101 registered first that day, so it is the day's second row.
		assertEquals("13900000101", childText(list.getExpandableListAdapter(), 1, 1, R.id.tv_phone));
		assertEquals("已下单", childText(list.getExpandableListAdapter(), 1, 1, R.id.tv_state));
		// The page's ordered count rises from 0 to 1.
		assertTrue(fetch(loadedUrl(screen, R.id.webview)).contains("已下单：1人"));
	}

	@Test
	public void aUserWithoutInviteesSeesAnEmptyList() throws Exception {
		signIn("13800000002");
		MyAchievementActivity screen = launch(MyAchievementActivity.class);
		String url = loadedUrl(screen, R.id.webview);
		assertEquals(LSSApp.baseUrl + "/Web/Achievement/2", url);
		assertTrue(fetch(url).contains("邀请好友：0人"));
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandableListView1);
		// No group will ever arrive, so there is nothing to wait for; settle() lets the pending
		// load finish before the count is read.
		settle();
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void inviteFriendsShowsTheRulesAndOpensTheShareBoard() {
		signIn("13800000001");
		YaoQingDetailsActivity screen = launch(YaoQingDetailsActivity.class);
		// The rules text is filled after the server answers, with the invite count and the user's
		// phone number as the invite code.
		waitFor(() -> text(screen, R.id.tv_guiz).contains("已成功邀请好友：3人"));
		assertTrue(text(screen, R.id.tv_guiz).contains("您的邀请码：13800000001"));
		final ImageView logo = (ImageView) screen.findViewById(R.id.log);
		waitFor(() -> logo.getDrawable() instanceof BitmapDrawable);
		// The image view's tag carries the address the logo was loaded from.
		assertEquals(LSSApp.baseUrl + "/Upload/Invite/logo.png", logo.getTag());

		click(screen, R.id.tv_yaoqing);
		// The share board is a dialog, so it is found as the latest one shown.
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomShareBoard);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void myQrCodesShowsTheRegistrationAndDownloadCodes() throws Exception {
		signIn("13800000002");
		ErWeiMa screen = open(ErWeiMa.class, fromMenu(R.id.my_erweima));
		final ImageView register = (ImageView) screen.findViewById(R.id.my_Registration);
		final ImageView download = (ImageView) screen.findViewById(R.id.susu_download);
		waitFor(() -> register.getDrawable() instanceof BitmapDrawable && download.getDrawable() instanceof BitmapDrawable);
		// The tags give the image addresses, and the decoded texts further down give what the
		// codes contain.
		assertEquals(LSSApp.baseUrl + "/Upload/QrCode/Register_13800000002.png", register.getTag());
		assertEquals(LSSApp.baseUrl + "/Upload/QrCode/ClientApp.png", download.getTag());
		// Scanned: the registration address with the user's invite code, the app's download address.
		assertEquals(LSSApp.baseUrl + "/Web/Register?inviteCode=13800000002", qrText(register));
		assertEquals(LSSApp.baseUrl + "/Upload/app/user-1.0.apk", qrText(download));
	}

	@Test
	public void myQrCodesShowsTheServersMessageWhenTheUserIsUnknown() {
		signIn("13800000002");
		// The user row is removed after sign-in, so the app still asks for user 2 and gets the
		// server's error back.
		server.state.table("users").remove(server.state.find("users", "ID", 2L));
		launch(ErWeiMa.class);
		// The server's message is shown as a toast exactly as it came.
		waitFor(() -> "用户不存在".equals(lastToast()));
	}
}
