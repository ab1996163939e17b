/*
 * Drives the settings screen: it shows the cache size, clears the cache, opens the about page,
 * logs out, shows an account-cancellation notice and checks for updates. Updating runs
 * checkUpdate, then downloadApk after storage permission, which writes apkFile and offers an
 * install dialog. installApk asks for install permission on Android O and later before
 * launchInstaller hands the file to the system. onActivityResult links back in: code 10012 retries
 * installApk after the settings page, and 10003 re-offers installing after the installer returns.
 */
package com.dradetix.android.ui.mine.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.AuthService;
import com.dradetix.android.api.CommonModel;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.download.Downloader;
import com.dradetix.android.app.download.ProgressListener;
import com.dradetix.android.app.util.LocationHelper;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.entity.UpdateEntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.login.activity.LoginActivity;
import com.dradetix.baseproject.app.AppManager;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.CacheUtils;
import com.dradetix.baseproject.util.ImagePicker;
import com.dradetix.baseproject.util.SharedPrefsHelper;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.InputStream;

public class SettingActivity extends BaseTitleActivity {


    @BindView(R.id.tv_cache)
    TextView tvCache;
    /**
     * Set by downloadApk before the download starts and read by launchInstaller. While it is null,
     * launchInstaller does nothing.
     */
    private File apkFile;
    /**
     * Created anew for each download; dismissProgress checks it for null and for being shown.
     */
    private ProgressDialog progressDialog;


