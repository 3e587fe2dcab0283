/*
 * Process-wide state. At start it sets LSSApp's server base URL from resources, and it keeps the
 * signed-in user and a list of registered activities that finishAll closes together.
 */
package com.elsavia.user;

import android.app.Activity;
import android.app.Application;

import com.elsavia.user.entity.UserInfo;
import com.elsavia.user.util.LSSApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the signed-in user and the list of open activities that
 * Utils.finishActivity closes.
 */
public class SoftApplication extends Application {

	/**
	 * Null while nobody is signed in; screens test it before login-only actions.
	 */
	public static UserInfo userInfo;

	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		LSSApp.baseUrl = getString(R.string.server_url);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAll() {
		// Loops over a copy so the list can change during the loop without a
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
