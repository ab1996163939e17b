/*
 * Input dialog that shows an image captcha above the text field. Tapping the image requests a
 * fresh captcha bitmap from CommonModel and places it in the image view. show triggers that tap
 * once, so a code is loaded each time the dialog appears. Confirm handling, the text check and the
 * keyboard come from InputDialog.
 */
package com.dradetix.android.ui.widget.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dradetix.android.R;
import com.dradetix.android.api.CommonModel;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.app.ResponseObserver;

/**
 * 验证码输入
 */
public class VerifyCodeDialog extends InputDialog {

    public VerifyCodeDialog(Activity activity) {
        // The layout must still contain the input and confirm ids that InputDialog looks up, plus
        // iv_code.
        super(activity, R.layout.dialog_image_verify_code, true);
        findView(R.id.iv_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstanceCache.getInstance(CommonModel.class)
                        .getCaptcha()
                        .subscribe(new ResponseObserver<Bitmap>(VerifyCodeDialog.this) {
                            @Override
                            protected void onSuccess(Bitmap bitmap) {
                                ((ImageView) findView(R.id.iv_code)).setImageBitmap(bitmap);
                            }
                        });
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs after InputDialog's show has posted its keyboard request, reusing the click handler
        // to fetch the first image.
        findView(R.id.iv_code).callOnClick();
    }
}
