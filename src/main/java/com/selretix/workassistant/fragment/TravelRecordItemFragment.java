/*
 * Loads one page of travel records from the URL in its arguments and lists them in a RecyclerView
 * with pull-to-refresh. onAfterViews reads the url and tab_boolean arguments, sets up the list and
 * the refresh control, and the refresh control posts the first load. Every load, first or pulled,
 * goes through onBackgrounds, which sends a Volley GET and then either installs a new adapter or
 * shows the no-data text. Requests carry this fragment as their tag, so onDestroyView can cancel
 * them before stopping the queue.
 */
package com.selretix.workassistant.fragment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.apkfuns.logutils.LogUtils;
import com.selretix.workassistant.R;
import com.selretix.workassistant.entity.TravelEntity;
import com.selretix.workassistant.utils.DateUtil;
import com.selretix.workassistant.utils.StringUtil;
import com.selretix.workassistant.utils.VolleyErrorHelper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_clock_record_item)
public class TravelRecordItemFragment extends BaseFragment {
    @ViewById(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @ViewById(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewById(R.id.tv_no_data)
    AppCompatTextView tv_no_data;


    private Context mContent;
    private MyAdapter mAdapter;

    private LinearLayoutManager mLinearLayoutManager;
    // Volley
    private RequestQueue mRequestQueue;
    // url
    private String TRAVEL_API;
    /**
     * True for the parent's left page. When false, rows also show each record's user name.
     */
    private boolean SelectTab;
    // Json数据解析
    private TravelEntity mTravelEntity;
    private List<TravelEntity.DataBean> mDataBeen;

    /**
     * Set to true when a load starts, and cleared by whichever callback ends it.
     */
    private boolean isLoading;


    @Override
    public void loadData() {

    }

    @Override
    public void onAfterViews() {
        mContent = getActivity();
        // A new queue is created for each view, to match the stop in onDestroyView.
        mRequestQueue = Volley.newRequestQueue(mContent);
        // GET参数传递
        TRAVEL_API = getArguments().getString("url");
        // getArguments must be non-null here. A missing tab_boolean counts as false, so rows then
        // show names.
        SelectTab = getArguments().getBoolean("tab_boolean", false);
        // 初始化数据
        mLinearLayoutManager = new LinearLayoutManager(mContent, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // 优化
        mRecyclerView.setHasFixedSize(true);
        // Adds a divider between rows and, through showLastDivider, one below the last row as
        // well.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContent)
                .colorResId(R.color.color_background).showLastDivider().sizeResId(R.dimen.left_16).build());
        initSwipeRefreshLayout();

        super.onAfterViews();
    }

    /** 初始化 SwipeRefreshLayout **/
    private void initSwipeRefreshLayout() {
        // 顶部刷新控件 初始化
        mSwipeRefreshLayout.setColorSchemeResources(R.color.black_alpha_16, R.color.colorAccent);
        //顶部刷新的控件 控件刚进入界面的时候就开始刷新。
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers the first load until the refresh control is attached, so its
                // spinner is visible while the request runs.
                mSwipeRefreshLayout.setRefreshing(true);
                isLoading = true;
                onBackgrounds();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull runs the same load as the first one and replaces the whole list.
                mSwipeRefreshLayout.setRefreshing(true);
                isLoading = true;
                onBackgrounds();
            }
        });
    }

    @Override
    public void onBackgrounds() {
        LogUtils.d("请假数据" + TRAVEL_API);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, TRAVEL_API, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The whole response is parsed with fastjson into TravelEntity, and its
                        // data list decides which view is shown.
                        mTravelEntity = JSON.parseObject(response.toString(), TravelEntity.class);
                        mDataBeen = mTravelEntity.getData();
                        // A null or empty list hides the RecyclerView and shows the no-data text
                        // in its place.
                        if (mDataBeen == null || mDataBeen.size() == 0) {
                            hideView(mRecyclerView);
                            showView(tv_no_data);
                        } else {
                            showView(mRecyclerView);
                            hideView(tv_no_data);
                            // Each successful load installs a fresh adapter in place of the old
                            // one instead of updating it.
                            mAdapter = new MyAdapter(mDataBeen);
                            mRecyclerView.setAdapter(mAdapter);
                        }
                       
                        // The spinner and isLoading are reset on both the success and error paths,
                        // so the control is ready for the next pull however a load ends.
                        mSwipeRefreshLayout.setRefreshing(false);
                        isLoading = false;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.d("请假" + VolleyErrorHelper.getMessage(error, mContent));
                        mSwipeRefreshLayout.setRefreshing(false);
                        isLoading = false;
                        // The error message goes into the no-data view, so the user sees why the
                        // list is empty.
                        tv_no_data.setText(VolleyErrorHelper.getMessage(error, mContent));
                        hideView(mRecyclerView);
                        showView(tv_no_data);
                    }
                });
        // 设置标志，以便于取消请求
        jsonObjectRequest.setTag(this);
        //设置超时时间 和 重试次数
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is queued with the policy set above: a 30000 ms timeout and one retry. With
        // the default backoff multiplier of 1, the retry's timeout grows to 30000 + 30000 × 1 =
        // 60000 ms, so at most two attempts are made.
        mRequestQueue.add(jsonObjectRequest);
    }


    @Override
    public void onDestroyView() {
        // Cancelling by the tag set in onBackgrounds stops pending requests from delivering
        // callbacks that would touch views released by super.onDestroyView. stop then halts this
        // queue, which is never reused because onAfterViews creates a new one.
        mRequestQueue.cancelAll(this);
        mRequestQueue.stop();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        /**
         * Holds the list it was given, and onBackgrounds only passes a list that is non-null and
         * non-empty.
         */
        private List<TravelEntity.DataBean> list;

        public MyAdapter(List<TravelEntity.DataBean> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Rows reuse the leave_item layout.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.leave_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TravelEntity.DataBean entity = list.get(position);
            holder.Type.setText(StringUtil.StringBuilderAndString(entity.getTotalDay(), entity.getProject()));
            // The reason and time lines start with fixed string resources. The time reads as start
            // -- end, with each date formatted by DateUtil.dateToStr.
            holder.reason.setText(getStrings(R.string.Leave_item_one) + entity.getDescribe());
            String statTime = DateUtil.dateToStr(entity.getStartTime());
            String endTime = DateUtil.dateToStr(entity.getEndTime());
            holder.time.setText(getStrings(R.string.Leave_item_two) + statTime + " -- " + endTime);
            // SelectTab stays fixed for the fragment, so a recycled row never needs its name
            // hidden again. On the left page the name keeps its layout default.
            if (!SelectTab) {
                holder.name.setText(entity.getUserName());
                showView(holder.name);
            }
        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private AppCompatTextView Type, name, repeal, reason;
            private AutofitTextView time;
            private AppCompatImageView statusImg;

            public ViewHolder(View itemView) {
                super(itemView);
                Type = itemView.findViewById(R.id.tv_typeAndDay);
                name = itemView.findViewById(R.id.tv_name);
                repeal = itemView.findViewById(R.id.btn_repeal);
                reason = itemView.findViewById(R.id.tv_reason);
                time = itemView.findViewById(R.id.tv_time);
                statusImg = itemView.findViewById(R.id.img_status);
                // The status image is hidden once per holder, so no row in this list shows it.
                hideView(statusImg);
            }
        }
    }
}
