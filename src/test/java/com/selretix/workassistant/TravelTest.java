package com.selretix.workassistant;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.selretix.workassistant.activity.MainActivity_;
import com.selretix.workassistant.fragment.TravelRecordFragment_;
import com.selretix.workassistant.utils.DateUtil;

import org.junit.Test;

import backend.BackendServer;

import static com.selretix.workassistant.LeaveTest.DAY;
import static com.selretix.workassistant.LeaveTest.enc;
import static com.selretix.workassistant.LeaveTest.pick;
import static com.selretix.workassistant.LeaveTest.row;
import static com.selretix.workassistant.LeaveTest.rows;
import static com.selretix.workassistant.LeaveTest.submit;
import static com.selretix.workassistant.LeaveTest.text;
import static com.selretix.workassistant.LeaveTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TravelTest extends AppTest {

    @Test
    public void requestIsSentAndOpensTheRecords() throws Exception {
        logIn(311, "出差甲", false);
        MainActivity_ main = openMain(R.id.nav_travel);
        View root = main.findViewById(R.id.content_frame);
        assertEquals("出差甲", text(root, R.id.tv_travel_name));
        pick(root, R.id.rl_travel_startTime, 2031, 9, 1, 7, 45);
        pick(root, R.id.rl_travel_endTime, 2031, 9, 4, 20, 0);
        assertEquals("2031-09-01 07:45", text(root, R.id.tv_travel_startTime));
        type(root, R.id.ed_travel_days, "4");
        type(root, R.id.ed_travel_project, "上海展会");
        type(root, R.id.ed_travel_describe, "布展");
        submit(root, R.id.btn_travel_submit, "出差申请成功");
        clickInDialog("确定");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TravelRecordFragment_);
        JSONObject trip = json("/businessTravel/businessList?userId=311").getJSONArray("data").getJSONObject(0);
        assertEquals("出差甲", trip.getString("userName"));
        assertEquals(DateUtil.StrignDateToLong("2031-09-01 07:45"), trip.getLongValue("startTime"));
        assertEquals(DateUtil.StrignDateToLong("2031-09-04 20:00"), trip.getLongValue("endTime"));
        assertEquals("4", trip.getString("totalDay"));
        assertEquals("上海展会", trip.getString("project"));
        assertEquals("布展", trip.getString("describe"));
    }

    @Test
    public void eachEmptyFieldIsToldAndAnErrorShowsTheFailureDialog() throws Exception {
        logIn(312, "出差乙", false);
        View root = openMain(R.id.nav_travel).findViewById(R.id.content_frame);
        pick(root, R.id.rl_travel_startTime, 2031, 10, 1, 9, 0);
        root.findViewById(R.id.btn_travel_submit).performClick();
        waitForToast("请选择开始时间或者结束时间.");
        pick(root, R.id.rl_travel_endTime, 2031, 10, 2, 9, 0);
        root.findViewById(R.id.btn_travel_submit).performClick();
        waitForToast("请假天数不可为空.");
        type(root, R.id.ed_travel_days, "2");
        root.findViewById(R.id.btn_travel_submit).performClick();
        waitForToast("出差的项目不能为空");
        type(root, R.id.ed_travel_project, "巡检");
        BackendServer.stop();
        try {
            submit(root, R.id.btn_travel_submit, "没有网络连接.,申请失败");
        } finally {
            BackendServer.start();
        }
    }

    private static void trip(long start, String project) throws Exception {
        json("/businessTravel/business?userId=313&userName=" + enc("出差丙") + "&startTime=" + start + "&endTime=" + (start + 3 * DAY)
                + "&totalDay=3&project=" + enc(project) + "&describe=" + enc("说明" + project) + "&status=0");
    }

    @Test
    public void recordsShowTheTripsAndWhoIsAway() throws Exception {
        long now = System.currentTimeMillis();
        trip(now + 10 * DAY, "杭州培训");
        trip(now - DAY, "广州客户");
        logIn(313, "出差丙", false);
        MainActivity_ main = openMain(R.id.nav_travel_record);

        RecyclerView mine = rows(main, 0, 2);
        View row = row(mine, R.id.tv_typeAndDay, "杭州培训  3天");
        assertEquals("事由：说明杭州培训", text(row, R.id.tv_reason));
        assertEquals("时间：" + DateUtil.dateToStr(now + 10 * DAY) + " -- " + DateUtil.dateToStr(now + 13 * DAY), text(row, R.id.tv_time));
        assertEquals(View.GONE, row.findViewById(R.id.tv_name).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.img_status).getVisibility());
        assertEquals(View.GONE, row(mine, R.id.tv_typeAndDay, "广州客户  3天").findViewById(R.id.tv_name).getVisibility());

        RecyclerView away = rows(main, 1, 1);
        row = row(away, R.id.tv_typeAndDay, "广州客户  3天");
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_name).getVisibility());
        assertEquals("出差丙", text(row, R.id.tv_name));
        assertNull(row(away, R.id.tv_typeAndDay, "杭州培训  3天"));
    }
}
