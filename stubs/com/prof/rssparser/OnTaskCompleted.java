// Small working replacement for rssparser (com.prof.rssparser), written for this app.
package com.prof.rssparser;

/** Result of Parser.execute, called on the main thread. */
public interface OnTaskCompleted {
    void onTaskCompleted(Channel channel);

    void onError(Exception e);
}
