/*
 * Tests PagerActivity's home page, which has four goods grids in a pager (精选, two more tabs, and
 * 兑换 for points goods), the nearest recommended sellers, and the city picker. It also checks what
 * a tap on each kind of goods opens and what the resulting order stores. The grids live in
 * PageSelected and are reached through its static activity field; grid() and cell() bind cells
 * straight from the adapters. The water-ordering tests pair the screens with cart checks through
 * cartEntry and SjxqUtil.list, and read server.state's orders table for the stored money and
 * goods.
 */
package com.elsavia.user.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.activity.CreateOrderActivity;
import com.elsavia.user.activity.DdxqActivity;
import com.elsavia.user.activity.LoginActivity;
import com.elsavia.user.activity.MallDetailsActivity;
import com.elsavia.user.activity.PageSelected;
import com.elsavia.user.activity.PagerActivity;
import com.elsavia.user.activity.SjxqActivity;
import com.elsavia.user.activity.SpxqActivity;
import com.elsavia.user.activity.TjddActivity;
import com.elsavia.user.adapter.MyPagerAdapter;
import com.elsavia.user.data.MyData;
import com.elsavia.user.entity.Goods;
import com.elsavia.user.entity.SjxqRightList;
import com.elsavia.user.util.SjxqUtil;

import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The home page's goods tabs, recommended sellers and city picker in PagerActivity. */
public class HomeGoodsTest extends ShopTestCase {

	static GridView grid(int tab) {
		// The tab index is the pager page: 0 is 精选 and 3 is 兑换.
		MyPagerAdapter pages = (MyPagerAdapter) ((android.support.v4.view.ViewPager) PageSelected.activity
				.findViewById(R.id.nomovepager)).getAdapter();
		return (GridView) pages.viewList.get(tab).findViewById(R.id.grid_page_selected);
	}

