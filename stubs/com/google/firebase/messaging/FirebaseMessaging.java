// Stand-in for Firebase Cloud Messaging (FirebaseMessaging), used by this app: a plain replacement
// for push messaging that only remembers the subscribed topics in memory.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StubData;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {}

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The topics subscribed now (live set, in subscription order). */
    public Set<String> getTopics() {
        return topics;
    }

    /** Adds the topic at once; a name outside [a-zA-Z0-9-_.~%]{1,900} is refused (failed task, not added). */
    public Task<Void> subscribeToTopic(String topic) {
        return change(topic, true);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return change(topic, false);
    }

    private Task<Void> change(String topic, boolean add) {
        if (topic == null || !topic.matches("[a-zA-Z0-9_.~%-]{1,900}"))
            return StubData.task(null, new IllegalArgumentException("Invalid topic name: " + topic));
        synchronized (topics) {
            if (add) topics.add(topic);
            else topics.remove(topic);
        }
        return StubData.task(null, null);
    }
}
