/*
 * Builds the area popup, the area's seller popup and the water-seller dialog directly on the home
 * activity. Each is driven through its adapter or list after its server load fills it. What each
 * hands back through its callback is caught in final arrays, because a lambda can only assign into
 * effectively final locals.
 */
package com.elsavia.user.shop;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.elsavia.user.R;
import com.elsavia.user.activity.PagerActivity;
import com.elsavia.user.dialog.ChooseSellerDialog;
import com.elsavia.user.entity.BangdingData;
import com.elsavia.user.view.ReleasePopupWindow;
import com.elsavia.user.view.ReleasePopupWindow2;

import org.junit.Test;

/** The pickers other screens use: areas, an area's sellers, the water sellers. */
public class PopupsTest extends ShopTestCase {

	@Test
	public void areaAndSellerPopupsListTheCitysAreasAndTheAreasSellers() {
		PagerActivity pager = home();
		View anchor = pager.findViewById(R.id.head_title);
		// picked[0] takes the name from either popup, picked[1] the area id and picked[2] the
		// seller id.
		final String[] picked = new String[3];
		ReleasePopupWindow areas = new ReleasePopupWindow(pager, anchor, 0);
		areas.setOnReleaseNameAndId((name, id, index) -> { picked[0] = name; picked[1] = id; });
		ListView areaList = (ListView) areas.popView.findViewById(R.id.listview);
		waitFor(() -> areaList.getAdapter().getCount() == 3);
		// Clicking the view the adapter builds for row 1 is what fires onReleaseNameAndId; the
		// ListView itself is not item-clicked here.
		areaList.getAdapter().getView(1, null, areaList).performClick();
		assertEquals("福田区", picked[0]);

		// The seller popup is scoped by the area name "福田区" and lists that area's six sellers. Row
		// 1 is seller id "2".
		ReleasePopupWindow2 sellers = new ReleasePopupWindow2(pager, anchor, 0, "福田区");
		sellers.setOnReleaseNameAndId((name, id, index) -> { picked[0] = name; picked[2] = id; });
		ListView sellerList = (ListView) sellers.popView.findViewById(R.id.listview);
		waitFor(() -> sellerList.getAdapter().getCount() == 6);
		sellerList.getAdapter().getView(1, null, sellerList).performClick();
		assertEquals("清泉桶装水", picked[0]);
		assertEquals("2", picked[2]);
	}

	@Test
	public void theWaterSellerDialogHandsBackTheChosenSeller() {
		PagerActivity pager = home();
		final BangdingData[] back = new BangdingData[1];
		ChooseSellerDialog dialog = new ChooseSellerDialog(pager, data -> back[0] = data);
		dialog.show();
		ListView list = (ListView) dialog.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter().getCount() == 14);
		// Position 13 is the last of the 14 rows, and that row's seller id is "14".
		list.performItemClick(null, 13, 13);
		assertEquals("渝北水站", back[0].SellerName);
		assertEquals("14", back[0].SellerId);
	}
}
