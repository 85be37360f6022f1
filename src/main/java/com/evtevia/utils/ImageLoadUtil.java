/*
 * Wraps Glide loads into ImageViews with a few fixed RequestOptions: disk caching of everything,
 * an optional fixed size, one resource serving as both placeholder and error image, and a circle
 * or center crop. The circle variants pick their target from the path, loading an empty path
 * straight into the view and a non-empty path into a SimpleTarget that only sets the final
 * drawable. The two clear methods act on Glide's shared caches.
 */
package com.evtevia.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evtevia.widget.imageview.transformation.CropCircleTransformation;


/********************************************************************************
 *  作用：功能类（图片的加载）  注意在清单文件添加权限
 *  <uses-permission android:name="android.permission.INTERNET"/>
 *  <!-- 在SDCard中创建与删除文件权限 -->
 *  <uses-permission android:name="android.permission.MOUNT_UNMOUNT_FILESYSTEMS"/>
 *  <!-- 往SDCard写入数据权限 -->
 *  <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"/>
 ********************************************************************************/
public class ImageLoadUtil {

    /**
     * Every method is static; an instance holds no state.
     */
    public ImageLoadUtil() {
    }

    /**
     * 加载网络图片
     *
     * @param path
     * @param mImageView
     */
    public static void loadImageView(String path, ImageView mImageView) {
        // DiskCacheStrategy.ALL keeps both the fetched source and the decoded result, so a later
        // load at another size can reuse the source without fetching it again.
        RequestOptions myOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);//硬盘缓存

