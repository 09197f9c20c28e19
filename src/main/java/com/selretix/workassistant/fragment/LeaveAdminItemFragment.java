/*
 * Shows one list of leave requests to an administrator and lets them approve or reject each one.
 * The endpoint comes from the "url" argument. A swipe-refresh layout starts one fetch on first
 * layout and another on every pull. onBackgrounds parses the JSON with fastjson into LeaveEntity
 * and shows either a new adapter or the empty-state text. Each row's two buttons build an approval
 * URL from the row's id and status, a confirmation dialog asks first, and doApproval sends the
 * request and reloads the list on a 200 code. Requests share one Volley queue: list fetches are
 * cancelled when the view goes, and the whole queue is stopped when the fragment is destroyed.
 */
package com.selretix.workassistant.fragment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.ZoomExit.ZoomInExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.selretix.workassistant.AppDelegate;
import com.selretix.workassistant.R;
import com.selretix.workassistant.entity.BaseEntity;
import com.selretix.workassistant.entity.LeaveEntity;
import com.selretix.workassistant.utils.DateUtil;
import com.selretix.workassistant.utils.StringUtil;
import com.selretix.workassistant.utils.ToastUtil;
import com.selretix.workassistant.utils.VolleyErrorHelper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_clock_record_item)
public class LeaveAdminItemFragment extends BaseFragment {

