/*
 * Shows leave records on two pages, using a segment tab bar and a view pager kept in step with
 * each other. onAfterViews reads the user id and sets the tab titles from a string array. It then
 * builds the page URLs, the pager adapter and the sync listeners, in that order. Each page is a
 * LeaveRecordItemFragment_ that receives its URL and a tab_boolean flag as arguments. The left
 * page lists the user's own records and the right page lists the people currently on leave.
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
public class LeaveRecordFragment extends BaseFragment {


    @ViewById(R.id.segment_tab)
    SegmentTabLayout mSegment;
    @ViewById(R.id.viewpager)
    ViewPager mViewpager;
    @ViewById(R.id.toolbar_img)
    CircleTextImageView mToolbarImg;

    /**
     * Static, so every instance shares them and each onAfterViews rewrites them. initTabLayout
     * reads them right after initArguments sets them.
     */
    private static String API_TAB_LEFT;
    private static String API_TAB_RIGHT;

    private String[] CHANNELS;

    private Context mContent;

    private SharedPreferences sp_UserInfo;
    private int userId;


    @Override
    public void onAfterViews() {
        mContent = getActivity();
        //从SharedPreferences获取保存的账户
        sp_UserInfo = MyApplication_.getInstance().getUserInfoSp();
        // 0 when no account was saved, and that value then goes into the left page's query.
        userId = sp_UserInfo.getInt("userId", 0);
        CHANNELS = getsStrings(R.array.toolbar_leave_Record);
        mSegment.setTabData(CHANNELS);
        initArguments();
        super.onAfterViews();
    }

    private void initArguments() {
        // Must be set before initTabLayout, which copies these values into the page arguments.
        API_TAB_LEFT = "http://www.workassist.example:8888/leave/findByUserId?userId=" + userId;
        API_TAB_RIGHT = "http://www.workassist.example:8888/leave/findOnLeave";
        initTabLayout();
        initSegment();
    }

    private void initSegment() {
        mSegment.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps move the pager and page swipes move the tab, keeping both on the same
                // index. This relies on the string array having one title per page.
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
                mSegment.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Pages are built only when the pager exists, and getChildFragmentManager ties them to this
     * fragment's lifecycle.
     */
    private void initTabLayout() {
        /*Fragment*/
        if (mViewpager != null) {
                    /* 设置适配器 */
            TabFragmentPagerAdapter mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager());
            //Fragment 我的请假记录
            LeaveRecordItemFragment_ leftFragment = new LeaveRecordItemFragment_();
            Bundle leftBundle = new Bundle();
            leftBundle.putString("url", API_TAB_LEFT);
            // Besides url, this flag is the only argument that tells the two pages apart: true on
            // the left, false on the right.
            leftBundle.putBoolean("tab_boolean", true);
            leftFragment.setArguments(leftBundle);

            //Fragment 正在请假的人员
            LeaveRecordItemFragment_ rightFragment = new LeaveRecordItemFragment_();
            Bundle rightBundle = new Bundle();
            rightBundle.putString("url", API_TAB_RIGHT);
            rightBundle.putBoolean("tab_boolean", false);
            rightFragment.setArguments(rightBundle);

            // Adding order sets the page indices, left as 0 and right as 1, matching the tab
            // positions.
            mAdapter.addFragment(leftFragment);
            mAdapter.addFragment(rightFragment);
            mViewpager.setAdapter(mAdapter);
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * Passes the toolbar tap to MainActivity's IsOpenDrawers. The cast fails under any other host
     * activity.
     */
    @Click(R.id.toolbar_img)
    void onBackImg() {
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
