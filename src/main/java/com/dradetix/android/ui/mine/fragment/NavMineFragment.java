/*
 * Runs the personal-centre page. It shows the cached profile, an unread-notice badge and a menu
 * that opens other screens, two of them behind a permission check. initData reads the profile from
 * shared preferences. A portrait change flows from the choose dialog to an ImagePicker, then
 * through decoding, rotating and saving to a file. The file is uploaded, and the returned URL goes
 * to updatePortrait, which writes it back into the cache and calls initData. The current picker is
 * kept in a field because activity and permission results reach it only through this fragment's
 * forwarding overrides, and the notice count reloads on resume and whenever the fragment is shown
 * again.
 */
package com.dradetix.android.ui.mine.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.CommonModel;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.UserManagementService;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.glide.GlideHelper;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.entity.UserInfoEntity;
import com.dradetix.android.entity.request.PortraitRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.mine.activity.CertificationSubmitActivity;
import com.dradetix.android.ui.mine.activity.ChangePassActivity;
import com.dradetix.android.ui.mine.activity.ChangePhoneActivity;
import com.dradetix.android.ui.mine.activity.FeedBackActivity;
import com.dradetix.android.ui.mine.activity.NoticeListActivity;
import com.dradetix.android.ui.mine.activity.SafeActivity;
import com.dradetix.android.ui.mine.activity.SettingActivity;
import com.dradetix.android.ui.mine.activity.UserListActivity;
import com.dradetix.android.ui.widget.dialog.PhotoChooseDialog;
import com.dradetix.android.ui.widget.view.CircleImageView;
import com.dradetix.baseproject.fragment.BaseTitleBarFragment;
import com.dradetix.baseproject.util.AndroidUtils;
import com.dradetix.baseproject.util.BitmapUtils;
import com.dradetix.baseproject.util.FileUtils;
import com.dradetix.baseproject.util.ImagePicker;
import com.dradetix.baseproject.util.SharedPrefsHelper;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class NavMineFragment extends BaseTitleBarFragment {
    @BindView(R.id.img_portrait)
    CircleImageView imgPortrait;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.company_name)
    TextView companyName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_safe)
    LinearLayout llSafe;
    @BindView(R.id.ll_change_phone)
    LinearLayout llChangePhone;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.rl_notice)
    RelativeLayout rlNotice;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_notice_num)
    TextView tvNoticeNum;

    /**
     * Null until initData finds a cached profile. While it is null, updatePortrait does nothing
     * and the phone screen gets an empty number.
     */
    private UserInfoEntity userInfo;
    /**
     * Kept so the pick callback and the portrait request can close the dialog that started the
     * pick.
     */
    private PhotoChooseDialog portraitDialog = null;
    private File compressedPortrait;
    ImagePicker imageSelector;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        userInfo = SharedPrefsHelper.getInstance().getObject("sp_user_info", UserInfoEntity.class);
        if (userInfo != null) {
            // A photo path without "http" is treated as relative and prefixed with the server
            // base. A null photo loads an empty string, and the default image is set as both
            // placeholder and error fallback.
            GlideHelper.with(this)
                    .load(userInfo.photo == null ? "" : (userInfo.photo.contains("http") ? userInfo.photo : "http://api.example:8080" + userInfo.photo))
                    .placeholder(R.mipmap.iv_default)
                    .error(R.mipmap.iv_default)
                    .into(imgPortrait);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Name and mobile share one TextView: the name plus three spaces at 16 sp, then the
            // number at 14 sp, each span covering its whole piece.
            SpannableString name = new SpannableString(String.format("%s   ", userInfo.realname));
            name.setSpan(new AbsoluteSizeSpan(AndroidUtils.spToPx(activity, 16)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(name);
            SpannableString mobile = new SpannableString(userInfo.mobileNumber);
            mobile.setSpan(new AbsoluteSizeSpan(AndroidUtils.spToPx(activity, 14)), 0, mobile.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(mobile);
            tvName.setText(spannableStringBuilder);

            // Without a company, the company line keeps whatever text it already had.
            if (userInfo.company != null) {
                companyName.setText(userInfo.company.name);
            }
        }
    }

    /**
     * Called with the URL returned by the file upload. doFinally dismisses the dialog whether the
     * request succeeds or fails. On success the new URL is written into the cached profile and
     * initData re-renders the header, so the cache and the screen stay in step.
     */
    public void updatePortrait(String portraitUrl) {
        if (userInfo == null) {
            return;
        }
        PortraitRequest request = new PortraitRequest();
        request.id = userInfo.id;
        request.photo = portraitUrl;
        InstanceCache.getInstance(UserManagementService.class)
                .uploadPortrait(userInfo.id, request)
                .doFinally(() -> {
                    dismissPortraitDialog();
                })
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        userInfo.photo = portraitUrl;
                        SharedPrefsHelper.getInstance().putObject("sp_user_info", userInfo);
                        initData();
                    }
                });
    }

    /**
     * First network step of a portrait change. It uploads the saved file with loading shown from
     * subscription until the request ends, then passes the returned data string to updatePortrait
     * as the photo URL.
     */
    private void uploadPortrait(File compressedPortrait) {
        InstanceCache.getInstance(CommonModel.class)
                .uploadFile(compressedPortrait)
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<String>>(NavMineFragment.this) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        updatePortrait(response.getData());
                    }
                });
    }

    @Override
    public String getTitleText() {
        return "个人中心";
    }

    private void loadNoticeCount() {
        InstanceCache.getInstance(UserManagementService.class)
                .getNotReadNum()
                .subscribe(new ResponseObserver<BaseResponse<String>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        // The unread count arrives as a numeric string. Formatting with no
                        // fraction digits turns, say, "3.0" into "3", and the badge is hidden only
                        // when the result is "0".
                        DecimalFormat decimalFormat = new DecimalFormat("##0");
                        String s = decimalFormat.format(new BigDecimal(response.getData()));
                        tvNoticeNum.setText(s);
                        tvNoticeNum.setVisibility(s.equals("0") ? View.GONE : View.VISIBLE);
                    }
                });

    }

    /**
     * Adapts showLoading to the Consumer<Disposable> form that doOnSubscribe takes. The disposable
     * is not used.
     */
    private void showLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // imageSelector stays null until a camera or gallery pick starts, so results that arrive
        // before then are handled only by the base class.
        if (imageSelector != null) {
            imageSelector.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (imageSelector != null) {
            imageSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds a new dialog on each tap and keeps the latest one in portraitDialog for
     * dismissPortraitDialog.
     */
    private void showPortraitDialog() {
        portraitDialog = new PhotoChooseDialog(activity);
        portraitDialog.setListener(new PhotoChooseDialog.PhotoChooseListener() {
            @Override
            public void onCameraClick() {
                takePhoto();
            }

            @Override
            public void onGalleryClick() {
                pickFromGallery();
            }
        });
        portraitDialog.show();
    }

    private void dismissPortraitDialog() {
        if (portraitDialog != null && portraitDialog.isShowing()) {
            portraitDialog.dismiss();
        }
    }

    private void takePhoto() {
        // A new picker replaces any earlier one, so forwarded results and the callback belong to
        // the most recent pick.
        imageSelector = new ImagePicker(this);
        imageSelector.setCropSize(1, 1, 350, 350);
        imageSelector.openCamera();
        imageSelector.setCallback(new ImagePicker.ResultCallback() {
            @Override
            public void onPermissionResult(int requestCode, List<String> deniedPermissions) { }

            @Override
            public void onImagePicked(boolean fromCamera, File file, Uri contentUri) {
                dismissPortraitDialog();
                try {
                    // Decodes the picked image and rotates it by the orientation read from the
                    // file. The result is written under the picker's base path with the original
                    // file name.
                    Bitmap bitmap = BitmapUtils.decodeBitmap(activity, contentUri);
                    int exifOrientation = BitmapUtils.readDegree(file.getAbsolutePath());
                    Bitmap rotatedBitmap = BitmapUtils.rotateBitmap(exifOrientation, bitmap);
                    compressedPortrait = FileUtils.saveBitmapToFile(rotatedBitmap, ImagePicker.getBasePath(), file.getName());

                    // Both bitmaps are recycled once the file is saved. The isRecycled checks stop
                    // a second recycle if both variables refer to the same bitmap.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
                        rotatedBitmap.recycle();
                    }

                    // The upload runs only when saving produced a file. An IOException is printed,
                    // and no upload follows.
                    if (compressedPortrait != null) {
                        uploadPortrait(compressedPortrait);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void pickFromGallery() {
        // Same flow as takePhoto, with the gallery as the source.
        imageSelector = new ImagePicker(this);
        imageSelector.setCropSize(1, 1, 350, 350);
        imageSelector.openGallery();
        imageSelector.setCallback(new ImagePicker.ResultCallback() {
            @Override
            public void onPermissionResult(int requestCode, List<String> deniedPermissions) { }

            @Override
            public void onImagePicked(boolean fromCamera, File file, Uri contentUri) {
                dismissPortraitDialog();
                try {
                    Bitmap bitmap = BitmapUtils.decodeBitmap(activity, contentUri);
                    int exifOrientation = BitmapUtils.readDegree(file.getAbsolutePath());
                    Bitmap rotatedBitmap = BitmapUtils.rotateBitmap(exifOrientation, bitmap);
                    compressedPortrait = FileUtils.saveBitmapToFile(rotatedBitmap, ImagePicker.getBasePath(), file.getName());
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
                        rotatedBitmap.recycle();
                    }
                    if (compressedPortrait != null) {
                        uploadPortrait(compressedPortrait);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // refresh the notice count when the page becomes visible again
        if (!hidden) {
            loadNoticeCount();
        }
    }

    @Override
    public void onResume() {
        // onResume covers returning from another screen, while onHiddenChanged covers this
        // fragment being shown again inside its host.
        super.onResume();
        loadNoticeCount();
    }

    @OnClick({R.id.img_portrait, R.id.rl_edit, R.id.ll_user_manger, R.id.ll_change_phone, R.id.ll_feedback, R.id.ll_safe, R.id.ll_setting, R.id.ll_enterprise, R.id.rl_notice})
    public void onViewClicked(View view) {
        // The enterprise and user-management entries return without navigating when
        // AccessUtils.checkPermission rejects their label.
        switch (view.getId()) {
            case R.id.img_portrait:
                showPortraitDialog();
                break;
            case R.id.ll_change_phone:
                // Passes an empty number if no profile was cached.
                ChangePhoneActivity.start(activity, userInfo == null ? "" : userInfo.mobileNumber);
                break;
            case R.id.rl_edit:
                ChangePassActivity.start();
                break;
            case R.id.ll_enterprise:
                if (!AccessUtils.checkPermission("企业信息")) {
                    return;
                }
                CertificationSubmitActivity.start();
                break;
            case R.id.ll_feedback:
                FeedBackActivity.start();
                break;
            case R.id.ll_safe:
                SafeActivity.start();
                break;
            case R.id.ll_setting:
                SettingActivity.start3();
                break;
            case R.id.rl_notice:
                Intent intent = new Intent(activity, NoticeListActivity.class);
                // Hands the badge text currently shown to the notice list under the "num" key.
                intent.putExtra("num", tvNoticeNum.getText());
                AndroidUtils.startIntent(intent);
                break;
            case R.id.ll_user_manger:
                if (!AccessUtils.checkPermission("用户管理")) {
                    return;
                }
                UserListActivity.start();
                break;
        }
    }

}
