/*
 * Shows one image from a URL in a dialog that closes when its container is tapped. The URL is
 * stored at construction, and Glide loads it into the ImageView each time show runs.
 */
package com.dradetix.android.ui.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.dradetix.android.R;
import com.dradetix.baseproject.app.BaseDialog;
import com.bumptech.glide.Glide;

/**
 * 图片展示
 */
public class ImageDialog extends BaseDialog {

    private String imageUrl;

    public ImageDialog(Activity activity, String imgUrl, boolean fullscreen) {
        super(activity, R.layout.dialog_image, fullscreen);
        this.imageUrl = imgUrl;
        findView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected boolean isFullScreen() {
        // Reports full screen whatever flag the constructor received.
        return true;
    }

    @Override
    public void show() {
        super.show();
        // Posted to the image view so loading starts after show has attached it; centerInside
        // scales the image down to fit without cropping.
        findView(R.id.iv).post(new Runnable() {
            @Override
            public void run() {
                Glide.with((Activity) activity)
                        .load(imageUrl)
                        .centerInside()
                        .into((ImageView) findView(R.id.iv));
            }
        });
    }
}
