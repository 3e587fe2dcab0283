/*
 * Before each test, startBackend starts the backend replacement, points the app at it, reseeds it
 * and clears the app's static state; after each test, closeScreens tears down every activity the
 * test opened through launch. Tests drive the screens through the static helpers. waitFor and
 * settle advance Robolectric's paused main looper while the app's HTTP replies come in on other
 * threads. The signed-in helpers build the user from seeded rows in server.state.
 */
package com.elsavia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.stub.AccountApi;
import com.elsavia.stub.BackendServer;
import com.elsavia.user.activity.AddressListActivity;
import com.elsavia.user.activity.CreateOrderActivity;
import com.elsavia.user.activity.IntegralActivity;
import com.elsavia.user.activity.IntegralActivityNew;
import com.elsavia.user.activity.LuckActivity;
import com.elsavia.user.activity.OrderDetailActivity;
import com.elsavia.user.activity.PageSelected;
import com.elsavia.user.activity.PagerActivity;
import com.elsavia.user.activity.SjxqActivity;
import com.elsavia.user.activity.SpxqActivity;
import com.elsavia.user.activity.SpxqFragment;
import com.elsavia.user.activity.TjddActivity;
import com.elsavia.user.entity.UserInfo;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.SharedPreferencesUtil;
import com.elsavia.user.util.SjxqUtil;
import com.elsavia.user.view.BottomGwcView;
import com.elsavia.user.util.LSSApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests: the backend replacement runs on the address the app's setting names,
 * with its seed data fresh for each test, and nobody signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected BackendServer server;
	/**
	 * Every controller made by launch, in launch order; the list is static so the static helpers
	 * can record into it, and it is emptied after each test.
	 */
	private static final List<ActivityController<?>> launched = new ArrayList<ActivityController<?>>();

	@Before
	public void startBackend() throws Exception {
		String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
		server = BackendServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
		// The app is pointed at the loopback address and the port the server reports.
		LSSApp.baseUrl = "http://127.0.0.1:" + server.port();
		// Reseeds the data, so no test sees another test's writes.
		server.state.reset();
		// Each test starts as a new process of the app would: no user, no cart, no screens.
		SoftApplication.userInfo = null;
		Datas.shuiPiao = 0;
		MyData.buyShuiPiao = 0;
		SjxqUtil.list.clear();
		PagerActivity.activity = PagerActivity.instance = null;
		PageSelected.activity = null;
		SjxqActivity.activity = null;
		SpxqActivity.activity = null;
		SpxqFragment.fragment = null;
		BottomGwcView.instance = null;
		BottomGwcView.list = null;
		CreateOrderActivity.instance = null;
		CreateOrderActivity.waterinadapter = null;
		TjddActivity.activity = null;
		AddressListActivity.activity = null;
		OrderDetailActivity.activity = null;
		IntegralActivityNew.activity = null;
		IntegralActivity.activity = null;
		LuckActivity.activity = null;
		// Android 15 asks the SDK sandbox, which Robolectric lacks, when an ActivityGroup starts an
		// embedded activity; with the sandbox's features off (as on a device without it) it does not.
		Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		// Every FeatureFlags method answers false through the proxy.
		ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"), "FEATURE_FLAGS",
				Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] { flags }, (proxy, method, args) -> false));
	}

	/** Runs the main looper, moving the clock on, until the condition holds (replies arrive there). */
	public static void waitFor(BooleanSupplier condition) {
		// A deadline of 30 s in real time.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Each round moves the looper clock 50 ms, running the tasks that fall due, then
			// sleeps 20 ms of real time so request threads can post their replies.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// On timeout, every thread's stack is printed before the test fails, showing where the app
		// is waiting.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			System.out.println("thread " + thread.getKey() + " " + thread.getKey().getState());
			for (StackTraceElement frame : thread.getValue()) {
				System.out.println("\tat " + frame);
			}
		}
		fail("condition not reached in time");
	}

	/** Lets pending requests and timers finish. */
	public static void settle() {
		// Ten rounds move the clock a full second and sleep about 300 ms in real time.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Signs a seeded user in, as a successful login leaves the app. */
	protected UserInfo signIn(String phone) {
		// The row is looked up by ShouJiHao, so phone must match a seeded user.
		Map<String, Object> row = server.state.find("users", "ShouJiHao", phone);
		// The row's public form goes through Gson to JSON and is parsed back as UserInfo; the name
		// and password are then set from the phone and the row.
		UserInfo user = JsonUtils.fromJson(new Gson().toJson(AccountApi.publicUser(row)), new TypeToken<UserInfo>() {});
		user.setUserName(phone);
		user.setPassword(String.valueOf(row.get("Password")));
		SoftApplication.userInfo = user;
		return user;
	}

	/** Starts and shows an activity as the app would from that intent. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		launched.add(controller);
		// setup() takes the activity from create through resume and makes it visible.
		return controller.setup().get();
	}

	/** The screens a test opened close with it, as when the app's process ends. */
	@After
	public void closeScreens() {
		// Destroyed in reverse launch order, skipping screens that leave already destroyed.
		for (int i = launched.size() - 1; i >= 0; i--) {
			if (!launched.get(i).get().isDestroyed()) {
				launched.get(i).pause().stop().destroy();
			}
		}
		// Cleared because the list is static and would otherwise carry into the next test.
		launched.clear();
	}

	public static <T extends Activity> T launch(Class<T> type) {
		// The intent names the class itself and has no extras.
		return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Leaves a screen as the back key does: it finishes and is destroyed. */
	public static void leave(Activity activity) {
		for (ActivityController<?> controller : launched) {
			if (controller.get() == activity) {
				// The matching controller finishes and destroys the activity; it stays in the
				// list, where closeScreens skips it as destroyed.
				activity.finish();
				controller.pause().stop().destroy();
			}
		}
	}

	/** The main screen with the home page, its lists loaded. */
	public static PagerActivity home() {
		PagerActivity pager = launch(PagerActivity.class);
		// settle lets the home page's requests answer.
		settle();
		return pager;
	}

	/** Signs the user in and opens the seller's page (its goods, by category, with the cart bar). */
	protected SjxqActivity seller(String phone, String sellerId) {
		signIn(phone);
		home();
		// The seller id is stored in the shangjiaID setting before the seller page opens.
		SharedPreferencesUtil.putValue(RuntimeEnvironment.getApplication(), "shangjiaID", sellerId);
		SjxqActivity page = launch(SjxqActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SjxqActivity.class).putExtra("typeId", "1"));
		// Waits until the goods fragment has registered itself and its goods list has rows, then
		// settles the rest.
		waitFor(() -> SpxqFragment.fragment != null && goods().getCount() > 0);
		settle();
		return page;
	}

	/** The seller page's goods of the chosen category. */
	public static ListView goods() {
		// Needs SpxqFragment.fragment to be set, as it is after seller.
		return (ListView) SpxqFragment.fragment.getView().findViewById(R.id.right_listview);
	}

	public static ListView categories() {
		return (ListView) SpxqFragment.fragment.getView().findViewById(R.id.left_listview);
	}

	public static void category(int i) {
		// Clicks with a freshly built row view and passes i as both position and id.
		categories().performItemClick(categories().getAdapter().getView(i, null, categories()), i, i);
	}

	/** Taps a view of goods row i, as bound now. */
	public static void tap(int row, int id) {
		// A new row view is bound from the adapter on each call, so the click acts on the data as
		// it stands now.
		goods().getAdapter().getView(row, null, goods()).findViewById(id).performClick();
	}

	/** Opens the main screen, taps a left menu entry and gives the screen it starts. */
	public static Intent fromMenu(int entry) {
		PagerActivity pager = launch(PagerActivity.class);
		// head_user is tapped first, then the entry.
		pager.findViewById(R.id.head_user).performClick();
		pager.findViewById(entry).performClick();
		// Null when the entry started nothing.
		return nextStarted(pager);
	}

	/** Launches the screen an intent names, after checking it names that one. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// A mismatch fails the test before anything starts.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return launch(type, intent);
	}

	/** The next activity that this one started, or null. */
	public static Intent nextStarted(Activity activity) {
		// Robolectric takes the intent off its queue, so a second call gives the one started after
		// it.
		return shadowOf(activity).getNextStartedActivity();
	}

	public static String text(Activity activity, int id) {
		// The id must name a TextView, or a subclass of one, on that screen.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// performClick calls the listener straight away, without checking visibility.
		view.performClick();
	}

	public static String lastToast() {
		// Robolectric keeps the toasts shown, so this reads the most recent one of the test.
		return ShadowToast.getTextOfLatestToast();
	}
}
