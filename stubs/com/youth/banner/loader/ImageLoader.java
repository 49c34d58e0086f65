// Stand-in for the Banner carousel library (not served by any registry): puts one image of the
// list (a URL or whatever the code passed to setImages) into the ImageView of its page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
