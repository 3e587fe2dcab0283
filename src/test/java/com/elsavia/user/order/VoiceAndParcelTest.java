/*
 * Drives two flows from the menu through the Robolectric screens and checks the rows the
 * replacement server stores. The voice flow goes: menu, record dialog, voice screen, submit, order
 * details. The parcel flow fills the form field by field and lands on the order list. One test
 * checks that the voice screen's MediaPlayer is released on replay and on leaving. Another checks
 * that the parcel screen still opens with only two banners.
 */
package com.elsavia.user.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.elsavia.user.R;
import com.elsavia.user.activity.ExpressDeliveryActivity;
import com.elsavia.user.activity.OrderDetailActivity;
import com.elsavia.user.activity.OrderListActivity;
import com.elsavia.user.activity.PagerActivity;
import com.elsavia.user.activity.VoiceOrdersActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** A voice order recorded from the menu, and sending a parcel. */
public class VoiceAndParcelTest extends OrderTestCase {

	@Test
	public void voiceOrderFromTheMenu() throws Exception {
		PagerActivity pager = launch(PagerActivity.class);
		pager.findViewById(R.id.head_user).performClick();
		pager.findViewById(R.id.voice_layout).performClick();
		// The record button belongs to the dialog most recently shown after tapping voice_layout.
		View record = ShadowDialog.getLatestDialog().findViewById(R.id.luyin);
		CreateOrderTest.touch(record, MotionEvent.ACTION_DOWN);
		// Keeps the button pressed for 3000 ms of idle time before releasing it.
		CreateOrderTest.idle(3000);
		CreateOrderTest.touch(record, MotionEvent.ACTION_UP);
		// Releasing the button starts the voice screen, passing the seller and clip path as
		// extras.
		Intent intent = nextStarted(pager);
		assertEquals("1", intent.getStringExtra("sellerID"));
		// the microphone's shadow records nothing: the clip gets a few bytes here
		Files.write(Paths.get(intent.getStringExtra("fileName")), new byte[] { 1, 2, 3 });
		// Opens the voice screen with the same extras the menu passed to it.
		final VoiceOrdersActivity screen = open(VoiceOrdersActivity.class, intent);
		screen.findViewById(R.id.voice_order_submit).performClick();
		// Submitting uploads the clip and creates the order asynchronously, so the test waits for
		// the next screen to start.
		Intent next = waitStarted(screen);
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		Map<String, Object> order = order(next.getStringExtra("orderID"));
		// The stored row marks a voice order with IsYuYin 1 and cash on delivery with PayType 2.
		assertEquals(1, num(order.get("IsYuYin")));
		assertEquals(2, num(order.get("PayType")));
		assertEquals("1", order.get("SellerID"));
		// YuYin holds the key the server stored the uploaded clip under.
		assertNotNull(server.files.get(order.get("YuYin")));
		screen.findViewById(R.id.voice_order_address).performClick();
		// The address button opens the address screen in its "add" state.
		assertEquals("add", nextStarted(screen).getStringExtra("state"));
	}

	@Test
	public void theClipPlayedAgainOrLeftFreesItsPlayer() throws Exception {
		File clip = File.createTempFile("voice", ".amr");
		// Registers the temp file with the shadow player as a 1000 ms clip with no preparation
		// delay, so the screen can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		VoiceOrdersActivity screen = launch(VoiceOrdersActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				VoiceOrdersActivity.class).putExtra("fileName", clip.getPath()).putExtra("sellerID", "1"));
		click(screen, R.id.voice_order_play);
		// mediaPlayer is a private field, so it is read by reflection.
		MediaPlayer first = ReflectionHelpers.getField(screen, "mediaPlayer");
		click(screen, R.id.voice_order_play);
		click(screen, R.id.voice_order_play);
		// After two more taps, the first player must have been released, which ShadowMediaPlayer
		// reports as END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer second = ReflectionHelpers.getField(screen, "mediaPlayer");
		leave(screen);
		// Leaving the screen must release the player in use at that moment as well.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
	}

	@Test
	public void parcelIsSentAndListed() {
		final ExpressDeliveryActivity screen = open(ExpressDeliveryActivity.class, fromMenu(R.id.jikuaidi));
		// Fields are checked in order: the address before the seller. Each failed check shows one
		// toast and sends nothing.
		click(screen, R.id.tijiao);
		assertEquals("请填写寄货人地址", lastToast());
		type(screen, R.id.from_address, "科技园1号");
		click(screen, R.id.tijiao);
		assertEquals("请选择商家", lastToast());
		// Acts as picking a seller: name, id "1" and 0.
		screen.releaseNameAndId2("速速水站(福田店)", "1", 0);
		type(screen, R.id.beizhu, "两件");
		click(screen, R.id.tijiao);
		Intent next = waitStarted(screen);
		assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
		// Takes the first orders row, which relies on this test creating the only order.
		Map<String, Object> order = server.state.table("orders").get(0);
		assertEquals(6, num(order.get("TypeId")));
		assertEquals("科技园1号", order.get("ShipperAddress"));
		assertEquals(USER, order.get("UserMobile"));
		assertEquals("两件", order.get("Note"));
		// The delivery time is stored as the date and time fields joined by one space.
		assertEquals(text(screen, R.id.dates) + " " + text(screen, R.id.times), order.get("AcceptDeliveryTime"));
	}

	@Test
	public void parcelScreenOpensWithFewerThanThreeBanners() {
		// Removes the third banner, so the screen gets fewer than three.
		server.state.table("banners").remove(2);
		ExpressDeliveryActivity screen = open(ExpressDeliveryActivity.class, fromMenu(R.id.jikuaidi));
		// Waits until no dialog is still showing. The screen must then still be open, not finished
		// by a failure.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertFalse(screen.isFinishing());
	}
}
