// Small working replacement for SimpleRecyclerView (com.jaychang.srv), written for this app.
package com.jaychang.srv.decoration;

import android.view.View;

/**
 * Gives the header drawn above the first cell of each section. A section starts at position 0
 * and wherever isSameSection(previous item, item) is false.
 */
public interface SectionHeaderProvider<T> {
    View getSectionHeaderView(T item, int position);

    boolean isSameSection(T item, T nextItem);

    /** True: the current section's header stays pinned at the top while its cells scroll. */
    boolean isSticky();
}
