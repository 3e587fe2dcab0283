package com.elsavia.user.shop;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.elsavia.user.R;
import com.elsavia.user.activity.NearbyActivity;
import com.elsavia.user.activity.PagerActivity;
import com.elsavia.user.activity.PreferentialDetailsActivity;

import org.junit.Test;

/** Nearby (NearbyActivity with its two fragments), from the menu's 附近. */
public class NearbyTest extends ShopTestCase {

	@Test
	public void nearbyShowsSellersAndOffersAndAnOfferOpensItsDetail() {
		PagerActivity pager = home();
		pager.findViewById(R.id.head_user).performClick();
		pager.findViewById(R.id.fujin).performClick();
		NearbyActivity nearby = open(NearbyActivity.class, nextStarted(pager));
		settle();
		assertEquals("附近", text(nearby, R.id.head_title));
		java.util.List<Fragment> pages = nearby.getSupportFragmentManager().getFragments();
		ListView sellers = (ListView) pages.get(0).getView().findViewById(R.id.lv_list);
		assertEquals("商城", rowText(sellers, 0, R.id.tv_name));
		nearby.findViewById(R.id.radio2).performClick();
		assertEquals(1, ((ViewPager) nearby.findViewById(R.id.viewpager)).getCurrentItem());
		ListView offers = (ListView) pages.get(1).getView().findViewById(R.id.lv_list);
		offers.performItemClick(null, 0, 0);
		assertEquals(PreferentialDetailsActivity.class.getName(), nextStarted(nearby).getComponent().getClassName());
		launch(PreferentialDetailsActivity.class);
	}
}
