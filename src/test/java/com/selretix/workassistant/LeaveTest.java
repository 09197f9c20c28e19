/*
 * Tests requesting leave and the leave records. A logged-in user fills the request form, picking a
 * type from a list dialog and the times from date and time pickers, then submits and waits for a
 * result dialog. The stored leave is read back from the server. Other tests check that each
 * missing field gets its own toast in turn, and the dialogs for a refused request and an
 * unreachable server. The last test covers the records pager: the user's own leaves with status
 * icons and revoke buttons, and the tab of leaves under way, which shows names.
 */
package com.selretix.workassistant;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selretix.workassistant.activity.MainActivity_;
import com.selretix.workassistant.fragment.LeaveRecordFragment_;
import com.selretix.workassistant.utils.DateUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeaveTest extends AppTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86400000.
     */
    static final long DAY = 86400000L;

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that checks v itself first and returns the first view of the type, or
        // null.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Clicks the field to open its picker dialog, then sets the date and time and confirms. month
     * is 1-based here and DatePicker's is 0-based, so 5 becomes 4 for May.
     */
    static void pick(View root, int id, int year, int month, int day, int hour, int minute) {
        root.findViewById(id).performClick();
        idle();
        find(dialogView(), DatePicker.class).updateDate(year, month - 1, day);
        TimePicker time = find(dialogView(), TimePicker.class);
        time.setHour(hour);
        time.setMinute(minute);
        clickInDialog("确定");
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void submit(View root, int id, String title) throws Exception {
        root.findViewById(id).performClick();
        // The latest dialog is looked up on every check, so a dialog that opens some time after
        // the click is still found.
        waitUntil(() -> findText(dialogView(), title) != null);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Tab i's list of the records screen, once it shows n rows or more. */
    static RecyclerView rows(MainActivity_ main, int tab, int n) throws Exception {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Selecting the tab lets its fragment make its view. The wait needs both the view and at
        // least n laid-out rows.
        pager.setCurrentItem(tab);
        Fragment item = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        waitUntil(() -> item.getView() != null && ((RecyclerView) item.getView().findViewById(R.id.recyclerView)).getChildCount() >= n);
        return (RecyclerView) item.getView().findViewById(R.id.recyclerView);
    }

    /** The row showing the text, scrolled into view. */
    static View row(RecyclerView list, int id, String text) {
        // Scrolls to each position in turn so its row is laid out before the text is compared.
        // Returns null when no row matches, which the last assertion relies on.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            if (text.equals(text(row, id))) return row;
        }
        return null;
    }

    private static void chooseType(View root, int position) {
        root.findViewById(R.id.rl_leave_type).performClick();
        idle();
        // Clicks the list item at that position, which picks that leave type; position 1 shows 病假.
        find(dialogView(), ListView.class).performItemClick(null, position, position);
        idle();
    }

    @Test
    public void requestIsSentAndOpensTheRecords() throws Exception {
        logIn(301, "请假甲", false);
        MainActivity_ main = openMain(R.id.nav_leave);
        View root = main.findViewById(R.id.content_frame);
        assertEquals("请假甲", text(root, R.id.tv_leave_name));
        chooseType(root, 1);
        assertEquals("病假", text(root, R.id.tv_leave_type));
        // 6 May 2031 08:05 to 8 May 2031 17:30; the fields show these as yyyy-MM-dd HH:mm.
        pick(root, R.id.rl_leave_startTime, 2031, 5, 6, 8, 5);
        pick(root, R.id.rl_leave_endTime, 2031, 5, 8, 17, 30);
        String start = text(root, R.id.tv_leave_startTime);
        assertEquals("2031-05-06 08:05", start);
        assertEquals("2031-05-08 17:30", text(root, R.id.tv_leave_endTime));
        // The shown start text round-trips through DateUtil. It parses to millis, which format
        // back with :00 seconds and as a bare date.
        long time = DateUtil.StrignDateToLong(start);
        assertEquals("2031-05-06 08:05:00", DateUtil.longDateToStr(time));
        assertEquals("2031-05-06", DateUtil.dateToStr(time));
        type(root, R.id.ed_leave_days, "3");
        type(root, R.id.ed_leave_reason, "看病");
        submit(root, R.id.btn_leave_submit, "请假申请成功");
        clickInDialog("确定");
        // Confirming the success dialog replaces the content frame with the leave-record fragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LeaveRecordFragment_);
        JSONObject leave = json("/leave/findByUserId?userId=301").getJSONArray("data").getJSONObject(0);
        assertEquals("请假甲", leave.getString("name"));
        assertEquals(1, leave.getIntValue("leaveType"));
        // The server holds the same millis the start text parses to, and leaveDays is kept as the
        // string "3".
        assertEquals(time, leave.getLongValue("startTime"));
        assertEquals(DateUtil.StrignDateToLong("2031-05-08 17:30"), leave.getLongValue("endTime"));
        assertEquals("3", leave.getString("leaveDays"));
        assertEquals("看病", leave.getString("reason"));
        assertEquals(0, leave.getIntValue("status"));
    }

    @Test
    public void eachEmptyFieldIsToldAndFailuresShowTheFailureDialog() throws Exception {
        logIn(302, "", false); // the server refuses a request without a name
        View root = openMain(R.id.nav_leave).findViewById(R.id.content_frame);
        // Each submit reports the first field still missing, in the order type, start or end time,
        // days, reason. Each step fills in one more field.
        root.findViewById(R.id.btn_leave_submit).performClick();
        waitForToast("请假类型不能为空.");
        chooseType(root, 8);
        pick(root, R.id.rl_leave_startTime, 2031, 6, 1, 9, 0);
        root.findViewById(R.id.btn_leave_submit).performClick();
        waitForToast("请选择开始时间或者结束时间.");
        pick(root, R.id.rl_leave_endTime, 2031, 6, 2, 18, 0);
        root.findViewById(R.id.btn_leave_submit).performClick();
        waitForToast("请假天数不可为空.");
        type(root, R.id.ed_leave_days, "1");
        root.findViewById(R.id.btn_leave_submit).performClick();
        waitForToast("请假理由不可为空.");
        type(root, R.id.ed_leave_reason, "休息");
        // With every field filled, the request is sent, and the server's refusal shows the 请假申请失败
        // dialog.
        submit(root, R.id.btn_leave_submit, "请假申请失败");
        // With the server stopped, the request cannot connect and the 申请失败 dialog appears. The
        // finally block restarts the server for the steps after.
        BackendServer.stop();
        try {
            submit(root, R.id.btn_leave_submit, "申请失败");
        } finally {
            BackendServer.start();
        }
        // Neither attempt stored a leave.
        assertEquals(0, json("/leave/findByUserId?userId=302").getJSONArray("data").size());
    }

    private static int leave(int user, String name, long start, String reason) throws Exception {
        // Creates a two-day pending leave and returns its id, taken from the last of the user's
        // leaves, which expects the server to list them in creation order.
        json("/leave/appLeave?userId=" + user + "&name=" + enc(name) + "&startTime=" + start + "&endTime=" + (start + 2 * DAY)
                + "&reason=" + enc(reason) + "&leaveDays=2&leaveType=0&status=0");
        JSONArray mine = json("/leave/findByUserId?userId=" + user).getJSONArray("data");
        return mine.getJSONObject(mine.size() - 1).getIntValue("id");
    }

    /**
     * Returns -1 when the user has no leave with that id.
     */
    private static int status(int user, int id) throws Exception {
        for (Object o : json("/leave/findByUserId?userId=" + user).getJSONArray("data")) {
            if (((JSONObject) o).getIntValue("id") == id) return ((JSONObject) o).getIntValue("status");
        }
        return -1;
    }

    private static void assertRow(View row, int icon, int repeal) {
        // getCreatedFromResId gives the resource the status image came from, so icons are compared
        // by resource id. The name field stays hidden in the user's own list.
        assertEquals(icon, shadowOf(((android.widget.ImageView) row.findViewById(R.id.img_status)).getDrawable()).getCreatedFromResId());
        assertEquals(repeal, row.findViewById(R.id.btn_repeal).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_name).getVisibility());
    }

    @Test
    public void recordsOfferToRevokeWhatHasNotBegunAndShowWhoIsOnLeave() throws Exception {
        // User 303 gets three leaves: a pending one starting in 3 days, an approved one starting
        // in 5 days, and an approved one that began a day ago.
        long now = System.currentTimeMillis();
        int pending = leave(303, "请假乙", now + 3 * DAY, "搬家");
        int approved = leave(303, "请假乙", now + 5 * DAY, "回乡");
        int begun = leave(303, "请假乙", now - DAY, "发烧");
        json("/leave/appChecked?status=1&id=" + approved);
        json("/leave/appChecked?status=1&id=" + begun);
        logIn(303, "请假乙", false);
        MainActivity_ main = openMain(R.id.nav_leave_record);

        RecyclerView mine = rows(main, 0, 3);
        View row = row(mine, R.id.tv_reason, "事由：搬家");
        assertEquals("事假  2天", text(row, R.id.tv_typeAndDay));
        // Each leave lasts 2 days, so the shown dates run from now plus 3 days to now plus 5 days.
        assertEquals("时间：" + DateUtil.dateToStr(now + 3 * DAY) + " -- " + DateUtil.dateToStr(now + 5 * DAY), text(row, R.id.tv_time));
        // Leaves that have not begun keep the revoke button, whether pending or approved. The
        // approved leave that began a day ago has it hidden.
        assertRow(row, R.mipmap.ic_status0, View.VISIBLE);
        assertRow(row(mine, R.id.tv_reason, "事由：回乡"), R.mipmap.ic_status1, View.VISIBLE);
        assertRow(row(mine, R.id.tv_reason, "事由：发烧"), R.mipmap.ic_status1, View.GONE);

        // Revoking the approved leave sets its status to 4 on the server, and the pending leave
        // stays at 0.
        row(mine, R.id.tv_reason, "事由：回乡").findViewById(R.id.btn_repeal).performClick();
        idle();
        clickInDialog("确定");
        waitForToast("撤销申请已发送。");
        assertEquals(4, status(303, approved));
        assertEquals(0, status(303, pending));

        // The second tab lists leaves under way. It shows the begun leave with the requester's
        // name, but not the pending future one.
        RecyclerView away = rows(main, 1, 1);
        row = row(away, R.id.tv_reason, "事由：发烧");
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_name).getVisibility());
        assertEquals("请假乙", text(row, R.id.tv_name));
        assertNull(row(away, R.id.tv_reason, "事由：搬家"));
    }
}
