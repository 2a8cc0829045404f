/*
 * Wraps Glide image requests so a screen can start a load into a view in one call, passing a
 * Context, Activity or Fragment host, a source and the target view. Each loading method first
 * checks that its host can still take a request, then gets a RequestManager from the matching
 * private getGlide overload. Most string sources get one of the Constants suffixes appended before
 * loading, and some calls add a circle crop or rounded-corner transform. The overloads differ only
 * in host type, source type, suffix and shape, and Java picks among them by the declared types of
 * the arguments. No loading method reads or writes shared state.
 */
package com.caltebex.sns.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.caltebex.sns.app.Constants;

import java.io.File;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * Has no instance fields, and every loading method is static, so the object from getInstance
 * carries no state and the static calls work without it.
 */
public class GlideUtils {
    /**
     * Log tag, used only by the Context variant of loadRoundedCorner.
     */
    private static final String TAG = "SNS--GlideUtils";

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which happens
     * on the first getInstance call. JVM class initialization makes that creation happen once,
     * even with concurrent callers.
     */
    private static class GlideLoadUtilsHolder {
        private static final GlideUtils INSTANCE = new GlideUtils();
    }

    public static GlideUtils getInstance() {
        return GlideUtils.GlideLoadUtilsHolder.INSTANCE;
    }

