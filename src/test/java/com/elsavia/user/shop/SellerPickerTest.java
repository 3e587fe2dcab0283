/*
 * Follows the water-ordering path from the menu: ShangjiaListActivity picks a seller,
 * ShangpinListActivity picks its goods, and CreateOrderActivity places the order. The pick is
 * handed on through preferences and intent extras. orderWater() returns whatever the menu entry
 * started, which is LoginActivity for a guest. One test holds back a page-2 reply at the stub
 * server to check that a search typed meanwhile keeps only its own results. The last two open the
 * pickers directly in their mode 1.
 */
package com.elsavia.user.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elsavia.stub.BackendServer;
import com.elsavia.user.R;
import com.elsavia.user.activity.CreateOrderActivity;
import com.elsavia.user.activity.LoginActivity;
import com.elsavia.user.activity.PagerActivity;
import com.elsavia.user.activity.ShangjiaListActivity;
import com.elsavia.user.activity.ShangpinListActivity;
import com.elsavia.user.data.MyData;
import com.elsavia.user.entity.Goods;
import com.elsavia.user.util.SharedPreferencesUtil;
import com.elsavia.user.util.SjxqUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The seller and goods pickers (ShangjiaListActivity, ShangpinListActivity), from the menu's 订水. */
public class SellerPickerTest extends ShopTestCase {

	static Intent orderWater() {
		PagerActivity pager = home();
		pager.findViewById(R.id.head_user).performClick();
		pager.findViewById(R.id.order_water).performClick();
		return nextStarted(pager);
	}

	static PullToRefreshListView list(Activity activity) {
		return (PullToRefreshListView) activity.findViewById(R.id.list_view);
	}

	@Test
	public void pickASellerThenItsGoodsToOrder() {
		assertEquals(LoginActivity.class.getName(), orderWater().getComponent().getClassName());
		// cartOfAnotherSeller() leaves goods 3 in user 2's cart, and the final assertion expects
		// it to stay there after the order.
		cartOfAnotherSeller();
		Intent intent = orderWater();
		assertEquals(0, intent.getIntExtra("sjList", -1));
		ShangjiaListActivity sellers = open(ShangjiaListActivity.class, intent);
		waitFor(() -> rows(list(sellers)) == 10);
		type(sellers, R.id.sousuo, "清泉");
		waitFor(() -> rows(list(sellers)) == 1);
		// The address column is the area name followed by the street.
		assertEquals("福田区福田区华强北路20号", rowText(list(sellers), 0, R.id.address));
		tapRow(list(sellers).getRefreshableView(), 1);
		assertEquals("2", pref("shangjiaID"));
		assertEquals("清泉桶装水", pref("shangjiaName"));
		Intent next = nextStarted(sellers);
		assertEquals(0, next.getIntExtra("spList", -1));

		ShangpinListActivity goods = open(ShangpinListActivity.class, next);
		waitFor(() -> rows(list(goods)) == 4);
		assertEquals("景田桶装水18.9L", rowText(list(goods), 0, R.id.name));
		assertEquals("20.00", rowText(list(goods), 0, R.id.danjia));
		// Row 1 is goods 5 at 20.00. Its id and price are stored in preferences, the goods picker
		// finishes, and the order screen puts goods 5 into the cart with Number 1.
		tapRow(list(goods).getRefreshableView(), 1);
		Intent order = nextStarted(goods);
		assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("5", ((Goods) order.getSerializableExtra("goods")).getID());
		assertEquals("5", pref("goodsID"));
		assertEquals("20.00", pref("goodsPrice"));
		assertTrue(goods.isFinishing());
		CreateOrderActivity screen = open(CreateOrderActivity.class, order);
		waitFor(() -> text(screen, R.id.shangpin).equals("景田桶装水18.9L") && SjxqUtil.list.size() == 1);
		assertEquals("20.00元", text(screen, R.id.jiage));
		assertEquals("清泉桶装水", text(screen, R.id.shangjia));
		assertEquals(1, number(cartEntry(2, 5)));
		// the order holds the picked seller's goods alone; the other seller's stay in the cart
		type(screen, R.id.address, "福田2号");
		click(screen, R.id.btn_water_confirm);
		waitFor(() -> !server.state.table("orders").isEmpty());
		assertEquals(1, ((List<?>) server.state.table("orders").get(0).get("Goods")).size());
		assertEquals(1, number(cartEntry(2, 3)));
	}

	@Test
	public void aSearchTypedWhileAPageLoadsKeepsItsOwnSellers() {
		signIn("13800000002");
		ShangjiaListActivity sellers = open(ShangjiaListActivity.class, orderWater());
		waitFor(() -> rows(list(sellers)) == 10);
		// the second page's reply comes after the search's
		String path = "/API/SchoolApi/NewGetAllSellerByCityTwo";
		// The original handler is kept both to answer through it and to put it back in finally.
		BackendServer.Api pages = server.handler(path);
		// late[0] holds every page-2 request back. late[1] records that a page-2 request has got
		// through.
		boolean[] late = { true, false };
		server.api(path, p -> {
			try {
				// Object.wait needs the monitor of server.state, so the handler must run holding
				// it. The loop re-checks every 20 ms, and clearing late[0] under the same monitor
				// lets the request go.
				while (late[0] && "2".equals(p.get("currentPageIndex"))) {
					server.state.wait(20);
				}
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			late[1] = late[1] || "2".equals(p.get("currentPageIndex"));
			return pages.handle(p);
		});
		try {
			ListView view = list(sellers).getRefreshableView();
			// The scroll asks for page 2, and the search is typed while that reply is held back.
			shadowOf(view).getOnScrollListener().onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			type(sellers, R.id.sousuo, "清泉");
			waitFor(() -> rows(list(sellers)) == 1);
			// Page 2 is released only after the search's single row is shown.
			synchronized (server.state) {
				late[0] = false;
			}
			waitFor(() -> late[1]);
			settle();
			// Once the late page-2 reply has been handled, the list must still hold only the
			// search's one row rather than have the old page appended.
			assertEquals(1, rows(list(sellers)));
		} finally {
			server.api(path, pages);
		}
	}

	@Test
	public void aCityWithoutSellersIsNotOpen() {
		home();
		// MyData.city is set to a city with no sellers, so the picker opened in mode 1 only shows
		// the not-open toast.
		MyData.city = "北京市";
		launch(ShangjiaListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShangjiaListActivity.class).putExtra("sjList", 1));
		waitFor(() -> "当前城市尚未开通业务".equals(lastToast()));
	}

	@Test
	public void aMemberPicksFromItsOwnSellersCustomGoods() {
		signIn("13800000001");
		// In mode 1, member "13800000001" with stored seller "2" sees that seller's two custom
		// goods.
		SharedPreferencesUtil.putValue(RuntimeEnvironment.getApplication(), "shangjiaID", "2");
		ShangpinListActivity goods = launch(ShangpinListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShangpinListActivity.class).putExtra("spList", 1));
		waitFor(() -> rows(list(goods)) == 2);
		assertEquals("怡宝矿泉水555ml*24", rowText(list(goods), 1, R.id.name));
	}
}
