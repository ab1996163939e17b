/*
 * Drives the self-use and disposal screen against the backend in stub.backend. open() logs in,
 * taps the menu and waits for the scan tab's totals line. Each test then works either the scan
 * tab, where a scanned QR payload opens a confirm dialog, or the manual tab, whose add and edit
 * forms are launched from the intent the screen started for a result. finished() feeds each form's
 * result back into the list screen the way Android would. Outcomes are checked through toasts,
 * through texts collected from a tab's view tree, and through Store records that state() and
 * report() read under the Store class lock.
 */
package com.dradetix.android.ui.cfqy.handle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.ReportRoutes;
import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.Json.arr;
import static stub.backend.Json.o;
import static stub.backend.Json.s;

@Config(qualifiers = "w400dp-h1000dp")
public class ManagementSelfActivityTest extends AppTest {
    /**
     * The screen opened by open(); every helper below that reads tabs or started intents uses it,
     * so open() must run first in each test.
     */
    private ManagementSelfActivity activity;

    @Before
    public void grant() {
        allowScanAndLocation();
    }

    private void open() {
        MainActivity main = openMain("13800000001");
        activity = launch(tapMenu(main, "自行利用处置"));
        // The wait ends only once the scan tab shows a line starting with the totals prefix, which
        // means its first load has been rendered.
        waitFor("totals", () -> texts(tab(0)).stream().anyMatch(t -> t.startsWith("合计：")));
    }

    /** The view of the scan (0) or manual (1) tab's fragment. */
    private View tab(int i) {
        // Relies on the fragment manager listing the scan fragment first and the manual one
        // second, so index 0 or 1 picks the tab.
        List<Fragment> l = activity.getSupportFragmentManager().getFragments();
        return l.get(i).getView();
    }

    private static List<String> texts(View v) {
        List<String> l = new ArrayList<>();
        find(v, l, null, new View[1]);
        return l;
    }

    private static String qr(String sn, String hwInfoId, String kg) {
        // Builds the scanned payload as a JSON object holding the waste info id, a fixed op and
        // time, the package serial and the weight in kilograms; qr("rp1001", "w11", "50") yields a
        // package whose dialog shows 50KG.
        return "{\"id\":\"" + hwInfoId + "\",\"op\":\"u1\",\"sn\":\"" + sn + "\",\"time\":\"2026-12-01 08:00:00\",\"wei\":\"" + kg + "\"}";
    }

    /** Taps a scan button of the scan tab and hands back the scanned code. */
    private Dialog scan(int button, String code) {
        // Uses the same settling step as click(), because a tap in the same frame as an earlier
        // one would be dropped.
        waitFor("idle", () -> true);
        tab(0).findViewById(button).performClick();
        // The scan button starts the scanner for a result, and this wait confirms it was started
        // before a code is handed back.
        waitFor("scanner", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return scanned(code);
    }

    private Dialog scanned(String code) {
        // Remembers the dialog shown before the code arrives, so that a new dialog can be told
        // apart from an old one still recorded as latest.
        Dialog before = ShadowDialog.getLatestDialog();
        // Clearing toasts means latestToast() turning non-null shows that this code produced a
        // toast, which is how refused codes report.
        ShadowToast.reset();
        scanned(activity, code);
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing() || latestToast() != null);
        // Returns the new dialog, or null when the code only produced a toast, as with "not json"
        // or an unknown serial.
        return ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null;
    }

    private static String state(String sn) {
        // Finds the package by serial and returns its state name, reading under the same lock the
        // tests take when they edit the store.
        synchronized (Store.class) { return s(Store.find(Store.packages, "sn", sn), "state"); }
    }

    private static JsonObject report(String key, String value) {
        // deepCopy gives a snapshot, so later backend writes to the stored report do not change
        // what the assertions see.
        synchronized (Store.class) { return Store.find(ReportRoutes.privateUse, key, value).deepCopy(); }
    }

