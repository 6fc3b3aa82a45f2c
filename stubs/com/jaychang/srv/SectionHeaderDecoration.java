// Small working replacement for SimpleRecyclerView (com.jaychang.srv), written for this app.
package com.jaychang.srv;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaychang.srv.decoration.SectionHeaderProvider;

import java.util.List;

/**
 * Draws the provider's header above the first cell of each section: it reserves the header's
 * height with getItemOffsets and draws the measured header there (pinned at the top as well when
 * the provider is sticky).
 */
class SectionHeaderDecoration<T> extends RecyclerView.ItemDecoration {
    private final SectionHeaderProvider<T> provider;
    private final List<SimpleCell> cells;
    private final SparseArray<View> headers = new SparseArray<>();

    SectionHeaderDecoration(SectionHeaderProvider<T> provider, List<SimpleCell> cells) {
        this.provider = provider;
        this.cells = cells;
    }

    void clearCache() {
        headers.clear();
    }

    @SuppressWarnings("unchecked")
    private T itemAt(int position) {
        return (T) cells.get(position).getItem();
    }

    private boolean isSectionStart(int position) {
        return position == 0 || !provider.isSameSection(itemAt(position - 1), itemAt(position));
    }

    /** The header view of a section-start position, measured and laid out to the list's width. */
    private View header(int position, RecyclerView parent) {
        View view = headers.get(position);
        if (view != null) return view;
        view = provider.getSectionHeaderView(itemAt(position), position);
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        view.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        if (width > 0) headers.put(position, view);
        return view;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isSectionStart(position))
            outRect.top = header(position, parent).getMeasuredHeight();
    }

    /** Top of the header drawn above the given child (which starts a section). */
    private static int headerTop(View child, View header) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return child.getTop() - lp.topMargin - header.getMeasuredHeight() + Math.round(child.getTranslationY());
    }

    private static void draw(Canvas c, View header, int left, int top) {
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !isSectionStart(position)) continue;
            View header = header(position, parent);
            draw(c, header, parent.getPaddingLeft(), headerTop(child, header));
        }
    }

    /** A sticky provider's header of the section at the top stays drawn over the list's top edge. */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!provider.isSticky() || parent.getChildCount() == 0) return;
        int start = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (start == RecyclerView.NO_POSITION) return;
        while (!isSectionStart(start)) start--;
        draw(c, header(start, parent), parent.getPaddingLeft(), parent.getPaddingTop());
    }
}