    @ViewById(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @ViewById(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewById(R.id.tv_no_data)
    AppCompatTextView tv_no_data;

    private Context mContent;
    private RequestQueue mRequestQueue;
    private String Admin_API;
    private LinearLayoutManager mLinearLayoutManager;
    private MyAdapter mAdapter;
    /**
     * Holds the rows from the latest successful fetch; the adapter is built on this same list.
     */
    private List<LeaveEntity.DataBean> dataList;
    private BaseEntity mBaseEntity;
    private LeaveEntity mLeaveEntity;
    private boolean isLoading;

    @Override
    public void loadData() {

    }

    @Override
    public void onAfterViews() {
        mContent = getActivity();
        // One queue for the fragment's life: approvals tagged with the activity outlive the view.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContent);
        }
        // Requires arguments with a "url" entry, as LeaveAdminFragment supplies; with no
        // arguments, getArguments() returns null and this line throws.
        Admin_API = getArguments().getString("url");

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

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.black_alpha_16, R.color.colorAccent);
        // Posted so the first fetch and its spinner start once the layout is attached, rather than
        // during view setup.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                isLoading = true;
                onBackgrounds();
            }
        });
        // A manual pull repeats the same fetch; the spinner stays on until one of the response
        // listeners clears it.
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
        LogUtils.e("管理员未审批" + Admin_API);
        // Volley delivers both listeners on the main thread, so they update views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Admin_API, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Both a null and an empty data list fall through to the empty state below.
                mLeaveEntity = JSON.parseObject(response.toString(), LeaveEntity.class);
                dataList = mLeaveEntity.getData();
                if (dataList != null && dataList.size() != 0) {
                    // Each successful fetch replaces the previous adapter whole instead of
                    // updating it in place.
                    mAdapter = new MyAdapter(dataList);
                    mRecyclerView.setAdapter(mAdapter);
                    showView(mRecyclerView);
                    hideView(tv_no_data);
                } else {
                    hideView(mRecyclerView);
                    showView(tv_no_data);
                }
                // The spinner is cleared here and in the error listener, so every finished request
                // ends the refresh state.
                mSwipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the empty-state view shows a failure message and any stale list is
                // hidden.
                tv_no_data.setText("查询失败，请稍后再试...");
                showView(tv_no_data);
                hideView(mRecyclerView);
                mSwipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        });
        // Tagged with the fragment itself so onDestroyView's cancelAll(this) drops pending list
        // fetches.
        jsonObjectRequest.setTag(this);
        // 2000 ms timeout, 2 retries, backoff multiplier 1.0: each of up to three attempts waits
        // 2000 ms, so about 6 s pass before the error listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 2, 1.0f));
        mRequestQueue.add(jsonObjectRequest);
        super.onBackgrounds();
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<LeaveEntity.DataBean> dataList;

        public MyAdapter(List<LeaveEntity.DataBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_admin_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The entity is captured as final so Agree acts on the row as bound; holders are
            // recycled, so the listener is replaced on every bind.
            final LeaveEntity.DataBean entity = dataList.get(position);
            holder.name.setText(entity.getName());
            // leaveType is used as an index into REST_TYPE; a value outside the array's range
            // throws ArrayIndexOutOfBoundsException.
            holder.Type.setText(AppDelegate.REST_TYPE[entity.getLeaveType()]);
            holder.days.setText(entity.getLeaveDays());
            holder.reason.setText(getStrings(R.string.Leave_item_one) + StringUtil.ReplaceString(entity.getReason()));
            holder.startTime.setText(DateUtil.longDateToStr(entity.getStartTime()));
            holder.endTime.setText(DateUtil.longDateToStr(entity.getEndTime()));
            // Only statuses 0 and 4 get their own icons; every other status shows the default
            // icon.
            switch (entity.getStatus()) {
                case 0:
                    holder.statusImg.setImageResource(R.mipmap.ic_status0);
                    break;
                case 4:
                    holder.statusImg.setImageResource(R.mipmap.ic_status4);
                    break;
                default:
                    holder.statusImg.setImageResource(R.mipmap.ic_defult);
                    break;
            }

            holder.Btn_Agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String agareeUrl = null;
                    // Agree maps row status 0 to status=1 and row status 4 to status=6; for
                    // example, a row with id 12 and status 4 builds a query ending in
                    // id=12&status=6.
                    if (entity.getStatus() == 0) {
                        agareeUrl = "http://www.office.example:8888/leave/appChecked?id=" + entity.getId() + "&status=1";

                    } else if (entity.getStatus() == 4) {
                        agareeUrl = "http://www.office.example:8888/leave/appChecked?id=" + entity.getId() + "&status=6";
                    }
                    Dialog(agareeUrl);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private AppCompatTextView name;
            private AppCompatTextView Type;
            private AppCompatTextView days;
            private AppCompatTextView startTime;
            private AppCompatTextView endTime;
            private AppCompatTextView reason;
            private AppCompatImageView statusImg;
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
                Btn_Agree = itemView.findViewById(R.id.tv_admin_agree);
                Btn_Cancel = itemView.findViewById(R.id.tv_admin_cancel);
                // Cancel is wired once per holder, so at click time it looks up the current row
                // through getLayoutPosition instead of capturing a bound entity; it maps status 0
                // to 2 and status 4 to 5.
                Btn_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LeaveEntity.DataBean bean = dataList.get(getLayoutPosition());
                        String CancelUrl = null;
                        if (bean.getStatus() == 0) {
                            CancelUrl = "http://www.office.example:8888/leave/appChecked?id=" + bean.getId() + "&status=2";
                        } else if (bean.getStatus() == 4) {
                            CancelUrl = "http://www.office.example:8888/leave/appChecked?id=" + bean.getId() + "&status=5";
                        }
                        Dialog(CancelUrl);
                    }
                });


            }
        }
    }

    /**
     * @param url 审批输出Url
     *            展示dialog
     */

    private void Dialog(final String url) {
        // The dialog only confirms; the URL it receives is already fully built by the row button.
        final NormalDialog dialog = new NormalDialog(mContent);
        dialog.title("温馨提示").content("由于后台的不支持，所以审批理由忽略。\n你是否确认审批。").contentTextSize(18)
                .contentGravity(Gravity.LEFT)
                .contentTextColor(getColors(R.color.black_one_mark_87))
                .btnText("我在想想", "确定").isTitleShow(true)
                .showAnim(new BounceEnter())
                .dismissAnim(new ZoomInExit())
                .show();

        // The left button only dismisses. The right button passes the URL to doApproval, which
        // runs as @Background, so dismissal does not wait for the request.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // 关闭dialog
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // 审批后关闭dialog
                doApproval(url);
                dialog.dismiss();
            }
        });
    }

    /**
     * AndroidAnnotations runs this body off the main thread. It only builds and enqueues the
     * request, and Volley still delivers the listeners on the main thread, so the toasts work
     * there.
     */
    @Background
    void doApproval(String url) {
        LogUtils.e("审批" + url);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mBaseEntity = JSON.parseObject(response.toString(), BaseEntity.class);
                // Only code 200 counts as success: it shows a toast and refetches through
                // onBackgrounds so the list shows the new state. Any other code shows nothing.
                if (mBaseEntity.getCode() == 200) {
                    ToastUtil.showToast(mContent, "审批成功");
                    onBackgrounds();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(mContent, VolleyErrorHelper.getMessage(error, mContent));
            }
        });
        jsonRequest.setTag(mContent);
        // 30000 ms timeout, 1 retry, multiplier 1.0: up to two 30-second attempts, about 60 s
        // before the error toast.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        mRequestQueue.add(jsonRequest);
    }

    @Override
    public void onDestroyView() {
        // Cancels only requests tagged with this fragment, that is the list fetches, so their
        // listeners do not run against a destroyed view.
        mRequestQueue.cancelAll(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts its dispatchers, so anything still queued, approvals included,
        // is not sent after the fragment is destroyed.
        mRequestQueue.stop();
        super.onDestroy();
    }
}
