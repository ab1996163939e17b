// Stands in for banner 1.x's ImageLoader (com.youth.banner:banner 1.4.10, not served): loads one
// picture of the banner into its ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
