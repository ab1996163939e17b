/*
 * Walks the general solid-waste report list through adding a report, filtering, editing, and
 * listing a report whose stored waste type was removed. The list starts each form for a result.
 * save() taps save, waits for the form to finish and feeds its result back so that the list
 * reloads. texts() gathers the texts of the whole list window for the checks, and weights are
 * shown in tonnes with five decimals.
 */
package com.dradetix.android.ui.cfqy.waste;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stub.backend.ReportRoutes;
import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w400dp-h1000dp")
public class WasteReportListActivityTest extends AppTest {
    private WasteReportListActivity list;

    private List<String> texts() {
        List<String> l = new ArrayList<>();
        find(list.getWindow().getDecorView(), l, null, new View[1]);
        return l;
    }

    /** Clicks a view once the clicks before it have settled (ButterKnife drops a second click in the same frame). */
    private static void click(Activity a, int id) {
        waitFor("idle", () -> true);
        a.findViewById(id).performClick();
    }

    private static void pick(int item) {
        // Waits for the list dialog to be showing, then picks the item at this position.
        waitFor("picker", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
    }

    /** Opens the form the list started for a result, saves it as given, and hands its result back. */
    private void save(ReportSolidWasteActivity form, Intent started, String toast) {
        click(form, R.id.tv_save);
        waitFor("saved", form::isFinishing);
        assertEquals(toast, latestToast());
        shadowOf(list).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void monthlyReportIsAddedListedFilteredAndEdited() {
        list = launch(tapMenu(openMain("13800000001"), "一般固废"));
        waitFor("totals", () -> texts().contains("当前共有：0条信息   合计重量：0.00000吨"));

        click(list, R.id.ll_upload);
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        ReportSolidWasteActivity form = launch(started);
        String[] checks = {"请先选择固废！", "请先选择日期！", "请先填写重量！", "请先输入处置去向！"};
        // Each pass taps save, expects the next unmet check, then fills that field so the
        // following pass reaches the next one: item 1 of the waste list, the picker's preset date,
        // weight 3.5, then the handling destination. After four passes every check is met.
        for (int i = 0; i < checks.length; i++) {
            click(form, R.id.tv_save);
            assertEquals(checks[i], latestToast());
            if (i == 0) {
                click(form, R.id.ll_name);
                pick(1);
            } else if (i == 1) {
                click(form, R.id.ll_date);
                textView(form.getWindow().getDecorView(), "确认").performClick();
            } else {
                ((EditText) form.findViewById(i == 2 ? R.id.et_weight : R.id.et_handle)).setText(i == 2 ? "3.5" : "送建材厂综合利用");
            }
        }
        save(form, started, "上报成功！");
        // The date picker was confirmed unchanged, so the row lists the current month, formatted
        // as year-month.
        String month = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date());
        // Typing 3.5 lists as 3.50000 t, and the totals count one row with the same weight.
        waitFor("row", () -> texts().contains("固废名称：炉渣") && texts().contains("上报月份 " + month)
                && texts().contains("当前共有：1条信息   合计重量：3.50000吨"));

        list.onRightClick();
        waitFor("idle", () -> true);
        list.findViewById(R.id.ll_query).findViewById(R.id.tv_name).performClick();
        // Filtering on item 0, a different waste than the one saved, leaves no rows and a zero
        // total; resetting the query brings the row back.
        pick(0);
        click(list, R.id.tv_query);
        waitFor("other type", () -> texts().contains("当前共有：0条信息   合计重量：0.00000吨") && !texts().contains("固废名称：炉渣"));
        list.onRightClick();
        click(list, R.id.tv_reset_query);
        waitFor("all again", () -> texts().contains("固废名称：炉渣"));

        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Editing opens the form prefilled with 3.50000; saving 4 replaces the row, so the count
        // stays at 1 and the total becomes 4.00000.
        rv.getChildAt(0).findViewById(R.id.tv_update).performClick();
        started = shadowOf(list).getNextStartedActivityForResult().intent;
        form = launch(started);
        EditText weight = form.findViewById(R.id.et_weight);
        assertEquals("3.50000", weight.getText().toString());
        weight.setText("4");
        save(form, started, "更新成功！");
        waitFor("edited row", () -> texts().contains("固废重量：4.00000吨") && texts().contains("当前共有：1条信息   合计重量：4.00000吨"));

        // Reopened, a stored report without a waste type still lists with its edit button, and editing it opens the form.
        synchronized (Store.class) { ReportRoutes.solidWaste.get(0).remove("hazardousWasteType"); }
        // Relaunches the list so that it reloads from the store after the waste type was removed;
        // the row then lists without a waste name but keeps its weight.
        list = launch(new Intent(list, WasteReportListActivity.class));
        waitFor("untyped row", () -> !texts().contains("固废名称：炉渣") && texts().contains("固废重量：4.00000吨"));
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tv_update).performClick();
        form = launch(shadowOf(list).getNextStartedActivityForResult().intent);
        assertEquals("4.00000", ((EditText) form.findViewById(R.id.et_weight)).getText().toString());
    }
}
