/*
 * Shows the user's clock history as two swipeable pages, sign-in records and sign-out records,
 * switched by a segment tab bar. onAfterViews reads the user id, fills the tab titles from a
 * string array, then builds a detail URL for each page and hands each URL to its own
 * ClockRecordItemFragment_ through its arguments. The tab bar and the ViewPager listen to each
 * other so selecting either one moves the other to the same position.
 */
package com.selretix.workassistant.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selretix.workassistant.MyApplication_;
import com.selretix.workassistant.R;
import com.selretix.workassistant.activity.MainActivity;
import com.selretix.workassistant.adapter.TabFragmentPagerAdapter;
import com.thinkcool.circletextimageview.CircleTextImageView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_clock_record)
public class ClockRecordFragment extends BaseFragment{
    private String[] CHANNELS;
    private SharedPreferences sp_UserInfo;
    private int userId;
    private Context mContent;
    /**
     * Static, so the URLs are shared by every instance and rewritten with the current userId each
     * time initArguments runs.
     */
    private static String API_TAB_LEFT,API_TAB_RIGHT;

    @ViewById(R.id.toolbar_img)
    CircleTextImageView mToolbarImg;
    @ViewById(R.id.viewpager)
    ViewPager mViewpager;
    @ViewById(R.id.segment_tab)
    SegmentTabLayout mSegment;

    @Override
    public void loadData() {

    }

    @Override
    public void onAfterViews() {
        mContent = getActivity();
        sp_UserInfo = MyApplication_.getInstance().getUserInfoSp();
        // Falls back to 0 when no user id is stored; that value then goes into both URLs.
        userId = sp_UserInfo.getInt("userId", 0);
        CHANNELS = getsStrings(R.array.toolbar_clock_Record);
        // The array's order gives the tab order, and tab positions are used directly as pager
        // positions, so the array needs two entries matching the two pages.
        mSegment.setTabData(CHANNELS);
        initArguments();
        super.onAfterViews();

    }

    private void initArguments() {

        // Both URLs must be set before initTabLayout, which reads them into the page arguments.
        API_TAB_LEFT="http://sign.example:8888/sign/signDetail?userId="+userId;
        API_TAB_RIGHT="http://sign.example:8888/sign/signOutDetail?userId="+userId;

        initTabLayout();
        initSegment();
    }

    private void initSegment(){

        mSegment.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab position maps one to one to pager position: 0 is the sign-in page, 1 the
                // sign-out page.
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes instead of tapping a tab.
                mSegment.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTabLayout() {
        if (mViewpager != null) {
            // Uses the child fragment manager because the pages are nested inside this fragment.
            TabFragmentPagerAdapter mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager());
            ClockRecordItemFragment_ leftFragment = new ClockRecordItemFragment_();
            Bundle leftBundle = new Bundle();
            leftBundle.putString("url", API_TAB_LEFT);
            // tab_boolean true marks the sign-in page and false marks the sign-out page; both
            // pages read their URL from the url key.
            leftBundle.putBoolean("tab_boolean", true);
            leftFragment.setArguments(leftBundle);

            ClockRecordItemFragment_ rightFragment = new ClockRecordItemFragment_();
            Bundle rightBundle = new Bundle();
            rightBundle.putString("url", API_TAB_RIGHT);
            rightBundle.putBoolean("tab_boolean", false);
            rightFragment.setArguments(rightBundle);
            // Adding order sets page positions, so left must be added before right to match the
            // tabs.
            mAdapter.addFragment(leftFragment);
            mAdapter.addFragment(rightFragment);

            mViewpager.setAdapter(mAdapter);

        }
    }

    /**
     * Casts the host context to MainActivity and asks it to open the drawer, so this fragment has
     * to be hosted by MainActivity.
     */
    @Click(R.id.toolbar_img)
    void onBackImg(){
        ((MainActivity) mContent).IsOpenDrawers();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }



}
