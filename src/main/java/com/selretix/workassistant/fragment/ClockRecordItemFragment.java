/*
 * Shows a list of clock records fetched as one JSON array from the URL passed in the fragment
 * arguments, with pull-to-refresh reloading the whole list. onAfterViews reads the arguments,
 * creates the Volley queue and the list view, and posts the first load. onBackgrounds sends the
 * GET, parses the reply with fastjson into ClockEntity objects and installs a fresh adapter, or
 * shows the no-data view on an empty reply or an error. The "tab_boolean" argument decides whether
 * each row shows sign-in or sign-out data. Requests are tagged with the activity context so
 * onDestroyView can cancel them before stopping the queue.
 */
package com.selretix.workassistant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.apkfuns.logutils.LogUtils;
import com.selretix.workassistant.R;
import com.selretix.workassistant.entity.ClockEntity;
import com.selretix.workassistant.utils.DateUtil;
import com.selretix.workassistant.utils.StringUtil;
import com.selretix.workassistant.utils.VolleyErrorHelper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;

@EFragment(R.layout.fragment_clock_record_item)
public class ClockRecordItemFragment extends BaseFragment {

    @ViewById(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @ViewById(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewById(R.id.tv_no_data)
    AppCompatTextView tv_no_data;

    /**
     * Activity context taken in onAfterViews; it is also the request tag that onDestroyView
     * cancels by, so both must be the same object.
     */
    private Context mContent;
    private LinearLayoutManager mLinearLayoutManager;
    private RequestQueue mRequestQueue;
    /**
     * Set true when a load starts and cleared by both the success and the error callback.
     */
    private boolean isLoading;

    private List<ClockEntity> mClockList;
    private MyAdapter mAdapter;
    /**
     * Request URL read once from the "url" argument; onBackgrounds sends a GET to it unchanged on
     * every load.
     */
    private String CLOCK_API;
    /**
     * From the "tab_boolean" argument, default false; true makes rows show sign-in time and score,
     * false the sign-out ones.
     */
    private boolean SelectTab;

    /**
     * Starts a load that depends on mRequestQueue and CLOCK_API, so onAfterViews must already have
     * run.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSwipeRefreshLayout.setRefreshing(true);
        isLoading = true;
        onBackgrounds();
    }

    @Override
    public void onAfterViews() {
        mContent = getActivity();
        mRequestQueue = Volley.newRequestQueue(mContent);
        // getArguments() must be non-null with a "url" entry, or CLOCK_API stays null and the
        // request has no target.
        CLOCK_API = getArguments().getString("url");
        SelectTab = getArguments().getBoolean("tab_boolean", false);
        //创建线性布局管理器
        mLinearLayoutManager = new LinearLayoutManager(mContent, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContent)
                .colorResId(R.color.color_background)
                .showLastDivider()
                .sizeResId(R.dimen.left_16)
                .build());
        initSwipeRefreshLayout();
        super.onAfterViews();
    }

    @Override
    public void loadData() {

    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.black_alpha_16, R.color.colorAccent);
        // Posted so the spinner and the load start after the layout has been attached and
        // measured.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                isLoading = true;
                onBackgrounds();
            }
        });
        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                isLoading = true;
                onBackgrounds();
            }
        });
    }

    @Override
    public void onBackgrounds() {
        LogUtils.d("信息列表数据" + CLOCK_API);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, CLOCK_API, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // Each reply replaces the whole list and, below, the adapter; nothing from an
                // earlier load is kept or merged.
                mClockList = JSON.parseArray(response.toString(), ClockEntity.class);
                // An empty JSON array gives size 0, so only the no-data view is shown.
                if (mClockList.size() != 0) {
                    hideView(tv_no_data);
                    showView(mRecyclerView);
                    mAdapter = new MyAdapter(mClockList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    hideView(mRecyclerView);
                    showView(tv_no_data);
                }
                // The spinner is stopped in both branches, so an empty reply does not leave it
                // running.
                mSwipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d("信息列表数据" + VolleyErrorHelper.getMessage(error, mContent));
                // On error the message goes into the no-data view, and rows from an earlier load
                // are hidden.
                mSwipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                tv_no_data.setText(VolleyErrorHelper.getMessage(error, mContent));
                hideView(mRecyclerView);
                showView(tv_no_data);
            }
        });
        // Tagging with mContent lets mRequestQueue.cancelAll(mContent) in onDestroyView find this
        // request.
        jsonArrayRequest.setTag(mContent);
        // 30000 ms first timeout, one retry, multiplier 1.0: Volley adds timeout times multiplier
        // on a retry, so the retry waits 30000 + 30000 = 60000 ms.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        mRequestQueue.add(jsonArrayRequest);
    }

    /**
     * Binds each ClockEntity to one row; which timestamp and score appear depends on the
     * fragment's SelectTab.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        /**
         * Holds the list object parsed in onBackgrounds; the adapter only reads it.
         */
        private List<ClockEntity> list;

        public MyAdapter(List<ClockEntity> list) {
            this.list = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout ll_bottom;
            private AppCompatTextView time;
            private AppCompatTextView week;
            private AppCompatTextView location;
            private AppCompatTextView Score;
            private AppCompatTextView remarks;

            public ViewHolder(View itemView) {
                super(itemView);

                ll_bottom = itemView.findViewById(R.id.ll_bottom);
                time = itemView.findViewById(R.id.tv_time);
                week = itemView.findViewById(R.id.tv_Week);
                location = itemView.findViewById(R.id.tv_location);
                Score = itemView.findViewById(R.id.tv_signOutScore);
                remarks = itemView.findViewById(R.id.tv_remarks);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.clock_item, viewGroup, false);  //为item填充布局
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            ClockEntity entity = list.get(position);
            // Holders are recycled, so the white background and the hidden score and remark views
            // are reset first; otherwise a row could keep the color or text of the record it
            // showed before.
            holder.itemView.setBackgroundColor(getColors(R.color.white));
            hideView(holder.Score);
            hideView(holder.ll_bottom);
            if (SelectTab) {
                holder.time.setText(DateUtil.longDateToStr(entity.getSignInTime()));
                holder.week.setText(DateUtil.LongToWeek(entity.getSignInTime()));
                // A score of 0 keeps the score hidden and the row white; any other value shows it
                // and turns the row to the warning color.
                if (entity.getSignInScore() != 0) {
                    showView(holder.Score);
                    holder.Score.setText(String.valueOf(entity.getSignInScore()));
                    holder.itemView.setBackgroundColor(getColors(R.color.ic_warning));
                }
            } else {

                holder.time.setText(DateUtil.longDateToStr(entity.getSignOutTime()));
                holder.week.setText(DateUtil.LongToWeek(entity.getSignOutTime()));
                // Same rule for sign-out, but a nonzero score uses the pass color instead.
                if (entity.getSignOutScore() != 0) {
                    showView(holder.Score);
                    holder.Score.setText(String.valueOf(entity.getSignOutScore()));
                    holder.itemView.setBackgroundColor(getColors(R.color.ic_pass));
                }
            }

            holder.location.setText(StringUtil.StringToNull(entity.getLocation()));
            // TextUtils.isEmpty is true for null or "", so the remark row appears only when there
            // is text.
            if (!TextUtils.isEmpty(entity.getRemarks())) {
                showView(holder.ll_bottom);
                holder.remarks.setText(getStrings(R.string.Clock_item_one) + entity.getRemarks());
            }
        }

        @Override
        public int getItemCount() {

            return list.size();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.e("onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Cancelling before stop drops pending callbacks that would otherwise touch views of the
        // destroyed layout.
        mRequestQueue.cancelAll(mContent);
        mRequestQueue.stop();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
