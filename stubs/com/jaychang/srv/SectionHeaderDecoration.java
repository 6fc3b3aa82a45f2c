// Small working replacement for SimpleRecyclerView (com.jaychang.srv), written for this app.
package com.jaychang.srv;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaychang.srv.decoration.SectionHeaderProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Draws the provider's header above the first cell of each section: it reserves the header's
 * height with getItemOffsets and draws the measured header there (pinned at the top as well when
 * the provider is sticky). Only cells whose item is of the provider's type take part.
 */
class SectionHeaderDecoration<T> extends RecyclerView.ItemDecoration {
    private final SectionHeaderProvider<T> provider;
    private final List<SimpleCell> cells;
    private final Class<?> itemType;
    private final SparseArray<View> headers = new SparseArray<>();

    SectionHeaderDecoration(SectionHeaderProvider<T> provider, List<SimpleCell> cells) {
        this.provider = provider;
        this.cells = cells;
        this.itemType = findItemType(provider.getClass());
    }

    /** The T of an (anonymous) subclass such as new SimpleSectionHeaderProvider<MatchModel>() {…}. */
    private static Class<?> findItemType(Class<?> c) {
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            Type[] supers = new Type[c.getGenericInterfaces().length + 1];
            supers[0] = c.getGenericSuperclass();
            System.arraycopy(c.getGenericInterfaces(), 0, supers, 1, supers.length - 1);
            for (Type t : supers) {
                if (t instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof Class) return (Class<?>) arg;
                    if (arg instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
        }
        return Object.class;
    }

    void clearCache() {
        headers.clear();
    }

    @SuppressWarnings("unchecked")
    private T itemAt(int position) {
        if (position < 0 || position >= cells.size()) return null;
        Object item = cells.get(position).getItem();
        return item != null && itemType.isInstance(item) ? (T) item : null;
    }

    private boolean isSectionStart(int position) {
        T item = itemAt(position);
        if (item == null) return false;
        T previous = itemAt(position - 1);
        return previous == null || !provider.isSameSection(previous, item);
    }

    /** The header view of a section-start position, measured and laid out to the list's width. */
    private View header(int position, RecyclerView parent) {
        View view = headers.get(position);
        if (view != null) return view;
        view = provider.getSectionHeaderView(itemAt(position), position);
        if (view == null) return null;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int width = (lm != null ? lm.getWidth() : parent.getWidth()) - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = lp != null && lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        if (width > 0) headers.put(position, view);
        return view;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !isSectionStart(position)) return;
        View header = header(position, parent);
        if (header != null) outRect.top = header.getMeasuredHeight();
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
            if (header != null) draw(c, header, parent.getPaddingLeft(), headerTop(child, header));
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!provider.isSticky() || parent.getChildCount() == 0) return;
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (first == RecyclerView.NO_POSITION || itemAt(first) == null) return;
        int start = first;
        while (start > 0 && !isSectionStart(start)) start--;
        View header = header(start, parent);
        if (header == null) return;
        int top = parent.getPaddingTop();
        // The next section's header pushes the pinned one up as it arrives.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !isSectionStart(position)) continue;
            View next = header(position, parent);
            if (next != null) top = Math.min(top, headerTop(child, next) - header.getMeasuredHeight());
            break;
        }
        draw(c, header, parent.getPaddingLeft(), top);
    }
}
