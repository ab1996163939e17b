/*
 * Tests of the waste package scanning flows: storing a package, storing it marked separate,
 * storing it back-dated, loading it onto an outbound ticket and returning it. Each test walks the
 * screens from the home menu, hands a code to the screen that started the scanner with scanned,
 * and reports a GPS fix with locate after a commit. It then reads the packages and ledger in the
 * Store under its class lock. row, text and shown are package helpers that StockLedgerTest also
 * uses.
 */
package com.dradetix.android.ui.cfqy;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.ui.MainActivity;
import com.dradetix.android.ui.cfqy.smck.OutStoreInfoActivity;
import com.dradetix.android.ui.cfqy.smck.OutStoreListActivity;
import com.dradetix.android.ui.cfqy.smrc.InStoreInfoCFQYActivity;
import com.dradetix.android.ui.cfqy.smth.BackStoreInfoActivity;
import com.dradetix.android.ui.cfqy.smth.BackStoreListActivity;
import com.dradetix.android.ui.cfqy.smrc.InStoreOkCFQYActivity;
import com.dradetix.android.ui.cfqy.smrc.InStoreSupplyCFQYActivity;
import com.dradetix.android.ui.sjqy.InStoreSeparateSJQYActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.Json.o;
import static stub.backend.Json.s;

/**
 * Every test runs at a 400dp by 1000dp screen, so list rows and dialogs are laid out alike each
 * run.
 */
@Config(qualifiers = "w400dp-h1000dp")
public class StockScanTest extends AppTest {
    @Before
    public void grant() {
        // Runs before each test, so scanning and locating are allowed in every one.
        allowScanAndLocation();
    }

    /** The label a package's QR code carries: catalogue item, operator, serial, produce time, weight in KG. */
    static String qr(String hwInfoId, String sn, String wei) {
        // Builds the JSON text by joining strings with no escaping, so the arguments must not hold
        // quotes; the time is fixed. For example qr("w11", "cf-1", "12.5") is shown as
        // 危废重量：12.5KG.
        return "{\"id\":\"" + hwInfoId + "\",\"op\":\"u1\",\"sn\":\"" + sn + "\",\"time\":\"2026-12-01 08:00:00\",\"wei\":\"" + wei + "\"}";
    }

    /** Hands the scanner's result to the activity that started the scan and opens the screen the app starts next. */
    static <T extends Activity> T scanInto(Activity from, String code) {
        // The scan is started for a result, so the wait is for that request before the code is
        // handed back; the screen then started is launched and returned as T.
        waitFor("scanner", () -> shadowOf(from).peekNextStartedActivityForResult() != null);
        scanned(from, code);
        Intent[] next = {null};
        waitFor("next screen", () -> (next[0] = nextStartedInApp()) != null);
        return launch(next[0]);
    }

