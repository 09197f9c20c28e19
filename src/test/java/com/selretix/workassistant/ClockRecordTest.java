/*
 * Tests the clock-record screen, whose pager lists a user's sign-ins on page 0 and sign-outs on
 * page 1. Records are first stored on the server over HTTP. A logged-in user then opens the drawer
 * entry, and the test waits for the lists to fill. The helpers find each page's RecyclerView and
 * read row fields, reading hidden fields as null so the assertions can tell which fields a row
 * shows.
 */
package com.selretix.workassistant;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selretix.workassistant.activity.MainActivity_;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.ZoneId;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

public class ClockRecordTest extends AppTest {

    private static void sign(int user, String kind, String time, String place, String remarks) throws Exception {
        // Converts the local date-time to epoch milliseconds in the JVM's default zone. kind "In"
        // or "Out" then selects /sign/signIn or /sign/signOut and the matching time parameter, and
        // place and remarks are URL-encoded.
        long t = LocalDateTime.parse(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        get("/sign/sign" + kind + "?userId=" + user + "&accountName=sunli&sign" + kind + "Time=" + t
                + "&location=" + URLEncoder.encode(place, "UTF-8") + "&remarks=" + URLEncoder.encode(remarks, "UTF-8"));
    }

    private static View page(MainActivity_ main, int i) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static RecyclerView list(View page) {
        return (RecyclerView) page.findViewById(R.id.recyclerView);
    }

    private static String text(View row, int id) {
        View v = row.findViewById(id);
        // A view that is not shown reads as null, so an optional field that a row hides compares
        // equal to null.
        return v.isShown() ? ((TextView) v).getText().toString() : null;
    }

    private static void assertRow(View row, String time, String week, String place, String score, int tint, String remarks) {
        assertEquals(time, text(row, R.id.tv_time));
        assertEquals(week, text(row, R.id.tv_Week));
        assertEquals(place, text(row, R.id.tv_location));
        assertEquals(score, text(row, R.id.tv_signOutScore));
        // The row background must be a ColorDrawable whose colour equals the given colour
        // resource.
        assertEquals(row.getResources().getColor(tint), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(remarks, text(row, R.id.tv_remarks));
    }

    @Test
    public void showsSignInsAndSignOutsWithTheirScores() throws Exception {
        sign(251, "In", "2024-03-04T09:30", "拱墅区湖州街1号", "堵车");
        sign(251, "In", "2024-03-05T08:50", "拱墅区湖州街2号", "");
        sign(251, "Out", "2024-03-04T17:00", "拱墅区湖州街3号", "");
        logIn(251, "sunli", false);
        MainActivity_ main = openMain(R.id.nav_clock_record);
        RecyclerView ins = list(page(main, 0));
        // Rows are checked by child index, so the expected order is newest first: 5 March before 4
        // March.
        waitUntil(() -> ins.getAdapter() != null && ins.getChildCount() == 2);
        // The 08:50 sign-in shows no score or remark on a white row. The 09:30 one shows score 30,
        // the warning colour and the remark with its 备注： prefix.
        assertRow(ins.getChildAt(0), "2024-03-05 08:50:00", "星期二", "拱墅区湖州街2号", null, R.color.white, null);
        assertRow(ins.getChildAt(1), "2024-03-04 09:30:00", "星期一", "拱墅区湖州街1号", "30", R.color.ic_warning, "备注：堵车");

        ((ViewGroup) main.findViewById(R.id.segment_tab)).getChildAt(1).performClick();
        idle();
        // Clicking the second segment must move the pager to page 1 before the sign-out list is
        // read.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView outs = list(page(main, 1));
        waitUntil(() -> outs.getAdapter() != null && outs.getChildCount() == 1);
        assertRow(outs.getChildAt(0), "2024-03-04 17:00:00", "星期一", "拱墅区湖州街3号", "60", R.color.ic_pass, null);
    }

    @Test
    public void emptyListServerDownAndPullToRefresh() throws Exception {
        // User 252 has no records yet, so the page shows its no-data text.
        logIn(252, "sunli", false);
        View page = page(openMain(R.id.nav_clock_record), 0);
        TextView noData = (TextView) page.findViewById(R.id.tv_no_data);
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", noData.getText().toString());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_layout);
        // The refresh listener is read from the layout's private mListener field so a pull can be
        // fired without a touch gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
        // With the server down, the refresh fails and the same text view shows the no-network
        // message. The finally block restarts the server even if the wait times out, so later
        // steps can still reach it.
        BackendServer.stop();
        try {
            pull.onRefresh();
            waitUntil(() -> "没有网络连接.".equals(noData.getText().toString()));
        } finally {
            BackendServer.start();
        }
        sign(252, "In", "2024-03-04T08:50", "拱墅区湖州街1号", "");
        pull.onRefresh();
        // After one record is added, a second pull hides the no-data view and the adapter holds
        // exactly that row.
        waitUntil(() -> noData.getVisibility() == View.GONE);
        assertEquals(1, list(page).getAdapter().getItemCount());
    }
}
