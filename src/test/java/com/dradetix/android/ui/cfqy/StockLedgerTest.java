/*
 * Tests of the two ledger screens that the main screen's middle tab opens, one per company type.
 * middleTab logs in, taps the tab and launches the screen it started, and totals waits until the
 * summary line reads the expected text. Row and text lookups come from StockScanTest.
 */
package com.dradetix.android.ui.cfqy;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.ui.MainActivity;
import com.dradetix.android.ui.cfqy.stock.query.StandingBookQueryActivity;
import com.dradetix.android.ui.cfqy.stock.query.StockQueryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;



import static com.dradetix.android.ui.cfqy.StockScanTest.row;
import static com.dradetix.android.ui.cfqy.StockScanTest.text;
import static org.junit.Assert.assertEquals;

/** The stock ledger as the seed of the stand-in's stock routes holds it: c1 three packages in and two out on a ticket, c2 one in. */
public class StockLedgerTest extends AppTest {
    /** Logs in and taps the main screen's middle tab; returns the screen it opens. */
    static <T extends Activity> T middleTab(String phone, String title) {
        // Robolectric only records the intent for the next screen, so launch creates that screen
        // from it.
        MainActivity main = openMain(phone);
        tapTab(main, title);
        return launch(nextStarted(main));
    }

    /**
     * The list loads after the screen opens, so this waits; the text must match exactly, spaces
     * included.
     */
    static void totals(Activity a, String info) {
        waitFor(info, () -> text(a, R.id.tv_info).equals(info));
    }

    @Test
    public void standingBook_showsTheLedgerWithTotalsAndFiltersByType() {
        // The producer account's middle tab reads 台账.
        StandingBookQueryActivity book = middleTab("13800000001", "台账");
        // Five rows fit the seed for c1: three in and two out.
        totals(book, "当前共有：5条信息   合计重量：0.50000吨");
        waitFor("rows", () -> ((RecyclerView) book.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 5);

        View panel = book.findViewById(R.id.ll_query);
        // tv_type opens a dialog that holds a list; the wait is for that dialog, not for a
        // leftover one.
        panel.findViewById(R.id.tv_type).performClick();
        waitFor("types", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView rv = types.findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().equals("出库")) rv.getChildAt(i).performClick();
        assertEquals("出库", text(panel, R.id.tv_type));
        book.findViewById(R.id.tv_confirm).performClick();
        // The out filter leaves only the two outbound rows, both on ticket ST20260002 in 1号仓库 -
        // A区.
        totals(book, "当前共有：2条信息   合计重量：0.20000吨");
        View shipped = row(book, "联单编号：ST20260002");
        assertEquals("出库", text(shipped, R.id.tv_type_value));
        assertEquals("危废仓库：1号仓库 - A区", text(shipped, R.id.tv_repository));
    }

    @Test
    public void stockQuery_showsTheCompanysOwnLedgerFiltersByTypeAndResets() {
        // The disposal account's middle tab reads 库存记录 and lists only its own company's single
        // row.
        StockQueryActivity stock = middleTab("13800000002", "库存记录");
        totals(stock, "当前共有：1条信息   合计重量：0.10000吨");
        assertEquals("操作人：处置管理员", text(row(stock, "危废编号：st-sn-4"), R.id.tv_user_name));
        chooseFromList(stock.findViewById(R.id.ll_query).findViewById(R.id.tv_type), "出库");
        stock.findViewById(R.id.tv_confirm).performClick();
        // Only the start is compared, so the weight text for zero rows is not checked.
        waitFor("none", () -> text(stock, R.id.tv_info).startsWith("当前共有：0条信息"));
        // Reset drops the type filter and the single row comes back.
        stock.findViewById(R.id.tv_reset_query).performClick();
        totals(stock, "当前共有：1条信息   合计重量：0.10000吨");
    }
}
