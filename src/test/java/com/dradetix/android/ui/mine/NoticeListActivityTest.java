/*
 * Tests the notice list reached from the mine tab: its read and unread counts, the type and date
 * filter, opening a notice, and the return path that clears the notice's unread mark and the tab's
 * badge. titles and row only see laid-out RecyclerView children, so the tall screen set by the
 * qualifier is what lets all rows be counted. A second test sends a push broadcast and expects the
 * notice list to be started. choose is also used by UserListActivityTest for any list dialog.
 */
package com.dradetix.android.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.ui.MainActivity;
import com.dradetix.android.ui.home.fragment.NavHomeFragment;
import com.dradetix.android.ui.mine.activity.NoticeDescActivity;
import com.dradetix.android.ui.mine.activity.NoticeListActivity;
import com.dradetix.android.ui.mine.fragment.NavMineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.Json.obj;
import static stub.backend.Json.s;

@Config(qualifiers = "w400dp-h1000dp")
public class NoticeListActivityTest extends AppTest {
    /** Chooses the item from the list dialog just opened. */
    static void choose(String item) {
        // Waits for a showing AlertDialog, then clicks the first list item whose string form
        // equals item, or fails if none matches.
        waitFor(item, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView l = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(l.getAdapter().getItem(i)))) {
                // Clicks with a null view and the index as both the position and the id.
                l.performItemClick(null, i, i);
                return;
            }
        fail(item + " not offered");
    }

    /** The titles of the notice rows shown. */
    private static List<String> titles(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) l.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        return l;
    }

    private static View row(Activity a, String title) {
        // An absent title gives index -1, and getChildAt then returns null.
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(titles(a).indexOf(title));
    }

    /**
     * Both count labels must match together; the wait's label is the two strings joined.
     */
    private static void counts(Activity a, String unread, String read) {
        waitFor(unread + read, () -> ((TextView) a.findViewById(R.id.tv_no_read_number)).getText().toString().equals(unread)
                && ((TextView) a.findViewById(R.id.tv_read_number)).getText().toString().equals(read));
    }

    @Test
    public void filterCountsPagesAndReadingMarksTheNoticeReadAndDropsTheUnreadBadge() {
        login("13800000001", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor("home", () -> fragmentView(main, NavHomeFragment.class) != null);
        TextView badge = mineTab(main).findViewById(R.id.tv_notice_num);
        waitFor("badge", () -> badge.isShown() && badge.getText().toString().equals("1"));

        fragmentView(main, NavMineFragment.class).findViewById(R.id.rl_notice).performClick();
        NoticeListActivity list = launch(nextStarted(main));
        counts(list, "未读消息：1条", "已读消息：2条");
        waitFor("rows", () -> titles(list).size() == 3);

        tap(list.findViewById(R.id.tv_right_text));
        tap(list.findViewById(R.id.tv_message_type));
        choose("系统通知");
        tap(list.findViewById(R.id.tv_date));
        Dialog dates = ShadowDialog.getLatestDialog();
        // The date dialog is confirmed twice, once for the start and once for the end, both today;
        // the field then shows today—today with ISO dates.
        LocalDate today = LocalDate.now();
        // DatePicker months are zero-based, hence getMonthValue() - 1.
        for (int i = 0; i < 2; i++) {
            ((DatePicker) dates.findViewById(R.id.date_picker)).updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
            ((Button) dates.findViewById(R.id.bt_confirm)).performClick();
        }
        assertEquals(today + "—" + today, ((TextView) list.findViewById(R.id.tv_date)).getText().toString());
        tap(list.findViewById(R.id.tv_query));
        // With the type and today's date set, the expected counts are 0 unread and 1 read, with a
        // single row titled by that type.
        counts(list, "未读消息：0条", "已读消息：1条");
        waitFor("filtered", () -> titles(list).equals(Collections.singletonList("系统通知")));

        tap(list.findViewById(R.id.tv_reset_query));
        counts(list, "未读消息：1条", "已读消息：2条");
        waitFor("all rows", () -> titles(list).size() == 3);
        assertEquals(View.VISIBLE, row(list, "库存预警").findViewById(R.id.is_read).getVisibility());

        row(list, "库存预警").performClick();
        // The row opens the detail screen for a result; its "id" extra is then used to look the
        // notice up in Store.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        NoticeDescActivity desc = launch(open);
        waitFor("detail", () -> ((TextView) desc.findViewById(R.id.tv_title)).getText().toString().equals("库存预警"));
        assertEquals("发布单位：产废测试企业", ((TextView) desc.findViewById(R.id.tv_send_company)).getText().toString());
        assertEquals("预警通知", ((TextView) desc.findViewById(R.id.tv_notice_type)).getText().toString());
        synchronized (Store.class) {
            // Opening the detail must already have marked the notice read in Store, with
            // isReaded.name set to Y.
            assertEquals("Y", s(obj(Store.find(Store.notices, "id", open.getStringExtra("id")), "isReaded"), "name"));
        }
        desc.finish();
        // Passes the detail's result code back to the list, which must then show the row without
        // its unread dot.
        shadowOf(list).receiveResult(open, shadowOf(desc).getResultCode(), null);
        waitFor("read", () -> titles(list).size() == 3 && row(list, "库存预警").findViewById(R.id.is_read).getVisibility() == View.GONE);

        list.finish();
        // The main screen is paused and resumed before the badge is expected to be gone.
        controller.pause().resume();
        waitFor("badge gone", () -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void openedPushOpensTheNoticeList() {
        MainActivity main = openMain("13800000001");
        // The broadcast carries the push receive-message action, is limited to the app's package
        // and has the notice title as an extra.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .addCategory("com.dradetix.android").setPackage("com.dradetix.android").putExtra("title", "库存预警"));
        waitFor("push", () -> true);
        Intent started = nextStarted(main);
        assertNotNull(started);
        assertEquals(NoticeListActivity.class.getName(), started.getComponent().getClassName());
    }
}
