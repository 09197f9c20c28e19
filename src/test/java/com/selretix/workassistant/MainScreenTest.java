package com.selretix.workassistant;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;

import com.android.volley.CacheDispatcher;
import com.selretix.workassistant.activity.MainActivity_;
import com.selretix.workassistant.fragment.ClockFragment_;
import com.selretix.workassistant.fragment.LeaveRecordFragment_;
import com.selretix.workassistant.fragment.TravelRecordFragment_;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    private static Class<?> shown(MainActivity_ main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass();
    }

    /** Waits until both tabs of a records screen have their answers, before the screen is left. */
    private static void waitForLists(MainActivity_ main) throws Exception {
        idle();
        final ViewGroup pager = (ViewGroup) main.findViewById(R.id.viewpager);
        waitUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (((SwipeRefreshLayout) pager.getChildAt(i).findViewById(R.id.swipe_refresh_layout)).isRefreshing()) {
                    return false;
                }
            }
            return pager.getChildCount() == 2;
        });
    }

    /** Volley request queues still running, one cache thread each. */
    private static long queues() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count();
    }

    /** Clicks the toolbar image and lets the drawer's slide run its frames. */
    private static void clickAndSettle(MainActivity_ main, DrawerLayout drawer) {
        main.findViewById(R.id.toolbar_img).performClick();
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerEntriesToolbarImageAndApplyBroadcasts() throws Exception {
        logIn(501, "lilei", false);
        MainActivity_ main = openMain(R.id.nav_clock);
        assertEquals(ClockFragment_.class, shown(main));
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.nav_leave_admin).isVisible());

        nav.getMenu().performIdentifierAction(R.id.nav_travel_record, 0);
        waitForLists(main);
        assertEquals(TravelRecordFragment_.class, shown(main));
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        clickAndSettle(main, drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        clickAndSettle(main, drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent(AppDelegate.LEAVE_APPLY));
        waitForLists(main);
        assertEquals(LeaveRecordFragment_.class, shown(main));
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent(AppDelegate.TRAVEL_APPLY));
        waitForLists(main);
        assertEquals(TravelRecordFragment_.class, shown(main));
    }

    @Test
    public void leavingAScreenStopsItsRequestQueues() throws Exception {
        logIn(503, "lilei", false);
        MainActivity_ main = openMain(R.id.nav_travel_record);
        waitForLists(main);
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        long running = queues();
        for (int i = 0; i < 3; i++) {
            nav.getMenu().performIdentifierAction(R.id.nav_clock, 0);
            idle();
            nav.getMenu().performIdentifierAction(R.id.nav_travel_record, 0);
            waitForLists(main);
        }
        waitUntil(() -> queues() <= running);
    }

    @Test
    public void leaveApprovalOnlyForAManager() {
        logIn(502, "wangfang", true);
        NavigationView nav = (NavigationView) openMain(R.id.nav_clock).findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_leave_admin).isVisible());
    }
}
