/*
 * Builds the admin leave screen: a segmented tab bar above a ViewPager holding two child pages.
 * onAfterViews loads the tab titles and then calls initArguments, which sets the list endpoint,
 * builds the pager adapter and links the tabs and the pager to each other. The left page gets its
 * endpoint through a "url" argument. The right page is created without arguments. Tapping the
 * toolbar image asks the host MainActivity to open its drawer.
 */
package com.selretix.workassistant.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selretix.workassistant.R;
import com.selretix.workassistant.activity.MainActivity;
import com.selretix.workassistant.adapter.TabFragmentPagerAdapter;
import com.thinkcool.circletextimageview.CircleTextImageView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_clock_record)
public class LeaveAdminFragment extends BaseFragment {

    @ViewById(R.id.toolbar_img)
    CircleTextImageView mToolbarImg;

    @ViewById(R.id.segment_tab)
    SegmentTabLayout mSegment;

    @ViewById(R.id.viewpager)
    ViewPager mViewpager;

    private String[] CHANNELS;
    private Context mContent;
    private SharedPreferences sp_UserInfo;
    private static String API_TAB_LEFT;
    private static String API_TAB_RIGHT;

    @Override
    public void onAfterViews() {
        mContent = getActivity();
        // Tab position is used directly as page position, so this array is expected to hold one
        // title for each page added in initTabLayout, which adds two.
        CHANNELS = getsStrings(R.array.toolbar_admin_leave);
        mSegment.setTabData(CHANNELS);
        initArguments();
        super.onAfterViews();
    }

    private void initArguments() {
        // Endpoints are assigned before initTabLayout runs because that method copies API_TAB_LEFT
        // into the left page's arguments; in the other order the page would receive null. These
        // fields are static and so shared by every instance.
        API_TAB_LEFT = "http://www.office.example:8888/leave/findByStatus";
        API_TAB_RIGHT = "http://www.office.example:8888/leave/findChecked?pageSize=0&pageIndex=30";
        initTabLayout();
        initSegment();
    }

    private void initSegment() {
        mSegment.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager, and swiping the pager (onPageSelected below)
                // moves the tab highlight, so the two always show the same index.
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

    private void initTabLayout() {
        if (mViewpager != null) {
            // The child fragment manager ties the two pages to this fragment's lifecycle rather
            // than to the activity's.
            TabFragmentPagerAdapter mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager());
            LeaveAdminItemFragment_ leftFragment = new LeaveAdminItemFragment_();
            Bundle leftBundle = new Bundle();
            // LeaveAdminItemFragment reads this "url" entry in its own onAfterViews, so the key
            // must match there.
            leftBundle.putString("url", API_TAB_LEFT);
            leftFragment.setArguments(leftBundle);

            LeaveAdminCheckFragment_ rightFragment = new LeaveAdminCheckFragment_();

            mAdapter.addFragment(leftFragment);
            mAdapter.addFragment(rightFragment);

            mViewpager.setAdapter(mAdapter);
        }

    }

    /**
     * The cast requires the host activity to be a MainActivity; any other host throws
     * ClassCastException on tap.
     */
    @Click(R.id.toolbar_img)
    void onBackImg() {
        ((MainActivity) mContent).IsOpenDrawers();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
