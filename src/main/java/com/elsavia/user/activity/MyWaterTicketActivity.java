/*
 * Shows the user's water tickets as two swipeable pages, the not-used list first and an
 * AlreadyFragment second, with a radio-button tab bar that follows the pager and drives it. A page
 * swipe checks the radio button at the same index, and checking a button moves the pager, so the
 * two stay in step. The header's right button opens GiveRecordActivity. When a result for request
 * code 1 comes back with RESULT_OK, the not-used page reloads through
 * notUsedFragment.getMessage().
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elsavia.user.R;

public class MyWaterTicketActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private ViewPager viewPager;
    private RadioGroup radiogroup;
    private Fragment[] fragments;
    NotUsedFragment notUsedFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_waterticket);
        showBackBtn();
        setHeadTitle("我的水票");
        showRightBtn("赠送记录");
        findViewById(R.id.head_right_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyWaterTicketActivity.this,GiveRecordActivity.class);
                startActivity(i);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        radiogroup = (RadioGroup)findViewById(R.id.rg_radiogroup);
        // After a recreation the manager has already restored the shown fragment, and a result
        // may arrive before the pager lays out its pages, so notUsedFragment is that fragment
        // from the start.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        notUsedFragment = restored != null ? (NotUsedFragment) restored : new NotUsedFragment();
        // Array order sets the page index: notUsedFragment must stay at index 0, because the
        // restore lookup above uses the tag for position 0.
        fragments = new Fragment[]{notUsedFragment, new AlreadyFragment()};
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
        // Only radio0 and radio2 are mapped, to pages 0 and 1. Any other id leaves the pager where
        // it is.
        switch (checkedId) {
            case R.id.radio0:
                viewPager.setCurrentItem(0);
                break;
            case R.id.radio2:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the list as it is.
        if(requestCode==1&&resultCode==RESULT_OK){
            notUsedFragment.getMessage();
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for a position whose fragment the manager does not
     * already hold under its tag. After a recreation, restored fragments are reused instead of the
     * array entries.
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