    @Override
    public String getTitleText() {
        return "设置";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {

    }

    @Override
    public boolean isRxPermissionEnabled() {
        return true;
    }

    @Override
    protected void initData() {
        // The size lookup may throw. On failure the label keeps the text from the layout.
        try {
            tvCache.setText(CacheUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.rl_about_us, R.id.rl_clean,R.id.rl_update, R.id.btn_logout,R.id.rl_logout})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.rl_about_us:
                AboutUsActivity.start();
                break;
            case R.id.rl_clean:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否清除缓存,图片可能重新加载")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Clearing runs on a background thread, but the toast and the
                                // "0kb" label are set at once, without waiting for it to finish.
                                new Thread(() -> clearCache()).start();
                                ToastUtils.show("清除成功!");
                                tvCache.setText("0kb");

                            }

                            private void clearCache() {
                                CacheUtils.clearAllCache(SettingActivity.this);
                            }
                        }).show();
                break;
            case R.id.btn_logout:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否退出登录")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logout is sent only after the user confirms.
                                logout();
                            }
                        }).show();
                break;

            case R.id.rl_update:
                checkUpdate();
                break;

            // Shows a notice only; no request is sent.
            case R.id.rl_logout:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("账户注销请联系：0000-1234567。提交材料后，由工作人员为您注销。")

                        .setPositiveButton("确定", null).show();
                break;

        }

    }

    private void logout() {
        // showLoading runs on subscribe and hideLoading in doFinally, so the indicator is hidden
        // after success and after error alike.
        InstanceCache.getInstance(AuthService.class).logout()
                .doOnSubscribe(this::onLogoutSubscribe)
                .doFinally(this::hideLoading)

                .subscribe(new ResponseObserver<BaseResponse>(this) {

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // Local state is cleared only after the server accepts the logout. The
                        // stored user and company objects, saved name and password, both cookies
                        // and the gesture password are blanked, and the gesture lock is turned
                        // off.
                        LocationHelper.stop();
                        SharedPrefsHelper.getInstance().putObject(
                                "sp_user_info", null);
                        SharedPrefsHelper.getInstance().putObject(
                                "sp_company_info", null);
                        SharedPrefsHelper.getInstance().putString("userName","");
                        SharedPrefsHelper.getInstance().putString("userPassWord","");
                        SharedPrefsHelper.getInstance().putString("cookie","");
                        SharedPrefsHelper.getInstance().putString("cookie_n","");
                        SharedPrefsHelper.getInstance().putString("gesture_pass","");
                        SharedPrefsHelper.getInstance().putBoolean("enabled_gesture",false);


                        // Login is started before the others are finished, so finishAllExcept
                        // keeps it while closing this screen and any others.
                        ToastUtils.startActivity(LoginActivity.class);
                        AppManager.getInstance().finishAllExcept(LoginActivity.class);

                    }
                });
    }

    private void onLogoutSubscribe(Disposable d) throws Exception {
        showLoading();
    }

    private void installApk() {
        // Below Android O there is no canRequestPackageInstalls check, so the installer is
        // launched directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()){
            getRxPermissions().request(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                    .subscribe(new ResponseObserver<Boolean>(SettingActivity.this) {
                        @Override
                        protected void onSuccess(Boolean granted) {
                            // If refused, both branches open the unknown-sources settings page.
                            // Returning from it arrives as 10012, and onActivityResult then calls
                            // installApk again to re-check.
                            if(granted){
                                launchInstaller();
                            }else{
                                Intent intent;
                                if (shouldShowRequestPermissionRationale(Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
                                    intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                } else {
                                    intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                }
                                startActivityForResult(intent, 10012);
                            }
                        }
                    });
        }else{
            launchInstaller();
        }
    }

    public void launchInstaller() {
        // Returns silently when no download has set apkFile or when the file no longer exists.
        if (apkFile == null) {
            return;
        }

        if (!apkFile.exists()) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        Uri fileUri;
        // From Android N a file Uri cannot be shared with another app. A FileProvider content Uri
        // with authority "<package>.fileprovider" is used instead, with read permission granted.
        // Older versions pass the file Uri with a new-task flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileUri = FileProvider.getUriForFile(AppManager.getInstance().getApplication(),
                    AppManager.getInstance().getApplication().getPackageName() + ".fileprovider", apkFile);
        } else {
            fileUri = Uri.fromFile(apkFile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        // Started for a result, so returning from the installer reaches onActivityResult with
        // 10003 and the install dialog is shown again.
        startActivityForResult(intent, 10003);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10012 follows the unknown-sources settings page, and 10003 follows the installer.
        if(requestCode == 10012){
            installApk();
        }else if(requestCode == 10003){
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("下载成功")
                    .setCancelable(false)
                    .setPositiveButton("安装", (dialog, which) -> onInstallClick(dialog, which)).create().show();
        }
    }

    /**
     * Both install dialogs route here to start the permission-check-then-install sequence.
     */
    private void onInstallClick(DialogInterface dialog, int which) {
        installApk();
    }
    private void checkUpdate() {
        InstanceCache.getInstance(CommonModel.class).checkUpdate()
                .doOnSubscribe(this::onUpdateSubscribe).doFinally(this::hideLoading)

                .subscribe(new ResponseObserver<BaseResponse<UpdateEntity>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<UpdateEntity> response) {
                        // An update is offered only when the server's intVersion is strictly
                        // greater than getMaxTextLength(). For example, 12 against 13 shows a
                        // dialog, while 13 against 13 shows the up-to-date toast.
                        if(AccessUtils.getMaxTextLength()<response.getData().intVersion) {
                            // HINT_ONCE and HINT_OPEN differ only in the cancel handler. Any other
                            // type gives a non-cancelable dialog with no cancel button, so the
                            // only way out is to download.
                            if (response.getData().updateType.name.equals("HINT_ONCE")) {
                                new AlertDialog.Builder(SettingActivity.this)
                                        .setTitle("版本更新!")
                                        .setMessage(response.getData().content)
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveButton("下载", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The download starts only from the positive button,
                                                // using the path from this same response.
                                                downloadApk(response.getData().path);
                                            }
                                        }).create().show();
                            } else if (response.getData().updateType.name.equals("HINT_OPEN")) {
                                new AlertDialog.Builder(SettingActivity.this)
                                        .setTitle("版本更新!")
                                        .setMessage(response.getData().content)
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .setPositiveButton("下载", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                downloadApk(response.getData().path);
                                            }
                                        }).create().show();
                            } else {
                                new AlertDialog.Builder(SettingActivity.this)
                                        .setTitle("版本更新!")
                                        .setMessage(response.getData().content)
                                        .setCancelable(false)
                                        .setPositiveButton("下载", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                downloadApk(response.getData().path);
                                            }
                                        }).create().show();
                            }
                        } else {
                            ToastUtils.show("您已是最新版本");
                        }
                    }

                });
    };

    private void onUpdateSubscribe(Disposable disposable) throws Exception {
        showLoading();
    }

    private void downloadApk(final String pathUrl){
        // The download proceeds only when both storage permissions are granted; otherwise a toast
        // asks for them.
        getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new ResponseObserver<Boolean>(SettingActivity.this) {

                    @Override
                    protected void onSuccess(Boolean granted) {

                        if(granted){

                            // Cancelling is disabled, so the bar stays until dismissProgress runs
                            // on success or error.
                            progressDialog = new  ProgressDialog(SettingActivity.this);
                            progressDialog.setTitle("下载中");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            // onTotalLength sets the bar's maximum from the content length cast to
                            // int, and onProgress sets its position. onError closes the bar and
                            // shows a failure toast.
                            Downloader downloader = new Downloader(new ProgressListener() {
                                @Override
                                public void onProgress(int progress) {
                                    progressDialog.setProgress(progress);
                                }

                                @Override
                                public void onTotalLength(long contentLength) {
                                    progressDialog.setMax((int) contentLength);
                                }

                                @Override
                                public void onError(String msg) {
                                    dismissProgress();
                                    ToastUtils.show("下载失败");
                                }
                            });

                            // The fixed file name is appended with no separator, so the folder
                            // string from getFolderPath must end with one.
                            String path = ImagePicker.getFolderPath(SettingActivity.this, "apk");
                            path = path + "xxx.apk";
                            apkFile = new File(path);
                            downloader.download(pathUrl, apkFile, new ResponseObserver<InputStream>(SettingActivity.this) {


                                @Override
                                protected void onSuccess(InputStream response) {
                                    ToastUtils.show("下载成功");
                                    dismissProgress();

                                    new AlertDialog.Builder(SettingActivity.this)
                                            .setTitle("提示")
                                            .setMessage("下载成功")
                                            .setCancelable(false)
                                            .setPositiveButton("安装", (dialog, which) -> onInstallClick(dialog, which)).create().show();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // The base observer's error handling runs first, then the
                                    // progress bar is closed.
                                    super.onError(e);
                                    dismissProgress();
                                }
                            });

                        } else {
                            ToastUtils.show("请打开读写存储的权限！");
                        }
                    }
                });
    }

    /**
     * Does nothing when no dialog has been created or it is already hidden.
     */
    private void dismissProgress(){
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * 设置页面
     */
    public static void start3() {
        // Opens this screen through ToastUtils.startActivity, so callers pass no Context.
        ToastUtils.startActivity(SettingActivity.class);
    }

}
