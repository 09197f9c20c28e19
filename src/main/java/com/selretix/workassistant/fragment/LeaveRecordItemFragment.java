/*
 * Shows a pull-to-refresh list of leave records fetched as JSON from the URL passed in the
 * fragment arguments, and lets the user ask for a record to be revoked. onAfterViews reads the
 * arguments and sets up the list. initSwipeRefreshLayout then runs onBackgrounds once after layout
 * and again on each pull. The parsed data list is kept in a field and handed to the adapter as the
 * same object. Each row's revoke button opens a confirmation dialog, and confirming calls
 * LeaveRepeal, which on success sets that row's status to 4 and redraws it. All requests go
 * through one Volley queue owned by this fragment and tagged with the activity, so onDestroyView
 * can cancel them together.
 */
package com.selretix.workassistant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import me.grantland.widget.AutofitTextView;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_clock_record_item)
public class LeaveRecordItemFragment extends BaseFragment {


    /**
     * Endpoint for the list, read from the "url" argument in onAfterViews; it must be set before
     * onBackgrounds runs, and getArguments() must be non-null.
     */
    private String LEAVE_API;

    /**
     * When true, rows in status 0 or 1 may offer a revoke button; when false they show the
     * applicant's name instead. Read from "tab_boolean", defaulting to false.
     */
    private boolean SelectTab;

    /**
     * Host activity, used as context for the queue, toasts and dialogs, and as the tag on every
     * request so they can all be cancelled at once.
     */
    private Context mContent;

    /**
     * Private queue created in onAfterViews and stopped in onDestroyView, so each new view
     * lifecycle builds a fresh one.
     */
    private RequestQueue mRequestQueue;

