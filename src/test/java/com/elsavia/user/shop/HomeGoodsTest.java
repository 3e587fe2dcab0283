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
import com.elsavia.user.activity.LoginActivity;
import com.elsavia.user.activity.MallDetailsActivity;
import com.elsavia.user.activity.PageSelected;
import com.elsavia.user.activity.PagerActivity;
import com.elsavia.user.activity.SjxqActivity;
import com.elsavia.user.activity.SpxqActivity;
import com.elsavia.user.adapter.MyPagerAdapter;
import com.elsavia.user.data.MyData;
import com.elsavia.user.entity.Goods;
import com.elsavia.user.entity.SjxqRightList;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The home page's goods tabs, recommended sellers and city picker in PagerActivity. */
public class HomeGoodsTest extends ShopTestCase {

	static GridView grid(int tab) {
		MyPagerAdapter pages = (MyPagerAdapter) ((android.support.v4.view.ViewPager) PageSelected.activity
				.findViewById(R.id.nomovepager)).getAdapter();
		return (GridView) pages.viewList.get(tab).findViewById(R.id.grid_page_selected);
	}

	static String cell(GridView grid, int i, int id) {
		return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTheCitysFourListsAndSizesThePager() {
		PagerActivity pager = home();
		waitFor(() -> grid(0).getCount() > 0 && grid(3).getCount() > 0);
		// 精选 of 深圳市: goods 1, 2 (seller 1), 5 (seller 2) and 9 (seller 3); 兑换: the two points goods.
		assertEquals(4, grid(0).getCount());
		assertEquals(3, grid(1).getCount());
		assertEquals(1, grid(2).getCount());
		assertEquals(2, grid(3).getCount());
		assertEquals("18.00元", cell(grid(0), 0, R.id.text_page_selected_price));
		assertEquals("/桶", cell(grid(0), 0, R.id.text_page_selected_norm));
		assertEquals("300金币", cell(grid(3), 0, R.id.text_page_selected_price));
		View pagerView = PageSelected.activity.findViewById(R.id.nomovepager);
		View group = PageSelected.activity.findViewById(R.id.rdgrop_page_recommend);
		assertEquals(grid(0).getLayoutParams().height, pagerView.getLayoutParams().height);
		assertEquals(pagerView.getLayoutParams().height + group.getLayoutParams().height, pager.layout.getLayoutParams().height);

		PageSelected.activity.findViewById(R.id.rdbutton_page_exchange).performClick();
		assertEquals(3, ((android.support.v4.view.ViewPager) pagerView).getCurrentItem());
		assertEquals(grid(3).getLayoutParams().height, pagerView.getLayoutParams().height);
	}

	@Test
	public void recommendedSellersAreTheNearestOfTheCity() {
		PagerActivity pager = home();
		ListView list = (ListView) pager.findViewById(R.id.list_page_recommend);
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
		assertEquals("1", intent.getStringExtra("typeId"));
		assertEquals("1", pref("shangjiaID"));
	}

	@Test
	public void aTapNeedsLoginThenOpensTheScreenOfTheGoodsKind() {
		PagerActivity pager = home();
		waitFor(() -> grid(0).getCount() == 4 && grid(3).getCount() == 2);
		grid(0).performItemClick(null, 0, 0);
		assertEquals(LoginActivity.class.getName(), started(pager).getComponent().getClassName());

		signIn("13800000002");
		// Goods 1 is bottled water ordered at once (tempTypeId 3).
		grid(0).performItemClick(null, 0, 0);
		Intent order = started(pager);
		assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("1", ((Goods) order.getSerializableExtra("goods")).getGoodsID());
		assertEquals("1", pref("goodsID"));
		assertEquals("速速水站(福田店)", pref("shangjiaName"));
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
	public void theCityPickerSetsTheCityAndReloadsTheHomePage() {
		PagerActivity pager = home();
		waitFor(() -> grid(0).getCount() == 4);
		pager.findViewById(R.id.head_title).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		GridView cities = (GridView) shadowOf(dialog).getView();
		assertEquals(3, cities.getCount());
		cities.performItemClick(null, 1, 1);
		assertEquals("广州市", pager.pagecity);
		assertEquals("广州市", MyData.city);
		assertEquals("广东省", MyData.province);
		assertEquals("广州市", ((TextView) pager.findViewById(R.id.head_title)).getText().toString());
		waitFor(() -> grid(0).getCount() == 1);
		assertEquals("天河桶装水", cell(grid(0), 0, R.id.text_page_selected_name));
		assertTrue(grid(3).getCount() == 0);
	}
}
