/*
 * End-to-end tests of the medical company's task flow against the backend Store. For login
 * 13800000005 the home menu opens the running task screen; for 13800000006 it opens the car-choice
 * screen. Each test feeds taps, scanned QR payloads, dialog choices and simulated GPS fixes
 * through helpers that idle or wait on the main looper. It then checks toasts, view text and the
 * records the app wrote to the Store. device() runs before each test, so the location mode and the
 * battery-optimisation exemption are already set when screens open.
 */
package com.dradetix.android.ui.ylfw;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.app.location.LocationService;
import com.dradetix.android.entity.MedicalTaskEntity;
import com.dradetix.android.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.Json.s;

/** The medical company's 我的任务 from the home menu: choose a car, load, clean out, end the task. */
@Config(qualifiers = "w400dp-h1000dp")
public class MyTaskMedicalActivityTest extends AppTest {
    /**
     * A car QR code is JSON holding carNumber; the bare plate "京B10001" is rejected as unparsable
     * in the car-choice test.
     */
    private static final String CAR = "{\"carNumber\":\"京B10001\"}";

    /**
     * Grants scanning and location and sets high-accuracy location mode. It also marks the app as
     * ignoring battery optimisations before every test.
     */
    @Before
    public void device() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        allowScanAndLocation();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    @Test
    public void homeMenuOpensTheTaskScreenWhileATaskRuns() {
        // For this login the menu leads straight to the task screen.
        assertTrue(myTask("13800000005") instanceof MyTaskMedicalActivity);
    }

    @Test
    public void homeMenuOpensTheCarChoiceWithoutATask() {
        Activity confirm = myTask("13800000006");
        assertTrue(confirm instanceof MyTaskConfirmActivity);
        // With no car chosen yet, the car area reads "暂无车辆".
        assertNotNull(textView(confirm.getWindow().getDecorView(), "暂无车辆"));
    }

    @Test
    public void choosingACarScansItsQrChecksItsStatusAndConfirmsIt() {
        // The order of steps matters: confirming with no car is refused, a non-JSON QR gives a
        // parse error, and an unknown car gets the server's 500 message and leaves no car
        // selected. Only then does a valid car get through.
        MyTaskConfirmActivity confirm = (MyTaskConfirmActivity) myTask("13800000006");
        click(confirm.findViewById(R.id.tv_confirm));
        assertEquals("还未选择车辆", latestToast());
        click(confirm.findViewById(R.id.tv_change_car));
        scanned(confirm, "京B10001");
        assertEquals("二维码信息解析异常", latestToast());
        click(confirm.findViewById(R.id.tv_change_car));
        scanned(confirm, "{\"carNumber\":\"京Z99999\"}");
        waitFor("check refused", () -> "车辆不存在，错误码：500".equals(latestToast()));
        click(confirm.findViewById(R.id.tv_confirm));
        assertEquals("还未选择车辆", latestToast());
        click(confirm.findViewById(R.id.tv_change_car));
        scanned(confirm, CAR);
        // A valid car only counts once the status check has returned and written the free-car
        // message.
        waitFor("car status", () -> "车辆空闲，可以开始任务".equals(confirm.mTvCarNumber.getText().toString()));
        assertEquals("京B10001", confirm.tvCarNo.getText().toString());
        click(confirm.findViewById(R.id.tv_confirm));
        // Confirming starts the task screen and closes the car-choice screen.
        assertEquals(MyTaskMedicalActivity.class.getName(), started(confirm).getComponent().getClassName());
        assertTrue(confirm.isFinishing());
        synchronized (Store.class) {
            // The confirm also moved the car's taskStatus to TASKING in the Store.
            assertEquals("TASKING", s(Store.find(Store.cars, "carNo", "京B10001").getAsJsonObject("taskStatus"), "name"));
        }
    }

