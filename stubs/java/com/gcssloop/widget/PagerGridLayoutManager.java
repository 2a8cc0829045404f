// Stand-in for com.gcssloop.widget.PagerGridLayoutManager (pager-layoutmanager, not served): pages of rows x columns items side by side, scrolled sideways and settling on a page.
package com.gcssloop.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;
    private final int rows;
    private final int columns;
    private int offsetX;
    private int pageCount = -1;
    private int currentPage;
    private PageListener pageListener;
    private RecyclerView recyclerView;

    /** Only horizontal paging is laid out here. */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageSize() {
        return rows * columns;
    }

    /** With a height that is not fixed, a page is as high as rows times the first item. */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        if (heightMode == View.MeasureSpec.EXACTLY || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        View first = recycler.getViewForPosition(0);
        first.measure(View.MeasureSpec.makeMeasureSpec((width - getPaddingLeft() - getPaddingRight()) / columns, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = first.getMeasuredHeight() * rows + getPaddingTop() + getPaddingBottom();
        recycler.recycleView(first);
        if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int pages = (state.getItemCount() + pageSize() - 1) / pageSize();
        currentPage = Math.max(0, Math.min(currentPage, pages - 1));
        offsetX = currentPage * pageWidth();
        fill(recycler, state);
        if (pages != pageCount) {
            pageCount = pages;
            if (pageListener != null) {
                pageListener.onPageSizeChanged(pages);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int pages = (state.getItemCount() + pageSize() - 1) / pageSize();
        int max = Math.max(0, (pages - 1) * pageWidth());
        int target = Math.max(0, Math.min(offsetX + dx, max));
        int consumed = target - offsetX;
        offsetX = target;
        fill(recycler, state);
        return consumed;
    }

    /** Lays out the items of the pages in view at the current offset. */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int pageWidth = pageWidth();
        int itemCount = state.getItemCount();
        if (pageWidth > 0 && itemCount > 0) {
            int cellWidth = pageWidth / columns;
            int cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
            int firstPage = offsetX / pageWidth;
            int lastPage = (offsetX + pageWidth - 1) / pageWidth;
            int end = Math.min(itemCount, (lastPage + 1) * pageSize());
            for (int i = firstPage * pageSize(); i < end; i++) {
                int page = i / pageSize();
                int index = i % pageSize();
                int left = getPaddingLeft() + page * pageWidth + (index % columns) * cellWidth - offsetX;
                int top = getPaddingTop() + (index / columns) * cellHeight;
                View view = recycler.getViewForPosition(i);
                addView(view);
                view.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY));
                layoutDecorated(view, left, top, left + cellWidth, top + cellHeight);
            }
        }
        List<RecyclerView.ViewHolder> scrap = recycler.getScrapList();
        for (int i = scrap.size() - 1; i >= 0; i--) {
            recycler.recycleView(scrap.get(i).itemView);
        }
    }

    /** When the scrolling stops, settles on the nearest page and reports it. */
    @Override
    public void onScrollStateChanged(int state) {
        int pageWidth = pageWidth();
        if (state != RecyclerView.SCROLL_STATE_IDLE || pageWidth <= 0) {
            return;
        }
        int page = (offsetX + pageWidth / 2) / pageWidth;
        int dx = page * pageWidth - offsetX;
        if (dx != 0 && recyclerView != null) {
            recyclerView.smoothScrollBy(dx, 0);
        } else if (page != currentPage) {
            currentPage = page;
            if (pageListener != null) {
                pageListener.onPageSelect(page);
            }
        }
    }

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }
}
