/*
 * Declares an activity with no members of its own, relying entirely on BaseActivity.
 */
package com.elsavia.user.activity;

import android.annotation.SuppressLint;

@SuppressLint("InflateParams")
public class MainActivity extends BaseActivity {
}
