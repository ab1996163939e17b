package com.dradetix.android.ui.cfqy.joint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.ui.MainActivity;
import com.dradetix.android.ui.cfqy.joint.activity.AddJointApplyActivity;
import com.dradetix.android.ui.cfqy.joint.activity.JointActivity;
import com.dradetix.android.ui.cfqy.joint.activity.JointDetailActivity;
import com.dradetix.android.ui.cfqy.joint.activity.JointSupplyActivity;
import com.dradetix.android.ui.cfqy.joint.fragment.NavJointFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class JointActivityTest extends AppTest {
    /** The list dialog on top (a loading dialog may have been shown after it). */
    static AlertDialog shownPicker() {
        java.util.List<Dialog> l = ShadowDialog.getShownDialogs();
        for (int i = l.size() - 1; i >= 0; i--) if (l.get(i) instanceof AlertDialog && l.get(i).isShowing()) return (AlertDialog) l.get(i);
        return null;
    }

    /** Taps a row and chooses the item from the list dialog it opens. */
    static void choose(Activity a, int row, String item) {
        choose(a.findViewById(row), item);
    }

    static void choose(View row, String item) {
        row.performClick();
        waitFor(item, () -> shownPicker() != null);
        ListView l = shownPicker().getListView();
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(l.getAdapter().getItem(i)))) {
                l.performItemClick(null, i, i);
                return;
            }
        fail(item + " not offered");
    }

    /** The shown list row whose ticket number is this code, or null. */
    static View row(Activity a, String code) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (textView(rv.getChildAt(i), "联单编号：" + code) != null) return rv.getChildAt(i);
        return null;
    }

    private static JointActivity openJoint() {
        MainActivity main = openMain("13800000001");
        Intent intent = tapMenu(main, "处置申请");
        assertEquals(JointActivity.class.getName(), intent.getComponent().getClassName());
        JointActivity a = launch(intent);
        waitFor("totals", () -> ((TextView) a.findViewById(R.id.tv_info)).getText().toString().startsWith("当前共有："));
        return a;
    }

    /** The number of applications the totals line counts. */
    private static int count(Activity a) {
        String s = ((TextView) a.findViewById(R.id.tv_info)).getText().toString();
        return Integer.parseInt(s.substring(5, s.indexOf("条")));
    }

    /** Whether every shown row has this status. */
    static boolean allRows(Activity a, String status) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (!status.equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_status)).getText().toString())) return false;
        return true;
    }

    private static JsonObject newest() {
        synchronized (Store.class) {
            return Store.tickets.get(Store.tickets.size() - 1).deepCopy();
        }
    }

    private static NavJointFragment list(Activity a) {
        return (NavJointFragment) ((JointActivity) a).getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }

    @Test
    public void producerAppliesForTransferWithTransportCompanyAndSeesItListed() {
        JointActivity a = openJoint();
        int before = count(a);

        a.findViewById(R.id.tv_add).performClick();
        Intent addIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        AddJointApplyActivity add = launch(addIntent);
        choose(add, R.id.ll_purpose, "处置");
        choose(add, R.id.ll_company, "处置测试企业");
        choose(add, R.id.ll_waste, "废机油(w11)");
        choose(add, R.id.ll_sjcz, "D10-焚烧");
        choose(add, R.id.ll_yspcf, "我公司联系运输公司派车");
        choose(add, R.id.ll_ysdwmc, "运输测试企业");
        ((EditText) add.findViewById(R.id.et_weight)).setText("1.5");
        add.findViewById(R.id.tv_confirm).performClick();
        waitFor("submit", add::isFinishing);
        assertEquals("新增联单成功！", latestToast());

        JsonObject t = newest();
        assertEquals("APPLY", t.getAsJsonObject("status").get("name").getAsString());
        assertEquals("c1", t.get("applyCompanyId").getAsString());
        assertEquals("c2", t.get("receiveCompanyId").getAsString());
        assertEquals("c4", t.get("transportCompanyId").getAsString());
        assertEquals("Y", t.getAsJsonObject("isApplyTransfer").get("name").getAsString());
        assertEquals("w11", t.get("hazardousWasteInfoId").getAsString());
        assertEquals("D10", t.get("applyHandleWay").getAsString());
        String code = t.get("transfeTicketId").getAsString();

        shadowOf(a).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor("new row", () -> row(a, code) != null);
        assertEquals(before + 1, count(a));

        list(a).onRightClicked();
        choose(a.findViewById(R.id.ll_query).findViewById(R.id.tv_status), "待回复");
        a.findViewById(R.id.tv_query).performClick();
        waitFor("filtered", () -> row(a, code) != null && allRows(a, "待回复"));

        row(a, code).performClick();
        Intent detail = nextStarted(a);
        assertEquals(JointDetailActivity.class.getName(), detail.getComponent().getClassName());
        JointDetailActivity d = launch(detail);
        waitFor("detail", () -> textView(d.findViewById(R.id.recyclerView), "共计0条") != null);
        assertNotNull(textView(d.findViewById(R.id.recyclerView), "联单编号：" + code + "（待回复）"));
    }
}