    /**
     * String load方式
     */
    public static void load(Context context, String url, ImageView imageView) {
        // A null context ends the call silently and sets nothing on the view. URL_HEADER is
        // appended by string concatenation, so a null url becomes the text "null" followed by the
        // suffix, not a null model. DiskCacheStrategy.RESOURCE stores the decoded result on disk,
        // not the originally fetched data.
        if (context == null) return;
        getGlide(context)
                .load(url + Constants.URL_HEADER)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Drawable load方式
     */
    public static void load(Context context, Drawable url, ImageView imageView) {
        // The Drawable goes to Glide as the model unchanged, because a suffix applies only to
        // string sources.
        if (context == null) return;
        getGlide(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * String load方式
     */
    public static void load(Activity activity, String url, ImageView imageView) {
        // Java picks this overload only when the argument is declared as an Activity. An Activity
        // held in a Context variable goes to the Context overload and skips this isDestroyed
        // check. Returning here keeps Glide.with from being called for a screen that is already
        // destroyed.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .load(url + Constants.URL_HEADER)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * String load方式
     */
    public static void load(Fragment fragment, String url, ImageView imageView) {
        // getActivity() is null while the fragment is not attached, so the load is skipped.
        // Otherwise getGlide(fragment) binds the request to this fragment's lifecycle.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .load(url + Constants.URL_HEADER)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Object load模式
     */
    public static void load(Context context, Object url, ImageView imageView) {
        // Catch-all for a source whose declared type matches none of the narrower Context
        // overloads. Java prefers the String, Drawable, Bitmap and Uri versions when the argument
        // is declared with those types. For example, a String stored in an Object variable lands
        // here and is loaded without URL_HEADER.
        if (context == null) return;
        getGlide(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Bitmap load模式
     */
    public static void load(Context context, Bitmap bitmap, ImageView imageView) {
        // An in-memory Bitmap is handed over as is, with no suffix.
        if (context == null) return;
        getGlide(context)
                .load(bitmap)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * bitmap设置背景
     */
    public static void loadView(Context context, String url, View view) {
        // Fetches url plus URL_PHOTO as a Bitmap and sets it as the background of any View, not
        // only an ImageView. The no-argument SimpleTarget asks for the original size, so the
        // bitmap is not scaled to the view. No disk cache strategy is set here, so Glide's default
        // applies.
        if (context == null) return;
        getGlide(context)
                .asBitmap()
                .load(url + Constants.URL_PHOTO)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Runs once the bitmap is ready. The anonymous target can use view because
                        // the parameter is effectively final. The new background replaces whatever
                        // the view had before.
                        BitmapDrawable drawable = new BitmapDrawable(resource);
                        view.setBackground(drawable);
                    }
                });
    }

    /**
     * Bitmap load模式
     */
    public static void load(Activity activity, Bitmap bitmap, ImageView imageView) {
        // Same as the Context Bitmap overload, but it returns first when the Activity is
        // destroyed.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .load(bitmap)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * bitmap设置背景
     */
    public static void loadView(Activity activity, String url, View view) {
        // Activity form of the background loader. The destroyed check comes before any request is
        // built, so a finished screen never gets a callback.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .asBitmap()
                .load(url + Constants.URL_PHOTO)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapDrawable drawable = new BitmapDrawable(resource);
                        view.setBackground(drawable);
                    }
                });
    }

    /**
     * Bitmap load模式
     */
    public static void load(Fragment fragment, Bitmap bitmap, ImageView imageView) {
        // An unattached fragment has no activity, so the Bitmap is not loaded at all.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .load(bitmap)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * bitmap设置背景
     */
    public static void loadView(Fragment fragment, String url, View view) {
        // Fragment form of the background loader. The bitmap still arrives through the unbound
        // SimpleTarget and goes straight to view.setBackground.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .asBitmap()
                .load(url + Constants.URL_PHOTO)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapDrawable drawable = new BitmapDrawable(resource);
                        view.setBackground(drawable);
                    }
                });
    }

    /**
     * Uri -- Glide--load
     */
    public static void load(Context context, Uri url, ImageView imageView) {
        if (context == null) return;
        getGlide(context)
                .load(url + Constants.URL_HEADER)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Uri -- Glide--load
     */
    public static void load(Activity activity, Uri url, ImageView imageView) {
        // Activity form of the Uri overload, with the same toString-plus-suffix model after the
        // destroyed check.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .load(url + Constants.URL_HEADER)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Uri -- Glide--load
     */
    public static void load(Fragment fragment, Uri url, ImageView imageView) {
        // Fragment form of the Uri overload. It builds the same String model as the Context
        // version.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .load(url + Constants.URL_HEADER)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 圆形图片
     */
    public static void loadRounded(final Context context, String url, ImageView imageView) {
        // centerCrop scales the bitmap to fill the ImageView's size and trims the overflow, then
        // setResource turns it into a circle. This Context variant loads url unchanged, with no
        // suffix, while the Activity variant appends URL_HEADER.
        if (context == null) return;
        getGlide(context)
                .asBitmap()
                .centerCrop()
                .load(url)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource replaces the target's plain bitmap assignment.
                        // setCircular(true) sets the radius to half the shorter side, so a 200x200
                        // center-cropped bitmap gets a 100-pixel radius and shows as a full
                        // circle.
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * 圆形图片
     */
    public static void loadRounded(final Activity activity, String url, ImageView imageView) {
        // Activity circle variant. Unlike the Context and Fragment circle variants, it appends
        // URL_HEADER.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .asBitmap()
                .centerCrop()
                .load(url + Constants.URL_HEADER)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The drawable takes the Activity's resources, which gives it that
                        // screen's display density.
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * 圆形图片
     */
    public static void loadRounded(final Fragment fragment, String url, ImageView imageView) {
        // Fragment circle variant. Like the Context variant, it loads url with no suffix.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .asBitmap()
                .centerCrop()
                .load(url)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The fragment's resources are read when the bitmap arrives, not when the
                        // request starts.
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(fragment.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * 圆角图片
     */
    public static void loadRoundedCorner(final Context context, String url, ImageView imageView) {
        // This overload is also reached when an Activity is passed in a Context variable, so it
        // tries the cast to check isDestroyed. For an Application or another non-Activity Context,
        // the cast throws ClassCastException, which the catch logs before loading anyway. Only a
        // cast that succeeds and reports a destroyed Activity returns early.
        if (context == null) return;
        try {
            if (((Activity) context).isDestroyed()) return;
        } catch (Exception e) {
            // 非Activity的Context（如Application）无法转换，继续加载
            KLog.i(TAG, "Application");
        }
        // Logs the url of every request that gets past the checks above.
        KLog.i(TAG, "loadRoundedCorner -> url:" + url);
        // No suffix is appended here, while the Activity and Fragment rounded-corner versions
        // append URL_HEADER. No disk cache strategy is set, so Glide's default applies.
        // GlideRoundTransform gets the same argument, 10, in every rounded-corner method of this
        // class.
        getGlide(context)
                .asBitmap()
                .transform(new GlideRoundTransform(context, 10))
                .load(url)
                .into(imageView);
    }

    /**
     * 圆角图片
     */
    public static void loadRoundedCorner(final Activity activity, String url, ImageView imageView) {
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        // Activity rounded-corner variant. It appends URL_HEADER, and the transform is built from
        // the Activity.
        getGlide(activity)
                .asBitmap()
                .transform(new GlideRoundTransform(activity, 10))
                .load(url + Constants.URL_HEADER)
                .into(imageView);
    }

    /**
     * 圆角图片
     */
    public static void loadLocalRoundedCorner(final Activity activity, int url, ImageView imageView) {
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        // An int source is taken by Glide as an Android resource id, so no suffix is appended. The
        // corner transform is the same one used for remote images.
        getGlide(activity)
                .asBitmap()
                .transform(new GlideRoundTransform(activity, 10))
                .load(url)
                .into(imageView);
    }

    /**
     * 圆角图片
     */
    public static void loadRoundedCorner(final Fragment fragment, String url, ImageView imageView) {
        // getContext() gives the fragment's host context, which is present because the fragment
        // passed the attached check above.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .asBitmap()
                .transform(new GlideRoundTransform(fragment.getContext(), 10))
                .load(url + Constants.URL_HEADER)
                .into(imageView);
    }

    /**
     * 加载 小图
     */
    public static void load250X(final Context context, String url, ImageView imageView) {
        // The 250X family appends URL_INDEX. Apart from that suffix, this matches load(Context,
        // String, ImageView), including the RESOURCE disk strategy.
        if (context == null) return;
        getGlide(context)
                .load(url + Constants.URL_INDEX)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载 小图
     */
    public static void load250X(final Activity activity, String url, ImageView imageView) {
        // Activity form of the URL_INDEX load, behind the destroyed check.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .load(url + Constants.URL_INDEX)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载 小图
     */
    public static void load250X(final Fragment fragment, String url, ImageView imageView) {
        // Fragment form of the URL_INDEX load, skipped while the fragment is unattached.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .load(url + Constants.URL_INDEX)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 圆形图片
     */
    public static void loadRounded250X(final Context context, String url, ImageView imageView) {
        // Same centerCrop-then-circle steps as loadRounded, on the URL_INDEX source.
        if (context == null) return;
        getGlide(context)
                .asBitmap()
                .centerCrop()
                .load(url + Constants.URL_INDEX)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * 加载 小图 ---- 圆角图片
     */
    public static void loadRoundedCorner250X(final Context context, String url, ImageView imageView) {
        // Unlike loadRoundedCorner(Context), this does not attempt the Activity cast, so a
        // destroyed Activity passed as a Context still gets a request.
        if (context == null) return;
        getGlide(context)
                .asBitmap()
                .transform(new GlideRoundTransform(context, 10))
                .load(url + Constants.URL_INDEX)
                .into(imageView);
    }

    /**
     * 加载 小图 ---- 圆形图片
     */
    public static void loadRounded250X(final Activity activity, String url, ImageView imageView) {
        // Activity circle variant on URL_INDEX, using the Activity's resources for the drawable.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .asBitmap()
                .centerCrop()
                .load(url + Constants.URL_INDEX)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * 加载 小图 ---- 圆角图片
     */
    public static void loadRoundedCorner250X(final Activity activity, String url, ImageView imageView) {
        // Activity rounded-corner variant on URL_INDEX.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .asBitmap()
                .transform(new GlideRoundTransform(activity, 10))
                .load(url + Constants.URL_INDEX)
                .into(imageView);
    }

    /**
     * 加载 小图 ---- 圆形图片
     */
    public static void loadRounded250X(final Fragment fragment, String url, ImageView imageView) {
        // Fragment circle variant on URL_INDEX. It reads the fragment's resources when the bitmap
        // is ready.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .asBitmap()
                .centerCrop()
                .load(url + Constants.URL_INDEX)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(fragment.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * 加载 小图 ---- 圆角图片
     */
    public static void loadRoundedCorner250X(final Fragment fragment, String url, ImageView imageView) {
        // Fragment rounded-corner variant on URL_INDEX, building the transform from the fragment's
        // context.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .asBitmap()
                .transform(new GlideRoundTransform(fragment.getContext(), 10))
                .load(url + Constants.URL_INDEX)
                .into(imageView);
    }

    /**
     * 加载 小图
     */
    public static void load450X(final Context context, String url, ImageView imageView) {
        // The 450X family appends URL_PHOTO_SMALL. Its plain, circle and rounded-corner forms
        // mirror the 250X ones, with only the suffix changed.
        if (context == null) return;
        getGlide(context)
                .load(url + Constants.URL_PHOTO_SMALL)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载 小图
     */
    public static void load450X(final Activity activity, String url, ImageView imageView) {
        // Activity form of the URL_PHOTO_SMALL load.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .load(url + Constants.URL_PHOTO_SMALL)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载 小图
     */
    public static void load450X(final Fragment fragment, String url, ImageView imageView) {
        // Fragment form of the URL_PHOTO_SMALL load.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .load(url + Constants.URL_PHOTO_SMALL)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载 小图 ---- 圆形图片
     */
    public static void loadRounded450X(final Context context, String url, ImageView imageView) {
        // Circle crop on the URL_PHOTO_SMALL source, with the Context's resources for the
        // drawable.
        if (context == null) return;
        getGlide(context)
                .asBitmap()
                .centerCrop()
                .load(url + Constants.URL_PHOTO_SMALL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * 加载 小图 ---- 圆角图片
     */
    public static void loadRoundedCorner450X(final Context context, String url, ImageView imageView) {
        // Rounded corners on URL_PHOTO_SMALL. As with the other suffixed Context variants, only
        // null is checked.
        if (context == null) return;
        getGlide(context)
                .asBitmap()
                .transform(new GlideRoundTransform(context, 10))
                .load(url + Constants.URL_PHOTO_SMALL)
                .into(imageView);
    }

    /**
     * 加载 小图 ---- 圆形图片
     */
    public static void loadRounded450X(final Activity activity, String url, ImageView imageView) {
        // Activity circle variant on URL_PHOTO_SMALL.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .asBitmap()
                .centerCrop()
                .load(url + Constants.URL_PHOTO_SMALL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * 加载 小图 ---- 圆角图片
     */
    public static void loadRoundedCorner450X(final Activity activity, String url, ImageView imageView) {
        // Activity rounded-corner variant on URL_PHOTO_SMALL.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .asBitmap()
                .transform(new GlideRoundTransform(activity, 10))
                .load(url + Constants.URL_PHOTO_SMALL)
                .into(imageView);
    }

    /**
     * 加载 小图 ---- 圆形图片
     */
    public static void loadRounded450X(final Fragment fragment, String url, ImageView imageView) {
        // Fragment circle variant on URL_PHOTO_SMALL.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .asBitmap()
                .centerCrop()
                .load(url + Constants.URL_PHOTO_SMALL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(fragment.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * 加载 小图 ---- 圆角图片
     */
    public static void loadRoundedCorner450X(final Fragment fragment, String url, ImageView imageView) {
        // Fragment rounded-corner variant on URL_PHOTO_SMALL.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .asBitmap()
                .transform(new GlideRoundTransform(fragment.getContext(), 10))
                .load(url + Constants.URL_PHOTO_SMALL)
                .into(imageView);
    }

    /**
     * 加载 大图
     */
    public static void load750X(final Context context, String url, ImageView imageView) {
        // The 750X family appends URL_PHOTO, the same suffix loadView uses for backgrounds.
        if (context == null) return;
        getGlide(context)
                .load(url + Constants.URL_PHOTO)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载 大图
     */
    public static void load750X(final Activity activity, String url, ImageView imageView) {
        // Activity form of the URL_PHOTO load.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .load(url + Constants.URL_PHOTO)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载 大图
     */
    public static void load750X(final Fragment fragment, String url, ImageView imageView) {
        // Fragment form of the URL_PHOTO load.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .load(url + Constants.URL_PHOTO)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载 大图 ---- 圆形图片
     */
    public static void loadRounded750X(final Context context, String url, ImageView imageView) {
        // Circle crop on the URL_PHOTO source.
        if (context == null) return;
        getGlide(context)
                .asBitmap()
                .centerCrop()
                .load(url + Constants.URL_PHOTO)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * 加载 大图 ---- 圆角图片
     */
    public static void loadRoundedCorner750X(final Context context, String url, ImageView imageView) {
        // Rounded corners on the URL_PHOTO source, with no disk cache strategy set.
        if (context == null) return;
        getGlide(context)
                .asBitmap()
                .transform(new GlideRoundTransform(context, 10))
                .load(url + Constants.URL_PHOTO)
                .into(imageView);
    }

    /**
     * 加载 大图 ---- 圆形图片
     */
    public static void loadRounded750X(final Activity activity, String url, ImageView imageView) {
        // Activity circle variant on URL_PHOTO.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .asBitmap()
                .centerCrop()
                .load(url + Constants.URL_PHOTO)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * 加载 大图 ---- 圆角图片
     */
    public static void loadRoundedCorner750X(final Activity activity, String url, ImageView imageView) {
        // Activity rounded-corner variant on URL_PHOTO.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .asBitmap()
                .transform(new GlideRoundTransform(activity, 10))
                .load(url + Constants.URL_PHOTO)
                .into(imageView);
    }

    /**
     * 加载 大图 ---- 圆形图片
     */
    public static void loadRounded750X(final Fragment fragment, String url, ImageView imageView) {
        // Fragment circle variant on URL_PHOTO.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .asBitmap()
                .centerCrop()
                .load(url + Constants.URL_PHOTO)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(fragment.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * 加载 大图 ---- 圆角图片
     */
    public static void loadRoundedCorner750X(final Fragment fragment, String url, ImageView imageView) {
        // Fragment rounded-corner variant on URL_PHOTO.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .asBitmap()
                .transform(new GlideRoundTransform(fragment.getContext(), 10))
                .load(url + Constants.URL_PHOTO)
                .into(imageView);
    }

    /**
     * 加载 普通最适应样式
     */
    public static void loadDefault(final Context context, String url, ImageView imageView) {
        // loadDefault passes the source through unchanged, with no suffix and no explicit
        // transform. Glide then fits the image using the ImageView's own scale type.
        if (context == null) return;
        getGlide(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载 普通最适应样式
     */
    public static void loadDefault(final Context context, Uri url, ImageView imageView) {
        // Unlike load(Context, Uri, ImageView), the Uri object itself is the model here, so
        // Glide's Uri loaders open it directly.
        if (context == null) return;
        getGlide(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载 普通最适应样式
     */
    public static void loadDefault(final Context context, File url, ImageView imageView) {
        // The File overloads set no disk cache strategy, so local files use Glide's default
        // caching.
        if (context == null) return;
        getGlide(context)
                .load(url)
                .into(imageView);
    }


    /**
     * 加载 普通最适应样式
     */
    public static void loadDefault(final Activity activity, String url, ImageView imageView) {
        // Activity form of the plain String load, with no suffix.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载 普通最适应样式
     */
    public static void loadDefault(final Activity activity, Uri url, ImageView imageView) {
        // Activity form of the plain Uri load, where the Uri stays a Uri model.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载 普通最适应样式
     */
    public static void loadDefault(final Activity activity, File url, ImageView imageView) {
        // Activity form of the plain File load, using default caching.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载 普通最适应样式
     */
    public static void loadDefault(final Fragment fragment, String url, ImageView imageView) {
        // Fragment form of the plain String load.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载 普通最适应样式
     */
    public static void loadDefault(final Fragment fragment, Uri url, ImageView imageView) {
        // Fragment form of the plain Uri load.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载 普通最适应样式
     */
    public static void loadDefault(final Fragment fragment, File url, ImageView imageView) {
        // Fragment form of the plain File load.
        if (fragment == null || fragment.getActivity() == null) return;
        getGlide(fragment)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载 模糊背景
     */
    public static void showBlurTransformation(final Activity activity, ImageView imageView, Uri url) {
        // Applies BlurTransformation to a Uri image loaded without a suffix, and sets no disk
        // cache strategy. Its parameters put the ImageView before the Uri, unlike the other
        // methods here.
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        getGlide(activity)
                .load(url)
                .transform(new BlurTransformation())
                .into(imageView);
    }

    /**
     * Glide.with(Activity) binds the request to that Activity's lifecycle, so it pauses and clears
     * along with the screen.
     */
    private static RequestManager getGlide(Activity activity) {
        return Glide.with(activity);
    }

    /**
     * Glide.with(Context) resolves the Context to its Activity or to the application. With an
     * application Context, the request follows the app's lifecycle rather than a screen's.
     */
    private static RequestManager getGlide(Context context) {
        return Glide.with(context);
    }

    /**
     * Takes the androidx Fragment and binds the request to that fragment's lifecycle.
     */
    private static RequestManager getGlide(Fragment fragment) {
        return Glide.with(fragment);
    }
}