    @ViewById(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @ViewById(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewById(R.id.tv_no_data)
    AppCompatTextView tv_no_data;

    private LeaveEntity mLeaveEntity;

    private BaseEntity mBaseEntity;

    private MyAdapter mAdapter;

    /**
     * Current rows; MyAdapter receives this same list object, so changing an entry here, as
     * LeaveRepeal does, changes what the adapter binds.
     */
    private List<LeaveEntity.DataBean> dataList;

    /**
     * Set true while a list request is in flight and false once it answers or fails.
     */
    private boolean isLoading;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Captured once when the fragment is created, not at bind time; rows compare their start time
     * against this instant to decide whether revoke is offered.
     */
    long now = System.currentTimeMillis();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void loadData() {


    }


    @Override
    public void onAfterViews() {
        mContent = getActivity();
        mRequestQueue = Volley.newRequestQueue(mContent);
        // Both arguments are read here, so the fragment must be created with a Bundle holding at
        // least "url".
        LEAVE_API = getArguments().getString("url");
        SelectTab = getArguments().getBoolean("tab_boolean", false);
        mLinearLayoutManager = new LinearLayoutManager(mContent, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The list's own size does not depend on its contents, which lets RecyclerView skip
        // re-measuring itself when items change.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(mContent)
                        .colorResId(R.color.color_background)
                        .showLastDivider()
                        .sizeResId(R.dimen.left_16)
                        .build());
        // Called after the layout manager and divider are in place, because it posts the first
        // load.
        initSwipeRefreshLayout();
        super.onAfterViews();
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.black_alpha_16, R.color.colorAccent);
        // 这句话是为了，第一次进入页面的时候显示加载进度条
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                isLoading = true;
                // The first load takes the same path as a manual pull, with the spinner already
                // showing.
                onBackgrounds();
            }
        });
        //设置下拉刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the full load; on success the adapter is rebuilt from the new
                // data rather than merged with the old rows.
                mSwipeRefreshLayout.setRefreshing(true);
                isLoading = true;
                onBackgrounds();

            }
        });
    }

    @Override
    public void onBackgrounds() {
        LogUtils.d("请假数据" + LEAVE_API);
        // Volley delivers both listeners on the main thread, so they touch views directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                LEAVE_API, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                mLeaveEntity = JSON.parseObject(response.toString(), LeaveEntity.class);
                dataList = mLeaveEntity.getData();
                // A null or empty data list swaps the list for the no-data text; otherwise a new
                // adapter over the fresh list replaces the previous one.
                if (dataList != null && dataList.size() != 0) {
                    showView(mRecyclerView);
                    hideView(tv_no_data);
                    mAdapter = new MyAdapter(dataList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    hideView(mRecyclerView);
                    showView(tv_no_data);
                }
                // The spinner and loading flag are reset on both the success and error paths.
                mSwipeRefreshLayout.setRefreshing(false);
                isLoading = false;


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d("请假" + VolleyErrorHelper.getMessage(error, mContent));
                mSwipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                // On failure the empty-state text view is reused to show the error message.
                tv_no_data.setText(VolleyErrorHelper.getMessage(error, mContent));
                hideView(mRecyclerView);
                showView(tv_no_data);
            }
        });

        request.setTag(mContent);
        // Timeout of 30000 ms (2000 × 15) and one retry; with a backoff multiplier of 1.0 the
        // retry's timeout grows by its own size, to 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                2000 * 15,
                1,
                1.0f));
        mRequestQueue.add(request);
    }


    @Background
    void LeaveRepeal(int id, final int position) {

        String url = "http://server.example:8888/leave/appChecked?status=4&id=" + id;
        LogUtils.d("撤销时发生的Api: " + url);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d(" 请假撤销" + response.toString());
                mBaseEntity = JSON.parseObject(response.toString(), BaseEntity.class);
                // Only code 200 changes the row. It sets that entry's status to 4, and
                // notifyItemChanged rebinds it. Case 4 shows neither the revoke button nor the
                // name, so both stay hidden. Other codes produce no message.
                if (mBaseEntity.getCode() == 200) {
                    ToastUtil.showToast(mContent, "撤销申请已发送。");
                    dataList.get(position).setStatus(4);
                    mAdapter.notifyItemChanged(position);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d(error.toString());
                // On a network error the row is left unchanged and only a toast is shown.
                ToastUtil.showToast(mContent, "撤销申请失败，请稍后再试...");

            }
        });
        jsonRequest.setTag(mContent);
        // Same timeout and retry settings as the list request.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                2000 * 15,
                1,
                1.0f));
        mRequestQueue.add(jsonRequest);
    }

    /**
     * Binds rows straight from the list it is given, without copying it.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<LeaveEntity.DataBean> dateList;

        public MyAdapter(List<LeaveEntity.DataBean> list) {
            this.dateList = list;

        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.leave_item, viewGroup, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final LeaveEntity.DataBean entity = dateList.get(position);

            // leaveType indexes AppDelegate.REST_TYPE directly, so it must be within that array's
            // bounds or binding throws.
            holder.Type.setText(StringUtil.StringBuilderAndString(entity.getLeaveDays(), AppDelegate.REST_TYPE[entity.getLeaveType()]));
            // Both optional views are hidden first because holders are recycled; only statuses 0
            // and 1 show one of them again, so a reused row never keeps a stale button or name.
            hideView(holder.repeal);
            hideView(holder.name);
            holder.reason.setText(getStrings(R.string.Leave_item_one) + StringUtil.ReplaceString(entity.getReason()));
            String statTime = DateUtil.dateToStr(entity.getStartTime());
            String endTime = DateUtil.dateToStr(entity.getEndTime());
            holder.time.setText(getStrings(R.string.Leave_item_two) + statTime + " -- " + endTime);

            // Statuses 2 to 6 only change the icon; any other value gets the default icon.
            switch (entity.getStatus()) {
                case 0:
                    holder.statusImg.setImageResource(R.mipmap.ic_status0);
                    if (SelectTab) {
                        holder.repeal.setText("申请撤销");
                        showView(holder.repeal);
                    } else {
                        holder.name.setText(entity.getName());
                        showView(holder.name);
                    }
                    break;
                case 1:
                    holder.statusImg.setImageResource(R.mipmap.ic_status1);
                    if (SelectTab) {
                        // only leaves that have not started yet can be revoked
                        if (now - entity.getStartTime() < 0) {
                            // Example: now 1,000 and start 2,000 give -1,000, so the button shows;
                            // once now reaches the start time the difference is zero or more and
                            // it stays hidden.
                            holder.repeal.setText("申请撤销");
                            showView(holder.repeal);
                        }
                    } else {
                        holder.name.setText(entity.getName());
                        showView(holder.name);
                    }
                    break;
                case 2:
                    holder.statusImg.setImageResource(R.mipmap.ic_status2);
                    break;
                case 3:
                    holder.statusImg.setImageResource(R.mipmap.ic_status6);
                    break;
                case 4://已撤销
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
                    break;

            }

        }

        @Override
        public int getItemCount() {
            // Needs a non-null list; onResponse only builds an adapter when the data is non-empty.
            return dateList.size();
        }


        /**
         * Looks up the row views once and attaches the revoke listener per holder rather than per
         * bind, so the listener reads the row it points at when clicked.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private AppCompatTextView Type;
            private AppCompatTextView name;
            private AppCompatTextView reason;
            private AutofitTextView time;
            private AppCompatImageView statusImg;
            private AppCompatTextView repeal;


            public ViewHolder(View itemView) {
                super(itemView);
                Type = itemView.findViewById(R.id.tv_typeAndDay);
                name = itemView.findViewById(R.id.tv_name);
                repeal = itemView.findViewById(R.id.btn_repeal);
                reason = itemView.findViewById(R.id.tv_reason);
                time = itemView.findViewById(R.id.tv_time);
                statusImg = itemView.findViewById(R.id.img_status);
                repeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first button only closes the dialog; the second sends the revoke.
                        final NormalDialog dialog = new NormalDialog(mContent);
                        dialog.title("温馨提示")
                                .content("由于后台的不支持，所以撤销的理由忽略。\n你是否需要撤销请假单。")
                                .contentTextSize(18)
                                .contentGravity(Gravity.LEFT)
                                .contentTextColor(getColors(R.color.black_one_mark_87))
                                .btnText("我在想想", "确定")
                                .isTitleShow(true)
                                .showAnim(new BounceEnter())
                                .dismissAnim(new ZoomInExit())
                                .show();
                        dialog.setOnBtnClickL(
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        dialog.dismiss();
                                    }
                                },
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {

                                        // The position is read at confirm time, so it refers to
                                        // the row this holder currently shows; the same position
                                        // is used later to update the row once the server answers.
                                        int id = dateList.get(getLayoutPosition()).getId();
                                        LeaveRepeal(id, getLayoutPosition());
                                        dialog.dismiss();
                                    }
                                });


                    }
                });
            }


        }
    }

    @Override
    public void onDestroyView() {
        // Cancels every request tagged with the activity, then stops the queue's threads. Volley
        // does not deliver responses for cancelled requests, so no listener runs against the
        // destroyed views.
        mRequestQueue.cancelAll(mContent);
        mRequestQueue.stop();
        super.onDestroyView();
    }
}
