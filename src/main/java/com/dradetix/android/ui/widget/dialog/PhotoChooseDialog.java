/*
 * Offers camera or gallery as the source of a photo, from a dialog pinned to the bottom of the
 * window. The two source buttons forward to PhotoChooseListener without closing the dialog. Only
 * the dismiss button closes it, so callers close it themselves after a choice.
 */
package com.dradetix.android.ui.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.dradetix.android.R;
import com.dradetix.baseproject.app.BaseDialog;

/**
 * 照片选择器
 */
public class PhotoChooseDialog extends BaseDialog implements View.OnClickListener {

    private PhotoChooseListener listener;

    public PhotoChooseDialog(Activity context) {
        super(context, R.layout.dialog_photo_choose, true);
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.BOTTOM);
        findView(R.id.bt_camera).setOnClickListener(this);
        findView(R.id.bt_gallery).setOnClickListener(this);
        findView(R.id.bt_dismiss).setOnClickListener(this);
    }

    public void setListener(PhotoChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_camera: {
                // A null listener makes the tap a no-op.
                if (listener != null) {
                    listener.onCameraClick();
                }
                break;
            }
            case R.id.bt_gallery: {
                if (listener != null) {
                    listener.onGalleryClick();
                }
                break;
            }
            case R.id.bt_dismiss: {
                dismiss();
                break;
            }
        }
    }

    /**
     * Called from the button clicks while the dialog is still shown.
     */
    public interface PhotoChooseListener {
        void onCameraClick();

        void onGalleryClick();
    }
}
