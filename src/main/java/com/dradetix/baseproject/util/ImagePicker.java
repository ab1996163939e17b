/*
 * Takes a photo with the camera or picks one from the gallery, keeps it as a file under
 * getBasePath(), optionally crops and scales it, and hands it to a ResultCallback. The host starts
 * with openCamera or openGallery and must forward its onActivityResult and
 * onRequestPermissionsResult calls. cameraFile carries the capture target from openCamera to
 * onActivityResult, and cropSize, once set, applies to every later pick. A camera request without
 * permission first asks for it, and a full grant re-enters openCamera.
 */
package com.dradetix.baseproject.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.dradetix.baseproject.app.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照或从相册选图，结果保存为 getBasePath() 下的文件。
 * 宿主需把 onActivityResult 和 onRequestPermissionsResult 转交给它。
 */
public class ImagePicker {
    /**
     * Only these request codes are handled; the two forwarding methods ignore any other code.
     */
    private static final int REQUEST_CAMERA = 0x2101;
    private static final int REQUEST_GALLERY = 0x2102;
    private static final int REQUEST_PERMISSION = 0x2103;

    private final Activity activity;
    private final Fragment fragment;
    private ResultCallback callback;
    /**
     * Null means no cropping; otherwise aspectX, aspectY, outputX, outputY in that order, as crop
     * reads them.
     */
    private int[] cropSize;
    private File cameraFile;

    public ImagePicker(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public ImagePicker(Fragment fragment) {
        // The activity is read at construction, so the fragment must already be attached.
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 选图后按 aspectX:aspectY 居中裁剪并缩放到 outputX * outputY
     */
    public void setCropSize(int aspectX, int aspectY, int outputX, int outputY) {
        cropSize = new int[]{aspectX, aspectY, outputX, outputY};
    }

    public void openCamera() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.CAMERA};
            if (fragment != null) {
                // Asking through the fragment routes the answer to the fragment's own
                // onRequestPermissionsResult, which must forward it here.
                fragment.requestPermissions(permissions, REQUEST_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSION);
            }
            // Capture waits; onRequestPermissionsResult calls openCamera again once every
            // requested permission is granted.
            return;
        }
        cameraFile = newImageFile();
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile)
                : Uri.fromFile(cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(intent, REQUEST_CAMERA);
    }

    public void openGallery() {
        startForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
    }

    private void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
            return;
        }
        boolean fromCamera = requestCode == REQUEST_CAMERA;
        try {
            // The camera wrote straight into cameraFile, while a gallery pick only yields a
            // content Uri, so its bytes are copied into a new file.
            File file = fromCamera ? cameraFile : copyToFile(data.getData());
            if (cropSize != null) {
                // With cropping the callback gets the new CROP_ file; the uncropped file stays on
                // disk.
                file = crop(file);
            }
            if (callback != null) {
                callback.onImagePicked(fromCamera, file, Uri.fromFile(file));
            }
        } catch (IOException e) {
            // Copy or save failures are only printed and the callback is not called.
            e.printStackTrace();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // Any denied entry blocks the retry and the denied names go to the callback instead.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            openCamera();
        } else if (callback != null) {
            callback.onPermissionResult(requestCode, denied);
        }
    }

    private File copyToFile(Uri uri) throws IOException {
        File file = newImageFile();
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /**
     * 先按 EXIF 方向转正再裁剪，保存的新文件不带旋转信息
     */
    private File crop(File source) throws IOException {
        Bitmap bitmap = BitmapUtils.rotateBitmap(BitmapUtils.readDegree(source.getPath()), BitmapFactory.decodeFile(source.getPath()));
        // When no bitmap results, the uncropped source file is returned.
        if (bitmap == null) {
            return source;
        }
        // Takes the largest centered region with the requested ratio, e.g. a 4000x3000 image at
        // 1:1 gives width min(4000, 3000) = 3000, height 3000, offsets x 500 and y 0.
        int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * cropSize[0] / cropSize[1]);
        int height = width * cropSize[1] / cropSize[0];
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        // The region is scaled to outputX by outputY even if that changes its ratio.
        return FileUtils.saveBitmapToFile(Bitmap.createScaledBitmap(cropped, cropSize[2], cropSize[3], true),
                getBasePath(), "CROP_" + source.getName());
    }

    private static File newImageFile() {
        return new File(getBasePath(), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 图片存放目录
     */
    public static String getBasePath() {
        return getFolderPath(AppManager.getInstance().getApplication(), "image");
    }

    /**
     * 应用文件目录下的子目录（不存在时创建），以分隔符结尾
     */
    public static String getFolderPath(Context context, String name) {
        // Falls back to internal storage when the external files directory is unavailable.
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public interface ResultCallback {

        void onImagePicked(boolean fromCamera, File file, Uri uri);

        /**
         * 拍照所需权限被拒绝
         */
        void onPermissionResult(int requestCode, List<String> deniedPermissions);
    }
}
