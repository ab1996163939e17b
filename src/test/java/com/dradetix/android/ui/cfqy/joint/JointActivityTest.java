/*
 * Exercises the producer's transfer-application screens against the backend in stub.backend: the
 * list screen opened from the menu, the add form, the supplement form that attaches a paper
 * manifest, and the detail screen. Screens are chained by taking the intent the list started and
 * launching it. For forms started for a result, RESULT_OK is delivered back so that the list
 * reloads. apply() and ticket() reach the backend and the Store directly, so tests can set up
 * tickets without the form. Together with choose, click, row, startedForResult and allRows they
 * are public static so that other tests can call them.
 */
package com.dradetix.android.ui.cfqy.joint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransferModel;
import com.dradetix.android.app.AppConstants;
import com.dradetix.android.entity.request.AddTransferTicketRequest;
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
import static org.robolectric.Shadows.shadowOf;

public class JointActivityTest extends AppTest {
    /** The list dialog on top (a loading dialog may have been shown after it). */
    /** Taps a row and chooses the item from the list dialog it opens. */
    public static void choose(Activity a, int row, String item) {
        // The row is looked up by id in a's own layout, so it must be on that screen rather than
        // inside a dialog.
        chooseFromList(a.findViewById(row), item);
    }

    /** Taps a view as a user would, letting the main looper run before and after (the bindings ignore a tap until it has). */
    public static void click(View v) {
        // Without the first idle, a tap right after another one would be ignored; the second idle
        // lets whatever the tap triggers, such as a dialog or a started screen, happen before the
        // caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row whose ticket number is this code, scrolled into view, or null. */
    public static View row(Activity a, String code) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            // Scrolls each adapter position into view and idles so that the RecyclerView binds it;
            // only bound children can be searched, so this also finds rows below the fold.
            rv.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < rv.getChildCount(); i++)
                if (textView(rv.getChildAt(i), "联单编号：" + code) != null) return rv.getChildAt(i);
        }
        // Returns null when no bound row carries the code, for example before the list has
        // reloaded, and waitFor callers rely on that.
        return null;
    }

    /** The next activity a started for a result that is of this class. */
    public static Intent startedForResult(Activity a, Class<?> cls) {
        while (true) {
            // Takes intents off the started-for-result queue in order and discards those for other
            // classes, so a skipped intent cannot be fetched later.
            Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
    }

    private static JointActivity openJoint() {
        MainActivity main = openMain("13800000001");
        Intent intent = tapMenu(main, "处置申请");
        assertEquals(JointActivity.class.getName(), intent.getComponent().getClassName());
        JointActivity a = launch(intent);
        // Waits for the totals line so that count() can parse it.
        waitFor("totals", () -> ((TextView) a.findViewById(R.id.tv_info)).getText().toString().startsWith("当前共有："));
        return a;
    }

    /** The number of applications the totals line counts. */
    private static int count(Activity a) {
        String s = ((TextView) a.findViewById(R.id.tv_info)).getText().toString();
        // The totals prefix is five characters long, so the number lies between index 5 and the
        // first 条: a line reading 当前共有：12条 gives 12.
        return Integer.parseInt(s.substring(5, s.indexOf("条")));
    }

    /** Whether every shown row has this status. */
    public static boolean allRows(Activity a, String status) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Checks only the children currently laid out, not every row the adapter holds.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (!status.equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_status)).getText().toString())) return false;
        return true;
    }

    private static JsonObject newest() {
        synchronized (Store.class) {
            // Takes the newest ticket to be the last one the store holds.
            return Store.tickets.get(Store.tickets.size() - 1).deepCopy();
        }
    }

    private static NavJointFragment list(Activity a) {
        // The list fragment sits in the activity's fragment container, and its right-click opens
        // the query panel used for filtering.
        return (NavJointFragment) ((JointActivity) a).getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }

    /** Submits, as the logged-in producer c1, the application the add screen builds (waste w11 to this contract's partner). */
    public static String apply(String contractId, String isApplyTransfer) {
        // Builds the request the add screen submits: waste w11 for producer c1 with purpose
        // HANDLE, the given contract id and the given isApplyTransfer flag.
        AddTransferTicketRequest req = new AddTransferTicketRequest("w11", "废机油", "cat08", "900-214-08", "2", null, "c1", "产废管理员",
                "13800000001", "HANDLE", contractId, null, null, "N", "", "N");
        req.applyHandleWay = "D10";
        req.isApplyTransfer = isApplyTransfer;
        // A one-element array lets the asynchronous callback hand back the new ticket id; the
        // error callback does nothing, so the wait ends only on success.
        String[] id = {null};
        InstanceCache.getInstance(TransferModel.class).addTransferTicket(req).subscribe(r -> id[0] = String.valueOf(r.getData()), e -> { });
        waitFor("application", () -> id[0] != null);
        return id[0];
    }

    public static JsonObject ticket(String id) {
        synchronized (Store.class) {
            return Store.find(Store.tickets, "id", id).deepCopy();
        }
    }

    @Test
    public void producerAppliesForTransferWithTransportEnteredByHandAndSeesItListed() {
        JointActivity a = openJoint();
        // Taken before adding, so the list can be checked to grow by exactly one.
        int before = count(a);

        click(a.findViewById(R.id.tv_add));
        Intent addIntent = startedForResult(a, AddJointApplyActivity.class);
        AddJointApplyActivity add = launch(addIntent);
        choose(add, R.id.ll_purpose, "处置");
        choose(add, R.id.ll_company, "处置测试企业");
        choose(add, R.id.ll_waste, "废机油(w11)");
        choose(add, R.id.ll_sjcz, "D10-焚烧");
        // Choosing producer-arranged transport shows the transport fields, and picking a transport
        // company fills in its region and address.
        choose(add, R.id.ll_yspcf, "我公司联系运输公司派车");
        choose(add, R.id.ll_ysdwmc, "自联运输车队");
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_yspcf_info).getVisibility());
        assertEquals("北京市北京市朝阳区", ((TextView) add.findViewById(R.id.tv_ysdwdq)).getText().toString());
        assertEquals("北京市朝阳区运输路8号", ((TextView) add.findViewById(R.id.tv_ysdwdz)).getText().toString());
        // Each pair holds a stored ticket field name and the value typed into the entry of fields
        // at the same index; the loop after saving compares them field by field.
        String[][] typed = {{"transportCompanyDriver", "张师傅"}, {"transportCompanyDriverPhone", "13900000009"},
                {"transportCompanySupercargo", "李押运"}, {"transportCompanyCarNumber", "京A12345"}, {"transportCompanyCarType", "厢式货车"}};
        int[] fields = {R.id.et_jsy, R.id.et_yslxdh, R.id.et_yyy, R.id.et_cph, R.id.et_cx};
        for (int i = 0; i < fields.length; i++) ((EditText) add.findViewById(fields[i])).setText(typed[i][1]);
        ((EditText) add.findViewById(R.id.et_weight)).setText("1.5");
        click(add.findViewById(R.id.tv_confirm));
        waitFor("submit", add::isFinishing);
        assertEquals("新增联单成功！", latestToast());

        JsonObject t = newest();
        // The stored ticket starts in APPLY, with c1 applying, c2 receiving, the picked transport
        // company and the apply-transfer flag set to Y.
        assertEquals("APPLY", t.getAsJsonObject("status").get("name").getAsString());
        assertEquals("c1", t.get("applyCompanyId").getAsString());
        assertEquals("c2", t.get("receiveCompanyId").getAsString());
        assertEquals("tkc8", t.get("transportCompanyId").getAsString());
        assertEquals("自联运输车队", t.get("transportCompanyName").getAsString());
        for (String[] f : typed) assertEquals(f[1], t.get(f[0]).getAsString());
        assertEquals("Y", t.getAsJsonObject("isApplyTransfer").get("name").getAsString());
        assertEquals("w11", t.get("hazardousWasteInfoId").getAsString());
        assertEquals("D10", t.get("applyHandleWay").getAsString());
        // The displayed ticket number is stored under transfeTicketId and is used to locate its
        // row.
        String code = t.get("transfeTicketId").getAsString();

        // Delivering the form's OK result makes the list reload, so the new row and the new totals
        // appear.
        shadowOf(a).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor("new row and totals", () -> row(a, code) != null && count(a) == before + 1);

        // Filtering by the waiting-for-reply status must keep the new ticket, which is still in
        // APPLY.
        list(a).onRightClicked();
        chooseFromList(a.findViewById(R.id.ll_query).findViewById(R.id.tv_status), "待回复");
        click(a.findViewById(R.id.tv_query));
        waitFor("filtered", () -> row(a, code) != null && allRows(a, "待回复"));

        click(row(a, code));
        Intent detail = nextStarted(a);
        assertEquals(JointDetailActivity.class.getName(), detail.getComponent().getClassName());
        JointDetailActivity d = launch(detail);
        // The detail screen is ready once its list shows its count line; its header shows the
        // ticket number followed by its status.
        waitFor("detail", () -> textView(d.findViewById(R.id.recyclerView), "共计0条") != null);
        assertNotNull(textView(d.findViewById(R.id.recyclerView), "联单编号：" + code + "（待回复）"));
    }

    @Test
    public void paperManifestIsUploadedForALoadedTicketAndAnOpenApplicationIsWithdrawn() throws Exception {
        MainActivity main = openMain("13800000001");
        // Creates two applications against contract tkc1; the first is forced to LOADING in the
        // store and the second stays open.
        String loaded = apply("tkc1", "Y"), open = apply("tkc1", "Y");
        synchronized (Store.class) {
            Store.find(Store.tickets, "id", loaded).add("status", Store.en("TransferEnum", "LOADING"));
        }
        String loadedCode = ticket(loaded).get("transfeTicketId").getAsString(), openCode = ticket(open).get("transfeTicketId").getAsString();
        JointActivity a = launch(tapMenu(main, "处置申请"));
        waitFor("rows", () -> row(a, loadedCode) != null && row(a, openCode) != null);
        // The supplement button shows only for the loaded ticket, and the withdraw button only for
        // the open one.
        assertEquals(View.GONE, row(a, openCode).findViewById(R.id.tv_supply).getVisibility());
        assertEquals(View.GONE, row(a, loadedCode).findViewById(R.id.tv_cancel).getVisibility());

        click(row(a, loadedCode).findViewById(R.id.tv_supply));
        Intent supplyIntent = startedForResult(a, JointSupplyActivity.class);
        JointSupplyActivity s = launch(supplyIntent);
        // The supplement form is prefilled with the receiving company's name.
        assertEquals("处置测试企业", ((EditText) s.findViewById(R.id.et_company_name_handle)).getText().toString());
        click(s.findViewById(R.id.iv_upload));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery));
        // A 16 by 16 PNG is written to a temp file and handed back as the picked image's Uri,
        // which the form then uploads.
        File image = File.createTempFile("manifest", ".png");
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", image);
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor("upload", () -> "上传成功！".equals(latestToast()));
        ((EditText) s.findViewById(R.id.et_car_num)).setText("京A12345");
        click(s.findViewById(R.id.bt_save));
        waitFor("save", s::isFinishing);
        // After saving, the ticket carries the car number and a filePath naming a file that the
        // store holds.
        JsonObject t = ticket(loaded);
        assertEquals("京A12345", t.get("transportCompanyCarNumber").getAsString());
        synchronized (Store.class) {
            assertTrue(t.toString(), Store.files.containsKey(t.get("filePath").getAsString()));
        }
        shadowOf(a).receiveResult(supplyIntent, Activity.RESULT_OK, null);

        // Withdrawing the open application sets it to CANCEL, and once the list reloads its
        // withdraw button is hidden.
        click(row(a, openCode).findViewById(R.id.tv_cancel));
        waitFor("withdrawn", () -> "撤销成功！".equals(latestToast()));
        assertEquals("CANCEL", ticket(open).getAsJsonObject("status").get("name").getAsString());
        waitFor("list shows it", () -> row(a, openCode) != null && row(a, openCode).findViewById(R.id.tv_cancel).getVisibility() == View.GONE);

        click(row(a, openCode));
        JointDetailActivity none = launch(nextStarted(a));
        // The paper-manifest button shows a toast when no file is attached, and an image dialog
        // when one is.
        click(none.findViewById(R.id.tv_paper));
        assertEquals("未上传纸质联单！", latestToast());
        click(row(a, loadedCode));
        JointDetailActivity paper = launch(nextStarted(a));
        click(paper.findViewById(R.id.tv_paper));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing() && shown.findViewById(R.id.iv) != null);

        click(row(a, loadedCode).findViewById(R.id.tv_supply));
        JointSupplyActivity again = launch(startedForResult(a, JointSupplyActivity.class));
        // When reopened, the form shows a delete button for the stored image; deleting it and
        // saving stores an empty filePath.
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_delete).getVisibility());
        click(again.findViewById(R.id.iv_delete));
        click(again.findViewById(R.id.bt_save));
        waitFor("save without image", again::isFinishing);
        assertEquals("", ticket(loaded).get("filePath").getAsString());
    }

    @Test
    public void newApplicationChecksItsInputInScreenOrder() {
        login("13800000001", "123456");
        // The user is logged in and the version set before the form is built straight from its
        // class, without going through the list screen.
        AppConstants.version = 1;
        AddJointApplyActivity add = org.robolectric.Robolectric.buildActivity(AddJointApplyActivity.class).setup().get();
        // Each tap below meets the next unmet check, and the toasts show the order: waste, purpose
        // before company or method, company before waste, method, then the text fields.
        click(add.findViewById(R.id.tv_confirm));
        assertEquals("请选择危废！", latestToast());
        click(add.findViewById(R.id.ll_company));
        assertEquals("请先选择外运目的！", latestToast());
        click(add.findViewById(R.id.ll_sjcz));
        assertEquals("请选择转运目的！", latestToast());
        choose(add, R.id.ll_purpose, "处置");
        click(add.findViewById(R.id.ll_waste));
        assertEquals("请先选择接收单位！", latestToast());
        choose(add, R.id.ll_company, "处置测试企业");
        choose(add, R.id.ll_waste, "废机油(w11)");
        click(add.findViewById(R.id.tv_confirm));
        assertEquals("请选择收集处置方式", latestToast());
        choose(add, R.id.ll_sjcz, "D10-焚烧");
        // Changing the purpose clears the chosen method; company and waste are chosen again before
        // the method is retried.
        choose(add, R.id.ll_purpose, "利用");
        assertEquals("", ((TextView) add.findViewById(R.id.tv_sjcz)).getText().toString());
        choose(add, R.id.ll_company, "处置测试企业");
        choose(add, R.id.ll_waste, "废机油(w11)");
        click(add.findViewById(R.id.tv_confirm));
        assertEquals("请选择收集处置方式", latestToast());
        choose(add, R.id.ll_sjcz, "R2-溶剂回收");
        click(add.findViewById(R.id.tv_confirm));
        // Empty text fields give a generic toast; once weight and sender phone are filled, a
        // five-digit phone is refused as malformed.
        assertEquals("请填写完整的信息！", latestToast());
        ((EditText) add.findViewById(R.id.et_weight)).setText("2");
        ((EditText) add.findViewById(R.id.et_send_phone)).setText("12345");
        click(add.findViewById(R.id.tv_confirm));
        assertEquals("请填写正确手机号", latestToast());
        ((EditText) add.findViewById(R.id.et_send_phone)).setText("13800000001");
        choose(add, R.id.ll_yspcf, "我公司联系运输公司派车");
        // Producer-arranged transport then requires a transport company, and answering yes to
        // rb_yes requires a paper ticket number.
        click(add.findViewById(R.id.tv_confirm));
        assertEquals("请选择运输公司", latestToast());
        click(add.findViewById(R.id.rb_yes));
        click(add.findViewById(R.id.tv_confirm));
        assertEquals("请填写纸质联单编号！", latestToast());
    }
}
