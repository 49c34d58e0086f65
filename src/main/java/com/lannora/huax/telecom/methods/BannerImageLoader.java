package com.lannora.huax.telecom.methods;

import android.content.Context;
import android.widget.ImageView;

import com.lannora.huax.telecom.entity.ColorInfo;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 首页轮播图的图片加载器，图片经 xUtils 的图片加载器显示。
 */
public class BannerImageLoader extends ImageLoader {

    /**
     * HomeFragment hands over the banner's pages; the images come by their path, so the list is not kept.
     */
    public BannerImageLoader(List<ColorInfo> colorList) {
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setUseMemCache(true).build();
        x.image().bind(imageView, path.toString(), imageOptions);
    }
}