        // Every load here uses the application context, so requests follow the app's lifecycle and
        // are not paused or cleared when an Activity stops. The path is a URL or a local file.
        Glide.with(AppUtils.getAppContext())
                .load(path)
                .apply(myOptions)
                .into(mImageView);
    }

    /**
     * 加载网络图片按照你指定的尺寸
     *
     * @param path
     * @param w
     * @param h
     * @param mImageView
     */
    public static void loadImageViewSize(String path, int w, int h, ImageView mImageView) {
        // override sets the requested size in pixels instead of measuring the view; for example
        // 200, 200 asks for a 200 by 200 target, and that result is cached under that size.
        RequestOptions myOptions = new RequestOptions()
                .override(w, h)//指定尺寸
                .diskCacheStrategy(DiskCacheStrategy.ALL);//硬盘缓存

        Glide.with(AppUtils.getAppContext())
                .load(path)
                .apply(myOptions)
                .into(mImageView);
    }

    /**
     * 设置占位图再加载网络图片
     *
     * @param path
     * @param mImageView
     * @param loadingImage
     */
    public static void loadImageView(String path, ImageView mImageView, int loadingImage) {
        // One resource id serves as placeholder while loading and as error image on failure, so a
        // failed load looks the same as one still in progress.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(loadingImage)//占位
                .error(loadingImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL);//硬盘缓存

        Glide.with(AppUtils.getAppContext())
                .load(path)
                .apply(myOptions)
                .into(mImageView);
    }

    /**
     * 设置占位图再加载网络图片按照你指定的尺寸
     *
     * @param path
     * @param w
     * @param h
     * @param mImageView
     * @param loadingImage
     */
    public static void loadImageViewLodingSize(String path, int w, int h, ImageView mImageView, int loadingImage) {
        // Combines the fixed size of loadImageViewSize with the shared placeholder and error
        // resource.
        RequestOptions myOptions = new RequestOptions()
                .override(w, h)//指定尺寸
                .placeholder(loadingImage)//占位
                .error(loadingImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL);//硬盘缓存

        Glide.with(AppUtils.getAppContext())
                .load(path)
                .apply(myOptions)
                .into(mImageView);
    }

    /**
     * 加载圆形图
     *
     * @param path 缩放图的路径
     */
    public static void loadCircleImageView(String path, ImageView mImageView, int loadingImage) {
        // The circle crop applies only to the loaded image; Glide does not transform the
        // placeholder or error drawable.
        RequestOptions myOptions = new RequestOptions()
                .transform(new CropCircleTransformation(AppUtils.getAppContext()))//指定圆形尺寸
                .placeholder(loadingImage)//占位
                .error(loadingImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL);//硬盘缓存

        // TextUtils.isEmpty covers both null and "", and loading straight into the view lets Glide
        // show loadingImage as the error drawable for that empty model.
        if (TextUtils.isEmpty(path)) {
            Glide.with(AppUtils.getAppContext())
                    .load(path)
                    .apply(myOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())//加载渐变(加载出现渐变效果)
                    .into(mImageView);
        } else {
            // A SimpleTarget does not show the placeholder or error drawable in the view, and
            // onResourceReady ignores its transition argument, so the cross-fade is not played;
            // with no override its default size is the original image size.
            Glide.with(AppUtils.getAppContext())
                    .load(path)
                    .apply(myOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            mImageView.setImageDrawable(resource);
                        }
                    });
        }

    }

    /**
     * 加载圆形图按照你指定的尺寸
     *
     * @param path 缩放图的路径
     */
    public static void loadCircleImageView(String path, int w, int h, ImageView mImageView, int loadingImage) {
        RequestOptions myOptions = new RequestOptions()
                .transform(new CropCircleTransformation(AppUtils.getAppContext()))//指定圆形尺寸
                .override(w, h)//指定尺寸
                .placeholder(loadingImage)//占位
                .error(loadingImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL);//硬盘缓存

        // Same empty-path handling as the overload above; the empty case still shows loadingImage.
        if (TextUtils.isEmpty(path)) {
            Glide.with(AppUtils.getAppContext())
                    .load(path)
                    .apply(myOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())//加载渐变(加载出现渐变效果)
                    .into(mImageView);
        } else {
            // Here the override size takes precedence over the SimpleTarget's own default size, so
            // the circle is cropped at w by h.
            Glide.with(AppUtils.getAppContext())
                    .load(path)
                    .apply(myOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            mImageView.setImageDrawable(resource);
                        }
                    });
        }

    }

    /**
     * 自定义内存缓存
     */
    public static void loadImageViewCache(String path, ImageView mImageView) {
        // Only the memory cache is skipped; Glide's default disk strategy still applies, so
        // repeated loads decode again rather than reuse an in-memory bitmap.
        RequestOptions myOptions = new RequestOptions()
                .skipMemoryCache(true)//跳过内存缓存
                ;

        Glide.with(AppUtils.getAppContext())
                .load(path)
                .apply(myOptions)
                .into(mImageView);
    }

    /**
     * 自定义Glide本地磁盘缓存   硬盘缓存
     *
     * @param path
     * @param mImageView
     */
    public static void loadImageViewDiskCache(String path, ImageView mImageView) {
        // Same result as loadImageView(path, view).
        RequestOptions myOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);//硬盘缓存


        // Identical options to loadImageView(path, view), so both share the same cache entries.
        Glide.with(AppUtils.getAppContext())
                .load(path)
                .apply(myOptions)
                .into(mImageView);
    }

    /**
     * 居中裁剪
     */
    public static void loadImageViewCrop(String path, ImageView mImageView) {
        // centerCrop scales the image to fill the view and trims the overflow; because a
        // transformation is set, Glide does not pick one from the view's scaleType.
        RequestOptions myOptions = new RequestOptions()
                .centerCrop()//中心裁剪
                .diskCacheStrategy(DiskCacheStrategy.ALL);//硬盘缓存

        Glide.with(AppUtils.getAppContext())
                .load(path)
                .apply(myOptions)
                .into(mImageView);
    }

    //要运行在子线程中
    public static void GlideClearDiskCache() {  //清理硬盘缓存
        // Glide rejects this call on the main thread because clearing the disk cache does file
        // I/O.
        Glide.get(AppUtils.getAppContext()).clearDiskCache();
    }


    public static void GlideClearMemory() { //清理内存缓存  运行在主线程中
        // Glide requires the main thread here, the reverse of the disk cache case.
        Glide.get(AppUtils.getAppContext()).clearMemory();
    }

}
