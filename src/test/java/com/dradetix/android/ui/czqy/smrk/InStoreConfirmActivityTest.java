/*
 * The disposing company opens the in-storage confirmation list, which holds two tasks, and
 * confirms the one with ticket YF202500011 through an alert dialog. The list reloads to one row,
 * and Store marks that ticket confirmedInStorage as Y.
 */
package com.dradetix.android.ui.czqy.smrk;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static stub.backend.Json.s;

/** The disposing company confirms that a medical task's waste is all in storage. */
@Config(qualifiers = "w400dp-h1000dp")
public class InStoreConfirmActivityTest extends AppTest {
    @Test
    public void confirmingATaskInStorageTakesItOffTheList() {
        InStoreConfirmActivity a = launch(tapMenu(openMain("13800000002"), "入库确认"));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The wait holds until both task rows are laid out.
        waitFor("tasks", () -> list.getChildCount() == 2);
        View row = null;
        // The row is picked by its ticket text because the test does not fix the row order.
        for (int i = 0; i < 2; i++) if (textView(list.getChildAt(i), "联单编号：YF202500011") != null) row = list.getChildAt(i);
        assertNotNull(textView(row, "医疗单位：区妇幼保健院"));
        row.findViewById(R.id.tv_in_store).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("refresh", () -> list.getChildCount() == 1);
        assertNull(textView(list, "联单编号：YF202500011"));
        // The ticket is read under the lock the backend stub synchronizes on.
        synchronized (Store.class) {
            assertEquals("Y", s(Store.find(Store.tickets, "transfeTicketId", "YF202500011"), "confirmedInStorage"));
        }
    }
}
