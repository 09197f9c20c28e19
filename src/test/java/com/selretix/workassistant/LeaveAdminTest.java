/*
 * Tests the manager's leave-approval screen, whose first tab lists pending leaves and whose second
 * lists decided ones. Leaves are created and their statuses set through the server's HTTP
 * endpoints. tab logs in manager 1, opens the drawer entry, clicks a segment, and returns that
 * child fragment's view. The tests check each agree and cancel outcome, paging of decided leaves
 * 20 at a time, and the no-data view.
 */
package com.selretix.workassistant;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class LeaveAdminTest extends AppTest {

    private static JSONArray leaves(int user) throws Exception {
        return json("/leave/findByUserId?userId=" + user).getJSONArray("data");
    }

    private static void addLeave(int user, int status) throws Exception {
        // Start and end times are fixed at 1 and 2, and the name is n followed by the user id,
        // which the row check reads back.
        json("/leave/appLeave?userId=" + user + "&name=n" + user + "&startTime=1&endTime=2&reason=r&leaveDays=1&leaveType=0&status=" + status);
    }

    private static void setStatus(Object leave, Object status) throws Exception {
        // leave comes from a fastjson array, so it is a JSONObject; the status is sent in its
        // string form.
        json("/leave/appChecked?id=" + ((JSONObject) leave).get("id") + "&status=" + status);
    }

    /** Opens leave approval as a manager and picks the tab; returns that tab's page. */
    private View tab(int n) {
        logIn(1, "wangfang", true);
        Fragment admin = openMain(R.id.nav_leave_admin).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ((ViewGroup) admin.getView().findViewById(R.id.segment_tab)).getChildAt(n).performClick();
        idle();
        // The child fragment at index n is the page for segment n.
        return admin.getChildFragmentManager().getFragments().get(n).getView();
    }

    @Test
    public void decisionsOnRequestsAndRevokeRequests() throws Exception {
        // Each case is user, starting status, button, and expected status after. A new request (0)
        // becomes 1 when agreed and 2 when cancelled. A revoke request (4) becomes 6 when agreed
        // and 5 when cancelled.
        int[][] cases = {{401, 0, R.id.tv_admin_agree, 1}, {402, 0, R.id.tv_admin_cancel, 2},
                {403, 4, R.id.tv_admin_agree, 6}, {404, 4, R.id.tv_admin_cancel, 5}};
        for (int[] c : cases) addLeave(c[0], c[1]);
        addLeave(405, 0); // keeps the list from emptying, so each reload brings a new adapter
        RecyclerView list = tab(0).findViewById(R.id.recyclerView);
        for (int[] c : cases) {
            // Each case user has one leave, so the first one is the one to act on.
            int id = leaves(c[0]).getJSONObject(0).getIntValue("id");
            JSONArray pending = json("/leave/findByStatus").getJSONArray("data");
            // The list is ready once its adapter holds as many rows as the server's pending list.
            // The row is then located by the id's position in that list, which expects the screen
            // to keep the server's order.
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == pending.size());
            int pos = 0;
            while (pending.getJSONObject(pos).getIntValue("id") != id) pos++;
            list.scrollToPosition(pos);
            idle();
            // scrollToPosition followed by idle lays the row out, so its view holder exists.
            View row = list.findViewHolderForAdapterPosition(pos).itemView;
            assertEquals("n" + c[0], ((TextView) row.findViewById(R.id.tv_admin_name)).getText().toString());
            // Each decision reloads the list with a new adapter, so a different adapter object
            // means the reload has come back.
            RecyclerView.Adapter<?> before = list.getAdapter();
            ShadowToast.reset();
            row.findViewById(c[2]).performClick();
            idle();
            clickInDialog("确定");
            waitUntil(() -> list.getAdapter() != before);
            assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
            assertEquals(c[3], leaves(c[0]).getJSONObject(0).getIntValue("status"));
        }
    }

    @Test
    public void decidedLeavesComeTwentyAtATime() throws Exception {
        // 25 leaves for user 410, all then set to 1, give the decided tab more than one page of
        // 20.
        for (int i = 0; i < 25; i++) json("/leave/appLeave?userId=410&name=n410&startTime=1&endTime=2&reason=p" + i + "&leaveDays=1&leaveType=0&status=0");
        for (Object leave : leaves(410)) setStatus(leave, 1);
        RecyclerView list = tab(1).findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        list.smoothScrollBy(0, 1);
        list.stopScroll(); // the scroll ends at the last row: the next page loads
        list.scrollBy(0, -100000); // and the user goes back up before it comes
        // The count passes 20 once the second page arrives, even though the list is back at the
        // top.
        waitUntil(() -> list.getAdapter().getItemCount() > 20);
        // the next page follows the first, in the server's order
        JSONArray expected = new JSONArray();
        // Both pages are fetched with size 20, so their concatenation gives the expected reason
        // for every position.
        for (int p = 0; p < 2; p++) expected.addAll(json("/leave/findChecked?pageSize=20&pageIndex=" + p).getJSONObject("data").getJSONArray("content"));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            TextView reason = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_admin_reason);
            assertEquals("事由：" + expected.getJSONObject(i).getString("reason"), reason.getText().toString());
        }
    }

    @Test
    public void noDecidedLeaveShowsTheNoDataView() throws Exception {
        // the server keeps other tests' leaves: make the decided ones pending for a while
        JSONArray done = json("/leave/findChecked?pageSize=100000&pageIndex=0").getJSONObject("data").getJSONArray("content");
        // done keeps each leave's original status, so the finally block restores every one even if
        // an assertion fails.
        try {
            for (Object leave : done) setStatus(leave, 0);
            View page = tab(1);
            waitUntil(() -> page.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
            assertEquals("暂无数据", ((TextView) page.findViewById(R.id.tv_no_data)).getText().toString());
            // With no rows, the list is hidden and only the no-data text shows.
            assertEquals(View.GONE, page.findViewById(R.id.recyclerView).getVisibility());
        } finally {
            for (Object leave : done) setStatus(leave, ((JSONObject) leave).get("status"));
        }
    }
}