    /** Hands the form's result back to the screen that started it for a result, as Android does. */
    private void finished(Intent started, Activity form) {
        // Waits for the form to finish so that its result code and intent are final before they
        // are delivered.
        waitFor("saved", form::isFinishing);
        // Delivers the result against the very intent that started the form, which is how the
        // screen matches it to its request and refreshes the list.
        shadowOf(activity).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    /** Clicks a view once the clicks before it have settled (ButterKnife drops a second click in the same frame). */
    private static void click(Activity a, int id) {
        waitFor("idle", () -> true);
        a.findViewById(id).performClick();
    }

    @Test
    public void manualReportIsAddedThenEdited() {
        open();
        // Switches to the manual tab; its fragment must be shown before its add button is tapped.
        activity.findViewById(R.id.tv_type_2).performClick();
        waitFor("manual tab", () -> tab(1).isShown());
        tab(1).findViewById(R.id.tv_add).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        HandleSelfUploadActivity form = launch(started);
        click(form, R.id.tv_save);
        // Saving before a waste is chosen is refused with a toast, and the form stays open.
        assertEquals("请先选择危废！", latestToast());
        click(form, R.id.ll_waste);
        waitFor("waste picker", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        // After the first waste is picked, the type field stays empty, so the type has to be
        // chosen in its own picker below.
        assertEquals("", form.mTvType.getText().toString());
        click(form, R.id.ll_type);
        // Submitting the type picker without changing it takes its preset entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertEquals("用作燃料", form.mTvType.getText().toString());
        click(form, R.id.ll_waste);
        waitFor("waste picker", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        assertEquals("废包装桶", form.mTvWaste.getText().toString());
        // Picking the second waste replaces the type chosen above with a different one, so the
        // waste choice can overwrite the type field.
        assertEquals("清洗回用", form.mTvType.getText().toString());
        form.mEtWeight.setText("1.5");
        click(form, R.id.ll_date);
        // Confirms the date picker as shown, taking its preset date.
        textView(form.getWindow().getDecorView(), "确认").performClick();
        click(form, R.id.tv_save);
        finished(started, form);
        assertEquals("上报成功！", latestToast());
        // The weight is entered in tonnes and listed in kilograms: 1.5 t becomes 1500.0KG, and the
        // totals line counts one row of 1.5 t.
        waitFor("added row", () -> texts(tab(1)).contains("危废重量：1500.0KG") && texts(tab(1)).contains("合计：1条   1.5吨"));

        ((RecyclerView) tab(1).findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Tapping the row reopens the form prefilled with the stored weight in tonnes; saving 2
        // replaces the row rather than adding one, so the count stays at 1.
        started = shadowOf(activity).getNextStartedActivityForResult().intent;
        form = launch(started);
        assertEquals("1.5", form.mEtWeight.getText().toString());
        form.mEtWeight.setText("2");
        click(form, R.id.tv_save);
        finished(started, form);
        waitFor("edited row", () -> texts(tab(1)).contains("危废重量：2000.0KG") && texts(tab(1)).contains("合计：1条   2.0吨"));
    }

    @Test
    public void unreadableOrUnknownCodesAreRefused() {
        open();
        // A payload that is not JSON is refused with a parse-error toast, while a well-formed
        // payload whose serial the backend does not know is refused with a no-waste-info toast.
        scan(R.id.qr_code, "not json");
        assertEquals("二维码信息解析异常", latestToast());
        scan(R.id.qr_code, qr("rp9999", "w11", "5"));
        assertEquals("未获取到危废信息！", latestToast());
    }

    @Test
    public void theMenuNeedsThePrivateUsePermission() {
        synchronized (Store.class) {
            // Gives user u10 a role whose only permission is scan-out, which lacks the permission
            // this menu entry needs.
            Store.roles.add(o("id", "r9", "name", "出库员", "permissions", arr("app_produce_scan_out")));
            Store.users.get("u10").add("roles", arr(o("id", "r9")));
        }
        MainActivity main = openMain("13800000010");
        // The entry is still listed, but its icon carries a colour filter, and tapping it only
        // shows a no-permission toast without starting any screen.
        assertNotNull(((ImageView) menuItem(main, "自行利用处置").findViewById(R.id.iv)).getColorFilter());
        menuItem(main, "自行利用处置").performClick();
        assertEquals("您没有访问该功能的权限！", latestToast());
        assertNull(nextStarted(main));
    }

    @Test
    public void scanToDisposeWithLocation_thenReturnAndScanOnRefusesWhatIsInStore() {
        open();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location must be on with the GPS provider enabled, because confirming the disposal waits
        // for a location before reporting.
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Dialog d = scan(R.id.qr_code, qr("rp1001", "w11", "50"));
        assertEquals("扫码出库 - 自行利用或处置", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("危废重量：50KG", ((TextView) d.findViewById(R.id.tv_weight)).getText().toString());
        d.findViewById(R.id.tv_confirm).performClick();
        // Confirming without a chosen objective is refused; item 1 of the objective list is the
        // incineration entry checked next.
        assertEquals("请选择自行利用或自行处置", latestToast());
        d.findViewById(R.id.tv_objective).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choose.getListView()).performItemClick(1);
        assertEquals("处置利用方式：焚烧", ((TextView) d.findViewById(R.id.tv_objective)).getText().toString());
        d.findViewById(R.id.tv_confirm).performClick();
        // The location is simulated only after confirm, so the upload goes out once it arrives,
        // and its coordinates are then found on the stored report.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.4674);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // The totals line shows the 50 kg package as 0.05 tonnes.
        waitFor("disposed row", () -> texts(tab(0)).contains("处置利用方式：焚烧") && texts(tab(0)).contains("合计：1条   0.05吨"));
        assertEquals("出库成功", latestToast());
        assertTrue(texts(tab(0)).containsAll(Arrays.asList("危废类别：cat08", "危废代码：900-214-08")));
        assertEquals("SELF_USED", state("rp1001"));
        JsonObject rep = report("sn", "rp1001");
        assertEquals("39.9087", s(rep, "latitude"));
        assertEquals("116.4674", s(rep, "longitude"));

        // Return it and scan on: the scanner opens again for the fragment, whose next code is still in store.
        d = scan(R.id.qr_code_rt, qr("rp1001", "w11", "50"));
        // The return-scan dialog shows the same package's category and code before it is sent
        // back.
        assertEquals("扫码退回入库", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("危废类别：cat08", ((TextView) d.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("危废代码：900-214-08", ((TextView) d.findViewById(R.id.tv_code)).getText().toString());
        // tv_scan returns the package and starts the scanner again at once, so the wait needs both
        // a started activity and the toast.
        d.findViewById(R.id.tv_scan).performClick();
        waitFor("scanner again", () -> shadowOf(activity).peekNextStartedActivityForResult() != null && latestToast() != null);
        assertEquals("退回成功", latestToast());
        assertEquals("IN_STORE", state("rp1001"));
        // rp1003 was never self-used, so the backend refuses its return with error code 500, which
        // the screen appends to its toast.
        d = scanned(qr("rp1003", "w12", "10"));
        assertNotNull(d);
        d.findViewById(R.id.tv_confirm).performClick();
        waitFor("refusal", () -> "该危废未自行利用处置，无法退回，错误码：500".equals(latestToast()));
    }
}
