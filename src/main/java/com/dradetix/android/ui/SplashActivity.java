/*
 * Runs the launch screen: it shows the version label, waits at least two seconds while asking the
 * server for an update, and then either offers an APK download or moves on. Without a stored user
 * name and password the flow ends in LoginActivity. With them it logs in again and routes by the
 * company's verification status and main business to certification screens, the gesture lock or
 * MainActivity. A download writes the APK to the file kept in apkFile, and installApk later reads
 * that field, so a download must come before any install attempt. The request codes 10012 and
 * 10003 bring control back through onActivityResult to recheck the install permission or offer the
 * install again.
 */
package com.dradetix.android.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dradetix.android.R;
import com.dradetix.android.api.AuthService;
import com.dradetix.android.api.CommonModel;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.app.BaseObserver;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.download.Downloader;
import com.dradetix.android.app.download.ProgressListener;
import com.dradetix.android.app.exception.ServerCodeErrorException;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.entity.CompanyInfoEntity;
import com.dradetix.android.entity.UpdateEntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.response.LoginResponse;
import com.dradetix.android.ui.login.activity.LoginActivity;
import com.dradetix.android.ui.mine.activity.CertificationProgressActivity;
import com.dradetix.android.ui.mine.activity.CertificationSubmitActivity;
import com.dradetix.android.ui.mine.activity.GestureLockActivity;
import com.dradetix.baseproject.app.AppManager;
import com.dradetix.baseproject.base.BaseActivity;
import com.dradetix.baseproject.util.ImagePicker;
import com.dradetix.baseproject.util.SharedPrefsHelper;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    /**
     * Bound by SplashActivity_ViewBinding from R.id.tv_version and filled in initView.
     */
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    /**
     * Made visible by the show*Progress hooks when an update check or a login request is
     * subscribed.
     */
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    /**
     * Download progress dialog; a new one is created each time storage permission is granted in
     * downloadApk, and it stays null before the first download, which dismissDownloadDialog checks
     * for.
     */
    private ProgressDialog progressDialog2;
    /**
     * Target of the last download; installApk returns without doing anything while it is null or
     * the file does not exist.
     */
    private File apkFile;


    /**
     * Button handler for the dialog shown in onActivityResult after the installer returns; it
     * reruns the permission check, which leads to installApk again once installs are allowed.
     */
    private void onInstallConfirm(DialogInterface arg0, int arg1) {
        checkInstallPermission();
    }

    /**
     * Asks for read and write storage first because the APK is written into a folder from
     * ImagePicker.getFolderPath; path is the download address taken from the update response.
     */
    private void downloadApk(String path) {
        getRxPermissions()
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new ResponseObserver<Boolean>(this) {
                    @Override
                    protected void onSuccess(Boolean granted) {
                        // On denial only a toast is shown; no dialog opens and no screen is
                        // started from here.
                        if (granted) {
                            progressDialog2 = new ProgressDialog(SplashActivity.this);//进度条，在下载的时候实时更新进度
                            progressDialog2.setTitle("下载中");
                            progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            // Not cancelable, so the dialog stays up until the download succeeds
                            // or an error callback dismisses it.
                            progressDialog2.setCancelable(false);
                            progressDialog2.show();

                            Downloader downloader = new Downloader(new ProgressListener() {
                                @Override
                                public void onProgress(int progress) {
                                    // The value goes straight to setProgress and is drawn against
                                    // the max set in onTotalLength; e.g. with a max of 2000000, a
                                    // progress of 500000 fills a quarter of the bar.
                                    progressDialog2.setProgress(progress);
                                }

                                @Override
                                public void onTotalLength(long totalLength) {
                                    // The long total is narrowed to int because
                                    // ProgressDialog.setMax takes an int.
                                    progressDialog2.setMax((int) totalLength);
                                }

                                @Override
                                public void onError(String error) {
                                    // Only closes the dialog; navigation after a failed download
                                    // happens in the download observer's onError below.
                                    progressDialog2.dismiss();
                                }
                            });
                            // The fixed file name means every download targets the same path
                            // inside the apk folder.
                            String apkPath = ImagePicker.getFolderPath(SplashActivity.this, "apk") + "weifei.apk";
                            // Kept in the field rather than a local because installApk reads it
                            // later from dialog and activity-result callbacks.
                            apkFile = new File(apkPath);

                            // The InputStream delivered on success is not read here; its arrival
                            // only triggers the install dialog.
                            downloader.download(path, apkFile, new ResponseObserver<InputStream>(SplashActivity.this) {
                                @Override
                                protected void onSuccess(InputStream inputStream) {
                                    ToastUtils.showToast("下载成功");
                                    progressDialog2.dismiss();
                                    // Not cancelable, so the only way on is the install button,
                                    // which goes through the install permission check.
                                    new AlertDialog
                                            .Builder(SplashActivity.this)
                                            .setTitle("提示")
                                            .setMessage("下载成功")
                                            .setCancelable(false)
                                            .setPositiveButton("安装", (dialog, id) -> {
                                                onConfirm(dialog, id);
                                            })
                                            .create()
                                            .show();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // Closes the dialog in case it is still showing;
                                    // dismissDownloadDialog tolerates a null or already hidden
                                    // dialog.
                                    dismissDownloadDialog();

                                    // A failed download falls back to the normal launch path: log
                                    // in again when credentials are stored, otherwise open the
                                    // login screen.
                                    if (hasSavedCredentials()) {
                                        loginWithSavedCredentials();
                                    } else {
                                        ToastUtils.startActivity(LoginActivity.class);
                                        finish();
                                    }
                                }

                                // Same as onInstallConfirm: the install button leads to the
                                // permission check rather than straight to installApk.
                                private void onConfirm(DialogInterface arg0, int arg1) {
                                    checkInstallPermission();
                                }

                            });

                        } else {
                            ToastUtils.showToast("请打开读写存储的权限！");
                        }
                    }
                });


    }

    /**
     * Attached with doOnSubscribe to the update check for users with saved credentials; its
     * signature matches Consumer<Disposable>, so it can be passed as a method reference.
     */
    private void showSplashProgress(Disposable d) throws Exception {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Attached with doOnSubscribe to the update check for users without saved credentials.
     */
    private void showUpdateProgress(Disposable d) throws Exception {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Attached with doOnSubscribe to the login request in loginWithSavedCredentials.
     */
    private void showLoginProgress(Disposable d) throws Exception {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Guards against a null dialog, when no download has started yet, and against dismissing one
     * that is already closed.
     */
    private void dismissDownloadDialog() {
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout holding tv_version and progress, which SplashActivity_ViewBinding looks up.
        return R.layout.activity_splash;
    }

    @Override
    public boolean isStatusBarLight() {
        return true;
    }

    @Override
    protected void initView() {
        // Formats the label with the default locale through the "%s版" pattern.
        mTvVersion.setText(String.format(Locale.getDefault(), "%s版", "v1.4.4"));
    }

    @Override
    public boolean isRxPermissionEnabled() {
        // Returns true; downloadApk and checkInstallPermission both request permissions through
        // getRxPermissions().
        return true;
    }

    @Override
    protected void initData() {
        // Chooses between two matching update checks that differ only in what follows a declined
        // or unneeded update: without stored credentials the login screen opens, with them
        // loginWithSavedCredentials runs.
        if (!hasSavedCredentials()) {
            // zip emits only once both sources have emitted, so the splash lasts at least two
            // seconds: a response after 0.5 s is held until the timer fires at 2 s, while one
            // after 3 s is passed on at 3 s. An error from checkUpdate ends the stream in onError.
            Observable.zip(
                    Observable.timer(2, TimeUnit.SECONDS),
                    InstanceCache.getInstance(CommonModel.class).checkUpdate(),
                    new BiFunction<Long, BaseResponse<UpdateEntity>, BaseResponse<UpdateEntity>>() {
                        @Override
                        public BaseResponse<UpdateEntity> apply(
                                Long timer,
                                BaseResponse<UpdateEntity> barResponse) throws Exception {
                            // The timer value only sets the pace; the combined result is just the
                            // server response.
                            return barResponse;
                        }
                    }
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::showUpdateProgress)
                    .subscribe(new BaseObserver<BaseResponse<UpdateEntity>>(this) {
                        public void handleUpdateResponse(BaseResponse<UpdateEntity> response) {
                            if (response.isSuccess()) {
                                // A newer build is assumed when the server's intVersion exceeds
                                // the value from AccessUtils.getMaxTextLength(); e.g. 14 locally
                                // and 15 from the server leads to an update dialog, while 15 and
                                // 15 go straight to the login step.
                                if (AccessUtils.getMaxTextLength() < response.getData().intVersion) {
                                    //有新版本需要更新
                                    if (response.getData().updateType.name.equals("HINT_ONCE")) {
                                        //当前版本只提示一次就行
                                        if (SharedPrefsHelper.getInstance().getInt("version_code") != response.getData().intVersion) {
                                            // The version is stored before the dialog shows, so
                                            // the next launch with the same intVersion fails the
                                            // check above and moves on without asking; when it was
                                            // already stored, control falls past the dialog to the
                                            // login step.
                                            SharedPrefsHelper.getInstance().putInt("version_code", response.getData().intVersion);
                                            //提示一次
                                            new AlertDialog
                                                    .Builder(SplashActivity.this)
                                                    .setTitle("版本更新!")
                                                    .setCancelable(false)
                                                    .setMessage(response.getData().content)
                                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {//设置取消按钮
                                                        // Cancel leaves the update and opens the login
                                                        // screen, as when no update is needed.
                                                        public void onClick(DialogInterface arg0, int arg1) {
                                                            ToastUtils.startActivity(LoginActivity.class);
                                                            finish();
                                                        }
                                                    })
                                                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            // Starts the download flow; after this, navigation
                                                            // continues only from the download and install
                                                            // callbacks.
                                                            downloadApk(response.getData().path);
                                                        }
                                                    })
                                                    .create()
                                                    .show();
                                            // Returns so the navigation at the end does not run
                                            // while the dialog waits for a choice.
                                            return;
                                        }
                                    } else if (response.getData().updateType.name.equals("HINT_OPEN")) {
                                        //每次启动都提示
                                        new AlertDialog
                                                .Builder(SplashActivity.this)
                                                .setTitle("版本更新!")
                                                .setCancelable(false)
                                                .setMessage(response.getData().content)
                                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {//设置取消按钮
                                                    public void onClick(DialogInterface arg0, int arg1) {
                                                        ToastUtils.startActivity(LoginActivity.class);
                                                        finish();
                                                    }
                                                })
                                                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        downloadApk(response.getData().path);
                                                    }
                                                })
                                                .create()
                                                .show();
                                        return;

                                    } else {
                                        //只能下载更新
                                        new AlertDialog
                                                .Builder(SplashActivity.this)
                                                .setTitle("版本更新!")
                                                .setMessage(response.getData().content)
                                                .setCancelable(false)
                                                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                                    // Any updateType other than HINT_ONCE and HINT_OPEN
                                                    // gets a dialog with only a download button and no
                                                    // way to dismiss it, so the user cannot continue
                                                    // without downloading.
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        downloadApk(response.getData().path);
                                                    }
                                                })
                                                .create()
                                                .show();
                                        return;
                                    }
                                }
                                // Reached when no newer version exists or a HINT_ONCE version was
                                // already shown.
                                ToastUtils.startActivity(LoginActivity.class);
                                finish();
                            } else {
                                // A response flagged unsuccessful becomes a
                                // ServerCodeErrorException carrying its code and message and goes
                                // through onError, so it ends on the login screen like a network
                                // failure.
                                onError(new ServerCodeErrorException(response.getCode(), response.getMsg()));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Any error of the combined stream opens the login screen after the
                            // base handling in super.onError.
                            ToastUtils.startActivity(LoginActivity.class);
                            finish();
                        }

                        @Override
                        public void onNext(BaseResponse<UpdateEntity> response) {
                            // Delegates to handleUpdateResponse, which may itself call onError for
                            // server-side failures.
                            handleUpdateResponse(response);
                        }
                    });
        } else {
            // Same flow as above, except that a declined or unneeded update leads to
            // loginWithSavedCredentials; errors still open the login screen without trying the
            // stored credentials.
            Observable.zip(
                    Observable.timer(2, TimeUnit.SECONDS),
                    InstanceCache.getInstance(CommonModel.class).checkUpdate(),
                    new BiFunction<Long, BaseResponse<UpdateEntity>, BaseResponse<UpdateEntity>>() {
                        @Override
                        public BaseResponse<UpdateEntity> apply(
                                Long timer,
                                BaseResponse<UpdateEntity> barResponse) throws Exception {
                            return barResponse;
                        }
                    }
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::showSplashProgress)
                    .subscribe(new BaseObserver<BaseResponse<UpdateEntity>>(this) {
                        public void handleUpdateResponse(BaseResponse<UpdateEntity> response) {
                            if (response.isSuccess()) {
                                if (AccessUtils.getMaxTextLength() < response.getData().intVersion) {
                                    //有新版本需要更新
                                    if (response.getData().updateType.name.equals("HINT_ONCE")) {
                                        //当前版本只提示一次就行
                                        if (SharedPrefsHelper.getInstance().getInt("version_code") != response.getData().intVersion) {
                                            SharedPrefsHelper.getInstance().putInt("version_code", response.getData().intVersion);
                                            //提示一次
                                            new AlertDialog
                                                    .Builder(SplashActivity.this)
                                                    .setTitle("版本更新!")
                                                    .setCancelable(false)
                                                    .setMessage(response.getData().content)
                                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {//设置取消按钮
                                                        @Override
                                                        public void onClick(DialogInterface arg0, int arg1) {
                                                            // With credentials stored, declining the update logs
                                                            // in automatically instead of opening the login
                                                            // form.
                                                            loginWithSavedCredentials();
                                                        }
                                                    })
                                                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            downloadApk(response.getData().path);
                                                        }
                                                    })
                                                    .create()
                                                    .show();
                                            return;
                                        }
                                    } else if (response.getData().updateType.name.equals("HINT_OPEN")) {
                                        //每次启动都提示
                                        new AlertDialog
                                                .Builder(SplashActivity.this)
                                                .setTitle("版本更新!")
                                                .setCancelable(false)
                                                .setMessage(response.getData().content)
                                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {//设置取消按钮
                                                    @Override
                                                    public void onClick(DialogInterface arg0, int arg1) {
                                                        loginWithSavedCredentials();
                                                    }
                                                })
                                                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        downloadApk(response.getData().path);
                                                    }
                                                })
                                                .create()
                                                .show();
                                        return;

                                    } else {
                                        //只能下载更新
                                        new AlertDialog
                                                .Builder(SplashActivity.this)
                                                .setTitle("版本更新!")
                                                .setMessage(response.getData().content)
                                                .setCancelable(false)
                                                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        downloadApk(response.getData().path);
                                                    }
                                                })
                                                .create()
                                                .show();
                                        return;
                                    }
                                }
                                // No newer version, or a HINT_ONCE version already shown: log in
                                // with the stored credentials.
                                loginWithSavedCredentials();
                            } else {
                                onError(new ServerCodeErrorException(response.getCode(), response.getMsg()));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtils.startActivity(LoginActivity.class);
                            finish();
                        }

                        @Override
                        public void onNext(BaseResponse<UpdateEntity> response) {
                            handleUpdateResponse(response);
                        }
                    });
        }
    }

    /**
     * Every caller runs only after hasSavedCredentials returned true, either directly or in the
     * branch taken at the start of initData; it sends the stored user name and password to
     * AuthService.login and routes on the result.
     */
    private void loginWithSavedCredentials() {
        String userName = SharedPrefsHelper.getInstance().getString("userName");
        String passWord = SharedPrefsHelper.getInstance().getString("userPassWord");
        InstanceCache.getInstance(AuthService.class)
                .login(userName, passWord)
                .doOnSubscribe(this::showLoginProgress)
                .subscribe(new BaseObserver<BaseResponse<LoginResponse>>(this) {
                    public void handleLoginResponse(BaseResponse<LoginResponse> response) {
                        // On success the destination depends on the company info from AccessUtils:
                        // null info or a null verifyStatus goes to the gesture lock or
                        // MainActivity, NEW opens certification submit, FAIL shows an error
                        // dialog, any other status except EPB_SUCCESS opens certification
                        // progress, and EPB_SUCCESS goes on to check mainBusiness.
                        if (response.isSuccess()) {
                            Class<?> toActivity;
                            CompanyInfoEntity companyInfoEntity = AccessUtils.getCompanyInfo();
                            if (companyInfoEntity != null
                                    && companyInfoEntity.verifyStatus != null) {
                                if (companyInfoEntity.verifyStatus.equals("NEW")) {
                                    CertificationSubmitActivity.start();
                                } else if (companyInfoEntity.verifyStatus.equals("FAIL")) {
                                    //认证失败
                                    new AlertDialog
                                            .Builder(SplashActivity.this)
                                            .setTitle("提示")
                                            .setMessage(TextUtils.isEmpty(companyInfoEntity.errMsg) ? "认证失败" : companyInfoEntity.errMsg)
                                            .setCancelable(false)
                                            .setPositiveButton("确定", (dialog, id) -> {
                                                onConfirm(dialog, id);
                                            })
                                            .create()
                                            .show();
                                    // The return skips the finish() below; the dialog's button
                                    // opens certification submit and finishes the activity
                                    // instead.
                                    return;

                                } else if (!companyInfoEntity.verifyStatus.equals("EPB_SUCCESS")) {
                                    //没有通过企业认证
                                    CertificationProgressActivity.start(SplashActivity.this, "toLogin");
                                } else {
                                    if (companyInfoEntity.mainBusiness != null) {
                                        // EPB, PLAT and OTHER accounts are turned away: stored
                                        // user and company objects, credentials, cookies and
                                        // gesture settings are wiped, a toast explains the limit,
                                        // and the login screen opens.
                                        if (companyInfoEntity.mainBusiness.name.equals("EPB")
                                                || companyInfoEntity.mainBusiness.name.equals("PLAT")
                                                || companyInfoEntity.mainBusiness.name.equals("OTHER")) {
                                            //代理端以及其它类型登录先清除数据
                                            SharedPrefsHelper.getInstance().putObject("sp_user_info", null);
                                            SharedPrefsHelper.getInstance().putObject("sp_company_info", null);
                                            SharedPrefsHelper.getInstance().putString("userName", "");
                                            // Emptying these makes hasSavedCredentials false, so
                                            // the next launch takes the no-credentials path in
                                            // initData.
                                            SharedPrefsHelper.getInstance().putString("userPassWord", "");
                                            //清除保存的数据
                                            SharedPrefsHelper.getInstance().putString("cookie", "");
                                            SharedPrefsHelper.getInstance().putString("cookie_n", "");
                                            SharedPrefsHelper.getInstance().putString("gesture_pass", "");
                                            SharedPrefsHelper.getInstance().putBoolean("enabled_gesture", false);
                                            ToastUtils.showToast("当前app只允许运营企业登录");
                                            toActivity = LoginActivity.class;
                                            ToastUtils.startActivity(toActivity);
                                        } else {
                                            //经营企业
                                            if (SharedPrefsHelper.getInstance().getBoolean("enabled_gesture")) {
                                                //如果开启手势锁 就先验证一次手势
                                                GestureLockActivity.start();
                                            } else {
                                                toActivity = MainActivity.class;
                                                ToastUtils.startActivity(toActivity);
                                            }
                                        }
                                    } else {
                                        //没有经营企业
                                        if (SharedPrefsHelper.getInstance().getBoolean("enabled_gesture")) {
                                            //如果开启手势锁 就先验证一次手势
                                            GestureLockActivity.start();
                                        } else {
                                            toActivity = MainActivity.class;
                                            ToastUtils.startActivity(toActivity);
                                        }
                                    }
                                }
                            } else {
                                // Same gesture-or-main choice as for a business company, used when
                                // no company info or no status is stored.
                                if (SharedPrefsHelper.getInstance().getBoolean("enabled_gesture")) {
                                    //如果开启手势锁 就先验证一次手势
                                    GestureLockActivity.start();
                                } else {
                                    toActivity = MainActivity.class;
                                    ToastUtils.startActivity(toActivity);
                                }
                            }
                            // Reached by every success branch except FAIL, which returned early;
                            // each branch has started its next screen by this point.
                            finish();
                        } else {
                            // A login the server rejects goes through onError and ends on the
                            // login screen.
                            onError(new ServerCodeErrorException(response.getCode(), response.getMsg()));
                        }
                    }

                    // Button handler for the FAIL dialog: opens certification submit and closes
                    // the splash.
                    private void onConfirm(DialogInterface arg0, int arg1) {
                        CertificationSubmitActivity.start();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.startActivity(LoginActivity.class);
                        finish();
                    }

                    @Override
                    public void onNext(BaseResponse<LoginResponse> response) {
                        handleLoginResponse(response);
                    }

                });
    }

    /**
     * Both values must be non-empty; TextUtils.isEmpty treats null and "" alike, so a missing or
     * blank value means no saved credentials.
     */
    private boolean hasSavedCredentials() {
        return !TextUtils.isEmpty(SharedPrefsHelper.getInstance().getString("userName")) && !TextUtils.isEmpty(SharedPrefsHelper.getInstance().getString("userPassWord"));
    }

    /**
     * From API 26 installing needs the unknown-sources permission: it installs at once if
     * canRequestPackageInstalls is already true, otherwise it requests REQUEST_INSTALL_PACKAGES;
     * below 26 it installs directly.
     */
    private void checkInstallPermission() {
        if (Build.VERSION.SDK_INT >= 26) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                installApk();
            } else {
                getRxPermissions()
                        .request(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                        .subscribe(new ResponseObserver<Boolean>(this) {
                            @Override
                            protected void onSuccess(Boolean granted) {
                                if (granted) {
                                    installApk();
                                } else {
                                    Intent intent;
                                    if (shouldShowRequestPermissionRationale(Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
                                        intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                    } else {
                                        intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                    }
                                    // On denial the unknown-sources settings screen opens with
                                    // request code 10012, and onActivityResult then runs this
                                    // check again.
                                    startActivityForResult(intent, 10012);
                                }
                            }
                        });
            }
        } else {
            installApk();
        }
    }

    /**
     * Hands the APK to the system installer through ACTION_VIEW with the package-archive MIME
     * type.
     */
    public void installApk() {
        // Nothing happens until a download has set the file.
        if (apkFile == null) return;

        if (!apkFile.exists()) return;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri data;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(AppManager.getInstance().getApplication(), AppManager.getInstance().getApplication().getPackageName() + ".fileprovider", apkFile);
        } else {
            data = Uri.fromFile(apkFile);
            // setFlags replaces earlier flags, so each branch ends with exactly one flag set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        // Request code 10003 lets onActivityResult offer the install again when the installer
        // returns.
        startActivityForResult(intent, 10003);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10012 returns from the unknown-sources settings screen and rechecks the permission;
        // 10003 returns from the installer and shows the install dialog again, whatever the result
        // code.
        if (requestCode == 10012) {
            checkInstallPermission();
        } else if (requestCode == 10003) {
            new AlertDialog
                    .Builder(this)
                    .setTitle("提示")
                    .setMessage("下载成功")
                    .setCancelable(false)
                    .setPositiveButton("安装", (dialog, id) -> {
                        onInstallConfirm(dialog, id);
                    })
                    .create()
                    .show();
        }
    }

}
