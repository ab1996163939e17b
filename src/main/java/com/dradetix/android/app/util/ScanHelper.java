/*
 * Starts a QR or barcode scan and sends its result on to a handling screen. A caller passes a
 * button label; after the camera and storage permissions are granted, the label is mapped to a
 * request code and the zxing CaptureActivity is started for result from the given Activity or
 * Fragment. The host must pass its onActivityResult arguments to onScanResult, which chooses a
 * target activity from the request code and, for JSON-like content, starts it with the scanned
 * text. Request codes with no target here are ignored by onScanResult.
 */
package com.dradetix.android.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dradetix.android.R;
import com.dradetix.android.app.AppConstants;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.type.CompanyType;
import com.dradetix.android.ui.cfqy.smrc.InStoreInfoCFQYActivity;
import com.dradetix.android.ui.cfqy.smrc.InStoreSupplyCFQYActivity;
import com.dradetix.android.ui.czqy.smrk.InStoreDetailsCZQYActivity;
import com.dradetix.android.ui.sjqy.InStoreSeparateSJQYActivity;
import com.dradetix.baseproject.app.AppManager;
import com.dradetix.baseproject.base.BaseActivity;
import com.dradetix.baseproject.contract.DisposableOwner;
import com.dradetix.baseproject.util.ToastUtils;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

/**
 * 扫码操作帮助类
 */
public class ScanHelper {

    /**
     * Only codes 100, 105 and 106 have a destination here; 100 also depends on
     * AppConstants.version, and a version other than CFQY or CZQY leaves clz null, so nothing
     * happens. Cancelled scans and null data are ignored silently.
     */
    public static void onScanResult(int requestCode, int resultCode, Intent data) {
        if (data != null && Activity.RESULT_OK == resultCode) {
            Class<?> clz = null;
            if (100 == requestCode) {
                if (AppConstants.version == CompanyType.CFQY) {
                    clz = InStoreInfoCFQYActivity.class;
                } else if (AppConstants.version == CompanyType.CZQY) {
                    clz = InStoreDetailsCZQYActivity.class;
                }
            } else if (106 == requestCode) {
                clz = InStoreSupplyCFQYActivity.class;
            } else if (105 == requestCode) {
                clz = InStoreSeparateSJQYActivity.class;
            }
            if (clz != null) {
                // "codedContent" is the extra under which the scan result is read from the
                // returned Intent.
                String result = data.getStringExtra("codedContent");
                // Content is accepted only if it starts with "{". For example "{\"id\":1}" opens
                // the target screen, while a plain URL or an empty string shows the invalid-code
                // toast.
                if (result != null && !"".equals(result) && result.startsWith("{")) {
                    // The Intent is built on the application context instead of the target
                    // activity.
                    Intent intent = new Intent(AppManager.getInstance().getApplication(), clz);
                    intent.putExtra("qr_code_content", result);
                    ToastUtils.startActivity(intent);
                } else {
                    ToastUtils.showToast("二维码信息异常,请确认其有效性!");
                }
            }
        }
    }

    public static void startScanFromActivity(Activity activity, String btnText) {
        requestCameraAndScan(activity, btnText);
    }

    public static void startScanFromFragment(Fragment fragment, String btnText) {
        requestCameraAndScan(fragment, btnText);
    }

    /**
     * target is the Activity or Fragment that will receive the result; permissions are requested
     * through the current top activity instead, and if that is not a BaseActivity nothing happens
     * at all.
     */
    private static void requestCameraAndScan(Object target, String btnText) {
        Activity currentActivity = AppManager.getInstance().getTopActivity();
        if (currentActivity instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) currentActivity;
            // Makes sure the RxPermissions helper exists before it is used.
            if (activity.getRxPermissions() == null) {
                activity.initRxPermissions();
            }
            activity.getRxPermissions()
                    .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new ResponseObserver<Boolean>((DisposableOwner) currentActivity) {
                        @Override
                        protected void onSuccess(Boolean result) {
                            if (result) {
                                // A label with no mapping gives 0, and then no scanner is opened
                                // and no message is shown.
                                int requestCode = scanRequestCode(btnText);
                                if (requestCode != 0) {
                                    ZxingConfig config = new ZxingConfig();
                                    config.setFullScreenScan(false);
                                    config.setShowFlashLight(true);
                                    config.setDecodeBarCode(true);
                                    config.setShake(false);
                                    // Scan line and frame both use the app's main green colour
                                    // resource.
                                    config.setScanLineColor(R.color.green_main);
                                    config.setReactColor(R.color.green_main);
                                    config.setPlayBeep(true);
                                    // Starting from the Fragment makes the result arrive in that
                                    // Fragment's onActivityResult; any other target type is
                                    // ignored.
                                    if (target instanceof Fragment) {
                                        Intent intent = new Intent(((Fragment) target).getActivity(), CaptureActivity.class);
                                        intent.putExtra("zxingConfig", config);
                                        ((Fragment) target).startActivityForResult(intent, requestCode);
                                    } else if (target instanceof Activity) {
                                        Intent intent = new Intent((Activity) target, CaptureActivity.class);
                                        intent.putExtra("zxingConfig", config);
                                        ((Activity) target).startActivityForResult(intent, requestCode);
                                    }
                                }
                            } else {
                                ToastUtils.showToast("请打开照相机和读取存储的权限！");
                            }
                        }
                    });
        }
    }

    /**
     * Maps each scan button label to a distinct request code from 100 to 110; "单个扫码" and "选择车辆"
     * share 109, and any other label gives 0. btnText must not be null, since a switch on a null
     * String throws.
     */
    private static int scanRequestCode(String btnText) {
        int requestCode = 0;
        switch (btnText) {
            case "扫码入库":
                requestCode = 100;
                break;
            case "扫码出库":
                requestCode = 101;
                break;
            case "扫码退回":
                requestCode = 102;
                break;
            case "联单扫码":
                requestCode = 103;
                break;
            case "快速入库":
                requestCode = 104;
                break;
            case "分离入库":
                requestCode = 105;
                break;
            case "补录入库":
                requestCode = 106;
                break;
            case "线下扫码":
                requestCode = 107;
                break;
            case "一键清库":
                requestCode = 108;
                break;
            case "单个扫码":
            case "选择车辆":
                requestCode = 109;
                break;
            case "自行利用处置":
                requestCode = 110;
                break;
        }
        return requestCode;
    }
}
