package com.caltebex.sns.ui.task.View.NineGrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片布局：1 张图显示为大图，4 张图 2x2，其余每行 3 张；
 * 不显示全部时最多 9 张。子类决定如何加载每张图
 */
public abstract class NineGridLayout extends ViewGroup {
    private static final int MAX_COUNT = 9;

    public interface onClickSelectPosition {
        void onPosition(int position, String url, List<String> mUrlList);
    }

    private final int spacing;
    private final List<String> mUrlList = new ArrayList<>();
    private boolean isShowAll = false;
    private onClickSelectPosition listener;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = Math.round(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    public List<String> getUrlList() {
        return mUrlList;
    }

    public void setUrlList(List<String> urlList, onClickSelectPosition listener) {
        this.listener = listener;
        mUrlList.clear();
        if (urlList != null) mUrlList.addAll(urlList);
        removeAllViews();
        if (mUrlList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = isShowAll ? mUrlList.size() : Math.min(mUrlList.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> {
                if (this.listener != null) this.listener.onPosition(position, mUrlList.get(position), mUrlList);
            });
            addView(imageView);
            displayImage(imageView, mUrlList.get(i));
        }
        requestLayout();
    }

    /**
     * 加载一张图片到 imageView
     */
    protected abstract void displayImage(ImageView imageView, String url);

    private int columns() {
        int count = getChildCount();
        return count == 1 ? 1 : count == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        int count = getChildCount();
        if (count == 1) return width * 2 / 3;
        return (width - spacing * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        if (count == 0 || width <= 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getPaddingTop() + getPaddingBottom());
            return;
        }
        int cell = cellSize(width);
        int rows = (count + columns() - 1) / columns();
        int childSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        int height = rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) return;
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        int columns = columns();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns) * (cell + spacing);
            int top = getPaddingTop() + (i / columns) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
