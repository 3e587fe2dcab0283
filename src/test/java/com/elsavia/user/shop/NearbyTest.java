/*
 * Drives the nearby screen against the stub server through the app's menu. nearby() walks home,
 * the side menu and its nearby entry, then opens the activity that click started. offer() switches
 * that screen to its second tab and opens one offer's detail. The first test checks the first page
 * of sellers and the share board on an offer. The second claims an offer: it checks the phone
 * check, the login redirect for a guest, the coupon row the server stores, and that coupon's row
 * under MyCouponActivity.
 */
package com.elsavia.user.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.elsavia.user.R;
import com.elsavia.user.activity.LoginActivity;
import com.elsavia.user.activity.MyCouponActivity;
import com.elsavia.user.activity.NearbyActivity;
import com.elsavia.user.activity.PagerActivity;
import com.elsavia.user.activity.PreferentialDetailsActivity;
import com.elsavia.user.activity.ReceiveCouponDetailsActivity;
import com.elsavia.user.data.FreeGrabCouponDetails;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.view.CustomShareBoard;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Nearby (NearbyActivity with its two fragments), from the menu's 附近. */
public class NearbyTest extends ShopTestCase {

	/** The nearby screen from the menu, its sellers loaded. */
	private static NearbyActivity nearby() {
		PagerActivity pager = home();
		pager.findViewById(R.id.head_user).performClick();
		pager.findViewById(R.id.fujin).performClick();
		// open() builds the activity from the intent the menu click started. settle() lets its
		// first load finish, so callers can read the seller list straight away.
		NearbyActivity nearby = open(NearbyActivity.class, nextStarted(pager));
		settle();
		return nearby;
	}

	/** Opens offer i of the nearby screen's 优惠 tab. */
	private static PreferentialDetailsActivity offer(NearbyActivity nearby, int i) {
		nearby.findViewById(R.id.radio2).performClick();
		// The radio click must move the pager to page 1. The fragment at index 1 of the fragment
		// manager is then read as the offer list, which relies on the fragments being added in tab
		// order.
		assertEquals(1, ((ViewPager) nearby.findViewById(R.id.viewpager)).getCurrentItem());
		ListView offers = (ListView) nearby.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_list);
		// Clicking before the server's three offers are bound would aim at a row that is not there
		// yet.
		waitFor(() -> offers.getCount() == 3);
		offers.performItemClick(null, i, i);
		return open(PreferentialDetailsActivity.class, nextStarted(nearby));
	}

	@Test
	public void nearbyShowsTheNearestSellersAndTheOffersAndAnOfferOpensItsDetail() {
		NearbyActivity nearby = nearby();
		assertEquals("附近", text(nearby, R.id.head_title));
		List<Fragment> pages = nearby.getSupportFragmentManager().getFragments();
		ListView sellers = (ListView) pages.get(0).getView().findViewById(R.id.lv_list);
		// The city's sellers nearest the position first, one page of them.
		waitFor(() -> sellers.getCount() == 10);
		assertEquals("速速水站(福田店)", rowText(sellers, 0, R.id.tv_name));
		assertEquals("075580000001", rowText(sellers, 0, R.id.tv_phone));
		assertEquals("福田区深南大道1001号", rowText(sellers, 0, R.id.tv_where));
		assertEquals("0.2Km", rowText(sellers, 0, R.id.tv_distance));
		assertEquals("3.3分", rowText(sellers, 0, R.id.tv_fen));
		assertEquals("清泉桶装水", rowText(sellers, 1, R.id.tv_name));
		assertEquals("0.9Km", rowText(sellers, 1, R.id.tv_distance));
		assertEquals("福田饮用水", rowText(sellers, 2, R.id.tv_name));

		PreferentialDetailsActivity offer = offer(nearby, 1);
		// Row 1 carries offer ID "2". The detail screen receives the row's object as the
		// serializable "detail" extra.
		assertEquals("2", ((FreeGrabCouponDetails) offer.getIntent().getSerializableExtra("detail")).getID());
		assertEquals("领取优惠券", text(offer, R.id.head_title));
		// The head image's tag holds the full image URL, built from LSSApp.baseUrl plus the upload
		// path. The wait passes only once the detail has bound this offer's picture.
		waitFor(() -> (LSSApp.baseUrl + "/Upload/service/s2.png").equals(offer.findViewById(R.id.iv_head).getTag()));
		click(offer, R.id.head_right_txt);
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomShareBoard);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
	}

	@Test
	public void anOfferIsClaimedWithAPhoneAndShowsInMyCoupons() {
		PreferentialDetailsActivity offer = offer(nearby(), 0);
		// A seven-digit number is refused with a toast and starts nothing, so nextStarted returns
		// null. An eleven-digit number passes the check, but while signed out it sends the user to
		// LoginActivity.
		type(offer, R.id.et_phone, "1380000");
		click(offer, R.id.tv_go);
		assertEquals("请输入正确的手机号", lastToast());
		assertNull(nextStarted(offer));
		type(offer, R.id.et_phone, "13912345678");
		click(offer, R.id.tv_go);
		assertEquals(LoginActivity.class.getName(), nextStarted(offer).getComponent().getClassName());

		// Once signed in, the same button claims the coupon. The server's user_coupons row for
		// service 1 records the typed phone, and its Uid is the code the receive screen must show.
		signIn("13800000001");
		click(offer, R.id.tv_go);
		Intent claimed = started(offer);
		Map<String, Object> coupon = server.state.find("user_coupons", "ServiceId", 1L);
		assertEquals("13912345678", coupon.get("ShouJiHao"));
		ReceiveCouponDetailsActivity code = open(ReceiveCouponDetailsActivity.class, claimed);
		waitFor(() -> text(code, R.id.tv_code).equals(coupon.get("Uid")));

		// The claimed coupon is counted in the first tab's label as "未使用1". The activity's
		// "fragments" array is read by field name through ReflectionHelpers, and its first page
		// lists the coupon by name and by the same Uid.
		MyCouponActivity mine = open(MyCouponActivity.class, fromMenu(R.id.my_coupons));
		waitFor(() -> text(mine, R.id.radio0).equals("未使用1"));
		Fragment[] pages = ReflectionHelpers.getField(mine, "fragments");
		PullToRefreshListView unused = (PullToRefreshListView) pages[0].getView().findViewById(R.id.list_view);
		assertEquals("免费上门清洗饮水机", rowText(unused, 0, R.id.tv_name));
		assertEquals(coupon.get("Uid"), rowText(unused, 0, R.id.tv_code));
	}
}
