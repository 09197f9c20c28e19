/*
 * Shows travel records on two pages, switched either by a segment tab bar or by swiping a
 * ViewPager. onAfterViews reads the stored user id, loads the tab titles and builds the two
 * request URLs. Only then does it create one TravelRecordItemFragment_ per page, passing each page
 * its URL and a flag in its arguments. The tab bar and the pager listen to each other, so
 * selecting a position in one moves the other to the same position.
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
public class TravelRecordFragment extends BaseFragment {


    @ViewById(R.id.viewpager)
    ViewPager mViewpager;
    @ViewById(R.id.toolbar_img)
    CircleTextImageView mToolbarImg;
    @ViewById(R.id.segment_tab)
    SegmentTabLayout mSegment;
    /**
     * Static, so every instance shares these values and each onAfterViews overwrites them.
     */
    private static String API_TAB_LEFT;
    private static String API_TAB_RIGHT;
    private String[] CHANNELS;

    private Context mContent;
    private SharedPreferences sp_UserInfo;
    private int userId;

    @Override
    public void loadData() {

    }

    @Override
    public void onAfterViews() {
        mContent = getActivity();
        sp_UserInfo = MyApplication_.getInstance().getUserInfoSp();
        // Falls back to 0 when no user id has been stored, and that value then goes into the left
        // page's URL.
        userId = sp_UserInfo.getInt("userId", 0);
        CHANNELS = getsStrings(R.array.toolbar_Travel_Record);
        mSegment.setTabData(CHANNELS);
        // Must run after userId is read, because the left URL embeds it.
        initArguments();
        super.onAfterViews();
    }

    /** 初始化请求参数 **/
    private void initArguments() {
        // The left page lists this user's records and gets tab_boolean true. The right page lists
        // the findOnBusiness results and gets false, which makes its rows also show the user name.
        API_TAB_LEFT = "http://api.example:8888/businessTravel/businessList?userId=" + userId;
        API_TAB_RIGHT = "http://api.example:8888/businessTravel/findOnBusiness";
        initTabLayout();
        initSegment();
    }

    // 滑动监听器
    private void initSegment() {
        mSegment.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab positions match pages because page 0 is the left fragment and page 1 the
                // right one, added in that order in initTabLayout.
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

    /** 滑动页面初始化 **/
    private void initTabLayout() {
        if (mViewpager != null) {
            // Uses the child fragment manager because the pages are nested inside this fragment.
            TabFragmentPagerAdapter mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager());
            TravelRecordItemFragment_ leftFragment = new TravelRecordItemFragment_();
            Bundle leftBundle = new Bundle();
            leftBundle.putString("url", API_TAB_LEFT);
            leftBundle.putBoolean("tab_boolean", true);
            // Arguments are set before the page is added, so the item fragment can read url and
            // tab_boolean in its onAfterViews.
            leftFragment.setArguments(leftBundle);

            TravelRecordItemFragment_ rightFragment = new TravelRecordItemFragment_();
            Bundle rightBundle = new Bundle();
            rightBundle.putString("url", API_TAB_RIGHT);
            rightBundle.putBoolean("tab_boolean", false);
            rightFragment.setArguments(rightBundle);
            mAdapter.addFragment(leftFragment);
            mAdapter.addFragment(rightFragment);
            mViewpager.setAdapter(mAdapter);
        }
    }

    /** 返回打开 DrawerLayout **/
    @Click(R.id.toolbar_img)
    void onBackImg() {
        ((MainActivity) mContent).IsOpenDrawers();
    }

    @Override
    public void onBackgrounds() {


        super.onBackgrounds();
    }
    

    @Override
    public void onDestroyView() {


        super.onDestroyView();
    }

    
}
