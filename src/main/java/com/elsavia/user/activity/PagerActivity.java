/*
 * The app's main screen. On creation it fixes the position and city in MyData (device location or
 * resource defaults), titles itself with the city, embeds the PageSelected home activity into
 * layout and wires every child of the left panel to onClick. The title opens a city grid that
 * rewrites MyData and rebuilds the home page, and a login broadcast refreshes the user name. Menu
 * entries close the menu and start their screen, going to LoginActivity instead when the entry
 * needs a user and none is signed in.
 */
package com.elsavia.user.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.ChoiceCityGrid;
import com.elsavia.user.data.MyData;
import com.elsavia.user.dialog.VoiceOrderDiaLog;
import com.elsavia.user.entity.ChoiceCityData;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: hosts the home page in `layout` and a left menu that opens the screens nothing
 * else starts. Before the home page loads it sets the position and city that the seller queries
 * use.
 */
public class PagerActivity extends BaseGroupActivity implements View.OnClickListener {

	/**
	 * Both statics are set to the newest instance at the start of onCreate.
	 */
	public static PagerActivity activity;
	public static PagerActivity instance;

	public LinearLayout layout;
	public String pagecity;
	public LeftMenu mLeftMenu;

	/** A login (LoginActivity's broadcast) shows the user on the menu's first entry. */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showUser();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		instance = this;
		setContentView(R.layout.activity_pager);
		// locate must run first: pagecity and the title read the city it writes, and the home page
		// starts only afterwards.
		locate();
		pagecity = MyData.city;
		setHeadTitle(pagecity);
		layout = (LinearLayout) findViewById(R.id.layout);
		mLeftMenu = new LeftMenu(findViewById(R.id.menu));
		showUserBtn();
		showUser();
		// The exported flag is available from API 33; RECEIVER_NOT_EXPORTED limits the receiver to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(loginReceiver, new IntentFilter("com.login.success"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(loginReceiver, new IntentFilter("com.login.success"));
		}
		ViewGroup entries = (ViewGroup) findViewById(R.id.left);
		// Every child of the left panel gets this listener; ids without a case in onClick do
		// nothing.
		for (int i = 0; i < entries.getChildCount(); i++) {
			entries.getChildAt(i).setOnClickListener(this);
		}
		// The home page, and the city picker on the title
		showHome();
		findViewById(R.id.head_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseCity();
			}
		});
	}

	/** The device's last location where there is one, else the default position in the settings. */
	private void locate() {
		// Defaults are written first, so every early return or failure below leaves a complete
		// default position and city.
		MyData.province = getString(R.string.default_province);
		MyData.city = getString(R.string.default_city);
		MyData.latitude = Double.parseDouble(getString(R.string.default_latitude));
		MyData.longitude = Double.parseDouble(getString(R.string.default_longitude));
		Location location = null;
		try {
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Among the enabled providers, keeps the fix with the latest timestamp; a provider
			// with no last fix is skipped.
			for (String provider : manager.getProviders(true)) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
			}
		} catch (SecurityException e) {
			// Without location permission the lookups throw, and the defaults stay.
			location = null;
		}
		if (location == null) {
			return;
		}
		// From here the coordinates are the device's, even if geocoding below fails and the city
		// stays the default.
		MyData.latitude = location.getLatitude();
		MyData.longitude = location.getLongitude();
		try {
			List<Address> addresses = new Geocoder(this).getFromLocation(MyData.latitude, MyData.longitude, 1);
			// A locality is required; the province is copied along with it even when getAdminArea
			// is null.
			if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
				MyData.province = addresses.get(0).getAdminArea();
				MyData.city = addresses.get(0).getLocality();
			}
		} catch (Exception e) {
			// No address for the position: the city stays the default one.
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super, matching the registration in onCreate.
		unregisterReceiver(loginReceiver);
		super.onDestroy();
	}

	/** The signed-in user's name on the menu's first entry, which reads 登录 while nobody is. */
	void showUser() {
		// With no user, the entry keeps its current text.
		if (SoftApplication.userInfo != null) {
			((TextView) findViewById(R.id.my_account)).setText(SoftApplication.userInfo.getName());
		}
	}

	@Override
	public void doUserBtn(View view) {
		// The user button in the head bar only toggles the menu.
		mLeftMenu.toggle();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first and leaves the screen only when the menu is already
		// closed.
		if (mLeftMenu.isOpen) {
			mLeftMenu.close();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// account
		case R.id.my_account:
			openMenu(LoginActivity.class, false);
			break;
		case R.id.my_message:
			openMenu(MyMessageActivity.class, true);
			break;
		case R.id.mima:
			openMenu(UpdatePasswordActivity.class, true);
			break;
		case R.id.my_Setup:
			openMenu(SettingActivity.class, false);
			break;
		case R.id.feedback:
			openMenu(FeedbackActivity.class, true);
			break;
		case R.id.about_us:
			openMenu(SuSuJianJieActivity.class, false);
			break;
		// home page, sellers and goods
		case R.id.order_water:
			mLeftMenu.close();
			// Handled inline rather than by openMenu because the seller list needs the "sjList"
			// extra 0.
			if (SoftApplication.userInfo == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivity(new Intent(this, ShangjiaListActivity.class).putExtra("sjList", 0));
			}
			break;
		case R.id.business_list:
			openMenu(BusinessListActivity.class, true);
			break;
		case R.id.fujin:
			openMenu(NearbyActivity.class, false);
			break;
		// orders, addresses, voice orders and parcels
		case R.id.my_orderform:
			openMenu(OrderListActivity.class, true);
			break;
		case R.id.my_address:
			openMenu(AddressListActivity.class, true);
			break;
		case R.id.voice_layout:
			// Without a user, openMenu swaps the target for LoginActivity; with one, a voice-order
			// dialog opens here instead of a screen.
			if (SoftApplication.userInfo == null) {
				openMenu(VoiceOrdersActivity.class, true);
			} else {
				new VoiceOrderDiaLog(this).show();
			}
			break;
		case R.id.jikuaidi:
			openMenu(ExpressDeliveryActivity.class, true);
			break;
		// wallet, water tickets, buckets and recycling
		case R.id.cb_water_client_bill:
			openMenu(MyBillActivity.class, true);
			break;
		case R.id.tv_bankcard:
			openMenu(MyBankcardActivity.class, true);
			break;
		case R.id.tv_Reflect:
			openMenu(WithdrawalsActivity.class, true);
			break;
		case R.id.my_recharge_record:
			openMenu(UserRecordActivity.class, true);
			break;
		case R.id.pay_old_record:
			openMenu(PayOldActivity.class, true);
			break;
		case R.id.tv_water_client_pledge:
			openMenu(MyYatong.class, true);
			break;
		case R.id.tv_water_client_owe_barrel:
			openMenu(MyOweBucketActivity.class, true);
			break;
		case R.id.huishou:
			openMenu(HuiShouActivity.class, true);
			break;
		case R.id.tv_water_client_tickets:
			openMenu(MyWaterTicketActivity.class, true);
			break;
		case R.id.give_record:
			openMenu(GiveRecordActivity.class, true);
			break;
		case R.id.water_exchange:
			openMenu(WaterExchangeActivity.class, true);
			break;
		// points, points mall, coupons and events
		case R.id.earn_points:
			openMenu(IntegralActivityNew.class, true);
			break;
		case R.id.integral_mall:
			openMenu(MallActivity.class, true);
			break;
		case R.id.integral_news:
			openMenu(IntegralNewActivity.class, true);
			break;
		case R.id.integral_read:
			openMenu(IntegralYDActivity.class, true);
			break;
		case R.id.integral_follow:
			openMenu(IntegralGZActivity.class, true);
			break;
		case R.id.integral_download:
			openMenu(IntegralXZActivity.class, true);
			break;
		case R.id.my_prizes:
			openMenu(OldLuckActivity.class, true);
			break;
		case R.id.mianfeiqiang:
			openMenu(FreeGrabActivity.class, true);
			break;
		case R.id.my_coupons:
			openMenu(MyCouponActivity.class, true);
			break;
		// promotion and part-time jobs
		case R.id.my_yeji:
			openMenu(MyAchievementActivity.class, true);
			break;
		case R.id.my_yaoqing:
			openMenu(YaoQingDetailsActivity.class, true);
			break;
		case R.id.my_erweima:
			openMenu(ErWeiMa.class, true);
			break;
		case R.id.jianzhi:
			openMenu(JianzhiActivity.class, false);
			break;
		default:
			break;
		}
	}

	/** Embeds the home page (PageSelected) into layout, anew each time. */
	void showHome() {
		// Removes the previous home view so only one decor view sits in layout.
		layout.removeAllViews();
		// Destroying the old "PageSelected" with finish makes startActivity build a new instance
		// that reads the current city, instead of returning the one kept under that id.
		getLocalActivityManager().destroyActivity("PageSelected", true);
		layout.addView(getLocalActivityManager().startActivity("PageSelected", new Intent(this, PageSelected.class)).getDecorView());
	}

	/** The cities the sellers cover; a choice sets the city of the seller queries and reloads the home page. */
	void chooseCity() {
		// The two arrays are paired by index, and position picks a city and its province, so they
		// must keep the same order and length.
		final String[] cities = getResources().getStringArray(R.array.choice_cities);
		final String[] provinces = getResources().getStringArray(R.array.choice_city_provinces);
		List<ChoiceCityData> list = new ArrayList<ChoiceCityData>();
		for (String city : cities) {
			list.add(new ChoiceCityData(city));
		}
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new ChoiceCityGrid(this, list));
		// The dialog is created before the listener so that the click handler can dismiss it.
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择城市").setView(grid).create();
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				// These MyData fields are what the seller queries read, and the rebuilt home page
				// picks them up.
				MyData.province = provinces[position];
				MyData.city = cities[position];
				pagecity = MyData.city;
				setHeadTitle(pagecity);
				showHome();
			}
		});
		dialog.show();
	}

	/** Opens a menu entry's screen. */
	void openMenu(Class<?> target, boolean needLogin) {
		// The menu always closes first. A login-only entry without a user becomes LoginActivity,
		// so the order list (needLogin true) opens the login screen before sign-in.
		mLeftMenu.close();
		if (needLogin && SoftApplication.userInfo == null) {
			target = LoginActivity.class;
		}
		startActivity(new Intent(this, target));
	}

	/** The left menu, shown over the home page. */
	public static class LeftMenu {
		/**
		 * Mirrors the menu's visibility; only open and close change it, so set it through them.
		 */
		public boolean isOpen = false;
		private final View menu;

		LeftMenu(View menu) {
			this.menu = menu;
		}

		public void toggle() {
			if (isOpen) {
				close();
			} else {
				open();
			}
		}

		public void open() {
			menu.setVisibility(View.VISIBLE);
			isOpen = true;
		}

		public void close() {
			menu.setVisibility(View.GONE);
			isOpen = false;
		}
	}
}
