/*
 * Tests recycling orders. The user ticks kinds on the recycle list, which starts the details
 * screen with their names and an id. The address comes back from the address list through an
 * activity result. Submitting writes a row to the server's "recycleOrders" table and finishes the
 * screen. A second test shows that submitting without an address is refused locally.
 */
package com.elsavia.user.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.elsavia.user.R;
import com.elsavia.user.activity.AddressListActivity;
import com.elsavia.user.activity.HuiShouActivity;
import com.elsavia.user.activity.HuiShouDetailsActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class RecycleTest extends WalletTestCase {

	@Test
	public void theTickedKindsAreSentAsARecycleOrder() {
		signIn("13800000001");
		HuiShouActivity screen = fromMenu(R.id.huishou, HuiShouActivity.class);
		ListView list = list(screen, R.id.listviw);
		waitRows(list, 3);
		assertEquals("空水桶", text(row(list, 0), R.id.tv_name));
		click(screen, R.id.btn_huis);
		// With nothing ticked, submitting only raises a toast.
		assertEquals("请选择要回收的类型", lastToast());
		// A row click and a checkbox click each tick a kind.
		list.performItemClick(null, 1, 1);
		row(list, 2).findViewById(R.id.cb).performClick();
		click(screen, R.id.btn_huis);
		Intent next = nextStarted(screen);
		// The ticked names are joined with a comma. The id extra is the value the server order
		// later stores.
		assertEquals("空水桶,废纸箱", next.getStringExtra("name"));
		assertEquals("101", next.getStringExtra("id"));

		HuiShouDetailsActivity order = open(HuiShouDetailsActivity.class, next);
		assertEquals("空水桶,废纸箱", text(order, R.id.huishou_name));
		click(order, R.id.choose_address);
		ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
		assertEquals(AddressListActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The address list is opened in "select" mode.
		assertEquals("select", pick.intent.getStringExtra("flag"));
		// The result is delivered by hand with an "addr" extra, which the screen shows.
		shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("addr", "深圳市福田区1号"));
		assertEquals("深圳市福田区1号", text(order, R.id.tv_address));
		click(order, R.id.btn_tijiao);
		waitFinished(order);
		assertEquals("回收订单已提交", lastToast());
		Map<String, Object> row = server.state.table("recycleOrders").get(0);
		assertEquals("101", row.get("GoodsId"));
		assertEquals("深圳市福田区1号", row.get("Address"));
		// The user id is compared as a string, whatever numeric type the stub stored.
		assertEquals("1", String.valueOf(row.get("MallUserId")));
	}

	@Test
	public void anOrderNeedsAnAddress() {
		signIn("13800000002");
		// Launched directly with the list's extras, so no recycle list screen is involved.
		HuiShouDetailsActivity order = launch(HuiShouDetailsActivity.class,
				new Intent().setClassName("com.elsavia.user", HuiShouDetailsActivity.class.getName()).putExtra("name", "空水桶").putExtra("id", "101"));
		assertEquals("", text(order, R.id.tv_address));
		click(order, R.id.btn_tijiao);
		assertEquals("请选择回收地址", lastToast());
		// settle lets any pending work run before confirming no order reached the server.
		settle();
		assertTrue(server.state.table("recycleOrders").isEmpty());
	}
}
