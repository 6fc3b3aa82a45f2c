// Small working replacement for SimpleRecyclerView (com.jaychang.srv), written for this app.
package com.jaychang.srv.decoration;

import android.view.View;

/** Convenience base of SectionHeaderProvider; headers are not sticky unless isSticky is overridden. */
public abstract class SimpleSectionHeaderProvider<T> implements SectionHeaderProvider<T> {
    @Override
    public abstract View getSectionHeaderView(T item, int position);

    @Override
    public abstract boolean isSameSection(T item, T nextItem);

    @Override
    public boolean isSticky() {
        return false;
    }
}
