/*
 * Runs a four-page intro: four copies of one layout, each with its own background image, are shown
 * in a ViewPager through a plain view adapter. A row of four dots tracks the page by disabling the
 * current dot. The enter button is visible only on the last page, and it opens PagerActivity.
 * onPageSelected drives both the dots and the button. onCreate sets the page-0 state itself,
 * because selecting the first page at setup does not report a page change.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsavia.user.R;

import java.util.ArrayList;
import java.util.List;

public class New_ActivityGuide extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private List<View> views;
    private View view1;//第一页的内容
    private View view2;//第二页
    private View view3;//第三页
    private View view4;//第四页
    private ImageView[] pointsArray;
    private int currentIndex;
    private View mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_new);
        initViewPager();
        // Must run after initViewPager, which assigns mButton.
        showEnterButtonFor(0); // 按第一页设置进入按钮的显示
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_login_btn:
                // PagerActivity
                startActivity(new Intent(this, PagerActivity.class));
                // Finishing removes the guide from the back stack, so Back from PagerActivity does
                // not return here.
                finish();
                break;
            default:
                break;
        }

    }

    private void initViewPager() {
        mButton = findViewById(R.id.go_login_btn);
        mButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        views = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        // Each page gets its own inflated instance because one View can have only one parent.
        view1 = inflater.inflate(R.layout.activity_guide_pics_adapter_new, null);
        view1.setBackgroundResource(R.drawable.page1);
        view2 = inflater.inflate(R.layout.activity_guide_pics_adapter_new, null);
        view2.setBackgroundResource(R.drawable.page2);
        view3 = inflater.inflate(R.layout.activity_guide_pics_adapter_new, null);
        view3.setBackgroundResource(R.drawable.page3);
        view4 = inflater.inflate(R.layout.activity_guide_pics_adapter_new, null);
        view4.setBackgroundResource(R.drawable.page4);
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        viewPager.setAdapter(new MyViewPagerAdapter(views));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        initPoints();
    }

    private void initPoints() {
        LinearLayout llayoutGuidePoints = (LinearLayout) findViewById(R.id.llayout_home_points);
        // The dot count of 4 must match the four pages and the 0..3 bounds in setCurPoint.
        int size = 4;
        pointsArray = new ImageView[size];
        ImageView imageView = null;
        for (int i = 0; i < size; i++) {
            imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.view_home_points, null);
            llayoutGuidePoints.addView(imageView);
            // Reading child i returns the view just added only while the container had no children
            // before the loop.
            pointsArray[i] = (ImageView) llayoutGuidePoints.getChildAt(i);
            pointsArray[i].setEnabled(true);
            pointsArray[i].setTag(i);
        }
        currentIndex = 0;
        // The disabled dot marks the current page; all others stay enabled.
        pointsArray[currentIndex].setEnabled(false);
    }

    // 根据额滑动的到的当前的View更换点的显示
    private void setCurPoint(int position) {
        // Out-of-range or unchanged positions are ignored. For example, moving from 0 to 2
        // disables dot 2, re-enables dot 0 and sets currentIndex to 2.
        if (position < 0 || position > 3 || currentIndex == position) {
            return;
        }
        pointsArray[position].setEnabled(false);
        pointsArray[currentIndex].setEnabled(true);
        currentIndex = position;
    }

    public class MyViewPagerAdapter extends PagerAdapter {

        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view by position. This works because the list holds the same view
            // objects that instantiateItem added.
            container.removeView(mListViews.get(position));
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key, so isViewFromObject compares by
            // identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }


        @Override
        public int getCount() {
            return mListViews.size();
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }// end class MyViewPagerAdapter


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            setCurPoint(arg0);
            showEnterButtonFor(arg0);
        }
    }// end class MyOnPageChangeListener

    /**
     * Pages 0 to 2 hide the button with INVISIBLE, which keeps its layout space, and page 3 shows
     * it. Any other value leaves the visibility as it was.
     */
    private void showEnterButtonFor(int page) {
        if (page == 0) {
            mButton.setVisibility(View.INVISIBLE);
        } else if (page == 1) {
            mButton.setVisibility(View.INVISIBLE);
        } else if (page == 2) {
            mButton.setVisibility(View.INVISIBLE);
        } else if (page == 3) {
            mButton.setVisibility(View.VISIBLE);

        }
    }
}