    @Test
    public void taskScreenShowsTheDayAndLoadsASingleScannedPackage_aRowOpensItsLoadingDetails_aLoadedOneUnloads() {
        MyTaskMedicalActivity m = taskScreen();
        // The day's weight total before anything is loaded this session.
        assertEquals("重量合集：4.5", m.mTvWeight.getText().toString());
        waitFor("list", () -> list(m).getChildCount() == 1);
        // Opening the task screen started LocationService with a notification titled "任务进行中".
        Intent location = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), location.getComponent().getClassName());
        assertEquals("任务进行中", ((Notification) location.getParcelableExtra("notification")).extras.getString(Notification.EXTRA_TITLE));

        click(m.findViewById(R.id.tv_single_scan));
        // md0001 has not been loaded yet, so the dialog offers loading; after loading, the same
        // scan offers unloading instead.
        scanned(m, qr("md0001"));
        assertEquals("扫码装车：", text(dialogWith(R.id.tv_scan), R.id.tv_title));
        tap(R.id.tv_confirm);
        // The GPS fix is fed only after confirming; the stored loadLongitude of 116.4074 shows
        // that loading took its coordinates from this fix.
        fix();
        toast("装车成功");
        // Loading md0001 raises the total from 4.5 to 7.0.
        waitFor("sum", () -> "重量合集：7.0".equals(m.mTvWeight.getText().toString()));
        assertEquals("LOADED", pkg("md0001", "state"));
        assertEquals("116.4074", pkg("md0001", "loadLongitude"));
        // The row's small-package count refreshes to 3.
        waitFor("row refreshed", () -> textView(list(m), "扫码（小）包数：3包") != null);

        click(list(m).getChildAt(0));
        Intent details = started(m);
        assertEquals(TruckLoadingInfoActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the row's MedicalTaskEntity as the "data" extra.
        assertEquals("YF202600001", ((MedicalTaskEntity) details.getSerializableExtra("data")).transfeTicketId);
        TruckLoadingInfoActivity info = launch(details);
        RecyclerView rows = info.findViewById(R.id.recyclerView);
        waitFor("loaded packages", () -> rows.getAdapter().getItemCount() == 3);
        List<String> shown = new ArrayList<>();
        // Scrolls to each of the 3 positions and idles, so every row gets bound. find then
        // collects the texts of the bound rows into shown.
        for (int p = 0; p < 3; p++) {
            rows.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            find(rows, shown, null, new View[1]);
        }
        // The list's contents are the failure message, so a mismatch shows what was actually
        // displayed.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("危废编号:md0001", "危废编号:md0002", "危废编号:md0003")));
        click(m.findViewById(R.id.tv_single_scan));
        scanned(m, qr("md0001"));
        assertEquals("扫码卸车：", text(dialogWith(R.id.tv_scan), R.id.tv_title));
    }

    @Test
    public void oneKeyCleanOutLoadsAllTheHospitalsWaitingPackages() {
        MyTaskMedicalActivity m = taskScreen();
        click(m.findViewById(R.id.tv_clear));
        // A clean-out scan of md0004 opens a dialog for the whole hospital that package belongs
        // to.
        scanned(m, qr("md0004"));
        Dialog clean = dialogWith(R.id.tv_apply_name);
        assertEquals("市中医院", text(clean, R.id.tv_apply_name));
        assertEquals("危废（小）包数：2", text(clean, R.id.tv_num));
        tap(R.id.tv_confirm);
        fix();
        toast("清库成功，共装车2包");
        assertEquals("LOADED", pkg("md0004", "state"));
        // Both of the hospital's packages landed in the same medical task.
        assertEquals(pkg("md0004", "medicalTaskId"), pkg("md0005", "medicalTaskId"));
        waitFor("list", () -> list(m).getChildCount() == 2);
    }

    @Test
    public void endingTheTaskStoresTheLoadWithTheEmergencyCompanyAndStopsLocation() {
        MyTaskMedicalActivity m = taskScreen();
        // The end dialog enforces its inputs in order: storage first, then the emergency company
        // when emergency is ticked, then the review weight.
        click(m.findViewById(R.id.tv_ending));
        Dialog end = dialogWith(R.id.et_weight);
        assertEquals("危废（小）包数：2", text(end, R.id.tv_num));
        click(end.findViewById(R.id.tv_confirm));
        assertEquals("请先选择仓库", latestToast());
        ((CheckBox) end.findViewById(R.id.cb_emergency)).setChecked(true);
        click(end.findViewById(R.id.tv_select_storage));
        // With emergency ticked, choosing storage before choosing a company is refused.
        assertEquals("请选择应急处置企业", latestToast());
        // pick takes the first entry of each picker: the company, then storage, then region.
        pick(end, R.id.tv_company);
        assertEquals("处置测试企业", text(end, R.id.tv_company));
        pick(end, R.id.tv_select_storage);
        pick(end, R.id.tv_select_region);
        click(end.findViewById(R.id.tv_confirm));
        assertEquals("请输入复核重量", latestToast());
        ((EditText) end.findViewById(R.id.et_weight)).setText("3.2");
        click(end.findViewById(R.id.tv_confirm));
        toast("任务已结束");
        // Ending the task closes the screen and stops LocationService.
        assertTrue(m.isFinishing());
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals("IN_STORE", pkg("md0003", "state"));
        // With emergency ticked, the load goes to storage s2, and the ticket's receiveCompanyId
        // becomes c2.
        assertEquals("s2", pkg("md0003", "storageId"));
        synchronized (Store.class) {
            assertEquals("c2", s(Store.find(Store.tickets, "transfeTicketId", "YF202600001"), "receiveCompanyId"));
            // The car that ran this task, 京B20001, is set back to FREE.
            assertEquals("FREE", s(Store.find(Store.cars, "carNo", "京B20001").getAsJsonObject("taskStatus"), "name"));
        }
    }

    @Test
    public void endingTheTaskAfterUntickingEmergencyStoresTheLoadInTheOwnStorage() {
        MyTaskMedicalActivity m = taskScreen();
        click(m.findViewById(R.id.tv_ending));
        Dialog end = dialogWith(R.id.et_weight);
        CheckBox emergency = end.findViewById(R.id.cb_emergency);
        emergency.setChecked(true);
        pick(end, R.id.tv_company);
        assertEquals("处置测试企业", text(end, R.id.tv_company));
        // Unticking emergency clears the chosen company.
        emergency.setChecked(false);
        assertEquals("", text(end, R.id.tv_company));
        pick(end, R.id.tv_select_storage);
        pick(end, R.id.tv_select_region);
        ((EditText) end.findViewById(R.id.et_weight)).setText("3.2");
        click(end.findViewById(R.id.tv_confirm));
        toast("任务已结束");
        // Without emergency the load goes to storage s5, and the receiver is c5 instead of c2.
        assertEquals("s5", pkg("md0003", "storageId"));
        synchronized (Store.class) {
            assertEquals("c5", s(Store.find(Store.tickets, "transfeTicketId", "YF202600001"), "receiveCompanyId"));
        }
    }

    /**
     * Builds a package QR payload for the given sn; every other field is fixed.
     */
    private static String qr(String sn) {
        return "{\"id\":\"w63\",\"op\":\"u9\",\"sn\":\"" + sn + "\",\"time\":\"2026-01-01 08:00:00\",\"wei\":\"1\"}";
    }

    /** The next Activity the given one started, once it has. */
    private static Intent started(Activity a) {
        // The one-element array lets the wait condition keep the intent it found.
        Intent[] i = {null};
        waitFor("start", () -> (i[0] = nextStarted(a)) != null);
        return i[0];
    }

    /** Logs in, taps 我的任务 on the home menu and launches the first screen it started. */
    private static Activity myTask(String phone) {
        MainActivity main = openMain(phone);
        menuItem(main, "我的任务").performClick();
        return launch(started(main));
    }

    private static MyTaskMedicalActivity taskScreen() {
        MyTaskMedicalActivity m = (MyTaskMedicalActivity) myTask("13800000005");
        // The label "重量合集：" is 5 characters long, so a length above 5 means a number has been
        // filled in after it.
        waitFor("day sum", () -> m.mTvWeight.getText().length() > 5);
        return m;
    }

    /** Taps a view as a user would, after the clicks before it have settled. */
    private static void click(View v) {
        // Runs all queued main-looper work first, so effects of earlier clicks are in place before
        // this one.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** The shown dialog that holds a view of this id, once it shows. */
    private static Dialog dialogWith(int id) {
        // Requires the latest dialog to be showing and to contain this view, so an older dialog
        // without that view is not matched.
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Taps the view with this id in the latest dialog and returns that dialog. */
    private static Dialog tap(int id) {
        // Does not wait; the dialog must already be the latest one.
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(id));
        return d;
    }

    /** Picks the first item of the picker that the tap on this view of the dialog opens. */
    private static void pick(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Waits for the AlertDialog list that the click opened, then clicks position 0.
        waitFor("picker", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
    }

    private static void toast(String text) {
        // Waits until this text is the latest toast.
        waitFor(text, () -> text.equals(latestToast()));
    }

    /** Android's location as the host gives it. */
    private static void fix() {
        // Builds a GPS fix at longitude 116.4074 and latitude 39.9042, stamped with the current
        // time, and delivers it through the shadow LocationManager.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(116.4074);
        l.setLatitude(39.9042);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** A field of the stand-in's package with this sn. */
    private static String pkg(String sn, String field) {
        // Reads the package with this sn under the Store.class lock; s() returns the named field
        // as a string.
        synchronized (Store.class) {
            return s(Store.find(Store.packages, "sn", sn), field);
        }
    }
}
