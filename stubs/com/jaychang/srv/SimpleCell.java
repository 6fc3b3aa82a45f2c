// Small working replacement for SimpleRecyclerView (com.jaychang.srv), written for this app.
package com.jaychang.srv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a SimpleRecyclerView: an item, the layout it is shown with and how it is bound.
 * SimpleRecyclerView inflates getLayoutRes() into the list, hands the view to onCreateViewHolder
 * and calls onBindViewHolder; a click on the row's view calls the OnCellClickListener.
 */
public abstract class SimpleCell<T, VH extends SimpleViewHolder> {

    public interface OnCellClickListener<T> {
        void onCellClicked(T item);
    }

    private final T item;
    private OnCellClickListener<T> onCellClickListener;

    public SimpleCell(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    public void setOnCellClickListener(OnCellClickListener<T> listener) {
        this.onCellClickListener = listener;
    }

    OnCellClickListener<T> getOnCellClickListener() {
        return onCellClickListener;
    }

    protected abstract int getLayoutRes();

    protected abstract VH onCreateViewHolder(ViewGroup parent, View cellView);

    protected abstract void onBindViewHolder(VH holder, int position, Context context, Object payload);
}