	static String cell(GridView grid, int i, int id) {
		// Binds a fresh cell view with no convert view.
		return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTheCitysFourListsAndSizesThePager() {
		PagerActivity pager = home();
		waitFor(() -> grid(0).getCount() > 0 && grid(3).getCount() > 0);
		// 精选 of 深圳市: goods 1, 2 (seller 1), 5 (seller 2) and 9 (seller 3); 兑换: the points mall's three goods.
		assertEquals(4, grid(0).getCount());
		assertEquals(3, grid(1).getCount());
		assertEquals(1, grid(2).getCount());
		assertEquals(3, grid(3).getCount());
		assertEquals("18.00元", cell(grid(0), 0, R.id.text_page_selected_price));
		assertEquals("/桶", cell(grid(0), 0, R.id.text_page_selected_norm));
		assertEquals("100金币", cell(grid(3), 0, R.id.text_page_selected_price));
		View pagerView = PageSelected.activity.findViewById(R.id.nomovepager);
		View group = PageSelected.activity.findViewById(R.id.rdgrop_page_recommend);
		// The pager's height is set to the shown grid's height, and the outer layout's to the
		// pager's plus the radio group's.
		assertEquals(grid(0).getLayoutParams().height, pagerView.getLayoutParams().height);
		assertEquals(pagerView.getLayoutParams().height + group.getLayoutParams().height, pager.layout.getLayoutParams().height);

		PageSelected.activity.findViewById(R.id.rdbutton_page_exchange).performClick();
		// Picking 兑换 moves to page 3 and resizes the pager to that grid.
		assertEquals(3, ((android.support.v4.view.ViewPager) pagerView).getCurrentItem());
		assertEquals(grid(3).getLayoutParams().height, pagerView.getLayoutParams().height);
	}

	@Test
	public void recommendedSellersAreTheNearestOfTheCity() {
		PagerActivity pager = home();
		ListView list = (ListView) pager.findViewById(R.id.list_page_recommend);
		// Five sellers of the city are listed, nearest first.
		waitFor(() -> list.getCount() == 5);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("速速水站(福田店)", ((TextView) row.findViewById(R.id.text_item_page_recommend_name)).getText().toString());
		assertEquals("0.2km", ((TextView) row.findViewById(R.id.text_item_page_recommend_distance)).getText().toString());
		// Seller 1's score is the mean of its four evaluations (5, 4, 3, 1).
		assertEquals("3.3", ((TextView) row.findViewById(R.id.text_item_page_recommend_score)).getText().toString());

		signIn("13800000002");
		tapRow(list, 0);
		Intent intent = started(pager);
		assertEquals(SjxqActivity.class.getName(), intent.getComponent().getClassName());
		// The seller's id goes both into the intent and into the saved preference shangjiaID.
		assertEquals("1", intent.getStringExtra("typeId"));
		assertEquals("1", pref("shangjiaID"));
	}

	@Test
	public void aTapNeedsLoginThenOpensTheScreenOfTheGoodsKind() {
		PagerActivity pager = home();
		waitFor(() -> grid(0).getCount() == 4 && grid(3).getCount() == 3);
		grid(0).performItemClick(null, 0, 0);
		// With no signed-in user, the tap opens the login screen instead.
		assertEquals(LoginActivity.class.getName(), started(pager).getComponent().getClassName());

		signIn("13800000002");
		// Goods 1 is bottled water ordered at once (tempTypeId 3).
		grid(0).performItemClick(null, 0, 0);
		Intent order = started(pager);
		assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
		// The tapped goods travels whole in the intent, and its seller's name, id and phone are
		// also saved as preferences.
		assertEquals("1", ((Goods) order.getSerializableExtra("goods")).getGoodsID());
		assertEquals("1", pref("goodsID"));
		assertEquals("速速水站(福田店)", pref("shangjiaName"));
		assertEquals("1", pref("shangjiaID"));
		assertEquals("075580000001", pref("dianhua"));
		// Goods 2 goes through the cart (tempTypeId 2).
		grid(0).performItemClick(null, 1, 1);
		Intent detail = started(pager);
		assertEquals(SpxqActivity.class.getName(), detail.getComponent().getClassName());
		SjxqRightList data = (SjxqRightList) detail.getSerializableExtra("data");
		assertEquals("2", data.getID());
		assertEquals("1", data.getSellerId());
		assertEquals("5", detail.getStringExtra("typeId"));
		// Points goods (tempTypeId 1) open the mall's detail.
		grid(3).performItemClick(null, 0, 0);
		assertEquals(MallDetailsActivity.class.getName(), started(pager).getComponent().getClassName());
	}

	@Test
	public void waterOfTheHomePageJoinsTheCartAndIsOrderedFromItsSellerAlone() {
		server.state.find("users", "ShouJiHao", "13800000002").put("Address", "福田2号");
		cartOfAnotherSeller();
		PagerActivity pager = home();
		waitFor(() -> grid(0).getCount() == 4);
		// Cell 2 is goods 5 of seller 2, following the grid's order.
		grid(0).performItemClick(null, 2, 2);
		CreateOrderActivity order = open(CreateOrderActivity.class, started(pager));
		// Waits for the goods name, a cart of one entry and a filled times field before the order
		// can be confirmed.
		waitFor(() -> text(order, R.id.shangpin).equals("景田桶装水18.9L") && SjxqUtil.list.size() == 1
				&& text(order, R.id.times).length() > 0);
		assertEquals("20.00元", text(order, R.id.jiage));
		assertEquals("清泉桶装水", text(order, R.id.shangjia));
		assertEquals(1, number(cartEntry(2, 5)));
		click(order, R.id.btn_water_confirm);
		assertEquals(DdxqActivity.class.getName(), started(order).getComponent().getClassName());
		Map<String, Object> stored = server.state.table("orders").get(0);
		// The order goes to seller 2 with one goods at 20.00.
		assertEquals("2", String.valueOf(stored.get("SellerID")));
		assertEquals(20.0, (Double) stored.get("Money"), 0.001);
		assertEquals(1, ((List<?>) stored.get("Goods")).size());
		// cartEntry(2, 3) still holds 1, so the order took only the tapped water.
		assertEquals(1, number(cartEntry(2, 3)));
	}

	@Test
	public void waterOrderedAgainFromTheHomePageIsOrderedAsTapped() {
		server.state.find("users", "ShouJiHao", "13800000002").put("Address", "福田2号");
		signIn("13800000002");
		PagerActivity pager = home();
		waitFor(() -> grid(0).getCount() == 4);
		grid(0).performItemClick(null, 3, 3);
		CreateOrderActivity first = open(CreateOrderActivity.class, started(pager));
		waitFor(() -> cartEntry(2, 9) != null && SjxqUtil.list.size() == 1 && text(first, R.id.times).length() > 0);
		click(first, R.id.jia);
		// jia raises the amount to 2 in both the cart entry and the shown list.
		waitFor(() -> number(cartEntry(2, 9)) == 2 && "2".equals(SjxqUtil.list.get(0).Number));
		click(first, R.id.btn_water_confirm);
		assertEquals(DdxqActivity.class.getName(), started(first).getComponent().getClassName());
		// The ordered entry leaves the cart.
		assertEquals(null, cartEntry(2, 9));
		// One more tap on the same water orders one.
		grid(0).performItemClick(null, 3, 3);
		CreateOrderActivity again = open(CreateOrderActivity.class, started(pager));
		waitFor(() -> cartEntry(2, 9) != null && SjxqUtil.list.size() == 1 && text(again, R.id.times).length() > 0);
		// The second tap starts again at 1: the price is 18.00 and Number is 1, not the earlier 2.
		assertEquals("18.00元", text(again, R.id.jiage));
		click(again, R.id.btn_water_confirm);
		assertEquals(DdxqActivity.class.getName(), started(again).getComponent().getClassName());
		Map<String, Object> stored = server.state.table("orders").get(1);
		assertEquals(18.0, (Double) stored.get("Money"), 0.001);
		assertEquals(1, ((Number) ((Map<?, ?>) ((List<?>) stored.get("Goods")).get(0)).get("Number")).intValue());
	}

	@Test
	public void exchangeGoodsOfTheHomePageAreThePointsMallsAndAreExchanged() {
		signIn("13800000001");
		PagerActivity pager = home();
		waitFor(() -> grid(3).getCount() == 3);
		assertEquals("纯净水一桶", cell(grid(3), 0, R.id.text_page_selected_name));
		grid(3).performItemClick(null, 0, 0);
		MallDetailsActivity details = open(MallDetailsActivity.class, started(pager));
		waitFor(() -> text(details, R.id.name).equals("纯净水一桶"));
		assertEquals("时间：8:00-20:00", text(details, R.id.time));
		assertEquals("范围：南山区", text(details, R.id.fanwei));
		click(details, R.id.duihuan);
		waitFor(() -> details.isFinishing());
		// One unit of the exchange takes 100 points, leaving 400, and makes one order.
		assertEquals(400, ((Number) server.state.find("users", "ID", 1).get("Integral")).intValue());
		assertEquals(1, server.state.all("orders", "MallUserID", 1L).size());
	}

	@Test
	public void otherGoodsKeepTheUsersUncheckAcrossACartReload() {
		// The member's cart holds 2 of goods 2 (seller 1); goods 3 is on the 优惠 tab.
		signIn("13800000001");
		PagerActivity pager = home();
		waitFor(() -> grid(2).getCount() == 1);
		grid(2).performItemClick(null, 0, 0);
		SpxqActivity detail = open(SpxqActivity.class, started(pager));
		settle();
		// Adds goods 3 to the cart, which then holds two entries.
		click(detail, R.id.jia_img);
		waitFor(() -> cartEntry(1, 3) != null && SjxqUtil.list.size() == 2);
		click(detail, R.id.ok_tv);
		TjddActivity submit = open(TjddActivity.class, started(detail));
		ListView rows = (ListView) submit.findViewById(R.id.listview);
		assertEquals("农夫山泉桶装水19L", rowText(rows, 0, R.id.tv_name));
		// Row 0's radio unchecks the goods 2 entry, and row 1's plus raises goods 3 to 2.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.radio).performClick();
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.img_jia).performClick();
		waitFor(() -> number(cartEntry(1, 3)) == 2 && "2".equals(SjxqUtil.list.get(1).Number));
		// Only checked rows count: two of goods 3 make ¥72.0, that is 36.0 each.
		assertEquals("¥72.0", text(submit, R.id.tv_hj));
		click(submit, R.id.ok_tv);
		waitFor(() -> submit.isFinishing());
		Map<String, Object> stored = server.state.table("orders").get(0);
		assertEquals(72.0, (Double) stored.get("Money"), 0.001);
		// The unchecked goods is left out of the order.
		assertEquals(1, ((List<?>) stored.get("Goods")).size());
	}

	@Test
	public void theCityPickerSetsTheCityAndReloadsTheHomePage() {
		PagerActivity pager = home();
		waitFor(() -> grid(0).getCount() == 4);
		pager.findViewById(R.id.head_title).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The picker dialog's content view is the grid of cities, three of them.
		GridView cities = (GridView) shadowOf(dialog).getView();
		assertEquals(3, cities.getCount());
		// Position 1 is 广州市; the pick sets the page city, MyData's city and province, and the
		// title.
		cities.performItemClick(null, 1, 1);
		assertEquals("广州市", pager.pagecity);
		assertEquals("广州市", MyData.city);
		assertEquals("广东省", MyData.province);
		assertEquals("广州市", ((TextView) pager.findViewById(R.id.head_title)).getText().toString());
		waitFor(() -> grid(0).getCount() == 1);
		assertEquals("天河桶装水", cell(grid(0), 0, R.id.text_page_selected_name));
		// 广州市 has one 精选 goods and no points goods.
		assertTrue(grid(3).getCount() == 0);
	}
}
