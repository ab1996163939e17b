/*
 * Tests of what the app does at start and of the update download, each driven through splash(),
 * which builds SplashActivity and waits until it either starts another in-app screen or shows a
 * new dialog. Routing depends on the saved SharedPrefsHelper values userName, userPassWord,
 * enabled_gesture and cookie_n, and on the Store and BackendStandIn data the tests set first.
 * downloadAndInstall serves both the splash and the settings tests, and it needs an update dialog
 * already showing when it is called.
 */
package com.dradetix.android.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.ui.login.activity.LoginActivity;
import com.dradetix.android.ui.mine.activity.CertificationProgressActivity;
import com.dradetix.android.ui.mine.activity.CertificationSubmitActivity;
import com.dradetix.android.ui.mine.activity.GestureLockActivity;
import com.dradetix.android.ui.mine.activity.SettingActivity;
import com.dradetix.baseproject.util.ImagePicker;
import com.dradetix.baseproject.util.SharedPrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import stub.backend.BackendStandIn;
import stub.backend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start: update check then login or auto-login; the update download and install (splash and settings). */
public class SplashActivityTest extends AppTest {
    private static SharedPrefsHelper sp() {
        return SharedPrefsHelper.getInstance();
    }

    /** Starts the splash and returns the next screen it opens, or null when a dialog shows first. */
    private static Intent splash() {
        // The dialog from before the start is kept so a dialog left over from an earlier step is
        // not taken for the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // Since && binds tighter than ||, the wait ends on either a started screen or a different,
        // showing dialog; in the dialog case next[0] stays null, which is what splash() returns.
        waitFor("splash result", () -> (next[0] = nextStartedInApp()) != null
                || ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return next[0];
    }

    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void savedLoginOpensMainAndNoSavedLoginOpensLogin() {
        assertEquals(LoginActivity.class.getName(), target(splash()));
        login("13800000001", "123456");
        // login saves a session in cookie_n; the splash's auto-login must replace it with a new
        // one that the Store holds, which the next lines check.
        String oldSession = sp().getString("cookie_n");
        assertEquals(MainActivity.class.getName(), target(splash()));
        assertFalse(oldSession.equals(sp().getString("cookie_n")));
        synchronized (Store.class) {
            assertTrue(Store.sessions.containsKey(sp().getString("cookie_n")));
        }
    }

    @Test
    public void autoLoginRoutesOnCertificationBusinessAndGesture() {
        // With a saved password the splash logs in by itself; the user name alone then decides the
        // route: …07 goes to the submit screen, …09 goes to the progress screen with origin
        // toLogin, and …08 gets a dialog with a rejection reason whose positive button opens the
        // submit screen.
        sp().putString("userPassWord", "123456");
        sp().putString("userName", "13800000007");
        assertEquals(CertificationSubmitActivity.class.getName(), target(splash()));
        sp().putString("userName", "13800000009");
        Intent progress = splash();
        assertEquals(CertificationProgressActivity.class.getName(), target(progress));
        assertEquals("toLogin", progress.getStringExtra("origin"));
        sp().putString("userName", "13800000008");
        assertNull(splash());
        assertEquals("营业执照副本不清晰，请重新上传", message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("certification submit", () -> {
            Intent i = nextStartedInApp();
            return i != null && target(i).equals(CertificationSubmitActivity.class.getName());
        });
        sp().putString("userName", "13800000001");
        // A user who would otherwise open the main screen goes to the gesture lock once
        // enabled_gesture is set.
        sp().putBoolean("enabled_gesture", true);
        assertEquals(GestureLockActivity.class.getName(), target(splash()));
        synchronized (Store.class) {
            // Giving c1 the main business EPB makes the auto-login refuse this company: it toasts,
            // opens the login screen and clears the saved name, password and gesture flag, as the
            // assertions below check.
            Store.companies.get("c1").add("mainBusiness", Store.en("CompanyMainBusinessEnum", "EPB"));
        }
        assertEquals(LoginActivity.class.getName(), target(splash()));
        assertEquals("当前app只允许运营企业登录", latestToast());
        assertEquals("", sp().getString("userName"));
        assertEquals("", sp().getString("userPassWord"));
        assertFalse(sp().getBoolean("enabled_gesture"));
    }

    @Test
    public void newerVersionPromptFollowsItsUpdateType() {
        // Version 145 with HINT_ONCE shows the notes once; after the negative button, the next
        // splash goes straight to login.
        BackendStandIn.setAppVersion(145, "HINT_ONCE", "新版本说明");
        assertNull(splash());
        assertEquals("新版本说明", message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("login", () -> nextStartedInApp() != null);
        assertEquals(LoginActivity.class.getName(), target(splash()));
        BackendStandIn.setAppVersion(145, "FORCE", "必须更新");
        assertNull(splash());
        // FORCE leaves no way to skip, so the negative button is not shown.
        assertFalse(dialog().getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        BackendStandIn.setAppVersion(145, "HINT_OPEN", "每次提示");
        assertNull(splash());
        assertEquals("每次提示", message(dialog()));
        // HINT_OPEN ignores back, so the dialog is still showing afterwards.
        dialog().onBackPressed();
        assertTrue("update prompt still shown after back", dialog().isShowing());
    }

    /** Grants storage, taps 下载, waits for the "下载成功" dialog, then taps 安装 and checks the install intent. */
    private static void downloadAndInstall(String fileName) throws Exception {
        // Storage must be granted and package installs allowed before 下载 is tapped, or the
        // download and install steps do not run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // FileProvider keeps its roots in a static cache, while each Robolectric test has its own app directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The download replaces the update dialog, so the wait is for any newer AlertDialog, which
        // is the success dialog.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog update = dialog();
        waitFor("download", () -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ProgressDialog progress = null;
        // The last ProgressDialog among all shown dialogs is the download's; max and progress
        // equal to the file's byte count mean it ran to the end, and none being found makes the
        // next line throw.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog) progress = (ProgressDialog) d;
        byte[] apk;
        synchronized (Store.class) {
            apk = Store.files.get("/upload/apk/app-release.apk");
        }
        assertEquals(apk.length, progress.getMax());
        assertEquals(apk.length, progress.getProgress());
        assertFalse(progress.isShowing());
        assertEquals("下载成功", message(dialog()));
        // The file lands in the app's apk folder under the given name, weifei.apk from the splash
        // and xxx.apk from the settings, and must hold exactly the served bytes.
        File file = new File(ImagePicker.getFolderPath(RuntimeEnvironment.getApplication(), "apk") + fileName);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // 安装 must start an ACTION_VIEW for the APK MIME type through the app's FileProvider
        // authority, with a path that ends in /apk/ and the file name.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        waitFor("install", () -> (install[0] = nextStartedInApp()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        Uri uri = install[0].getData();
        assertEquals("com.dradetix.android.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/apk/" + fileName));
    }

    @Test
    public void splashUpdateDownloadsAndInstallsThroughFileProvider() throws Exception {
        BackendStandIn.setAppVersion(145, "FORCE", "必须更新");
        assertNull(splash());
        downloadAndInstall("weifei.apk");
    }

    @Test
    public void failedApkWriteOffersNoInstallAndGoesOnToLogin() {
        BackendStandIn.setAppVersion(145, "FORCE", "必须更新");
        assertNull(splash());
        // A directory made where the APK would be written makes that write fail.
        assertTrue(new File(ImagePicker.getFolderPath(RuntimeEnvironment.getApplication(), "apk") + "weifei.apk").mkdir());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With the write failing the download offers nothing to install, and the splash goes on to
        // the login screen.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] next = new Intent[1];
        waitFor("login screen", () -> (next[0] = nextStartedInApp()) != null);
        assertEquals(LoginActivity.class.getName(), target(next[0]));
        // Dialogs from earlier steps stay in the shown list, so only ones still showing are
        // checked for a progress or success dialog.
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d.isShowing() && (d instanceof ProgressDialog || "下载成功".equals(message(d))));
    }

    @Test
    public void settingsUpdateChecksThenDownloadsAndInstalls() throws Exception {
        login("13800000001", "123456");
        // The first check finds no newer version and toasts; only after version 145 is set does
        // the same tap show the update dialog.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_update).performClick();
        waitFor("latest toast", () -> "您已是最新版本".equals(latestToast()));
        BackendStandIn.setAppVersion(145, "HINT_OPEN", "新版本说明");
        Dialog before = ShadowDialog.getLatestDialog();
        setting.findViewById(R.id.rl_update).performClick();
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("新版本说明", message(dialog()));
        downloadAndInstall("xxx.apk");
    }
}
