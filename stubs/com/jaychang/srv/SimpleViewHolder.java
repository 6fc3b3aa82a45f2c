// Small working replacement for SimpleRecyclerView (com.jaychang.srv), written for this app.
package com.jaychang.srv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The view holder every cell's holder extends. */
public class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
