/*
 * Covers the receiving side of transfer applications. A producer applies through the
 * JointActivityTest helpers, then a disposer or collector logs in, opens its reply list from the
 * home menu and answers in ApplyDetailsActivity. Each answer is checked against the ticket in
 * Store, and each list is checked for its filters, its dispatch button and the row states that
 * follow a reply. Activity results are handed back with Robolectric's receiveResult.
 */
package com.dradetix.android.ui.czqy.apply;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.api.AuthService;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.app.AppConstants;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.ui.MainActivity;
import com.dradetix.android.ui.cfqy.joint.activity.JointDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import stub.backend.Store;

import static com.dradetix.android.ui.cfqy.joint.JointActivityTest.allRows;
import static com.dradetix.android.ui.cfqy.joint.JointActivityTest.apply;
import static com.dradetix.android.ui.cfqy.joint.JointActivityTest.choose;
import static com.dradetix.android.ui.cfqy.joint.JointActivityTest.click;
import static com.dradetix.android.ui.cfqy.joint.JointActivityTest.row;
import static com.dradetix.android.ui.cfqy.joint.JointActivityTest.startedForResult;
import static com.dradetix.android.ui.cfqy.joint.JointActivityTest.ticket;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AskForApplyActivityTest extends AppTest {
    /** The producer c1 applies to the partner of this contract, leaving the transport to the receiver. */
    private static String[] applied(String contract, int n) {
        // The producer logs in and AppConstants.version is set to 1 before any application; the
        // value stays set for the rest of the test.
        login("13800000001", "123456");
        AppConstants.version = 1;
        String[] ids = new String[n];
        // Each apply call with "N" makes one application and returns its ticket id, so n
        // applications yield n ids.
        for (int i = 0; i < n; i++) ids[i] = apply(contract, "N");
        return ids;
    }

    /** The receiver logs in and opens its reply list from the home menu. */
    private static AskForApplyActivity openedBy(String phone, String menu) {
        // The login result is ignored. The wait on the stored user's mobile number is what shows
        // the session has switched from producer to receiver.
        InstanceCache.getInstance(AuthService.class).login(phone, "123456").subscribe(r -> { }, e -> { });
        waitFor("receiver's login", () -> phone.equals(AccessUtils.getUserInfo().mobileNumber));
        MainActivity main = openMain(phone);
        Intent intent = tapMenu(main, menu);
        // Asserting the menu target before launching makes wrong routing fail at the menu rather
        // than later.
        assertEquals(AskForApplyActivity.class.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    /**
     * The ticket code is read from the field named transfeTicketId, as Store spells it.
     */
    private static String code(String id) { return ticket(id).get("transfeTicketId").getAsString(); }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void disposerAgreesToAnApplicationAndEntrustsItsTransportCompany() {
        String[] id = applied("tkc1", 1);
        AskForApplyActivity ask = openedBy("13800000002", "处置回复");
        String code = code(id[0]);
        waitFor("application", () -> row(ask, code) != null);
        // A fresh application shows no dispatch button.
        assertEquals(View.INVISIBLE, row(ask, code).findViewById(R.id.tv_dispatch).getVisibility());

        // The filter panel combines a pending status with the applicant company's name. allRows
        // then checks that every shown row carries that status.
        ask.onRightClick();
        choose(ask, R.id.ll_query, "待回复");
        type(ask, R.id.et_company, ticket(id[0]).get("applyCompanyName").getAsString());
        click(ask.findViewById(R.id.tv_confirm));
        waitFor("filtered", () -> row(ask, code) != null && allRows(ask, "待回复"));

        click(row(ask, code).findViewById(R.id.tv_reply));
        // The reply screen is started for a result, which the test delivers itself further down.
        Intent reply = startedForResult(ask, ApplyDetailsActivity.class);
        ApplyDetailsActivity d = launch(reply);
        choose(d, R.id.ll_dispose_way, "D10-焚烧");
        // rb_no together with the chosen transport company yields isTransferHandle N and
        // transportCompanyId c4 on the ticket.
        click(d.findViewById(R.id.rb_no));
        choose(d, R.id.ll_transfer_company, "运输测试企业");
        type(d, R.id.et_receiver, "张收");
        type(d, R.id.et_reciever_phone, "13900000002");
        click(d.findViewById(R.id.tv_agree));
        waitFor("reply", d::isFinishing);
        assertEquals("处理成功！", latestToast());

        JsonObject t = ticket(id[0]);
        assertEquals("TRANSFER_TASK", t.getAsJsonObject("status").get("name").getAsString());
        assertEquals("c4", t.get("transportCompanyId").getAsString());
        assertEquals("D10", t.get("applyHandleWay").getAsString());
        assertEquals("张收", t.get("receiveCompanyPerson").getAsString());
        assertEquals("N", t.getAsJsonObject("isTransferHandle").get("name").getAsString());

        // Handing RESULT_OK back triggers the reload, and the replied application then drops out
        // of the pending filter.
        shadowOf(ask).receiveResult(reply, Activity.RESULT_OK, null);
        waitFor("replied, so no longer waiting", () -> row(ask, code) == null);
        // Resetting the query shows the replied row again with its reply button hidden. Tapping
        // that row opens JointDetailActivity.
        click(ask.findViewById(R.id.tv_reset_query));
        waitFor("replied row", () -> row(ask, code) != null && row(ask, code).findViewById(R.id.tv_reply).getVisibility() != View.VISIBLE);
        assertEquals("待转移", ((android.widget.TextView) row(ask, code).findViewById(R.id.tv_status)).getText().toString());
        click(row(ask, code));
        assertEquals(JointDetailActivity.class.getName(), nextStarted(ask).getComponent().getClassName());
    }

    @Test
    public void collectorRefusesWithAReasonAndNamesANewTransportCompanyAfterARefusal() {
        String[] id = applied("tkc2", 2);
        // The status is overwritten under the lock before the list is opened, so the list loads
        // the refused state.
        synchronized (Store.class) {
            // the transport company turned the second one down
            Store.find(Store.tickets, "id", id[1]).add("status", Store.en("TransferEnum", "NOAGREE_TRANSFER_TASK"));
        }
        AskForApplyActivity ask = openedBy("13800000003", "收集回复");
        String refused = code(id[0]), again = code(id[1]);
        waitFor("applications", () -> row(ask, refused) != null && row(ask, again) != null);

        click(row(ask, refused).findViewById(R.id.tv_reply));
        ApplyDetailsActivity d = launch(startedForResult(ask, ApplyDetailsActivity.class));
        // Agree without a disposal way and refuse without a remark both stop at a validation
        // toast.
        click(d.findViewById(R.id.tv_agree));
        assertEquals("请选择处置方式！", latestToast());
        click(d.findViewById(R.id.tv_refuse));
        assertEquals("请填写拒绝说明！", latestToast());
        type(d, R.id.et_remark, "库容已满");
        click(d.findViewById(R.id.tv_refuse));
        waitFor("refusal", d::isFinishing);
        assertEquals("拒绝成功！", latestToast());
        assertEquals("FAIL", ticket(id[0]).getAsJsonObject("status").get("name").getAsString());
        assertEquals("库容已满", ticket(id[0]).get("replyMessage").getAsString());

        // Here only the application whose transport was refused shows the dispatch button.
        assertEquals(View.VISIBLE, row(ask, again).findViewById(R.id.tv_dispatch).getVisibility());
        click(row(ask, again).findViewById(R.id.tv_dispatch));
        ApplyDetailsActivity e = launch(startedForResult(ask, ApplyDetailsActivity.class));
        // In dispatch mode, agree needs only a transport company. Once it succeeds the ticket
        // returns to TRANSFER_TASK with c4 as its transport company.
        click(e.findViewById(R.id.tv_agree));
        assertEquals("请选择运输企业！", latestToast());
        assertEquals(View.VISIBLE, e.findViewById(R.id.ll_transfer_company).getVisibility());
        choose(e, R.id.ll_transfer_company, "运输测试企业");
        click(e.findViewById(R.id.tv_agree));
        waitFor("update", e::isFinishing);
        assertEquals("更新联单成功！", latestToast());
        JsonObject t = ticket(id[1]);
        assertEquals("c4", t.get("transportCompanyId").getAsString());
        assertEquals("TRANSFER_TASK", t.getAsJsonObject("status").get("name").getAsString());
    }
}
