/*
 * Shows two swipeable pages, NearbyFragment and PreferentialFragment, under a radio-button tab bar
 * that is kept in step with the pager both ways. Swiping checks the button at the page's index,
 * and checking a button moves the pager.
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
 * 附近界面
 */
public class NearbyActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private ViewPager viewPager;
    private RadioGroup radiogroup;
    private Fragment[] fragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        showBackBtn();
        setHeadTitle("附近");


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        radiogroup = (RadioGroup)findViewById(R.id.rg_radiogroup);
        // Array order defines the page index. Each onCreate builds fresh instances, but after a
        // recreation the adapter reuses the fragments the manager restored by tag, so these new
        // ones may never be shown.
        fragments = new Fragment[]{new NearbyFragment(), new PreferentialFragment()};
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        radiogroup.setOnCheckedChangeListener(this);

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only works if the group's children are the radio buttons in page order. Checking one
        // fires onCheckedChanged, which sets the pager to the page it already shows.
        RadioButton radioButton = (RadioButton) radiogroup.getChildAt(position);
        radioButton.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only radio0 and radio2 are mapped, to pages 0 and 1. Other ids do nothing.
        switch (checkedId) {
            case R.id.radio0:
                viewPager.setCurrentItem(0);
                break;
            case R.id.radio2:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * getItem and getCount read the fragments array, so the page count is its length, two here.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
