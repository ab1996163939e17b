/*
 * A compound title bar that inflates its own layout into itself and exposes a center title plus
 * three optional side slots: one on the left and two on the right. On construction it reads the
 * title_bar_style attributes once and applies the background, title text, sizes and colors. A side
 * slot is shown only when its text or image attribute was given. After that, the public setters
 * change a single slot's text, drawable, color, visibility, enabled state or click listener
 * directly on the child views, without updating the stored attribute fields.
 */
package com.dradetix.baseproject.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetix.baseproject.R;

public class TitleBar extends LinearLayout{

    /**
     * Child views found in layout_title_bar; every setter works on these directly.
     */
    TextView mTvTitleText;
    TextView mTvLeftText;
    TextView mTvRightText;
    TextView mTvRightSecText;

    /**
     * Attribute values read in init; the setters below do not update them.
     */
    private String titleText;
    private String leftText;
    private String rightText;
    private String rightSecText;

    private int titleTextColor;
    private int leftTextColor;
    private int rightTextColor;
    private int rightSecTextColor;

    private int titleTextSize;
    private int leftTextSize;
    private int rightTextSize;
    private int rightSecTextSize;

    private int leftDrawable;
    private int rightDrawable;
    private int rightSecDrawable;

    private int background;

    /**
     * Fallback text color used when the color attribute is absent.
     */
    private int defaultColor = -1;
    /**
     * Sentinel returned by getResourceId when an image attribute is absent; setTextAndImage
     * compares against it to tell "no image" apart from a real resource id.
     */
    private int defaultDrawable = -999;
    private Context mContext;


    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs before mContext is assigned, so init must not read mContext; it uses the context
     * argument instead.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        mContext = context;
    }

    private void init(Context context, AttributeSet attrs) {
        // Attaching to this LinearLayout makes the inflated children part of the bar, and the
        // returned view is the bar itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        mTvTitleText = view.findViewById(R.id.tv_center_text);
        mTvLeftText = view.findViewById(R.id.tv_left_text);
        mTvRightText = view.findViewById(R.id.tv_right_text);
        mTvRightSecText = view.findViewById(R.id.tv_right_sec_text);

        // attrs is null when the one-argument constructor is used; every read below then falls
        // back to its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.title_bar_style);
        // Without the background attribute, the bar uses the app's colorPrimary.
        background = typedArray.getColor(R.styleable.title_bar_style_title_bar_background, getResources().getColor(R.color.colorPrimary));

        titleText = typedArray.getString(R.styleable.title_bar_style_title_text_1);
        leftText = typedArray.getString(R.styleable.title_bar_style_left_text);
        rightText = typedArray.getString(R.styleable.title_bar_style_right_text);
        rightSecText = typedArray.getString(R.styleable.title_bar_style_right_sec_text);

        titleTextColor = typedArray.getColor(R.styleable.title_bar_style_title_text_color, defaultColor);
        leftTextColor = typedArray.getColor(R.styleable.title_bar_style_title_text_color, defaultColor);
        rightTextColor = typedArray.getColor(R.styleable.title_bar_style_title_text_color, defaultColor);
        rightSecTextColor = typedArray.getColor(R.styleable.title_bar_style_title_text_color, defaultColor);

        // Sizes are converted to pixels here and later applied with COMPLEX_UNIT_PX. For example,
        // the default 16sp title at a scaled density of 2.0 becomes 32 px.
        titleTextSize = typedArray.getDimensionPixelSize(R.styleable.title_bar_style_title_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        leftTextSize = typedArray.getDimensionPixelSize(R.styleable.title_bar_style_title_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        rightTextSize = typedArray.getDimensionPixelSize(R.styleable.title_bar_style_title_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        rightSecTextSize = typedArray.getDimensionPixelSize(R.styleable.title_bar_style_title_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));

        leftDrawable = typedArray.getResourceId(R.styleable.title_bar_style_left_image, defaultDrawable);
        rightDrawable = typedArray.getResourceId(R.styleable.title_bar_style_right_image, defaultDrawable);
        rightSecDrawable = typedArray.getResourceId(R.styleable.title_bar_style_right_sec_image, defaultDrawable);
        // The TypedArray must be recycled after the last read; all values are already copied into
        // fields.
        typedArray.recycle();

        setBackgroundColor(background);
        mTvTitleText.setText(titleText);
        mTvTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        mTvTitleText.setTextColor(titleTextColor);

        setTextAndImage(mTvLeftText, leftText, leftTextSize, leftTextColor, leftDrawable, true);
        setTextAndImage(mTvRightText, rightText, rightTextSize, rightTextColor, rightDrawable, false);
        setTextAndImage(mTvRightSecText, rightSecText, rightSecTextSize, rightSecTextColor, rightSecDrawable, false);
    }

    /**
     * Shows a side slot only if it has non-empty text or an image id other than the sentinel;
     * otherwise the view keeps its layout visibility. The left slot places the image before the
     * text, and the right slots place it above the text, using the relative variant from API 17
     * onward.
     */
    private void setTextAndImage(TextView textView, String text, int textSize, int textColor, int imgRes, boolean isLeft) {
        if(!TextUtils.isEmpty(text) || imgRes != defaultDrawable) {
            textView.setVisibility(View.VISIBLE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(textColor);
            // Empty text is not applied, so the layout's text stays.
            if(!TextUtils.isEmpty(text)) {
                textView.setText(text);
            }
            if(imgRes != defaultDrawable) {
                if(isLeft) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(imgRes, 0, 0, 0);
                } else {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, imgRes, 0, 0);
                    } else {
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, imgRes, 0, 0);
                    }
                }
            }
        }
    }

    public String getRightText() {
        return mTvRightText.getText().toString();
    }

    public void setLeftClick(OnClickListener listener) {
        mTvLeftText.setOnClickListener(listener);
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the bounds are first set to the
     * drawable's intrinsic size. The drawable replaces any left image, and the slot is shown.
     */
    public void setLeftDrawable(int id) {
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvLeftText.setCompoundDrawables(drawable, null, null, null);
        mTvLeftText.setVisibility(View.VISIBLE);
    }

    public void setLeftText(String content) {
        mTvLeftText.setText(content);
    }

    public void setLeftVisible(boolean visible) {
        mTvLeftText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Enables or disables the first right slot and recolors it: the white color resource when
     * enabled, a fixed parsed color when disabled.
     */
    public void setRightButtonEnable(boolean t) {
        TextView mTvRightText = this.mTvRightText;
        int color;
        if (t) {
            color = getResources().getColor(R.color.white);
        } else {
            color = Color.parseColor("#8dFFFFFF");
        }

        mTvRightText.setTextColor(color);
        this.mTvRightText.setEnabled(t);
    }

    /**
     * Same effect as setRightButtonEnable, but the disabled color comes from sec_title_color;
     * mContext is already set by the time this can be called.
     */
    public void setRightEnable(boolean t) {
        this.mTvRightText.setEnabled(t);
        mTvRightText.setTextColor(ContextCompat.getColor(mContext, t ? R.color.white : R.color.sec_title_color));

    }

    /**
     * An image id of 0, or a text id of 0 or one resolving to empty text, leaves that part
     * unchanged. The drawable goes to the right of the text, and the listener and visibility are
     * applied in every case.
     */
    public void setRightImageAndClick(int imageRes, int textRes, OnClickListener listener) {
        if(imageRes != 0) {
            Drawable drawable = getResources().getDrawable(imageRes);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTvRightText.setCompoundDrawables(null, null, drawable, null);
        }

        if (textRes != 0 && !TextUtils.isEmpty(getResources().getString(textRes))) {
            mTvRightText.setText(getResources().getString(textRes));
        }

        mTvRightText.setOnClickListener(listener);
        mTvRightText.setVisibility(View.VISIBLE);
    }

    /**
     * Same as the resource variant, with null or empty text skipped.
     */
    public void setRightImageAndClick(int imageRes, String text, OnClickListener listener) {
        if(imageRes != 0) {
            Drawable drawable = getResources().getDrawable(imageRes);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTvRightText.setCompoundDrawables(null, null, drawable, null);
        }

        if (!TextUtils.isEmpty(text))
            mTvRightText.setText(text);

        mTvRightText.setOnClickListener(listener);
        mTvRightText.setVisibility(View.VISIBLE);
    }

    /**
     * Same behavior, applied to the second right slot.
     */
    public void setRightSecImageAndClick(int imageRes, String text, OnClickListener listener) {
        if(imageRes != 0) {
            Drawable drawable = getResources().getDrawable(imageRes);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTvRightSecText.setCompoundDrawables(null, null, drawable, null);
        }

        if (!TextUtils.isEmpty(text))
            mTvRightSecText.setText(text);

        mTvRightSecText.setOnClickListener(listener);
        mTvRightSecText.setVisibility(View.VISIBLE);
    }

    public void setRightSecText(String text) {
        mTvRightSecText.setText(text);
        mTvRightSecText.setVisibility(View.VISIBLE);
    }

    public void setRightText(String text) {
        mTvRightText.setText(text);
        mTvRightText.setVisibility(View.VISIBLE);
    }

    public void setRightTextColor(int textColor) {
        mTvRightText.setTextColor(textColor);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setRightTextVisibility(int visibility) {
        mTvRightText.setVisibility(visibility);
    }

    public void setTitleText(@StringRes int resId) {
        mTvTitleText.setText(resId);
    }

    public void setTitleText(String content) {
        mTvTitleText.setText(content);
    }

    public void setTitleTextColor(int textColor) {
        mTvTitleText.setTextColor(textColor);
    }

    /**
     * Unlike init, the size here is in sp: setTitleTextSize(18) sets 18sp, and zero or negative
     * values are ignored.
     */
    public void setTitleTextSize(int textSize) {
        if(textSize <= 0) {
            return;
        }
        mTvTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

}
