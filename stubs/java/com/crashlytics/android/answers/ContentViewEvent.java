// Stand-in for Crashlytics Answers' content-view event (see Answers).
package com.crashlytics.android.answers;

public class ContentViewEvent {
    public String name;
    public String id;

    public ContentViewEvent putContentName(String name) {
        this.name = name;
        return this;
    }

    public ContentViewEvent putContentId(String id) {
        this.id = id;
        return this;
    }
}
