/*
 * Exercises the seller page SjxqActivity against the stub server. It covers goods browsed by
 * category, and the cart bar (gwcView) kept in step with the server's carts table and the shared
 * SjxqUtil.list. It also covers water tickets that never reach the server cart, the evaluation and
 * notice fragments, and the goods detail screen. Tests open the page with seller(phone, seller
 * id), change the cart with tap(row, button), then wait on the bar, because cart changes reach the
 * server and come back asynchronously. bar() reads a bar field and fragmentView() finds a
 * fragment's view by class.
 */
package com.elsavia.user.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.stub.Reply;
import com.elsavia.user.Datas;
import com.elsavia.user.R;
import com.elsavia.user.activity.CreateOrderActivity;
import com.elsavia.user.activity.ScggActivity;
import com.elsavia.user.activity.SjpjActivity;
import com.elsavia.user.activity.SjxqActivity;
import com.elsavia.user.activity.SpxqActivity;
import com.elsavia.user.util.SharedPreferencesUtil;
import com.elsavia.user.util.SjxqUtil;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The seller's page (SjxqActivity): goods by category with the cart, evaluations, notice. */
public class SellerDetailTest extends ShopTestCase {

	/**
	 * Returns "" for a bar field that is not visible. An emptied cart therefore reads as an empty
	 * count rather than the stale text left in a hidden view.
	 */
	static String bar(SjxqActivity page, int id) {
		TextView view = (TextView) page.gwcView.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	/**
	 * Returns the view of the first fragment that is an instance of type, or null when none is.
	 * The lookup goes by class so that fragment order does not matter.
	 */
	static View fragmentView(SjxqActivity page, Class<?> type) {
		for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		return null;
	}

	@Test
	public void theShopPageWithoutATypeShowsTheStoredSeller() {
		signIn("13800000002");
		home();
		// With no type extra, the page falls back to the seller id stored under "shangjiaID", so
		// it shows seller "3" and ends with ID "3".
		SharedPreferencesUtil.putValue(RuntimeEnvironment.getApplication(), "shangjiaID", "3");
		SjxqActivity page = launch(SjxqActivity.class);
		waitFor(() -> text(page, R.id.tv_name).equals("山泉送水"));
		assertEquals("3", page.ID);
	}

	@Test
	public void theSellersGoodsByCategory() {
		SjxqActivity page = seller("13800000002", "1");
		assertEquals("速速水站(福田店)", text(page, R.id.tv_name));
		assertEquals("3.5分", text(page, R.id.tv_state));
		// Seller 1 has three categories, and the first holds two goods. category(1) switches to
		// the second category, which holds only goods 3.
		assertEquals(3, categories().getCount());
		assertEquals(2, goods().getCount());
		assertEquals("怡宝桶装水18.9L", rowText(goods(), 0, R.id.tv_name));
		assertEquals("月售：120", rowText(goods(), 0, R.id.tv_ys));
		assertEquals("¥18.00", rowText(goods(), 0, R.id.tv_money));
		category(1);
		waitFor(() -> goods().getCount() == 1 && rowText(goods(), 0, R.id.tv_name).equals("怡宝矿泉水555ml*24"));
		assertEquals("月售：10", rowText(goods(), 0, R.id.tv_ys));
		goods().performItemClick(null, 0, 0);
	}

	@Test
	public void plusAndMinusChangeTheServersCartAndTheBarShowsCountAndTotal() {
		SjxqActivity page = seller("13800000002", "1");
		tap(0, R.id.btn_xq_right_item_purchase);
		waitFor(() -> bar(page, R.id.num_tv).equals("1"));
		// Row 0 is goods 1 at ¥18. One purchase creates the server entry for user 2 and goods 1
		// with Number 1, and the bar shows count 1 and ¥18.0.
		assertEquals(1, number(cartEntry(2, 1)));
		assertEquals("1", rowText(goods(), 0, R.id.tv_num));
		assertEquals("¥18.0", bar(page, R.id.tv_money));
		tap(0, R.id.img_jia);
		// Plus on row 0 and a purchase on row 1 (goods 2 at ¥22) give 3 items and 2 × 18 + 22 =
		// ¥58.0.
		tap(1, R.id.btn_xq_right_item_purchase);
		waitFor(() -> bar(page, R.id.num_tv).equals("3"));
		assertEquals(2, number(cartEntry(2, 1)));
		assertEquals("¥58.0", bar(page, R.id.tv_money));
		// Minus takes goods 1 back to Number 1 and keeps its entry.
		tap(0, R.id.img_jian);
		waitFor(() -> bar(page, R.id.num_tv).equals("2"));
		assertEquals(1, number(cartEntry(2, 1)));

		// Clearing asks for confirmation. Only the positive button empties both server entries,
		// hides the bar count and resets every row's count to "0".
		page.gwcView.findViewById(R.id.clear_tv).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> cartEntry(2, 2) == null && bar(page, R.id.num_tv).isEmpty());
		assertNull(cartEntry(2, 1));
		assertEquals("0", rowText(goods(), 1, R.id.tv_num));
	}

