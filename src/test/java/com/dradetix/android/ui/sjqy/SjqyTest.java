/*
 * Robolectric UI tests for the collection company's offline screens, run as login 13800000003
 * against the backend Store. The first test goes from the ticket list to the add screen and then
 * to the waste-pick screen, hands each screen's result back with returned(), and then checks the
 * saved ticket and package records. The second test checks two things: a scan only relaunches the
 * scanner, and the task menu entry only shows a toast. The UI updates asynchronously, so every
 * helper waits with waitFor before it reads or clicks.
 */
package com.dradetix.android.ui.sjqy;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.ui.MainActivity;
import com.google.gson.JsonObject;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen keeps more RecyclerView rows attached, and that matters because row() only finds
 * text in views that currently exist.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class SjqyTest extends AppTest {
    /**
     * Returns the most recent dialog only while it is showing, so a dialog that was dismissed
     * earlier is never taken for the current one; otherwise returns null.
     */
    private static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** A tap a frame after the last one (ButterKnife drops a click within the same frame). */
    private static void tap(Activity a, int id) {
        // The condition is already true, so this only lets waitFor pass one step before the click.
        waitFor("frame", () -> true);
        a.findViewById(id).performClick();
    }

    /**
     * Opens the picker behind a field and clicks the list entry whose String.valueOf equals item,
     * so adapter items must print as their shown names; the test fails if no entry matches.
     */
    private static void choose(Activity a, int id, String item) {
        tap(a, id);
        // Waits until the latest showing dialog is an AlertDialog, which is the list that the tap
        // opened.
        waitFor(item, () -> shown() instanceof AlertDialog);
        ListView l = ((AlertDialog) shown()).getListView();
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(l.getAdapter().getItem(i)))) { l.performItemClick(null, i, i); return; }
        fail(item + " not offered");
    }

    /**
     * Returns the whole row view holding this exact text, by climbing parents until the parent is
     * the RecyclerView; the text must lie inside a RecyclerView row, or the climb runs past the
     * window root.
     */
    private static View row(Activity a, String text) {
        waitFor(text, () -> textView(a.getWindow().getDecorView(), text) != null);
        View v = textView(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Hands the finished activity's result back to the one that started it. */
    private static void returned(Activity from, Activity to) {
        // Robolectric does not deliver results between activities launched on their own, so this
        // waits for `from` to finish and then feeds its result code and intent to `to` against the
        // intent `to` started for result.
        waitFor("finished", from::isFinishing);
        Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void offlineTicket_pickProducerWasteAndStock_save() {
        // Each step below waits or taps a frame apart, because the screens load their lists and
        // dialogs asynchronously.
        MainActivity main = openMain("13800000003");
        UnderLineJointListActivity list = launch(tapMenu(main, "线下联单"));
        // The list must show its empty total before anything is added, so the later total of 1 is
        // known to come from this save.
        waitFor("total", () -> ((TextView) list.findViewById(R.id.tv_total)).getText().toString().equals("合计：0个"));
        list.findViewById(R.id.fl_add).performClick();
        // peek leaves the started intent queued; returned(add, list) consumes it later.
        AddUnderlineJointActivity add = launch(shadowOf(list).peekNextStartedActivityForResult().intent);
        // Adding waste before a waste type is chosen is refused with a toast.
        tap(add, R.id.fl_add);
        assertEquals("请先选择危废！", latestToast());
        choose(add, R.id.ll_company_produce, "产废测试企业");
        choose(add, R.id.ll_waste, "废机油");
        choose(add, R.id.ll_company_transport, "运输测试企业");
        choose(add, R.id.ll_car, "京A12345");
        choose(add, R.id.ll_driver, "王师傅");
        choose(add, R.id.ll_super_driver, "赵押运");

        tap(add, R.id.fl_add);
        // peek here too, so returned(pick, add) can take this intent.
        AddProductWasteActivity pick = launch(shadowOf(add).peekNextStartedActivityForResult().intent);
        // Waiting for hdp9 as well makes sure both candidates are listed before hdp8 alone is
        // picked.
        row(pick, "危废编号：hdp9");
        row(pick, "危废编号：hdp8").performClick();
        tap(pick, R.id.tv_confirm);
        returned(pick, add);
        row(add, "危废编号：hdp8");
        // Only the picked package reaches the add screen.
        assertNull(textView(add.getWindow().getDecorView(), "危废编号：hdp9"));
        assertEquals("合计1个，重量0.06000吨", ((TextView) add.findViewById(R.id.tv_sum)).getText().toString());

        tap(add, R.id.tv_save);
        // Saving with the ticket number, contacts and phones empty is refused.
        assertEquals("请填写完整的信息！", latestToast());
        // fields[i] receives values[i]; both arrays must stay the same length and order.
        int[] fields = {R.id.et_transfer_ticket, R.id.et_user_name_produce, R.id.et_phone_produce, R.id.et_user_name_handle, R.id.et_phone_handle};
        String[] values = {"XX2026001", "李1", "13900000001", "收集管理员", "13800000003"};
        for (int i = 0; i < fields.length; i++) ((EditText) add.findViewById(fields[i])).setText(values[i]);
        tap(add, R.id.tv_save);
        returned(add, list);
        row(list, "联单编号：XX2026001");
        waitFor("total", () -> ((TextView) list.findViewById(R.id.tv_total)).getText().toString().equals("合计：1个"));
        assertEquals("产生单位：产废测试企业", ((TextView) row(list, "联单编号：XX2026001").findViewById(R.id.tv_company_produce)).getText().toString());
        // Holds the Store.class lock while reading the shared ticket and package lists.
        synchronized (Store.class) {
            JsonObject t = Store.find(Store.tickets, "transfeTicketId", "XX2026001");
            assertEquals("废机油 0.06 1 运输测试企业 京A12345", t.get("hazardousWasteName").getAsString() + " " + t.get("hazardousWasteWeight").getAsString()
                    + " " + t.get("hazardousWasteAmount").getAsString() + " " + t.get("transportCompanyName").getAsString()
                    + " " + t.get("transportCompanyCarNumber").getAsString());
            // The picked package hdp8 is now linked to the saved ticket through collectTicketId.
            assertEquals(t.get("id").getAsString(), Store.find(Store.packages, "id", "hdp8").get("collectTicketId").getAsString());
        }
    }

    @Test
    public void offlineScanAndCollectorTasksDoNotCrash() {
        // Granting camera and storage up front lets the scan entry go straight to the scanner
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = openMain("13800000003");
        menuItem(main, "线下扫码").performClick();
        waitFor("scanner", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // Only the low 16 bits of the request code are compared, so bits above them do not affect
        // the check.
        assertEquals(107, shadowOf(main).peekNextStartedActivityForResult().requestCode & 0xffff);
        scanned(main, "{\"id\":\"w11\",\"sn\":\"HD-SN-0008\",\"wei\":\"60\"}");
        waitFor("result", () -> true);
        // Drains every activity started so far; each one must be the scanner, so handling the
        // scanned code opened no other screen.
        for (Intent i; (i = nextStarted(main)) != null; ) assertEquals(CaptureActivity.class.getName(), i.getComponent().getClassName());
        menuItem(main, "我的任务").performClick();
        assertEquals("相关功能正在升级中", latestToast());
        // The task entry shows only its toast and starts nothing.
        assertNull(nextStarted(main));
    }
}