    /** The device reports a GPS fix. */
    static void locate() {
        // Fixed coordinates, so tests can assert the stored longitude, for example inLongitude
        // 116.4674; the fix is timestamped now.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(116.4674);
        l.setLatitude(39.9087);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns a copy taken under the lock so assertions read a snapshot; a serial not in the Store
     * makes deepCopy throw.
     */
    static JsonObject pkg(String sn) {
        synchronized (Store.class) { return Store.find(Store.packages, "sn", sn).deepCopy(); }
    }

    /**
     * The ledger type is a nested object, so its name is compared, for example IN, OUT or RETURN.
     */
    static int ledgerRows(String sn, String type) {
        int n = 0;
        synchronized (Store.class) {
            for (JsonObject row : Store.ledger) if (sn.equals(s(row, "sn")) && type.equals(s(row.getAsJsonObject("type"), "name"))) n++;
        }
        return n;
    }

    /** Logs in, taps the home menu's scan entry, hands back a package's code and waits for the waste it names. */
    static <T extends InStoreInfoCFQYActivity> T scanIn(String menu, String sn) {
        // Each menu entry opens its own subclass of the store-in screen, so the caller picks T;
        // the w11 catalogue item is shown as 废机油 once loaded.
        MainActivity main = openMain("13800000001");
        menuItem(main, menu).performClick();
        T in = scanInto(main, qr("w11", sn, "12.5"));
        waitFor("waste info", () -> text(in, R.id.tv_instore_name).equals("危废名称：废机油"));
        return in;
    }

    /** Picks 1号仓库 and its A区, confirms, lets the device locate and returns the screen started after storing. */
    static Intent storeInA(Activity in) {
        // The region list follows the chosen store, so the store is picked first; locate comes
        // after the commit tap.
        chooseFromList(in.findViewById(R.id.ll_choose_store), "1号仓库");
        chooseFromList(in.findViewById(R.id.ll_choose_area), "A区");
        in.findViewById(R.id.bt_instore_commit).performClick();
        locate();
        Intent[] ok = {null};
        waitFor("stored", () -> (ok[0] = nextStarted(in)) != null);
        return ok[0];
    }

    @Test
    public void scanIntoStorage_showsTheWasteStoresItWhereChosenAndScansOnFromTheOkScreen() {
        InStoreInfoCFQYActivity in = scanIn("扫码入库", "cf-1");
        assertEquals("危废编号：cf-1", text(in, R.id.tv_instore_num));
        assertEquals("危废重量：12.5KG", text(in, R.id.tv_instore_weight));
        // Committing with no storage chosen is refused with a toast, even after a fix.
        in.findViewById(R.id.bt_instore_commit).performClick();
        locate();
        waitFor("no storage", () -> "请先选择仓库！".equals(latestToast()));

        InStoreOkCFQYActivity done = launch(storeInA(in));
        // The package is created as IN_STORE in region sr1a with the fix's longitude and one IN
        // ledger row.
        assertEquals("IN_STORE", s(pkg("cf-1"), "state"));
        assertEquals("sr1a", s(pkg("cf-1"), "regionId"));
        assertEquals("116.4674", s(pkg("cf-1"), "inLongitude"));
        assertEquals(1, ledgerRows("cf-1", "IN"));
        assertEquals("已存放于仓库1号仓库分区A区", text(done, R.id.tv_instore_ok_hint));

        // The OK screen starts the scanner again; catalogue item w99 is unknown, so that screen
        // toasts the error and finishes.
        done.findViewById(R.id.ll_goto_qr).performClick();
        InStoreInfoCFQYActivity unknown = scanInto(done, qr("w99", "cf-2", "1"));
        waitFor("refused", unknown::isFinishing);
        assertEquals("该危废信息不存在，错误码：500", latestToast());
    }

    @Test
    public void separatedInStorage_storesThePackageMarkedSeparate() {
        InStoreSeparateSJQYActivity in = scanIn("分离入库", "cf-3");
        ((CheckBox) in.findViewById(R.id.cb_separate)).setChecked(true);
        assertEquals(InStoreOkCFQYActivity.class.getName(), storeInA(in).getComponent().getClassName());
        assertEquals("IN_STORE", s(pkg("cf-3"), "state"));
        assertEquals("Y", s(pkg("cf-3"), "isSeparate"));
        assertEquals(1, ledgerRows("cf-3", "IN"));
    }

    @Test
    public void backDatedInStorage_storesThePackageAtThePickedTime() {
        InStoreSupplyCFQYActivity in = scanIn("补录入库", "cf-4");
        // Confirming the picker keeps its preset date, which lands on the 1st at 00:00:00; the
        // stored inTime is the same text with dashes, for example yyyy/MM/01 00:00:00 becomes
        // yyyy-MM-01 00:00:00.
        in.findViewById(R.id.ll_date).performClick();
        textView(in.getWindow().getDecorView(), "确认").performClick();
        String picked = text(in, R.id.tv_date);
        assertTrue(picked, picked.matches("\\d{4}/\\d{2}/01 00:00:00"));
        storeInA(in);
        assertEquals(picked.replace('/', '-'), s(pkg("cf-4"), "inTime"));
        assertEquals("IN_STORE", s(pkg("cf-4"), "state"));
        assertEquals(1, ledgerRows("cf-4", "IN"));
    }

    @Test
    public void scanIn_withoutAFix_hidesTheLoadingAndAsksToTryAgain() {
        InStoreInfoCFQYActivity in = scanIn("扫码入库", "cf-5");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With both providers off there is no fix, so the commit shows a loading dialog that must
        // be hidden again with a retry toast.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        tap(in.findViewById(R.id.bt_instore_commit));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertNull("loading still showing", shown());
        assertEquals("定位失败，请重试", latestToast());
    }

    /** The shown row of the list that holds this text, once loaded. */
    static View row(Activity a, String text) {
        // Waits for the text anywhere under the list, then climbs to the list's direct child,
        // which is the row view.
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        View[] hit = {null};
        waitFor(text, () -> (hit[0] = textView(rv, text)) != null);
        View v = hit[0];
        while (v.getParent() != rv) v = (View) v.getParent();
        return v;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Null when the latest dialog has been dismissed, so callers can wait for a new one to show.
     */
    static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void scanOut_loadsAPackageOntoTheTicketListsItAndFinishesTheOutbound() {
        MainActivity main = openMain("13800000001");
        OutStoreInfoActivity out = launch(tapMenu(main, "扫码出库"));
        View ticket = row(out, "联单编号：ST20260001");
        // Confirming a ticket before any package is loaded onto it is refused.
        ticket.findViewById(R.id.tv_confirm).performClick();
        assertEquals("还没有危废物品入库！", latestToast());

        ticket.findViewById(R.id.tv_scan).performClick();
        // The scan result goes to the ticket screen itself, which asks in a 扫码装车 dialog before
        // loading st-sn-1.
        scanned(out, qr("w11", "st-sn-1", "100"));
        waitFor("confirm dialog", () -> shown() != null && "扫码装车".equals(text(shown().getWindow().getDecorView(), R.id.tv_title))
                && text(shown().getWindow().getDecorView(), R.id.tv_num).equals("危废编号：st-sn-1"));
        shown().findViewById(R.id.tv_confirm).performClick();
        locate();
        waitFor("loaded", () -> "扫码装车成功".equals(latestToast()));
        assertEquals("OUT_SCANNED", s(pkg("st-sn-1"), "state"));
        // The row's count updates after loading, so it is read again until it shows 1.
        waitFor("count", () -> text(row(out, "联单编号：ST20260001"), R.id.tv_sum).equals("扫码出库量：1个"));

        row(out, "联单编号：ST20260001").performClick();
        OutStoreListActivity list = launch(nextStarted(out));
        assertEquals("扫码出库数量：1个", text(list, R.id.tv_out_num));
        assertEquals("危废重量：100KG", text(row(list, "危废编号：st-sn-1"), R.id.tv_weight));

        // Confirming the outbound sets the package to OUT with one OUT ledger row, puts ticket st1
        // in LOADING and removes the ticket from the list.
        row(out, "联单编号：ST20260001").findViewById(R.id.tv_confirm).performClick();
        ((AlertDialog) shown()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        locate();
        waitFor("out", () -> "出库完成！".equals(latestToast()));
        assertEquals("OUT", s(pkg("st-sn-1"), "state"));
        assertEquals(1, ledgerRows("st-sn-1", "OUT"));
        synchronized (Store.class) { assertEquals("LOADING", s(Store.find(Store.tickets, "id", "st1").getAsJsonObject("status"), "name")); }
        waitFor("gone", () -> textView(out.findViewById(R.id.recyclerView), "联单编号：ST20260001") == null);
    }

    @Test
    public void scanReturn_putsAPackageBackWhereChosenListsItAndConfirmsTheRestBack() {
        MainActivity main = openMain("13800000001");
        BackStoreInfoActivity back = launch(tapMenu(main, "扫码退回"));
        View ticket = row(back, "联单编号：ST20260002");
        // Ticket ST20260002 carries the return reason shown on its row.
        assertEquals("退回原因：包装破损", text(ticket, R.id.tv_remark));
        ticket.findViewById(R.id.tv_scan).performClick();
        scanned(back, qr("w11", "st-sn-2", "100"));
        waitFor("confirm dialog", () -> shown() != null && text(shown().getWindow().getDecorView(), R.id.tv_num).equals("危废编号：st-sn-2"));
        Dialog confirm = shown();
        confirm.findViewById(R.id.tv_confirm).performClick();
        // Confirming a return without storage is refused; the store and region pickers sit in the
        // confirm dialog.
        assertEquals("请先选择仓库！", latestToast());
        chooseFromList(confirm.findViewById(R.id.tv_select_storage), "1号仓库");
        chooseFromList(confirm.findViewById(R.id.tv_select_region), "B区");
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitFor("returned", () -> "确认退回成功！".equals(latestToast()));
        assertEquals("IN_STORE", s(pkg("st-sn-2"), "state"));
        assertEquals("sr1b", s(pkg("st-sn-2"), "regionId"));
        assertEquals(1, ledgerRows("st-sn-2", "RETURN"));
        // The count reads returned over total: one of ten drums back after this scan.
        waitFor("count", () -> text(row(back, "联单编号：ST20260002"), R.id.tv_num).equals("数量\n1/10桶"));

        row(back, "联单编号：ST20260002").performClick();
        BackStoreListActivity list = launch(nextStarted(back));
        assertEquals("生产单位：产废测试企业", text(row(list, "危废编号：st-sn-2"), R.id.tv_company));

        // tv_back_in returns the ticket's remaining package; the test expects st-sn-3 back in
        // sr1a, with no region chosen here, and the ticket gone from the list.
        row(back, "联单编号：ST20260002").findViewById(R.id.tv_back_in).performClick();
        waitFor("all back", () -> "退回成功！".equals(latestToast()));
        assertEquals("IN_STORE", s(pkg("st-sn-3"), "state"));
        assertEquals("sr1a", s(pkg("st-sn-3"), "regionId"));
        waitFor("gone", () -> textView(back.findViewById(R.id.recyclerView), "联单编号：ST20260002") == null);
    }

    @Test
    public void scanIn_refusesCodesItCannotReadAndAStoredPackage_andAsksForTheRegion() {
        MainActivity main = openMain("13800000001");
        menuItem(main, "扫码入库").performClick();
        waitFor("scanner", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // Plain text is refused before any screen starts, so no launch follows.
        scanned(main, "ST-SN-1");
        assertEquals("二维码信息异常,请确认其有效性!", latestToast());
        menuItem(main, "扫码入库").performClick();
        // Truncated JSON opens the info screen, which toasts the parse error and finishes.
        InStoreInfoCFQYActivity broken = scanInto(main, "{\"id\":");
        assertTrue(broken.isFinishing());
        assertEquals("二维码信息解析异常", latestToast());
        menuItem(main, "扫码入库").performClick();
        // st-sn-1 is already stored, so it is refused as a repeat scan.
        InStoreInfoCFQYActivity stored = scanInto(main, qr("w11", "st-sn-1", "100"));
        waitFor("refused", stored::isFinishing);
        assertEquals("该危废已入库，请勿重复扫码，错误码：500", latestToast());

        menuItem(main, "扫码入库").performClick();
        InStoreInfoCFQYActivity in = scanInto(main, qr("w11", "cf-5", "12.5"));
        waitFor("waste info", () -> text(in, R.id.tv_instore_name).equals("危废名称：废机油"));
        chooseFromList(in.findViewById(R.id.ll_choose_store), "1号仓库");
        in.findViewById(R.id.bt_instore_commit).performClick();
        locate();
        // A store without a region is refused before anything is saved, so cf-5 is never created.
        waitFor("no region", () -> "请先选择分区！".equals(latestToast()));
        synchronized (Store.class) { assertNull(Store.find(Store.packages, "sn", "cf-5")); }
    }

    @Test
    public void scanOut_scanningALoadedPackageAgainPutsItBack_andOtherWasteOrUnstoredPackagesAreRefused() {
        synchronized (Store.class) {
            // Adds a stored package of another waste item, w12, to c1; cf-7 is left out of the
            // Store so it counts as not stored.
            Store.packages.add(o("id", "cf-6", "sn", "cf-6", "hwInfoId", "w12", "weight", 5.0, "companyId", "c1", "state", "IN_STORE"));
        }
        MainActivity main = openMain("13800000001");
        OutStoreInfoActivity out = launch(tapMenu(main, "扫码出库"));
        // Each refusal is a toast of the reason followed by ，错误码：500; no dialog opens.
        for (String[] refused : new String[][]{{"w12", "cf-6", "该危废与联单危废不符"}, {"w11", "cf-7", "该危废未入库"}}) {
            row(out, "联单编号：ST20260001").findViewById(R.id.tv_scan).performClick();
            scanned(out, qr(refused[0], refused[1], "5"));
            waitFor(refused[2], () -> (refused[2] + "，错误码：500").equals(latestToast()));
        }
        // Scanning st-sn-1 twice first loads it as OUT_SCANNED, then offers 扫码退回仓库 and sets it
        // back to IN_STORE.
        for (String[] step : new String[][]{{"扫码装车", "扫码装车成功", "OUT_SCANNED"}, {"扫码退回仓库", "已退回仓库", "IN_STORE"}}) {
            // Kept so the wait needs a dialog other than the one from the previous pass.
            Dialog before = shown();
            row(out, "联单编号：ST20260001").findViewById(R.id.tv_scan).performClick();
            scanned(out, qr("w11", "st-sn-1", "100"));
            waitFor(step[0], () -> shown() != null && shown() != before && step[0].equals(text(shown().getWindow().getDecorView(), R.id.tv_title)));
            shown().findViewById(R.id.tv_confirm).performClick();
            locate();
            waitFor(step[1], () -> step[1].equals(latestToast()));
            assertEquals(step[2], s(pkg("st-sn-1"), "state"));
        }
    }
}
