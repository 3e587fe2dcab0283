/*
 * Shows the user's coupons as two swipeable fragment pages, each tied to a radio button, so
 * swiping checks the button and checking a button turns the page. The static activity field holds
 * the live instance from onCreate until onDestroy, giving other code a way to reach it while it
 * exists.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elsavia.user.R;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	public static MyCouponActivity	activity;

	public RadioButton				radioButton;
	public RadioButton				radioButton2;
	private ViewPager				viewPager;
	private RadioGroup				radiogroup;
	private Fragment				fragments[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycoupon);
		showBackBtn();
		setHeadTitle("我的优惠券");
		activity = this;
		radioButton = (RadioButton) findViewById(R.id.radio0);
		radioButton2 = (RadioButton) findViewById(R.id.radio2);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		radiogroup = (RadioGroup) findViewById(R.id.rg_radiogroup);
		// Both fragments are built once here, and the adapter hands out these same instances; the
		// array order sets which fragment is page 0 and which is page 1.
		fragments = new Fragment[] { new NotCouponFragment(), new MedicalCouponFragment() };
		viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(this);
		radiogroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) radiogroup.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than these two leaves the page unchanged.
		switch (checkedId) {
		case R.id.radio0:
			viewPager.setCurrentItem(0);
			break;

		case R.id.radio2:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments[arg0];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity = null;
	}
}
