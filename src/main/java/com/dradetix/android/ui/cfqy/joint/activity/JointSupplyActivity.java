/*
 * Lets the user review and complete a transfer ticket's transport and receiving details, then
 * sends them back to the server. The ticket arrives as a serialized extra under "data" and
 * pre-fills the form. The user can pick a dispose way through WasteSelector and attach one image
 * through camera or gallery. Each picked image is uploaded at once, and the server path it returns
 * is kept in uploadedFilePath. Saving copies every field into a SupplyTransferTicketRequest and
 * calls TransferModel.updateTransferSupply. On success the screen returns RESULT_OK to the
 * fragment that opened it.
 */
package com.dradetix.android.ui.cfqy.joint.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.CommonModel;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransferModel;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.NumberUtils;
import com.dradetix.android.app.util.WasteSelector;
import com.dradetix.android.entity.StatusEntity;
import com.dradetix.android.entity.TransferTicketDetails;
import com.dradetix.android.entity.request.SupplyTransferTicketRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.widget.dialog.PhotoChooseDialog;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ImagePicker;
import com.dradetix.baseproject.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class JointSupplyActivity extends BaseTitleActivity {
    /**
     * The bound fields must not be private, because JointSupplyActivity_ViewBinding assigns them
     * directly and sets them to null again on unbind.
     */
    @BindView(R.id.et_company_name_transport)
    EditText mEtCompanyNameTransport;
    @BindView(R.id.et_company_address_transport)
    EditText mEtCompanyAddressTransport;
    @BindView(R.id.et_transport_user)
    EditText mEtTransportUser;
    @BindView(R.id.et_transport_phone)
    EditText mEtTransportPhone;
    @BindView(R.id.et_send_user)
    EditText mEtSendUser;
    @BindView(R.id.et_transport_card)
    EditText mEtTransportCard;
    @BindView(R.id.et_car_num)
    EditText mEtCarNum;
    @BindView(R.id.et_car_type)
    EditText mEtCarType;
    @BindView(R.id.et_transport_weight)
    EditText mEtTransportWeight;
    @BindView(R.id.et_company_name_handle)
    EditText mEtCompanyNameHandle;
    @BindView(R.id.et_company_address_handle)
    EditText mEtCompanyAddressHandle;
    @BindView(R.id.et_receive_user)
    EditText mEtReceiveUser;
    @BindView(R.id.et_handle_phone)
    EditText mEtHandlePhone;
    @BindView(R.id.et_waste_card)
    EditText mEtWasteCard;
    @BindView(R.id.tv_handle_way)
    TextView mTvHandleWay;
    @BindView(R.id.et_receive_weight)
    EditText mEtReceiveWeight;
    @BindView(R.id.iv_upload)
    ImageView mIvUpload;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.bt_save)
    Button mBtSave;

    /**
     * Created in initData. Its dispose-way callback updates mTvHandleWay, and submit reads the
     * current selection back from it.
     */
    private WasteSelector wasteSelector;
    /**
     * Created on the first tap of the upload image and reused after that, so its listener is
     * attached only once.
     */
    private PhotoChooseDialog photoDialog = null;
    /**
     * Replaced each time camera or gallery is chosen. Activity results and permission results are
     * forwarded only to the latest picker.
     */
    ImagePicker picker;
    /**
     * Holds three states. Null means the image was not touched here, an empty string means the
     * user deleted it, and any other value is the server path from a successful upload.
     */
    private String uploadedFilePath;

    /**
     * The ticket goes under the key "data", which getTicketDetails reads back. The calling
     * fragment gets onActivityResult with req, and RESULT_OK only after a successful save.
     */
    public static void start(Fragment fragment, TransferTicketDetails data, int req) {
        Intent intent = new Intent(fragment.getActivity(), JointSupplyActivity.class);
        intent.putExtra("data", data);
        fragment.startActivityForResult(intent, req);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_joint_supply;
    }

    @Override
    protected void initView() {
        fillForm();
    }

    @Override
    protected void initData() {
        wasteSelector = new WasteSelector(this);
        // The listener shows the chosen way's value. submit instead sends the selection's name.
        wasteSelector.setDisposeWayListener(this::showHandleWay);
    }

    private void showHandleWay(StatusEntity way) {
        mTvHandleWay.setText(way.getValue());
    }

    /**
     * Files over 1024*1024 = 1,048,576 bytes are rejected with a toast and no request is made. For
     * example, a 1,048,577-byte photo never reaches the server. On success the local file, not the
     * server copy, is shown as the preview.
     */
    private void uploadImage(File file) {
        if(file.length() > 1024*1024) {
            ToastUtils.show("选择图片大小超过指定范围！");
            return;
        }
        // The loading indicator appears on subscribe. doFinally hides it whether the upload
        // succeeds, fails or is disposed.
        InstanceCache.getInstance(CommonModel.class)
                .uploadFile(file)
                .doOnSubscribe(this::onUploadSubscribed)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<String>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<String> data) {
                        ToastUtils.show("上传成功！");
                        Glide.with(JointSupplyActivity.this)
                                .load(file)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .transform(new CenterCrop())
                                .into(mIvUpload);
                        mIvDelete.setVisibility(View.VISIBLE);
                        // This server path is what submit sends, and it replaces any earlier
                        // upload or the ticket's own path.
                        uploadedFilePath = data.getData();
                    }
                });
    }

    /**
     * Used as a doOnSubscribe consumer, so it has to match that signature. The disposable is not
     * needed and is ignored.
     */
    private void onUploadSubscribed(Disposable d) throws Exception {
        showLoading();
    }

    private void onSubmitSubscribed(Disposable d) throws Exception {
        showLoading();
    }

    /**
     * The extra is read fresh on every call. It is null when the screen was opened without going
     * through start.
     */
    private TransferTicketDetails getTicketDetails() {
        return (TransferTicketDetails) getIntent().getSerializableExtra("data");
    }

    private void fillForm() {
        TransferTicketDetails details = getTicketDetails();
        // With no ticket the whole form stays at its layout defaults.
        if(details == null) return;
        mEtCompanyNameTransport.setText(details.getTransportCompanyName());
        mEtCompanyAddressTransport.setText(details.transportCompanyAddress);
        mEtTransportUser.setText(details.transportCompanyDriver);
        mEtTransportPhone.setText(details.transportCompanyDriverPhone);
        mEtSendUser.setText(details.transportCompanySupercargo);
        mEtTransportCard.setText(details.transportCertificateNumber);
        mEtCarNum.setText(details.transportCompanyCarNumber);
        mEtCarType.setText(details.transportCompanyCarType);

        mEtCompanyNameHandle.setText(details.getReceiveCompanyName());
        mEtCompanyAddressHandle.setText(details.receiveCompanyAddress);
        mEtReceiveUser.setText(details.receiveCompanyPerson);
        mEtHandlePhone.setText(details.receiveCompanyPhone);
        mEtWasteCard.setText(details.hazardousWasteBusinessLicense);
        // Only a non-empty weight goes through NumberUtils.formatCoordinate. A null or empty
        // weight shows a blank field.
        mEtReceiveWeight.setText(TextUtils.isEmpty(details.hazardous_waste_weight) ? "" : NumberUtils.formatCoordinate(details.hazardous_waste_weight));
        // The dispose-way text is set only when the ticket has a description. Otherwise the
        // layout's default text stays.
        if(details.hazardousWasteDisposeWayDesc != null) {
            mTvHandleWay.setText(details.hazardousWasteDisposeWayDesc);
        }
        // An existing image is loaded from the server base address plus the ticket's relative
        // filePath. The delete icon is shown so the user can clear it.
        if(!TextUtils.isEmpty(details.filePath)) {
            String url = "http://api.host.example:8080" + details.filePath;
            Glide.with(this)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new CenterCrop())
                    .into(mIvUpload);
            mIvDelete.setVisibility(View.VISIBLE);
        }
    }

    private void submit() {
        // Each field is copied exactly as typed, with no trimming or validation, so empty inputs
        // are sent as empty strings.
        SupplyTransferTicketRequest request = new SupplyTransferTicketRequest();
        request.id = getTicketDetails().getId();
        request.transportCompanyName = mEtCompanyNameTransport.getText().toString();
        request.transportCompanyAddress = mEtCompanyAddressTransport.getText().toString();
        request.transportCompanyDriver = mEtTransportUser.getText().toString();
        request.transportCompanyDriverPhone = mEtTransportPhone.getText().toString();
        request.transportCompanySupercargo = mEtSendUser.getText().toString();
        request.transportCertificateNumber = mEtTransportCard.getText().toString();
        request.transportCompanyCarNumber = mEtCarNum.getText().toString();
        request.transportCompanyCarType = mEtCarType.getText().toString();

        request.receiveCompanyName = mEtCompanyNameHandle.getText().toString();
        request.receiveCompanyAddress = mEtCompanyAddressHandle.getText().toString();
        request.receiveCompanyPerson = mEtReceiveUser.getText().toString();
        request.receiveCompanyPhone = mEtHandlePhone.getText().toString();
        request.hazardousWasteBusinessLicense = mEtWasteCard.getText().toString();
        request.hazardous_waste_weight = mEtReceiveWeight.getText().toString();
        // A dispose way is sent only if one was chosen on this screen. The ticket's existing way
        // is not copied over.
        if(wasteSelector.getSelectedDisposeWay() != null)
            request.hazardousWasteDisposeWay = wasteSelector.getSelectedDisposeWay().getName();

        // A path set on this screen wins, and an empty one after delete clears the image.
        // Otherwise a null uploadedFilePath sends getTicketDetails().filePath again.
        request.filePath = uploadedFilePath != null ? uploadedFilePath : getTicketDetails().filePath;

        // The ticket id is passed both as the call argument and inside the request body. The
        // loading indicator is shown and hidden the same way as for uploads.
        InstanceCache.getInstance(TransferModel.class)
                .updateTransferSupply(getTicketDetails().getId(), request)
                .doOnSubscribe(this::onSubmitSubscribed)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse data) {
                        // The screen closes only from onSuccess, so it stays open for the user
                        // when the request fails.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void showPhotoDialog() {
        if(photoDialog == null) {
            photoDialog = new PhotoChooseDialog(this);
            // The listener is attached only when the dialog is first built. Both choices lead to a
            // new ImagePicker.
            photoDialog.setListener(new PhotoChooseDialog.PhotoChooseListener() {
                @Override
                public void onCameraClick() {
                    openCamera();
                }

                @Override
                public void onGalleryClick() {
                    openAlbum();
                }
            });
        }
        photoDialog.show();
    }

    private void dismissPhotoDialog() {
        // Guarded because the picker callbacks call this even after the dialog has already closed.
        if(photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    private void openCamera() {
        // A fresh picker is built on every choice so that forwarded results reach the current
        // callback. A permission denial and a picked image both close the dialog first.
        picker = new ImagePicker(this);
        picker.openCamera();
        picker.setCallback(new ImagePicker.ResultCallback() {
            @Override
            public void onPermissionResult(int requestCode, List<String> deniedPermissions) {
                dismissPhotoDialog();
                ToastUtils.show("获取拍照图片失败！");
            }

            @Override
            public void onImagePicked(boolean isCameraCapture, File image, Uri imageUri) {
                dismissPhotoDialog();
                // The camera image is uploaded right away, and uploadImage applies its size limit.
                uploadImage(image);
            }
        });
    }

    private void openAlbum() {
        // Works the same as openCamera but opens the gallery, and shows the same toast when
        // permissions are denied.
        picker = new ImagePicker(this);
        picker.openGallery();
        picker.setCallback(new ImagePicker.ResultCallback() {
            @Override
            public void onPermissionResult(int requestCode, List<String> deniedPermissions) {
                dismissPhotoDialog();
                ToastUtils.show("获取拍照图片失败！");
            }

            @Override
            public void onImagePicked(boolean isCameraCapture, File image, Uri imageUri) {
                dismissPhotoDialog();
                uploadImage(image);
            }
        });
    }

    @Override
    public String getTitleText() {
        return "联单补录";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded so the picker can deliver the captured or chosen image to its
        // callback. Before any pick, picker is null and nothing is forwarded.
        super.onActivityResult(requestCode, resultCode, data);
        if(picker != null) {
            picker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the same picker, and a denial ends in onPermissionResult.
        if(picker != null) {
            picker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @OnClick({R.id.tv_handle_way, R.id.iv_upload, R.id.iv_delete, R.id.bt_save})
    public void onViewClicked(View view) {
        // The view's id picks the action. These four ids match the listeners that
        // JointSupplyActivity_ViewBinding attaches.
        switch (view.getId()) {
            case R.id.tv_handle_way:
                // The selection comes back asynchronously through showHandleWay, not through this
                // call.
                wasteSelector.loadDisposeWays();
                break;
            case R.id.iv_upload:
                showPhotoDialog();
                break;
            // This clears the shown image, whether uploaded here or from the ticket, and restores
            // the camera placeholder. INVISIBLE keeps the icon's space in the layout.
            case R.id.iv_delete:
                uploadedFilePath = "";
                mIvDelete.setVisibility(View.INVISIBLE);
                mIvUpload.setImageDrawable(getResources().getDrawable(R.mipmap.ic_camera));
                break;
            case R.id.bt_save:
                submit();
                break;
        }
    }
}
