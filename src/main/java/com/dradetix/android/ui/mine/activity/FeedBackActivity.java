/*
 * Collects a written suggestion plus up to six images and submits them. Each picked image goes
 * through ImagePicker, is decoded, rotated upright by its stored orientation, saved to a file and
 * uploaded. The server path returned by the upload takes the place of the "add" placeholder in
 * imagePaths, the list the grid adapter shows, so the list holds uploaded paths followed, while
 * there is room, by one "add" entry. Submission joins the real paths with commas and sends them
 * with the text and the stored user's id.
 */
package com.dradetix.android.ui.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.CommonModel;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.glide.GlideHelper;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.UserInfoEntity;
import com.dradetix.android.entity.request.FeedBackRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.widget.dialog.PhotoChooseDialog;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.BitmapUtils;
import com.dradetix.baseproject.util.FileUtils;
import com.dradetix.baseproject.util.SharedPrefsHelper;
import com.dradetix.baseproject.util.ImagePicker;
import com.dradetix.baseproject.util.ToastUtils;
import com.dradetix.baseproject.widget.decoration.GridInsetDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseTitleActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_tips)
    TextView mTvTips;

    /**
     * Backing list of picAdapter, so each change here must be followed by notifyDataSetChanged;
     * the "add" marker is a real entry that the adapter and joinImagePaths recognise by value.
     */
    private List<String> imagePaths;
    private CommonAdapter<String> picAdapter;
    private PhotoChooseDialog photoDialog = null;
    private Bitmap selectedBitmap;
    private File compressedFile;
    /**
     * Loaded in initData and read at submit time for its id.
     */
    private UserInfoEntity userInfo;
    /**
     * Replaced on each camera or gallery open, so only the latest picker receives the forwarded
     * activity and permission results.
     */
    ImagePicker imageSelector;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    public static void start() {
        ToastUtils.startActivity(FeedBackActivity.class);
    }

    /**
     * A new dialog is built on every call; its choice starts the camera or gallery flow, and the
     * picked-image callbacks close it through dismissPhotoDialog.
     */
    private void showPhotoDialog() {

        photoDialog = new PhotoChooseDialog(this);
        photoDialog.setListener(new PhotoChooseDialog.PhotoChooseListener() {

            @Override
            public void onCameraClick() {
                openCamera();
            }

            @Override
            public void onGalleryClick() {
                openGallery();
            }

        });

        photoDialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is no longer showing.
     */
    private void dismissPhotoDialog() {

        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    private void openCamera() {
        imageSelector = new ImagePicker(this);
        imageSelector.openCamera();
        imageSelector.setCallback(new ImagePicker.ResultCallback() {
            @Override
            public void onPermissionResult(int requestCode, List<String> grantedPermissions) {

            }

            @Override
            public void onImagePicked(boolean isFromCamera, File file, Uri uri) {
                dismissPhotoDialog();
                try {
                    // The decoded bitmap is rotated by the angle read from the source file and
                    // written under ImagePicker's base path with the original file name. The
                    // unrotated bitmap is then recycled, and an upload starts only if a file was
                    // written.
                    Bitmap bitmap = BitmapUtils.decodeBitmap(FeedBackActivity.this, uri);
                    int degree = BitmapUtils.readDegree(file.getAbsolutePath());
                    selectedBitmap = BitmapUtils.rotateBitmap(degree, bitmap);
                    compressedFile = FileUtils.saveBitmapToFile(selectedBitmap, ImagePicker.getBasePath(), file.getName());
                    if (null != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    if (null != compressedFile) {
                        uploadImage(compressedFile);
                    }
                } catch (IOException e) {
                    // An IOException from decoding or saving is only printed, so the grid stays
                    // unchanged and nothing is uploaded.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs the same decode, rotate, save and upload sequence as openCamera, starting from the
     * gallery instead.
     */
    private void openGallery() {
        imageSelector = new ImagePicker(this);
        imageSelector.openGallery();
        imageSelector.setCallback(new ImagePicker.ResultCallback() {
            @Override
            public void onPermissionResult(int requestCode, List<String> grantedPermissions) {

            }

            @Override
            public void onImagePicked(boolean isFromCamera, File file, Uri uri) {
                dismissPhotoDialog();

                try {
                    Bitmap bitmap = BitmapUtils.decodeBitmap(FeedBackActivity.this, uri);
                    int degree = BitmapUtils.readDegree(file.getAbsolutePath());
                    selectedBitmap = BitmapUtils.rotateBitmap(degree, bitmap);
                    compressedFile = FileUtils.saveBitmapToFile(selectedBitmap, ImagePicker.getBasePath(), file.getName());
                    if (null != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    if (null != compressedFile) {
                        uploadImage(compressedFile);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Skips the "add" marker and empty entries and places the separator only between kept paths:
     * ["a", "", "b", "add"] with "," gives "a,b". A null list, an empty list or one holding only
     * "add" gives an empty string.
     */
    public String joinImagePaths(List<String> imagePaths, String separator) {
        if (null == imagePaths || imagePaths.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        boolean first = true;

        for (String path : imagePaths) {
            if (path.equals("add")) {
                continue;
            }
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            if (first) {
                first = false;
            } else {
                builder.append(separator);
            }
            builder.append(path);
        }

        return builder.toString();
    }

    @Override
    protected void initView() {
        // Span offsets index into this literal: from 5 to the end (the text after the colon) is
        // gray and 9sp, and 19 to 20 colours just the "6" red, so changing the wording means
        // recounting these indices.
        String str = "图片上传：您可以添加多张图片，最多添加6张。";
        SpannableString spannableString = new SpannableString(str);
        spannableString = SpanUtils.setForegroundColor(spannableString, 5, str.length(),
                this.getResources().getColor(R.color.text_color_gray));
        spannableString = SpanUtils.setForegroundColor(spannableString, 19, 20,
                this.getResources().getColor(R.color.text_color_red));
        spannableString = SpanUtils.setAbsoluteSize(spannableString, 5, str.length(),
                ToastUtils.spToPx(this, 9));
        mTvTips.setText(spannableString);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Starts with only the marker, so the grid shows one tappable add slot before any upload.
        imagePaths = new ArrayList<>();
        imagePaths.add("add");
        int spacing = ToastUtils.dpToPx(this, 8);
        mRecyclerView.addItemDecoration(new GridInsetDecoration(4, spacing, false));

        picAdapter = new CommonAdapter<String>(this, R.layout.item_feed_add_pic, imagePaths) {

            @Override
            protected void convert(ViewHolder holder, String s, final int position) {
                ImageView img = holder.getView(R.id.img);
                // The marker cell shows the add icon and hides the delete button; an uploaded path
                // is loaded by appending it to a fixed server address.
                if (s.equals("add")) {
                    img.setImageResource(R.mipmap.ic_feed_back_add_pic);
                    holder.getView(R.id.img_del).setVisibility(View.INVISIBLE);
                } else {
                    GlideHelper.with(mContext).load("http://api.example:8080" + s).into(img);
                    holder.getView(R.id.img_del).setVisibility(View.VISIBLE);
                }
                holder.getView(R.id.img_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position bound when the cell was drawn and re-adds the marker
                        // if the list was full at six images, so deleting from a full grid brings
                        // the add slot back.
                        imagePaths.remove(position);
                        if (!imagePaths.contains("add")) {
                            imagePaths.add("add");
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };

        picAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only the marker cell reacts to taps; tapping an uploaded image does nothing.
                if (imagePaths.get(position).equals("add")) {
                    showPhotoDialog();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(picAdapter);
    }

    @Override
    protected void initData() {
        // The saved user object read here supplies the id that onViewClicked sends.
        userInfo = SharedPrefsHelper.getInstance().getObject("sp_user_info", UserInfoEntity.class);
    }

    @Override
    public String getTitleText() {
        return "建议反馈";
    }

    /**
     * Forwarding lets the current ImagePicker handle the camera or gallery result and call its
     * onImagePicked callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (imageSelector != null) {
            imageSelector.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (imageSelector != null) {
            imageSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @OnClick(R.id.btn_comment)
    public void onViewClicked() {
        // The emptiness check looks at the raw text while the content sent is trimmed; images are
        // optional, and joinImagePaths gives an empty string when there are none.
        if (TextUtils.isEmpty(mEtContent.getText())) {
            ToastUtils.showToast("请先输入建议内容");
            return;
        }
        FeedBackRequest request = new FeedBackRequest(mEtContent.getText().toString().trim(),
                userInfo.id, joinImagePaths(imagePaths, ","));
        InstanceCache.getInstance(CommonModel.class).feedback(request)
                .doOnSubscribe(this::showSubmitLoading)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse result) {
                        ToastUtils.showToast("提交成功!");
                        FeedBackActivity.this.finish();
                    }
                });
    }

    /**
     * Matches doOnSubscribe's Consumer<Disposable>; the disposable is ignored.
     */
    private void showSubmitLoading(Disposable disposable) throws Exception {
        showLoading();
    }

    private void uploadImage(File compressedFile) {
        InstanceCache.getInstance(CommonModel.class).uploadFile(compressedFile)
                .doOnSubscribe(this::showUploadLoading)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<String>>(this) {

                    @Override
                    protected void onSuccess(BaseResponse<String> result) {
                        // the last item is the "add" placeholder; replace it with the uploaded path
                        imagePaths.set(imagePaths.size() - 1, result.getData());
                        // Example: ["a", "b", "add"] becomes ["a", "b", "c"] and then ["a", "b",
                        // "c", "add"]. With five images plus the marker, the sixth upload fills
                        // index 5, the size is 6 and no marker is re-added, which caps the grid at
                        // six.
                        if (imagePaths.size() < 6) {
                            imagePaths.add("add");
                        }
                        picAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Same adapter shape as showSubmitLoading, used for the upload call.
     */
    private void showUploadLoading(Disposable disposable) throws Exception {
        showLoading();
    }
}
