/*
 * Tests user management from the mine tab: the list, adding a user in AddEditorUserActivity, name
 * search, disabling, editing, and the order of the add form's checks. Each editor is built through
 * an ActivityController so saved() can confirm the success dialog and then destroy the finished
 * editor. Saved users are read from Store by phone, under its class lock, and compared field by
 * field, including their role and IC card JSON. List rows and checkboxes are found by their shown
 * text, and list dialogs are answered with NoticeListActivityTest's choose.
 */
package com.dradetix.android.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.ui.MainActivity;
import com.dradetix.android.ui.mine.activity.AddEditorUserActivity;
import com.dradetix.android.ui.mine.activity.UserListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.backend.Store;

import static com.dradetix.android.ui.mine.NoticeListActivityTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.Json.obj;
import static stub.backend.Json.s;

@Config(qualifiers = "w400dp-h1000dp")
public class UserListActivityTest extends AppTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The box of the flex box with this text, once the boxes are loaded. */
    private static CheckBox box(Activity a, int flex, String text) {
        // Waits for a view with this text inside the container, then casts it to CheckBox; a match
        // of any other type fails the cast.
        ViewGroup g = a.findViewById(flex);
        waitFor(text, () -> textView(g, text) != null);
        return (CheckBox) textView(g, text);
    }

    /** The list row showing this user's name, or null. */
    private static View row(Activity a, String name) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Rows are matched by the "姓名：" prefix plus the name, and only laid-out children are
        // searched.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (textView(rv.getChildAt(i), "姓名：" + name) != null) return rv.getChildAt(i);
        return null;
    }

    /** Confirms the editor's "保存成功" and lets Android destroy the finished editor. */
    private static void saved(ActivityController<AddEditorUserActivity> c) {
        AddEditorUserActivity editor = c.get();
        // Requires a showing AlertDialog with the success text and clicks its positive button.
        // Once the editor is finishing, it is paused, stopped and destroyed through its
        // controller.
        waitFor("saved", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存成功") != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("closed", editor::isFinishing);
        c.pause().stop().destroy();
    }

    @Test
    public void addSearchDisableAndEditAUser() {
        MainActivity main = openMain("13800000001");
        mineTab(main).findViewById(R.id.ll_user_manger).performClick();
        UserListActivity list = launch(nextStarted(main));
        waitFor("list", () -> text(list, R.id.tv_user_num).equals("共计：1人") && row(list, "产废管理员") != null);

        tap(list.findViewById(R.id.tv_right_text));
        ActivityController<AddEditorUserActivity> adding = Robolectric.buildActivity(AddEditorUserActivity.class, nextStarted(list)).setup();
        AddEditorUserActivity add = adding.get();
        assertEquals("新增用户", text(add, R.id.tv_center_text));
        type(add, R.id.et_name, "操作员张三");
        type(add, R.id.et_phone, "13912340001");
        // After the phone is typed, the account field shows 0001, the last four digits of
        // 13912340001.
        assertEquals("0001", text(add, R.id.et_iot_account));
        type(add, R.id.et_pass, "654321");
        type(add, R.id.et_re_pass, "654321");
        tap(add.findViewById(R.id.ll_sel_company));
        choose("产废测试企业");
        tap(add.findViewById(R.id.ll_department));
        choose("管理部");
        box(add, R.id.ll_flex_box, "操作员").setChecked(true);
        add.findViewById(R.id.rb_yes).performClick();
        // Answering yes to the IC card question makes the card type boxes visible.
        assertTrue(add.findViewById(R.id.ll_ic_card_type).isShown());
        box(add, R.id.ll_ic_card_box, "身份识别卡").setChecked(true);
        tap(add.findViewById(R.id.btn_save));
        saved(adding);
        synchronized (Store.class) {
            com.google.gson.JsonObject u = Store.userByPhone("13912340001");
            // Only the identity card box was checked, so that card is APPLY and the transfer card
            // is NONE.
            assertEquals("操作员张三 654321 c1 dc1 APPLY", s(u, "realname") + " " + s(u, "password") + " " + s(u, "companyId")
                    + " " + s(obj(u, "department"), "id") + " " + s(u, "icCardStatus"));
            assertEquals("[{\"id\":\"r2\",\"name\":\"操作员\",\"description\":\"扫码与申请\"}]", u.get("roles").toString());
            assertEquals("[{\"icCardStatus\":\"APPLY\",\"icCardType\":\"IDENTITY\"},{\"icCardStatus\":\"NONE\",\"icCardType\":\"TRANSFER\"}]",
                    u.get("userIcCards").toString());
        }
        waitFor("added", () -> text(list, R.id.tv_user_num).equals("共计：2人") && row(list, "操作员张三") != null);

        type(list, R.id.et_name, "张三");
        // Advances the main looper clock by 500 ms before the filtered list is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Only the new user's name contains the search text, so the count drops to 1 and the admin
        // row disappears.
        waitFor("search", () -> text(list, R.id.tv_user_num).equals("共计：1人") && row(list, "产废管理员") == null);
        type(list, R.id.et_name, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor("all", () -> text(list, R.id.tv_user_num).equals("共计：2人"));

        row(list, "操作员张三").findViewById(R.id.tv_stop).performClick();
        // A disabled row shows the disabled text and the tv_normal control.
        waitFor("disabled", () -> textView(row(list, "操作员张三"), "禁用") != null);
        assertTrue(row(list, "操作员张三").findViewById(R.id.tv_normal).isShown());
        synchronized (Store.class) {
            assertEquals("DISABLE", s(obj(Store.userByPhone("13912340001"), "status"), "name"));
        }

        row(list, "操作员张三").findViewById(R.id.tv_edit).performClick();
        ActivityController<AddEditorUserActivity> editing = Robolectric.buildActivity(AddEditorUserActivity.class, nextStarted(list)).setup();
        AddEditorUserActivity editor = editing.get();
        assertEquals("编辑用户", text(editor, R.id.tv_center_text));
        assertEquals("操作员张三", text(editor, R.id.et_name));
        // In edit mode the phone field is disabled.
        assertFalse(editor.findViewById(R.id.et_phone).isEnabled());
        assertEquals("产废测试企业 管理部", text(editor, R.id.tv_company) + " " + text(editor, R.id.tv_department));
        assertTrue(box(editor, R.id.ll_flex_box, "操作员").isChecked());
        assertFalse(box(editor, R.id.ll_flex_box, "管理员").isChecked());
        type(editor, R.id.et_name, "操作员李四");
        tap(editor.findViewById(R.id.btn_save));
        saved(editing);
        synchronized (Store.class) {
            assertEquals("操作员李四", s(Store.userByPhone("13912340001"), "realname"));
        }
        waitFor("edited", () -> row(list, "操作员李四") != null);
    }

    @Test
    public void addFormChecksEachFieldAndTheServerRefusesAKnownPhone() {
        login("13800000001", "123456");
        AddEditorUserActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), AddEditorUserActivity.class).putExtra("id", ""));
        View save = a.findViewById(R.id.btn_save);
        // Each step may type into the field named by its resource name, then taps save and expects
        // a toast. The fields are filled in the order the form checks them: for example, "139"
        // passes the phone step so a password is asked for next, and the registered 13800000002 is
        // swapped in before the company step, so the server's refusal comes only at the end.
        String[][] steps = {{null, null, "请输入姓名"}, {"et_name", "王五", "请输入手机号码"}, {"et_phone", "139", "请输入密码"},
                {"et_pass", "111111", "两次输入不一致"}, {"et_re_pass", "111111", "请输入物联网生成器账号"},
                {"et_phone", "13800000002", "请选择归属公司"}};
        for (String[] step : steps) {
            // getIdentifier turns the id name into its R.id value at run time.
            if (step[0] != null) type(a, a.getResources().getIdentifier(step[0], "id", a.getPackageName()), step[1]);
            tap(save);
            assertEquals(step[2], latestToast());
        }
        tap(a.findViewById(R.id.ll_department));
        // The department picker refuses to open before a company is chosen.
        assertEquals("请选择归属公司", latestToast());
        tap(a.findViewById(R.id.ll_sel_company));
        choose("产废测试企业");
        tap(save);
        assertEquals("请选择角色", latestToast());
        box(a, R.id.ll_flex_box, "操作员").setChecked(true);
        tap(save);
        assertEquals("请选择是否申请IC卡", latestToast());
        a.findViewById(R.id.rb_yes).performClick();
        tap(save);
        assertEquals("请选择IC卡类型", latestToast());
        // With no IC card requested, no card type is needed, so the save reaches the server, which
        // refuses the already registered phone.
        a.findViewById(R.id.rb_no).performClick();
        tap(save);
        waitFor("refused", () -> "该手机号已注册，错误码：500".equals(latestToast()));
    }
}
