/*
 * Text view that places one drawable on a chosen side of its text, set from XML attributes or by
 * calling setCompoundDrawableAt. The constructor reads a drawable, an optional width and height
 * and a side code from the DrawableTextView styleable, and gives the drawable its intrinsic
 * bounds. setCompoundDrawableAt may then override those bounds and attaches the drawable.
 */
package com.dradetix.android.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dradetix.android.R;

public class DrawableTextView extends AppCompatTextView {

	public DrawableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
            int width = typedArray.getDimensionPixelSize(3, 0);
            int height = typedArray.getDimensionPixelSize(0, 0);
            Drawable drawable = typedArray.getDrawable(2);
            // The side code defaults to 1, the left side, when the attribute is absent.
            int drawableAt = typedArray.getInt(1, 1);
            typedArray.recycle();

            // Intrinsic bounds come first, so the drawable keeps its natural size when width or
            // height is missing. setCompoundDrawables uses the bounds as set.
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            setCompoundDrawableAt(drawable, width, height, drawableAt);
        }
    }

	public void setCompoundDrawableAt(Drawable drawable, int width, int height, int drawableAt) {
		if (drawable != null) {
			// Both sizes must be non-zero to override the bounds, so a width of 48 with a height
			// of 0 keeps the previous bounds. A null drawable, or a code outside 1 to 4, changes
			// nothing and leaves any earlier compound drawables in place.
			if ((width != 0) && (height != 0)) {
				drawable.setBounds(0, 0, width, height);
			}
			switch (drawableAt) {
			case 1: {
				setCompoundDrawables(drawable, null, null, null);// left
				break;
			}
			case 2: {
				setCompoundDrawables(null, drawable, null, null);// top
				break;
			}
			case 3: {
				setCompoundDrawables(null, null, drawable, null);// right
				break;
			}
			case 4: {
				setCompoundDrawables(null, null, null, drawable);// bottom
				break;
			}
			}
		}
	}
}
