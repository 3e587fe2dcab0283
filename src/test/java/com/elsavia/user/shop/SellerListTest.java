/*
 * Drives the seller list BusinessListActivity, reached from the left menu as user "13800000002",
 * together with its filter screen SwitchAddress. open() returns once the first page of ten sellers
 * has loaded. Tests then page on with an idle scroll event, narrow the list by search text or by
 * the result SwitchAddress hands back, and check that every new query starts again from page one.
 * The last test drives SwitchAddress on its own: distances, areas with their business circles, and
 * search.
 */
package com.elsavia.user.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.activity.BusinessListActivity;
import com.elsavia.user.activity.PagerActivity;
import com.elsavia.user.activity.SjxqActivity;
import com.elsavia.user.activity.SwitchAddress;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

/** The seller list with its filters (BusinessListActivity, SwitchAddress), from the left menu. */
public class SellerListTest extends ShopTestCase {

	BusinessListActivity open() {
		signIn("13800000002");
		PagerActivity pager = home();
		pager.findViewById(R.id.head_user).performClick();
		pager.findViewById(R.id.business_list).performClick();
		BusinessListActivity list = open(BusinessListActivity.class, nextStarted(pager));
		waitFor(() -> rows(sellers(list)) == 10);
		return list;
	}

	static PullToRefreshListView sellers(Activity list) {
		return (PullToRefreshListView) list.findViewById(R.id.listView_shangcheng);
	}

	@Test
	public void sellersOfTheCityByDistancePageByPage() {
		BusinessListActivity list = open();
		assertEquals("速速水站(福田店)", rowText(sellers(list), 0, R.id.text_itme_business_list_name));
		assertEquals("0.2km", rowText(sellers(list), 0, R.id.text_itme_business_list_distance));
		ListView view = sellers(list).getRefreshableView();
		// Firing an idle scroll state at the list's own scroll listener is what requests the next
		// page.
		shadowOf(view).getOnScrollListener().onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 深圳市 has 12 sellers: the second page brings the last two.
		waitFor(() -> rows(sellers(list)) == 12);
		assertEquals("宝安山泉水", rowText(sellers(list), 11, R.id.text_itme_business_list_name));
	}

	@Test
	public void aSearchStartsAgainFromTheFirstPage() {
		BusinessListActivity list = open();
		// Typing reloads from the first page, and two sellers match "福田".
		type(list, R.id.shangcheng_sousuo, "福田");
		waitFor(() -> rows(sellers(list)) == 2);
		assertEquals("福田饮用水", rowText(sellers(list), 1, R.id.text_itme_business_list_name));
	}

