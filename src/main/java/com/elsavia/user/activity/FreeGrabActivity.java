/*
 * Hosts two tabs in a ViewPager, the ExquisiteFragment list and the FreeGrabCouponFragment list,
 * kept in step with a RadioGroup. Swiping a page checks the matching radio button, and checking a
 * button moves the pager to its page.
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

public class FreeGrabActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener {

    private ViewPager viewPager;
    private RadioGroup radiogroup;
    /**
     * Built once in onCreate and returned directly by the adapter, so each tab always uses the
     * same fragment instance. The array order defines the page indexes 0 and 1.
     */
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freegrab);
        showBackBtn();
        setHeadTitle("免费抢");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        radiogroup = (RadioGroup) findViewById(R.id.rg_radiogroup);
        fragments = new Fragment[] { new ExquisiteFragment(), new FreeGrabCouponFragment(), };
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        radiogroup.setOnCheckedChangeListener(this);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            // arg0 is the page index, and it must be below fragments.length.
            return fragments[arg0];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Assumes the RadioGroup's children are in page order, so child 0 matches page 0. Checking
        // the button also fires onCheckedChanged, which moves the pager to the page it is already
        // on.
        RadioButton rb = (RadioButton) radiogroup.getChildAt(arg0);
        rb.setChecked(true);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int arg1) {

        // Only radio0 and radio2 are mapped, to pages 0 and 1. Checking any other button ID leaves
        // the pager where it is.
        switch (arg1) {
            case R.id.radio0:
                viewPager.setCurrentItem(0);
                break;
            case R.id.radio2:
                viewPager.setCurrentItem(1);
                break;
        }

    }

}
