/*
 * Offers a choice between two map apps from a dialog pinned to the bottom of the window, reusing
 * the photo chooser layout. initViews relabels the camera and gallery buttons with the map names
 * and routes all three buttons to onClick. onClick forwards the first two to MapChooseListener and
 * closes the dialog on the third. Picking a map does not dismiss, so the listener must close the
 * dialog if needed.
 */
package com.dradetix.android.ui.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.dradetix.android.R;
import com.dradetix.baseproject.app.BaseDialog;

/**
 * 地图选择器
 */
public class MapChooseDialog extends BaseDialog implements View.OnClickListener {

    private MapChooseListener listener;

    public MapChooseDialog(Activity context) {
        super(context, R.layout.dialog_photo_choose, true);
        initViews();
    }

    private void initViews() {
        // Pins the dialog to the bottom edge of the window.
        setGravity(Gravity.BOTTOM);
        ((Button)findView(R.id.bt_camera)).setText("高德地图");
        ((Button)findView(R.id.bt_gallery)).setText("百度地图");
        findView(R.id.bt_camera).setOnClickListener(this);
        findView(R.id.bt_gallery).setOnClickListener(this);
        findView(R.id.bt_dismiss).setOnClickListener(this);
    }

    public void setListener(MapChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // bt_camera carries the first map label, so it maps to onCameraClick, and bt_gallery
            // maps to onGalleryClick.
            case R.id.bt_camera: {
                // With no listener the choice is ignored and the dialog stays open.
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

    public interface MapChooseListener {
        /**
         * 高德地图
         */
        void onCameraClick();

        /**
         * 百度地图
         */
        void onGalleryClick();
    }
}
