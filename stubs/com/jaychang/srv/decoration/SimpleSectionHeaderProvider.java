// Small working replacement for SimpleRecyclerView (com.jaychang.srv), written for this app.
package com.jaychang.srv.decoration;

/** Base class of the app's section header providers; each one gives all three callbacks. */
public abstract class SimpleSectionHeaderProvider<T> implements SectionHeaderProvider<T> {
}
