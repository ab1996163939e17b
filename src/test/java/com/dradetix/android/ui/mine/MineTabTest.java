/*
 * Exercises the mine tab of the main screen and the screens it opens: avatar upload, phone change,
 * password change, form validation messages, feedback, gesture lock and settings. Most tests enter
 * through mine(), which keeps the MainActivity in a field so pick() can answer the avatar picker
 * on it. Screens started by a click are taken with nextStartedInApp and brought up with launch.
 * Results are checked on screen and in SharedPrefsHelper, and also in Store and MineRoutes while
 * holding the Store class lock.
 */
package com.dradetix.android.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetix.android.AppTest;
import com.dradetix.android.ui.GestureLockActivityTest;
import com.dradetix.android.R;
import com.dradetix.android.entity.UserInfoEntity;
import com.dradetix.android.ui.MainActivity;
import com.dradetix.android.ui.login.activity.LoginActivity;
import com.dradetix.android.ui.mine.activity.ChangePassActivity;
import com.dradetix.android.ui.mine.activity.ChangePhoneActivity;
import com.dradetix.android.ui.mine.activity.FeedBackActivity;
import com.dradetix.android.ui.mine.activity.GestureLockActivity;
import com.dradetix.android.ui.mine.activity.SafeActivity;
import com.dradetix.android.ui.mine.activity.SetGestureLockActivity;
import com.dradetix.baseproject.util.SharedPrefsHelper;
import com.bumptech.glide.request.Request;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import stub.backend.BackendStandIn;
import stub.backend.MineRoutes;
import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "我的" tab's avatar, phone, password, feedback, gesture lock and settings. */
public class MineTabTest extends AppTest {
    /**
     * Set by mine(); the avatar test uses it as the host that receives the gallery result.
     */
    private MainActivity main;

    /** Logs in, opens the main screen and taps the "我的" tab. */
    private View mine(String phone) {
        main = openMain(phone);
        return mineTab(main);
    }