	@Test
	public void theLastEntryAtZeroIsDeletedAndAnEmptyCartEmptiesTheBar() {
		SjxqActivity page = seller("13800000002", "1");
		tap(0, R.id.btn_xq_right_item_purchase);
		waitFor(() -> bar(page, R.id.num_tv).equals("1"));
		// Minus at Number 1 deletes the server entry instead of leaving it at 0, and it empties
		// the shared SjxqUtil.list.
		tap(0, R.id.img_jian);
		waitFor(() -> cartEntry(2, 1) == null && bar(page, R.id.num_tv).isEmpty());
		assertTrue(SjxqUtil.list.isEmpty());
		assertEquals("0", rowText(goods(), 0, R.id.tv_num));
	}

	@Test
	public void aCartEmptiedElsewhereIsNotShownAgain() {
		// The member's cart holds 2 of goods 2 (seller 1); its goods are the ones bound to it.
		SjxqActivity page = seller("13800000001", "1");
		waitFor(() -> bar(page, R.id.num_tv).equals("2"));
		assertEquals("¥44.0", bar(page, R.id.tv_money));
		assertEquals(2, categories().getCount());
		// The carts table is emptied behind the page's back. notifyLin() must then reload from the
		// server and drop the cached entries rather than show them again.
		server.state.table("carts").clear();
		page.gwcView.notifyLin();
		waitFor(() -> SjxqUtil.list.isEmpty());
		assertEquals("", bar(page, R.id.num_tv));
	}

	@Test
	public void waterTicketsNeedAnEmptyCartAndCountLocally() {
		SjxqActivity page = seller("13800000002", "1");
		// Category 2 holds the water tickets. Two tickets total ￥340.0元, which is 170 each, shown
		// with a different currency sign and a 元 suffix. They are counted only on the page, so
		// user 2 has no server cart rows.
		category(2);
		waitFor(() -> goods().getCount() == 1);
		assertEquals("桶装水水票10张", rowText(goods(), 0, R.id.tv_name));
		tap(0, R.id.btn_xq_right_item_purchase);
		tap(0, R.id.img_jia);
		waitFor(() -> bar(page, R.id.num_tv).equals("2"));
		assertEquals("￥340.0元", bar(page, R.id.tv_money));
		assertTrue(server.state.all("carts", "UserId", 2).isEmpty());
		page.gwcView.findViewById(R.id.ok_tv).performClick();
		Intent order = nextStarted(page);
		assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
		// Checkout with tickets sets Datas.shuiPiao to 1 and passes a one-item list under "key" to
		// CreateOrderActivity.
		assertEquals(1, Datas.shuiPiao);
		assertEquals(1, ((List<?>) order.getSerializableExtra("key")).size());
	}

