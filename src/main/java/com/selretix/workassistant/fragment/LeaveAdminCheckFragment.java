/*
 * Pages through checked leave requests from a fixed endpoint, 20 per page, showing each as a row
 * with name, type, days, dates, reason and a status icon. A refresh, either posted at start or
 * from a pull, sets pageIndex to 0, and the reply for page 0 creates the list and a new adapter.
 * Scrolling to the last row while idle raises pageIndex and the reply is appended to that same
 * list, so the adapter and beanEntity must stay the same object between pages. onScrolled stores
 * the visible positions that onScrollStateChanged reads, and isLoading keeps a scroll from
 * starting a second load while one is running.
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
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.apkfuns.logutils.LogUtils;
import com.selretix.workassistant.AppDelegate;
import com.selretix.workassistant.R;
import com.selretix.workassistant.entity.AdminLeaveEntity;
import com.selretix.workassistant.utils.DateUtil;
import com.selretix.workassistant.utils.StringUtil;
import com.selretix.workassistant.utils.VolleyErrorHelper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_clock_record_item)
public class LeaveAdminCheckFragment extends BaseFragment {

    @ViewById(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @ViewById(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewById(R.id.tv_no_data)
    AppCompatTextView tv_no_data;

    private Context mContent;
    private RequestQueue mRequestQueue;
    private LinearLayoutManager mLinearLayoutManager;
    private MyAdapter mAdapter;
    /**
     * Latest parsed reply; totalPage and the page's rows are read from it in the success callback.
     */
    private AdminLeaveEntity entity;
    /**
     * Rows shown so far; created from page 0 and grown by addAll on later pages, and also the list
     * the adapter holds.
     */
    private List<AdminLeaveEntity.DataBean.ContentBean> beanEntity;

    /**
     * Set from each reply's getTotalPages(), so it follows the server's count after every load.
     */
    private int totalPage;//总页数
    /**
     * Page number sent as the pageIndex query parameter; 0 is the first page and the refresh paths
     * reset it to 0.
     */
    private int pageIndex = 0;//当前页码 要达到的页面

    /**
     * Refreshed by onScrolled and read when scrolling stops to tell if the last row is on screen.
     */
    private int lastVisibleItem;/**最后一个显示的条目下标 */
    /**
     * Also refreshed by onScrolled; non-zero means the first row has scrolled off, so the list is
     * longer than one screen.
     */
    private int firstVisibleItem; /**第一个显示的条目下标 */

    private boolean isLoading;    //是否加载中

    @Override
    public void loadData() {

    }

    @Override
    public void onAfterViews() {
        mContent = getActivity();
        mRequestQueue = Volley.newRequestQueue(mContent);
        //创建线性布局管理器
        mLinearLayoutManager = new LinearLayoutManager(mContent, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContent)
                .colorResId(R.color.color_background)
                .showLastDivider()
                .sizeResId(R.dimen.left_16)
                .build());
        initRecyclerView();
        initSwipeRefreshLayout();
        super.onAfterViews();
    }

    private void initRecyclerView() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // mAdapter is null until page 0 has loaded, so no paging can start before that.
                if (mAdapter != null) {
                    //已滑到最后一条 && 当前为停止滚动状态 && 没有正在加载 && 条目已超出一屏
                    if (lastVisibleItem + 1 == mAdapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading && firstVisibleItem != 0) {
                        LogUtils.d("管理员查询与审批的请假","run: 进入上拉加载");
                        mSwipeRefreshLayout.setRefreshing(true);
                        isLoading = true;
                        // Example with totalPage 3: successive loads raise pageIndex to 1, 2 and
                        // 3; at 3 the test fails and the spinner is cleared without a request.
                        if (pageIndex < totalPage) {
                            pageIndex += 1;
                            onBackgrounds();
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                            isLoading = false;
                        }
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positions are read on every scroll step, so the idle check uses the values from
                // the latest movement.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.black_alpha_16, R.color.colorAccent);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("是否第一次加载");
                mSwipeRefreshLayout.setRefreshing(true);
                isLoading = true;
                // Resetting to 0 sends the reply down the first-load branch, which replaces the
                // list instead of appending to it.
                pageIndex = 0;
                onBackgrounds();
            }
        });
        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                isLoading = true;
                pageIndex = 0;
                onBackgrounds();
            }
        });
    }

    @Override
    public void onBackgrounds() {
        // pageSize is fixed at 20; only pageIndex changes between requests.
        String query_url = "http://www.service-host.example:8888/leave/findChecked"
                + "?pageSize=20"
                + "&pageIndex=" + pageIndex;
        LogUtils.e("ssss"+query_url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, query_url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                entity = JSON.parseObject(response.toString(), AdminLeaveEntity.class);
                totalPage = entity.getData().getTotalPages();
                // The no-data view is chosen from the total count over all pages, not from the
                // size of this page.
                if (entity.getData().getTotalElements() == 0) {
                    showView(tv_no_data);
                    hideView(mRecyclerView);
                } else {
                    showView(mRecyclerView);
                    hideView(tv_no_data);
                }
                //首次进入加载
                if (totalPage != 0 && pageIndex == 0) {
                    beanEntity = entity.getData().getContent();
                    mAdapter = new MyAdapter(beanEntity);
                    mRecyclerView.setAdapter(mAdapter);
                    LogUtils.d("管理员查询与", "onResponse: 第1次");
                    //上拉加载
                } else if (pageIndex > 0 && pageIndex <= totalPage) {
                    LogUtils.d("管理员查询与", "onResponse: 第2次" + pageIndex + ":" + totalPage);
                    // The new page goes to the list end, wherever the user has scrolled since.
                    beanEntity.addAll(entity.getData().getContent());
                    mAdapter.notifyDataSetChanged();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d("onErrorResponse: " + VolleyErrorHelper.getMessage(error, mContent));
                // A fixed message is shown; the Volley error text only goes to the log.
                tv_no_data.setText("查询失败，请稍后再试...");
                showView(tv_no_data);
                hideView(mRecyclerView);
                mSwipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        });
        // The tag is the fragment itself, matching mRequestQueue.cancelAll(this) in onDestroyView.
        jsonObjectRequest.setTag(this);
        // 2000 ms first timeout, two retries, multiplier 1.0: each retry adds timeout times
        // multiplier, so the tries wait 2000, 4000 and 8000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 2, 1.0f));
        mRequestQueue.add(jsonObjectRequest);
        super.onBackgrounds();
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private List<AdminLeaveEntity.DataBean.ContentBean> dataList;

        public MyAdapter(List<AdminLeaveEntity.DataBean.ContentBean> dataList) {
            this.dataList = dataList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private AppCompatTextView name;
            private AppCompatTextView Type;
            private AppCompatTextView days;
            private AppCompatTextView startTime;
            private AppCompatTextView endTime;
            private AppCompatTextView reason;
            private AppCompatImageView statusImg;
            private LinearLayout admin_btn;
            private AppCompatTextView Btn_Agree;
            private AppCompatTextView Btn_Cancel;

            public ViewHolder(View itemView) {
                super(itemView);

                name = itemView.findViewById(R.id.tv_admin_name);
                Type = itemView.findViewById(R.id.tv_admin_type);
                days = itemView.findViewById(R.id.tv_admin_days);
                startTime = itemView.findViewById(R.id.tv_admin_startTime);
                endTime = itemView.findViewById(R.id.tv_admin_endTime);
                reason = itemView.findViewById(R.id.tv_admin_reason);
                statusImg = itemView.findViewById(R.id.img_status);
                admin_btn = itemView.findViewById(R.id.ll_admin_btn);
                Btn_Agree = itemView.findViewById(R.id.tv_admin_agree);
                Btn_Cancel = itemView.findViewById(R.id.tv_admin_cancel);
                // The approve and cancel bar is hidden for every row, and onBindViewHolder never
                // shows it.
                admin_btn.setVisibility(View.GONE);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_admin_item, parent, false);  //为item填充布局
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            AdminLeaveEntity.DataBean.ContentBean entity = dataList.get(position);
            holder.name.setText(entity.getName());
            // leaveType is an index into AppDelegate.REST_TYPE; a value outside that array's
            // bounds throws ArrayIndexOutOfBoundsException during binding.
            holder.Type.setText(AppDelegate.REST_TYPE[entity.getLeaveType()]);
            holder.days.setText(entity.getLeaveDays());
            holder.reason.setText(getStrings(R.string.Leave_item_one) + StringUtil.ReplaceString(entity.getReason()));
            holder.startTime.setText(DateUtil.longDateToStr(entity.getStartTime()));
            holder.endTime.setText(DateUtil.longDateToStr(entity.getEndTime()));

            // Statuses 3 and 6 share the same icon; any value outside 0 to 6 gets the default
            // icon.
            switch (entity.getStatus()) {
                case 0:
                    holder.statusImg.setImageResource(R.mipmap.ic_status0);
                    break;
                case 1:
                    holder.statusImg.setImageResource(R.mipmap.ic_status1);
                    break;
                case 2:
                    holder.statusImg.setImageResource(R.mipmap.ic_status2);
                    break;
                case 3:
                    holder.statusImg.setImageResource(R.mipmap.ic_status6);
                    break;
                case 4:
                    holder.statusImg.setImageResource(R.mipmap.ic_status4);
                    break;
                case 5:
                    holder.statusImg.setImageResource(R.mipmap.ic_status5);
                    break;
                case 6:
                    holder.statusImg.setImageResource(R.mipmap.ic_status6);
                    break;
                default:
                    holder.statusImg.setImageResource(R.mipmap.ic_defult);
            }
        }

        @Override
        public int getItemCount() {

            return dataList.size();
        }

    }

    @Override
    public void onDestroyView() {
        mRequestQueue.cancelAll(this);
        mRequestQueue.stop();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
