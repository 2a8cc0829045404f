package com.caltebex.sns.ui.task.View.NineGrid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.caltebex.sns.ui.utils.GlideUtils;

/**
 * 动态图片九宫格：缩略图用 Glide 加载
 */
public class NineGridTestLayout extends NineGridLayout {

    public NineGridTestLayout(Context context) {
        super(context);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void displayImage(ImageView imageView, String url) {
        if (getUrlList().size() == 1) {
            GlideUtils.load750X(getContext(), url, imageView);
        } else {
            GlideUtils.load450X(getContext(), url, imageView);
        }
    }
}