	@Test
	public void aBoughtTicketRowShowsItsCountAndCheckoutOpensTheOrderOnce() {
		SjxqActivity page = seller("13800000002", "1");
		category(2);
		waitFor(() -> goods().getCount() == 1);
		// The row view built before the purchase is passed back in as convertView. The adapter
		// must reset visibility on reuse: the quantity layout shows and the purchase button hides.
		View unbought = goods().getAdapter().getView(0, null, goods());
		tap(0, R.id.btn_xq_right_item_purchase);
		waitFor(() -> bar(page, R.id.num_tv).equals("1"));
		// the row view bound before the purchase, bound again
		View row = goods().getAdapter().getView(0, unbought, goods());
		assertEquals(View.VISIBLE, row.findViewById(R.id.layout_xq_right_item_shuliang).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.btn_xq_right_item_purchase).getVisibility());
		// goods joined the cart elsewhere meanwhile
		server.state.insert("carts", Reply.row("UserId", 2L, "GoodsId", 1L, "Number", 1, "CreateTime", System.currentTimeMillis()));
		page.gwcView.notifyLin();
		waitFor(() -> SjxqUtil.list.size() == 1);
		// A single checkout click starts exactly one activity, so a second nextStarted returns
		// null. After the reload the shared list holds one entry, and the order carries one item.
		page.gwcView.findViewById(R.id.ok_tv).performClick();
		Intent order = nextStarted(page);
		assertNull(nextStarted(page));
		assertEquals(1, ((List<?>) order.getSerializableExtra("key")).size());
	}

	@Test
	public void theBarListsNoEntrySetToZeroAndTotalsInCentsWhateverTheLocale() {
		// Under the German locale the decimal separator is a comma. The bar total must still read
		// "¥108.3", and the locale is restored in finally so that later tests keep the default.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			server.state.find("goods", "ID", 3).put("SellerRetailPrice", 36.1);
			// Goods 1 and 2 get Number 0 and goods 3 gets Number 3. Only goods 3 appears in the
			// bar's list. Its total is 3 × 36.1, which naive double arithmetic would give as
			// 108.30000000000001.
			for (long goods = 1; goods <= 3; goods++) {
				server.state.insert("carts", Reply.row("UserId", 2L, "GoodsId", goods, "Number", goods == 3 ? 3 : 0,
						"CreateTime", System.currentTimeMillis()));
			}
			SjxqActivity page = seller("13800000002", "1");
			waitFor(() -> bar(page, R.id.num_tv).equals("3"));
			assertEquals("¥108.3", bar(page, R.id.tv_money));
			assertEquals(1, ((ListView) page.gwcView.findViewById(R.id.listview)).getAdapter().getCount());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void waterTicketsAreRefusedWhileTheCartHoldsGoods() {
		// While the server cart holds goods, switching to the ticket category is refused with a
		// toast, and the goods list stays empty.
		seller("13800000002", "1");
		tap(0, R.id.btn_xq_right_item_purchase);
		waitFor(() -> cartEntry(2, 1) != null);
		category(2);
		waitFor(() -> "请清空购物车再购买水票".equals(lastToast()));
		assertEquals(0, goods().getCount());
	}

	@Test
	public void waterTicketsLoadOnceTheCartsGoodsAreTakenOutAgain() {
		SjxqActivity page = seller("13800000002", "1");
		tap(0, R.id.btn_xq_right_item_purchase);
		waitFor(() -> bar(page, R.id.num_tv).equals("1"));
		tap(1, R.id.btn_xq_right_item_purchase);
		waitFor(() -> bar(page, R.id.num_tv).equals("2"));
		// Both rows are taken back down to zero. Once the bar is empty, the ticket category loads
		// its single row.
		tap(0, R.id.img_jian);
		waitFor(() -> bar(page, R.id.num_tv).equals("1"));
		tap(1, R.id.img_jian);
		waitFor(() -> bar(page, R.id.num_tv).isEmpty());
		assertEquals(0, number(cartEntry(2, 1)));
		category(2);
		waitFor(() -> goods().getCount() == 1);
		assertEquals("桶装水水票10张", rowText(goods(), 0, R.id.tv_name));
	}

	@Test
	public void evaluationsWithTotalsAndTabsAndTheLatestNotice() {
		SjxqActivity page = seller("13800000002", "1");
		// Evaluations: four rows with an overall score of 3.3 and quality and speed of 3.5 each.
		// Switching to the rab2 tab hides the cart bar. The r4 filter leaves one row with a masked
		// phone and the seller's reply, and r2 leaves two rows.
		View evaluations = fragmentView(page, SjpjActivity.class);
		ListView list = (ListView) evaluations.findViewById(R.id.listview);
		waitFor(() -> list.getCount() == 4 && ((TextView) evaluations.findViewById(R.id.tv_zpj)).getText().length() > 0);
		assertEquals("3.3", ((TextView) evaluations.findViewById(R.id.tv_zpj)).getText().toString());
		assertEquals("品质3.5", ((TextView) evaluations.findViewById(R.id.tv_pz)).getText().toString());
		assertEquals("速度3.5", ((TextView) evaluations.findViewById(R.id.tv_sd)).getText().toString());
		page.findViewById(R.id.rab2).performClick();
		assertEquals(View.GONE, page.gwcView.getVisibility());
		evaluations.findViewById(R.id.r4).performClick();
		waitFor(() -> list.getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("136****3333", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("抱歉，已改进", ((TextView) row.findViewById(R.id.tv_sjhf)).getText().toString());
		evaluations.findViewById(R.id.r2).performClick();
		waitFor(() -> list.getCount() == 2);

		// The notice fragment shows the latest notice's title and a date that starts with the
		// shown prefix.
		View notice = fragmentView(page, ScggActivity.class);
		waitFor(() -> ((TextView) notice.findViewById(R.id.tv_name)).getText().toString().equals("新品上架"));
		assertTrue(((TextView) notice.findViewById(R.id.tv_time)).getText().toString().startsWith("发布日期：2024-01-1"));
	}

	@Test
	public void goodsDetailPlusAndMinusChangeTheCart() {
		SjxqActivity page = seller("13800000002", "1");
		category(1);
		waitFor(() -> goods().getCount() == 1 && rowText(goods(), 0, R.id.tv_name).equals("怡宝矿泉水555ml*24"));
		// Clicking goods 3's row view opens SpxqActivity, priced 36.00元.
		goods().getAdapter().getView(0, null, goods()).performClick();
		SpxqActivity detail = open(SpxqActivity.class, nextStarted(page));
		settle();
		assertEquals("36.00元", text(detail, R.id.money_tv));
		click(detail, R.id.jia_img);
		waitFor(() -> "添加成功".equals(lastToast()) && cartEntry(2, 3) != null);
		// Each change's cart reload finishes before the next tap, as a user's taps are paced.
		settle();
		click(detail, R.id.jia_img);
		waitFor(() -> number(cartEntry(2, 3)) == 2);
		settle();
		click(detail, R.id.jian_img);
		waitFor(() -> number(cartEntry(2, 3)) == 1 && text(detail, R.id.num_tv).equals("1"));
		// A change the server refuses (the entry is gone, then the goods) shows its words and its count.
		settle();
		// With the carts table emptied, a plus is refused with "修改失败" and the count shows 0. With
		// goods 3 then removed, an add is refused with "添加失败".
		server.state.table("carts").clear();
		click(detail, R.id.jia_img);
		waitFor(() -> "修改失败".equals(lastToast()) && text(detail, R.id.num_tv).equals("0"));
		settle();
		server.state.table("goods").remove(server.state.find("goods", "ID", 3));
		click(detail, R.id.jia_img);
		waitFor(() -> "添加失败".equals(lastToast()));
		settle();
		// The count stays "0" after the refused add.
		assertEquals("0", text(detail, R.id.num_tv));
	}

	@Test
	public void cartChangesTheServerRefusesShowItsWords() {
		seller("13800000002", "1");
		tap(0, R.id.btn_xq_right_item_purchase);
		waitFor(() -> "1".equals(rowText(goods(), 0, R.id.tv_num)));
		// The cart entry for goods 1 vanishes, so its plus fails with "修改失败". Removing goods 2
		// makes the purchase on row 1 fail with "添加失败".
		server.state.table("carts").clear();
		tap(0, R.id.img_jia);
		waitFor(() -> "修改失败".equals(lastToast()));
		server.state.table("goods").remove(server.state.find("goods", "ID", 2));
		tap(1, R.id.btn_xq_right_item_purchase);
		waitFor(() -> "添加失败".equals(lastToast()));
	}
}