    /** Taps the view and opens the screen it started. */
    private static <T extends Activity> T open(View v) {
        // The generic return type lets a caller assign the started screen straight to its expected
        // class; a different class fails with a cast error at that assignment.
        v.performClick();
        return launch(nextStartedInApp());
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks the button and polls until the latest toast equals the message; the message also
     * serves as the wait's label.
     */
    private static void toast(Activity a, int button, String message) {
        a.findViewById(button).performClick();
        waitFor(message, () -> message.equals(latestToast()));
    }

    private static AlertDialog confirm(String message) {
        // The supplier reads the latest dialog again on each poll, because the dialog may not
        // exist yet when confirm is called.
        Supplier<AlertDialog> d = () -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
        waitFor(message, () -> d.get() != null && d.get().isShowing() && message.equals(text(d.get().findViewById(android.R.id.message))));
        return d.get();
    }

    private static void loggedOut(String session) {
        Intent[] next = {null};
        // The one-slot array lets the lambda keep the intent it read, so polling goes on until a
        // started LoginActivity intent is seen.
        waitFor("login screen", () -> (next[0] = nextStartedInApp()) != null && next[0].getComponent().getClassName().equals(LoginActivity.class.getName()));
        synchronized (Store.class) {
            // Shared by the password change and logout tests: the old session must be gone from
            // Store, and the saved user name and password must be empty strings.
            assertFalse(Store.sessions.containsKey(session));
        }
        assertEquals("", SharedPrefsHelper.getInstance().getString("userName"));
        assertEquals("", SharedPrefsHelper.getInstance().getString("userPassWord"));
    }

    /**
     * Writes a blank w by h PNG to a temp file; the avatar test uses 600 by 400 so that a square
     * upload shows the image was cropped.
     */
    private static File image(int w, int h) throws Exception {
        File f = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** Chooses the gallery in the photo dialog and hands back the picked image as Android would. */
    private static void pick(Activity host, File image) {
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery).performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        // The gallery request must use ACTION_PICK; the answer is RESULT_OK with the image's file
        // Uri.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** Opens the next started screen, which must be of this class with this "type". */
    private static Activity started(Class<?> cls, String type) {
        // Checks both the class and the "type" extra; the gesture test relies on it to tell the
        // open, change and close flows apart.
        Intent next = nextStartedInApp();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getStringExtra("type"));
        return launch(next);
    }

    private static void draw(Activity a, String pattern) {
        GestureLockActivityTest.draw(a.findViewById(R.id.glv), pattern);
    }

    @Test
    public void avatarIsPickedCroppedUploadedSavedAndShownInTheHeader() throws Exception {
        View mine = mine("13800000001");
        // The header joins the role and the phone with three spaces.
        assertEquals("产废管理员   13800000001", text(mine.findViewById(R.id.tv_name)));
        assertEquals("产废测试企业", text(mine.findViewById(R.id.company_name)));
        TextView num = mine.findViewById(R.id.tv_notice_num);
        // The badge must become visible with 1, the one unread notice this user has in the seeded
        // notices.
        waitFor("unread count", () -> num.getVisibility() == View.VISIBLE && text(num).equals("1"));

        mine.findViewById(R.id.img_portrait).performClick();
        pick(main, image(600, 400));
        String[] photo = {""};
        waitFor("saved photo", () -> {
            synchronized (Store.class) {
                // The photo path is captured inside the lambda; polling stops once u1's photo
                // field is non-empty.
                return !(photo[0] = Store.users.get("u1").get("photo").getAsString()).isEmpty();
            }
        });
        BufferedImage uploaded;
        synchronized (Store.class) {
            uploaded = ImageIO.read(new ByteArrayInputStream(Store.files.get(photo[0])));
        }
        // The picked image was 600 by 400, so a .jpg path with equal width and height shows it was
        // cropped square before upload.
        assertTrue(photo[0], photo[0].endsWith(".jpg") && uploaded.getWidth() == uploaded.getHeight());
        // The new path must also reach the user info cached under "sp_user_info".
        waitFor("cached photo", () -> photo[0].equals(SharedPrefsHelper.getInstance().getObject("sp_user_info", UserInfoEntity.class).photo));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View portrait = mine.findViewById(R.id.img_portrait);
        // The portrait's tag is read as a Glide Request; completion means the header image load
        // has finished.
        waitFor("portrait shown", () -> ((Request) portrait.getTag()).isComplete());
    }

    @Test
    public void phoneChangesWithTheCodeSentToTheNewNumber() {
        ChangePhoneActivity a = open(mine("13800000001").findViewById(R.id.ll_change_phone));
        assertEquals("当前手机号码：13800000001", text(a.findViewById(R.id.tv_phone)));
        type(a, R.id.et_phone, "13900000011");
        a.findViewById(R.id.btn_send).performClick();
        // A send button ending in " s" means the countdown is running; the code is read back from
        // BackendStandIn for the new number.
        waitFor("sms", () -> BackendStandIn.lastSmsCode("13900000011") != null && text(a.findViewById(R.id.btn_send)).endsWith(" s"));
        type(a, R.id.tv_verify_code, BackendStandIn.lastSmsCode("13900000011"));
        a.findViewById(R.id.btn_change).performClick();
        confirm("修改成功,下次登录可使用新手机号登录").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("closed", a::isFinishing);
        // After confirming, the new number must be both the saved login name and u1's stored
        // mobile number.
        assertEquals("13900000011", SharedPrefsHelper.getInstance().getString("userName"));
        synchronized (Store.class) {
            assertEquals("13900000011", Store.users.get("u1").get("mobileNumber").getAsString());
        }
    }

    @Test
    public void passwordChangeChecksTheOldOneThenLogsOut() {
        ChangePassActivity a = open(mine("13800000002").findViewById(R.id.rl_edit));
        // The session cookie is read before the change so loggedOut can check that it was removed
        // from Store.sessions.
        String session = SharedPrefsHelper.getInstance().getString("cookie_n");
        type(a, R.id.et_old_pass, "123456");
        type(a, R.id.et_new_pass, "654321");
        type(a, R.id.et_re_new_pass, "654321");
        a.findViewById(R.id.btn_save).performClick();
        confirm("密码修改成功!请重新登录").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        loggedOut(session);
        synchronized (Store.class) {
            assertEquals("654321", Store.users.get("u2").get("password").getAsString());
        }
    }

    @Test
    public void accountFormsShowTheirMessagesForMissingOrWrongInput() {
        login("13800000001", "123456");
        ChangePhoneActivity p = Robolectric.buildActivity(ChangePhoneActivity.class,
                new Intent().putExtra("phone", "13800000001")).setup().get();
        // Messages come in a fixed order: empty phone, then a 10-digit number rejected as
        // malformed, then a registered number that the server refuses, with error code 500
        // appended to its message.
        toast(p, R.id.btn_send, "请先输入手机号！");
        toast(p, R.id.btn_change, "请输入手机号码");
        type(p, R.id.et_phone, "1390000001");
        toast(p, R.id.btn_send, "请输入正确的手机号!");
        toast(p, R.id.btn_change, "请输入验证码");
        type(p, R.id.et_phone, "13800000002");
        toast(p, R.id.btn_send, "该手机号已注册，错误码：500");
        type(p, R.id.et_phone, "13900000011");
        p.findViewById(R.id.btn_send).performClick();
        waitFor("sms", () -> BackendStandIn.lastSmsCode("13900000011") != null);
        // A valid new number with a wrong code must be refused by the server's code check.
        type(p, R.id.tv_verify_code, "000000");
        toast(p, R.id.btn_change, "短信验证码错误，错误码：500");

        ChangePassActivity c = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        // The password form checks the old, new and repeated values locally; only then does the
        // server reject the wrong old password.
        toast(c, R.id.btn_save, "请输入旧密码");
        type(c, R.id.et_old_pass, "111111");
        toast(c, R.id.btn_save, "请输入新密码");
        type(c, R.id.et_new_pass, "654321");
        type(c, R.id.et_re_new_pass, "654320");
        toast(c, R.id.btn_save, "两次输入不一致");
        type(c, R.id.et_re_new_pass, "654321");
        toast(c, R.id.btn_save, "原密码错误，错误码：500");

        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The content box is cleared explicitly so that the empty-content message is sure to
        // appear.
        type(f, R.id.et_content, "");
        toast(f, R.id.btn_comment, "请先输入建议内容");
        // None of the refused forms may have changed u1 or stored any feedback.
        synchronized (Store.class) {
            assertEquals("13800000001", Store.users.get("u1").get("mobileNumber").getAsString());
            assertEquals("123456", Store.users.get("u1").get("password").getAsString());
            assertTrue(MineRoutes.feedbacks.isEmpty());
        }
    }

    @Test
    public void feedbackIsStoredWithItsImages() throws Exception {
        FeedBackActivity a = open(mine("13800000001").findViewById(R.id.ll_feedback));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The first child of the image grid is the tile that opens the photo dialog.
        rv.getChildAt(0).performClick();
        pick(a, image(40, 30));
        // A count of 2 after one pick means the uploaded image joined the grid's first item.
        waitFor("uploaded image", () -> rv.getAdapter().getItemCount() == 2);
        // The content is typed with spaces around it; the stored feedback must hold it trimmed,
        // linked to u1 and to an uploaded picture.
        type(a, R.id.et_content, "  扫码入库时希望能批量选择  ");
        toast(a, R.id.btn_comment, "提交成功!");
        assertTrue(a.isFinishing());
        synchronized (Store.class) {
            JsonObject f = MineRoutes.feedbacks.get(0);
            assertEquals("扫码入库时希望能批量选择", f.get("content").getAsString());
            assertEquals("u1", f.get("user").getAsString());
            assertTrue(Store.files.containsKey(f.get("picture").getAsString()));
        }
    }

    @Test
    public void gestureLockIsTurnedOnChangedAndTurnedOff() {
        mine("13800000001").findViewById(R.id.ll_safe).performClick();
        // Built through its own controller so the test can pause and resume it before checking the
        // title and switch again.
        ActivityController<SafeActivity> safe = Robolectric.buildActivity(SafeActivity.class, nextStartedInApp()).setup();
        SafeActivity s = safe.get();
        SwitchButton on = s.findViewById(R.id.switch_btn);
        assertEquals("手势密码设置", text(s.findViewById(R.id.tv_name)));
        on.performClick();
        Activity set = started(SetGestureLockActivity.class, "open");
        // A three-point pattern is refused with a toast; four points are accepted, and the pattern
        // must then be drawn a second time to be set.
        draw(set, "012");
        assertEquals("至少输入四个点", latestToast());
        draw(set, "0124");
        assertEquals("请再次绘制解锁图案", text(set.findViewById(R.id.tv_tips)));
        draw(set, "0124");
        assertEquals("手势密码设置成功", latestToast());
        assertTrue(set.isFinishing());
        assertTrue(SharedPrefsHelper.getInstance().getBoolean("enabled_gesture"));
        safe.pause().resume();
        assertEquals("手势密码修改", text(s.findViewById(R.id.tv_name)));
        assertTrue(on.isChecked());

        s.findViewById(R.id.rl_gesture).performClick();
        Activity verify = started(GestureLockActivity.class, "change");
        // A wrong pattern on the verify screen starts nothing; only the saved 0124 leads on to
        // setting a new pattern.
        draw(verify, "0125");
        assertNull(nextStartedInApp());
        draw(verify, "0124");
        set = started(SetGestureLockActivity.class, "change");
        draw(set, "3678");
        draw(set, "3678");
        assertEquals("手势密码修改成功", latestToast());
        // The pattern is saved as the string of point indexes drawn.
        assertEquals("3678", SharedPrefsHelper.getInstance().getString("gesture_pass"));

        on.performClick();
        verify = started(GestureLockActivity.class, "close");
        // Closing requires the current pattern: the old 0124 leaves the screen open, while 3678
        // finishes it and clears both saved values.
        draw(verify, "0124");
        assertFalse(verify.isFinishing());
        draw(verify, "3678");
        assertTrue(verify.isFinishing());
        assertEquals("", SharedPrefsHelper.getInstance().getString("gesture_pass"));
        assertFalse(SharedPrefsHelper.getInstance().getBoolean("enabled_gesture"));
        safe.pause().resume();
        assertFalse(on.isChecked());
        assertEquals("手势密码设置", text(s.findViewById(R.id.tv_name)));
    }

    @Test
    public void settingsShowAboutClearCacheCheckUpdateAndLogOut() throws Exception {
        // A 3 KiB file in the cache directory makes the settings screen report 3kb before clearing
        // and 0kb after.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "glide.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        Activity s = open(mine("13800000001").findViewById(R.id.ll_setting));
        String session = SharedPrefsHelper.getInstance().getString("cookie_n");
        assertEquals("3kb", text(s.findViewById(R.id.tv_cache)));
        s.findViewById(R.id.rl_clean).performClick();
        confirm("是否清除缓存,图片可能重新加载").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("cache cleared", () -> !cached.exists() && text(s.findViewById(R.id.tv_cache)).equals("0kb"));

        Activity about = open(s.findViewById(R.id.rl_about_us));
        WebView web = about.findViewById(R.id.webview);
        // Waits until text has been loaded into the WebView, then compares the loaded data.
        waitFor("about text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("危险废物与医疗废物全过程管理平台。", shadowOf(web).getLastLoadDataWithBaseURL().data);

        // The update check must report that the app is already the latest version.
        toast(s, R.id.rl_update, "您已是最新版本");
        s.findViewById(R.id.btn_logout).performClick();
        confirm("是否退出登录").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        loggedOut(session);
    }
}
