/*
 * Tests the clock-in screen with location and geocoding driven by the test. A Robolectric shadow
 * replaces Geocoder so that each reverse lookup returns whatever address list fix last stored. fix
 * then feeds a network location into the shadow LocationManager. The tests cover the address
 * shown, the note in the bottom sheet, the sign-in and sign-out that reach the server, the
 * once-a-day sign-in lock kept in preferences, and the refusals when the lookup finds nothing or
 * the fix lies far off.
 */
package com.selretix.workassistant;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selretix.workassistant.activity.MainActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = ClockTest.Geo.class)
public class ClockTest extends AppTest {
    private static final String PLACE = "浙江省杭州市拱墅区湖州街1号";

    /**
     * isPresent always reports a geocoder. getFromLocation ignores its arguments and returns the
     * shared static list itself, so each screen lookup sees exactly what fix put there.
     */
    @Implements(Geocoder.class)
    public static class Geo {
        static final List<Address> found = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return found;
        }
    }

    private static void fix(double lat, double lng, String place) {
        // The list is static and shared across tests, so it is cleared first. A null place leaves
        // it empty, which makes the lookup find no address.
        Geo.found.clear();
        if (place != null) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, place);
            Geo.found.add(a);
        }
        // fixes closer than the 2 s interval are dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The fix carries the shadow clock's elapsed time, which the 3-second idle has just moved
        // forward.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }

    private static void click(MainActivity_ main, int id) {
        // Clearing toasts first means waitForToast can only match a toast raised by this click,
        // not an identical earlier one.
        ShadowToast.reset();
        main.findViewById(id).performClick();
        idle();
    }

    private static String text(MainActivity_ main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String texts(View v) {
        // Collects every TextView's text under v depth-first, one per line, so a pattern can read
        // a dialog's message without knowing its view ids.
        String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    @Test
    public void clocksInAndOutNearTheCompany() throws Exception {
        logIn(201, "zhaoyun", false);
        MainActivity_ main = openMain(R.id.nav_clock);
        // Waiting for the clock text makes sure the screen is running before a location is fed in.
        waitUntil(() -> !text(main, R.id.time_cardView).isEmpty());
        fix(30.3170, 120.1750, PLACE);
        assertEquals(PLACE, text(main, R.id.address_cardView));

        BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(main.findViewById(R.id.bottom_sheet));
        // The first fab click expands the bottom sheet, and the second hides it again. The note
        // typed in between is what the sign-in sends.
        click(main, R.id.fab_btn);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        ((EditText) main.findViewById(R.id.note_cardView)).setText("外出回来");
        click(main, R.id.fab_btn);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());

        click(main, R.id.btn_in);
        waitForToast("恭喜你签到成功。");
        // A successful sign-in disables the button, and the server's record holds both the address
        // and the note.
        assertFalse(main.findViewById(R.id.btn_in).isEnabled());
        String in = get("/sign/signDetail?userId=201");
        assertTrue(in, in.contains(PLACE) && in.contains("外出回来"));

        click(main, R.id.btn_out);
        // The confirmation dialog's message holds the distance in metres and the address, and the
        // pattern captures both. For the fix at 30.3170, 120.1750 the distance must lie within 2 m
        // of 44.
        Matcher asked = Pattern.compile("距离公司有：([\\d.]+)米，你所在地点为：(.+)\n是否继续签退？")
                .matcher(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertTrue(asked.find());
        assertEquals(44, Float.parseFloat(asked.group(1)), 2);
        assertEquals(PLACE, asked.group(2));
        clickInDialog("确定");
        waitForToast("恭喜你签退成功。");
        assertTrue(get("/sign/signOutDetail?userId=201").contains(PLACE));
    }

    @Test
    public void signInIsClosedForTheRestOfTheDay() {
        logIn(202, "zhaoyun", false);
        // SP_CLOCK_IN set to today's date, in LocalDate's yyyy-MM-dd form, disables the sign-in
        // button. An older date such as 2000-01-01 leaves it enabled. Each openMain builds a new
        // screen, so the stored value is read afresh.
        MyApplication_.getInstance().getUserInfoEditor().putString(AppDelegate.SP_CLOCK_IN, LocalDate.now().toString()).commit();
        assertFalse(openMain(R.id.nav_clock).findViewById(R.id.btn_in).isEnabled());
        MyApplication_.getInstance().getUserInfoEditor().putString(AppDelegate.SP_CLOCK_IN, "2000-01-01").commit();
        assertTrue(openMain(R.id.nav_clock).findViewById(R.id.btn_in).isEnabled());
    }

    @Test
    public void theTimeTicksAgainWhenTheViewIsMadeAgain() throws Exception {
        logIn(204, "zhaoyun", false);
        MainActivity_ main = openMain(R.id.nav_clock);
        Fragment clock = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Detaching destroys the fragment's view but keeps the fragment. Attaching again makes a
        // new view, whose clock text must start filling in again.
        main.getSupportFragmentManager().beginTransaction().detach(clock).commitNow();
        Thread.sleep(1500); // the old view's clock loop ends
        idle();
        main.getSupportFragmentManager().beginTransaction().attach(clock).commitNow();
        waitUntil(() -> !text(main, R.id.time_cardView).isEmpty());
    }

    @Test
    public void refusesWithoutAGoodFix() throws Exception {
        logIn(203, "zhaoyun", false);
        MainActivity_ main = openMain(R.id.nav_clock);
        // A named fix comes first, then one the geocoder cannot name, which must raise the failure
        // toast and clear the address.
        fix(30.3170, 120.1750, PLACE);
        fix(30.3170, 120.1750, null);
        waitForToast("定位失败，查看是否定位权限没有开启");
        assertEquals("", text(main, R.id.address_cardView));
        // With no address shown, sign-out is refused with the distance toast.
        click(main, R.id.btn_out);
        waitForToast("定位错误或距离过大。");
        // This fix lies 0.083 degrees of latitude, about 9 km, north of the earlier one. Its
        // address is shown, but sign-in is still refused.
        fix(30.4000, 120.1750, PLACE);
        assertEquals(PLACE, text(main, R.id.address_cardView));
        click(main, R.id.btn_in);
        waitForToast("定位错误或距离过大。");
        // Neither attempt reached the server: both detail lists are empty JSON arrays, so together
        // they read [][].
        assertEquals("[][]", get("/sign/signDetail?userId=203") + get("/sign/signOutDetail?userId=203"));
    }
}
