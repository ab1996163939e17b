/*
 * Drives the disposing company's scan-in and scan-out screens end to end against the stub backend,
 * then checks the resulting package states, ticket statuses and ledger rows in Store. Scans are
 * handed back as JSON payloads built by qr. Dialogs are read through ShadowDialog. List rows are
 * found by their visible text and widened to their RecyclerView child so that row buttons can be
 * clicked. Waits that follow a confirmed scan go through located, which pushes a fresh GPS fix on
 * every poll. Every read of Store happens inside synchronized (Store.class).
 */
package com.dradetix.android.ui.czqy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.ui.MainActivity;
import com.dradetix.android.ui.czqy.smck.OutStoreCZQYActivity;
import com.dradetix.android.ui.czqy.smck.OutStoreListPCActivity;
import com.dradetix.android.ui.czqy.smck.OutStoreListPCDetailsActivity;
import com.dradetix.android.ui.czqy.smrk.InStoreDetailsCZQYActivity;
import com.dradetix.android.ui.czqy.smrk.InStoreInfoCZQYActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.function.BooleanSupplier;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall window lets the RecyclerView lay out more rows at once, and row relies on that because
 * it only finds rows that are actually laid out.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class CzqyStoreTest extends AppTest {
    /** Waits for the condition while the device reports a GPS fix. */
    private static void located(String what, BooleanSupplier condition) {
        // The location manager shadow is fetched once, and the polling lambda reuses it.
        ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        waitFor(what, () -> {
            // A new fix is built on every poll, stamped with the current wall-clock and
            // elapsed-realtime times, so its age stays near zero however long the wait runs; the
            // coordinates never change.
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(39.9);
            l.setLongitude(116.4);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            lm.simulateLocation(l);
            // The condition is checked only after that poll's fix has been delivered.
            return condition.getAsBoolean();
        });
    }

    /** The next screen of this class the activity started (the scanner's starts are passed over). */
    private static Intent started(Activity a, Class<?> cls) {
        // A one-element array lets the lambda record the match, because a local captured by a
        // lambda must be effectively final.
        Intent[] hit = {null};
        located(cls.getSimpleName(), () -> {
            // Intents are taken from the started queue in order, and each one for another class is
            // consumed and dropped. Draining stops at the first match, so any later intents stay
            // queued for the next call.
            for (Intent i; hit[0] == null && (i = nextStarted(a)) != null; )
                if (i.getComponent().getClassName().equals(cls.getName())) hit[0] = i;
            return hit[0] != null;
        });
        return hit[0];
    }

    private static String qr(String sn, String hwInfoId, String kg) {
        // The JSON fields are concatenated without escaping, so the arguments must not contain
        // quotes. For example, qr("HD-SN-0001", "w11", "100") yields a payload with sn HD-SN-0001,
        // id w11 and wei 100.
        return "{\"id\":\"" + hwInfoId + "\",\"op\":\"u1\",\"sn\":\"" + sn + "\",\"time\":\"2026-12-01 09:00:00\",\"wei\":\"" + kg + "\"}";
    }

    private static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so polling on shown() waits for a visible dialog
        // rather than the stale latest one.
        return d != null && d.isShowing() ? d : null;
    }

    /** Hands back a scan and confirms the scan dialog once it shows the waste. */
    private static void scanAndConfirm(Activity a, String code, String name) {
        scanned(a, code);
        // The waste-name label shows that the scan was parsed and looked up, which must happen
        // before confirm can act on it.
        waitFor("scan dialog", () -> shown() != null && textView(shown().getWindow().getDecorView(), "危废名称：" + name) != null);
        shown().findViewById(R.id.tv_confirm).performClick();
    }

    /** The list row showing this text. */
    private static View row(Activity a, String text) {
        // The first wait blocks until the text is laid out. The parent walk then climbs until the
        // direct child of recyclerView is reached, so the row's own buttons can be found. If the
        // text lies outside that list, the walk reaches the view root and the cast fails.
        waitFor(text, () -> textView(a.getWindow().getDecorView(), text) != null);
        View v = textView(a.getWindow().getDecorView(), text);
        while (v.getParent() != a.findViewById(R.id.recyclerView)) v = (View) v.getParent();
        return v;
    }

    private static void choose(Activity a, int id, String item) {
        chooseFromList(a.findViewById(id), item);
    }

    private static JsonObject pkg(String sn) {
        // deepCopy taken under the lock gives a snapshot that later backend writes cannot change
        // while the assertions read it.
        synchronized (Store.class) { return Store.find(Store.packages, "sn", sn).deepCopy(); }
    }

    private static String status(String ticketId) {
        // The status name is read under the same lock the backend stub is synchronized on.
        synchronized (Store.class) { return Store.find(Store.tickets, "id", ticketId).getAsJsonObject("status").get("name").getAsString(); }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void receiveTicketScanIntoBatch_removeOne_saveToStorage() {
        allowScanAndLocation();
        MainActivity main = openMain("13800000002");
        InStoreInfoCZQYActivity list = launch(tapMenu(main, "扫码入库"));
        // The row's scan button starts a scan bound to this ticket, unlike the title-bar quick
        // scan.
        row(list, "联单编号：HD20260001").findViewById(R.id.tv_scan).performClick();
        scanAndConfirm(list, qr("HD-SN-0001", "w11", "100"), "废机油");
        // Confirming the first scan is what starts the batch details screen.
        InStoreDetailsCZQYActivity details = launch(started(list, InStoreDetailsCZQYActivity.class));
        row(details, "危废编号：hdp1");
        waitFor("counts", () -> text(details, R.id.tv_last_num).equals("当前剩余危废数量：2个")
                && text(details, R.id.tv_transfer_id).equals("联单编号：HD20260001"));

        // The title button on the details screen scans into the open batch.
        details.findViewById(R.id.tv_right_text).performClick();
        scanAndConfirm(details, qr("HD-SN-0002", "w11", "120"), "废机油");
        row(details, "危废编号：hdp2");
        row(details, "危废编号：hdp1").findViewById(R.id.tv_delete).performClick();
        waitFor("removed", () -> textView(details.getWindow().getDecorView(), "危废编号：hdp1") == null);

        // Confirming before a storage is chosen only toasts; nothing is saved.
        details.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请先选择仓库！", latestToast());
        choose(details, R.id.tv_select_storage, "1号仓库");
        choose(details, R.id.tv_select_region, "B区");
        tap(details.findViewById(R.id.tv_confirm));
        waitFor("saved", details::isFinishing);
        assertEquals("保存仓库信息成功！", latestToast());
        // After saving, only the kept package carries the chosen company, storage and region ids.
        // The deleted HD-SN-0001 is asserted as OUT.
        JsonObject p = pkg("HD-SN-0002");
        assertEquals("IN_STORE c2 s2 sr2b", p.get("state").getAsString() + " " + p.get("companyId").getAsString() + " "
                + p.get("storageId").getAsString() + " " + p.get("regionId").getAsString());
        assertEquals("OUT", pkg("HD-SN-0001").get("state").getAsString());
        synchronized (Store.class) {
            // The newest ledger entry is the one this save wrote, with the ticket code and the
            // chosen storage and region names.
            JsonObject l = Store.ledger.get(Store.ledger.size() - 1);
            assertEquals("HD-SN-0002 HD20260001 1号仓库 B区", l.get("sn").getAsString() + " " + l.get("transferTicketCode").getAsString()
                    + " " + l.get("storageName").getAsString() + " " + l.get("storageRegionName").getAsString());
        }

        // 查看联单: what the ticket received so far
        row(list, "联单编号：HD20260001").performClick();
        // Tapping the row body rather than its scan button opens the same details class, listing
        // what the ticket has received.
        InStoreDetailsCZQYActivity view = launch(started(list, InStoreDetailsCZQYActivity.class));
        row(view, "危废编号：hdp2");
        assertEquals("联单编号：HD20260001", text(view, R.id.tv_transfer_id));
        waitFor("left", () -> text(view, R.id.tv_last_num).equals("当前剩余危废数量：2个"));
    }

    @Test
    public void scanInRefusesUnreadableCodes_otherTicketsPackages_andRepeats() {
        allowScanAndLocation();
        InStoreInfoCZQYActivity list = launch(tapMenu(openMain("13800000002"), "扫码入库"));
        row(list, "联单编号：HD20260001").findViewById(R.id.tv_scan).performClick();
        scanned(list, "HD-SN-0001");
        assertEquals("二维码信息解析异常", latestToast());
        row(list, "联单编号：HD20260001").findViewById(R.id.tv_scan).performClick();
        scanAndConfirm(list, qr("HD-SN-0004", "w12", "50"), "废包装桶");
        // The refusal arrives only after the confirmed scan is submitted, so the wait keeps GPS
        // fixes flowing.
        located("refused", () -> "该危废不属于此联单，错误码：500".equals(latestToast()));
        row(list, "联单编号：HD20260001").findViewById(R.id.tv_scan).performClick();
        scanAndConfirm(list, qr("HD-SN-0001", "w11", "100"), "废机油");
        InStoreDetailsCZQYActivity details = launch(started(list, InStoreDetailsCZQYActivity.class));
        waitFor("ticket", () -> text(details, R.id.tv_transfer_id).equals("联单编号：HD20260001"));
        details.findViewById(R.id.tv_right_text).performClick();
        scanAndConfirm(details, qr("HD-SN-0001", "w11", "100"), "废机油");
        located("repeat refused", () -> "该危废已扫码，错误码：500".equals(latestToast()));
    }

    @Test
    public void quickScanInThenDiscard_weighAndReceive_reject() {
        allowScanAndLocation();
        MainActivity main = openMain("13800000002");
        InStoreInfoCZQYActivity list = launch(tapMenu(main, "扫码入库"));
        row(list, "联单编号：HD20260001");

        list.findViewById(R.id.tv_right_text).performClick();
        scanned(list, qr("HD-SN-0003", "w11", "80"));
        InStoreDetailsCZQYActivity details = launch(started(list, InStoreDetailsCZQYActivity.class));
        assertEquals("扫码成功", latestToast());
        row(details, "危废编号：hdp3");
        // Back on an unsaved batch asks before discarding. The positive button finishes the screen
        // and clears the package's inBatchNo.
        details.onBackPressed();
        ((AlertDialog) shown()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("discarded", details::isFinishing);
        assertNull(pkg("HD-SN-0003").get("inBatchNo"));

        row(list, "联单编号：HD20260001").findViewById(R.id.tv_in_store).performClick();
        // The weight dialog's confirm stays disabled until a value is typed.
        assertFalse("confirm enabled while empty", shown().findViewById(R.id.bt_confirm).isEnabled());
        ((EditText) shown().findViewById(R.id.et_input)).setText("0.31");
        // Confirming the weight 0.31 moves ticket hdt1 to DISPOSAL_AND_WAREHOUSE.
        shown().findViewById(R.id.bt_confirm).performClick();
        located("received", () -> status("hdt1").equals("DISPOSAL_AND_WAREHOUSE"));

        row(list, "联单编号：HD20260002").findViewById(R.id.tv_refuse).performClick();
        ((EditText) shown().findViewById(R.id.et_input)).setText("包装破损");
        shown().findViewById(R.id.bt_confirm).performClick();
        waitFor("rejected", () -> "拒收成功！".equals(latestToast()));
        assertEquals("REJECTION", status("hdt2"));
        // Both tickets leave the list once they are received or rejected.
        waitFor("list emptied", () -> textView(list.getWindow().getDecorView(), "联单编号：HD20260002") == null
                && textView(list.getWindow().getDecorView(), "联单编号：HD20260001") == null);
    }

    @Test
    public void outboundByPlan_scanIntoBatch_clearAndDelete_pass() {
        allowScanAndLocation();
        MainActivity main = openMain("13800000002");
        OutStoreCZQYActivity plans = launch(tapMenu(main, "扫码出库"));
        row(plans, "处置单号：CZ20260001").findViewById(R.id.tv_scan).performClick();
        scanAndConfirm(plans, qr("HD-SN-0007", "w12", "30"), "废包装桶");
        waitFor("refused", () -> "该危废不在处置计划中，错误码：500".equals(latestToast()));
        row(plans, "处置单号：CZ20260001").findViewById(R.id.tv_scan).performClick();
        scanAndConfirm(plans, qr("HD-SN-0005", "w11", "200"), "废机油");
        waitFor("scanned", () -> "扫码成功".equals(latestToast()));

        // Tapping the plan row body opens its batch list.
        row(plans, "处置单号：CZ20260001").performClick();
        OutStoreListPCActivity batches = launch(started(plans, OutStoreListPCActivity.class));
        // Clearing empties the batch but keeps its row, now showing zero scanned.
        row(batches, "已扫个数：1个").findViewById(R.id.tv_clear).performClick();
        row(batches, "已扫个数：0个");
        // Each package is scanned through the batch list's title button and confirmed in the
        // dialog.
        for (String sn : new String[]{"HD-SN-0005", "HD-SN-0006"}) {
            batches.findViewById(R.id.tv_right_text).performClick();
            scanAndConfirm(batches, qr(sn, "w11", "100"), "废机油");
        }
        row(batches, "已扫个数：2个").performClick();
        OutStoreListPCDetailsActivity details = launch(started(batches, OutStoreListPCDetailsActivity.class));
        row(details, "危废编号：hdp6");
        // Clear with no waste selected only toasts. After a row is selected, clear removes that
        // package, and it returns to IN_STORE.
        details.findViewById(R.id.tv_clear).performClick();
        assertEquals("请先选择危废！", latestToast());
        row(details, "危废编号：hdp5").performClick();
        details.findViewById(R.id.tv_clear).performClick();
        waitFor("deleted", () -> textView(details.getWindow().getDecorView(), "危废编号：hdp5") == null);
        assertEquals("IN_STORE", pkg("HD-SN-0005").get("state").getAsString());

        // Passing the plan moves the packages still batched, here HD-SN-0006, to OUT, and the plan
        // drops off the list.
        row(plans, "处置单号：CZ20260001").findViewById(R.id.tv_pass).performClick();
        waitFor("passed", () -> "出库成功".equals(latestToast()));
        assertEquals("OUT", pkg("HD-SN-0006").get("state").getAsString());
        waitFor("plan done", () -> textView(plans.getWindow().getDecorView(), "处置单号：CZ20260001") == null);
    }
}