	@Test
	public void aSearchOrAFilterAfterTheSecondPageStartsFromTheFirst() {
		BusinessListActivity list = open();
		ListView view = sellers(list).getRefreshableView();
		shadowOf(view).getOnScrollListener().onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(sellers(list)) == 12);
		type(list, R.id.shangcheng_sousuo, "福田");
		waitFor(() -> rows(sellers(list)) == 2);
		// Clearing the search brings back the first ten. A new scroll loads page 2 again, so the
		// page counter was reset by each query.
		type(list, R.id.shangcheng_sousuo, "");
		waitFor(() -> rows(sellers(list)) == 10);
		shadowOf(view).getOnScrollListener().onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(sellers(list)) == 12);
		list.findViewById(R.id.head_title).performClick();
		// A SwitchAddress result naming business circle 3 narrows the list to three sellers. The
		// list again starts from page one even after two pages were loaded.
		shadowOf(list).receiveResult(nextStarted(list), Activity.RESULT_OK,
				new Intent().putExtra("SchoolName", "华强北商圈").putExtra("ID", "3").putExtra("IsShangQuan", "1"));
		waitFor(() -> rows(sellers(list)) == 3);
	}

	@Test
	public void aCircleOrDistanceFromSwitchAddressFiltersTheList() {
		BusinessListActivity list = open();
		list.findViewById(R.id.head_title).performClick();
		Intent pick = nextStarted(list);
		assertEquals(SwitchAddress.class.getName(), pick.getComponent().getClassName());
		shadowOf(list).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("SchoolName", "华强北商圈").putExtra("ID", "3").putExtra("IsShangQuan", "1"));
		waitFor(() -> rows(sellers(list)) == 3);
		assertEquals("华强北商圈", text(list, R.id.head_title));
		assertEquals("清泉桶装水", rowText(sellers(list), 0, R.id.text_itme_business_list_name));

		// A distance range of 0–500 with empty ID and IsShangQuan keeps only the seller at 0.2km.
		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SchoolName", "附近(智能距离)")
				.putExtra("ID", "").putExtra("IsShangQuan", "").putExtra("distanceB", "0").putExtra("distanceE", "500"));
		waitFor(() -> rows(sellers(list)) == 1);
		assertEquals("速速水站(福田店)", rowText(sellers(list), 0, R.id.text_itme_business_list_name));
	}

	@Test
	public void aRowOpensTheSeller() {
		BusinessListActivity list = open();
		// Tapping the row stores the seller's id, name and phone in preferences, and SjxqActivity
		// is started with typeId "1".
		tapRow(sellers(list).getRefreshableView(), 2);
		Intent intent = nextStarted(list);
		assertEquals(SjxqActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("typeId"));
		assertEquals("2", pref("shangjiaID"));
		assertEquals("清泉桶装水", pref("shangjiaName"));
		assertEquals("075580000002", pref("dianhua"));
		// the list stays for another pick until the seller's screen goes on to an order
		assertFalse(list.isFinishing());
		shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
		assertTrue(list.isFinishing());
	}

	@Test
	public void switchAddressOffersAreasCirclesDistancesAndSearch() {
		home();
		SwitchAddress pick = launch(SwitchAddress.class);
		ListView areas = (ListView) pick.findViewById(R.id.list_switchad_left);
		ListView right = (ListView) pick.findViewById(R.id.list_switchad_right);
		// The left list has "附近" first, followed by the areas, and row 2's badge counts "2". The
		// right list starts with six distance choices, and choice 2 returns the range 1000–2000.
		waitFor(() -> areas.getAdapter().getCount() == 4);
		assertEquals("附近", rowText(areas, 0, R.id.text_item_switchad_left));
		assertEquals("2", rowText(areas, 2, R.id.text_item_switchaad_left_number));
		assertEquals(6, right.getAdapter().getCount());
		tapRow(right, 2);
		Intent result = shadowOf(pick).getResultIntent();
		assertEquals("1000", result.getStringExtra("distanceB"));
		assertEquals("2000", result.getStringExtra("distanceE"));

		pick = launch(SwitchAddress.class);
		ListView areas2 = (ListView) pick.findViewById(R.id.list_switchad_left);
		ListView right2 = (ListView) pick.findViewById(R.id.list_switchad_right);
		waitFor(() -> areas2.getAdapter().getCount() == 4);
		// Picking area row 2 loads its two business circles. Circle row 1 returns "车公庙商圈", ID "4"
		// and IsShangQuan "1".
		tapRow(areas2, 2);
		waitFor(() -> right2.getAdapter().getCount() == 2);
		tapRow(right2, 1);
		result = shadowOf(pick).getResultIntent();
		assertEquals("车公庙商圈", result.getStringExtra("SchoolName"));
		assertEquals("4", result.getStringExtra("ID"));
		assertEquals("1", result.getStringExtra("IsShangQuan"));

		pick = launch(SwitchAddress.class);
		// Typing alone keeps the screen open. Only the IME search action finishes it, returning
		// the text under "key".
		type(pick, R.id.et_switch_address_search, "水");
		assertFalse(pick.isFinishing());
		type(pick, R.id.et_switch_address_search, "水站");
		((TextView) pick.findViewById(R.id.et_switch_address_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(pick.isFinishing());
		assertEquals("水站", shadowOf(pick).getResultIntent().getStringExtra("key"));
	}
}
