package com.dradetix.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetix.android.api.AuthService;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.app.util.LocationHelper;
import com.dradetix.android.ui.MainActivity;
import com.dradetix.android.ui.home.fragment.NavHomeFragment;
import com.dradetix.android.ui.mine.fragment.NavMineFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import stub.backend.BackendStandIn;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the backend stand-in runs for the class, and the main looper is
 * idled while the app's requests run on their own threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Each test starts as a new app process would: a freshly seeded stand-in, a new EventBus, taps let through, no fix yet. */
    @Before
    public void newProcess() throws Exception {
        BackendStandIn.start(8080);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife drops a tap until a posted runnable lets taps through again; an earlier test's looper died with it.
        Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.set(null, true);
        LocationHelper.lastLocation = null;
    }

    @AfterClass
    public static void stopBackend() {
        BackendStandIn.stop();
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the app's own AuthService, which saves the session as login does. */
    protected static void login(String phone, String password) {
        InstanceCache.getInstance(AuthService.class).login(phone, password).subscribe(r -> { }, e -> { });
        waitFor("login", () -> AccessUtils.getUserInfo() != null);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next Activity the given one started, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Intent nextStartedInApp() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The user allows the camera, storage and location; the device has location on with GPS. */
    protected static void allowScanAndLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Taps a view and lets the main looper run (ButterKnife lets one tap through per main-looper turn). */
    protected static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list dialog shown last, or null. */
    protected static AlertDialog shownList() {
        List<Dialog> l = ShadowDialog.getShownDialogs();
        for (int i = l.size() - 1; i >= 0; i--)
            if (l.get(i) instanceof AlertDialog && l.get(i).isShowing() && ((AlertDialog) l.get(i)).getListView() != null) return (AlertDialog) l.get(i);
        return null;
    }

    /** Taps the row and chooses the item from the list dialog it opens. */
    protected static void chooseFromList(View row, String item) {
        tap(row);
        waitFor(item, () -> shownList() != null);
        ListView l = shownList().getListView();
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(l.getAdapter().getItem(i)))) {
                l.performItemClick(null, i, i);
                return;
            }
        fail(item + " not offered");
    }

    /** Taps the main screen's bottom tab with this title. */
    protected static void tapTab(MainActivity main, String title) {
        View tab = textView(main.findViewById(R.id.navigation), title);
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
        tab.performClick();
    }

    /** Taps the "我的" tab and returns the Mine fragment's view. */
    protected static View mineTab(MainActivity main) {
        tapTab(main, "我的");
        waitFor("mine", () -> fragmentView(main, NavMineFragment.class) != null);
        return fragmentView(main, NavMineFragment.class);
    }

    /** Logs in and opens the main screen on its home tab. */
    protected static MainActivity openMain(String phone) {
        login(phone, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("home", () -> fragmentView(main, NavHomeFragment.class) != null);
        return main;
    }

    /** The shown view of the main screen's fragment of this class, or null. */
    protected static View fragmentView(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f) && f.getView() != null && f.getView().isShown()) return f.getView();
        return null;
    }

    /** The home menu's items. */
    protected static List<View> homeMenu(MainActivity main) {
        RecyclerView rv = fragmentView(main, NavHomeFragment.class).findViewById(R.id.recyclerView);
        List<View> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) l.add(rv.getChildAt(i));
        return l;
    }

    /** The home menu item with this title, or null. */
    protected static View menuItem(MainActivity main, String title) {
        for (View v : homeMenu(main))
            if (((TextView) v.findViewById(R.id.tv_title)).getText().toString().equals(title)) return v;
        return null;
    }

    /** Taps the home menu item with this title and returns the Intent it started. */
    protected static Intent tapMenu(MainActivity main, String title) {
        menuItem(main, title).performClick();
        return nextStarted(main);
    }

    /** Creates, starts and resumes the activity the Intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Collects the shown TextViews' texts under v; hit[0] gets the one whose text is title. */
    protected static void find(View v, List<String> into, String title, View[] hit) {
        if (v instanceof TextView && v.isShown()) {
            into.add(((TextView) v).getText().toString());
            if (((TextView) v).getText().toString().equals(title)) hit[0] = v;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), into, title, hit);
    }

    /** The shown TextView under v with this text, or null. */
    protected static TextView textView(View v, String text) {
        View[] hit = {null};
        find(v, new ArrayList<>(), text, hit);
        return (TextView) hit[0];
    }

    /** Hands back the scanner's result for the last activity this one started for a result (taken off the started ones). */
    protected static void scanned(Activity activity, String code) {
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        if (shadowOf(activity).peekNextStartedActivity() == scan.intent) shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
    }
}
