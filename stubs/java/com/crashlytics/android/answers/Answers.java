// Stand-in for Crashlytics Answers (analytics service, not served): keeps the events logged in this process.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {

    private static final Answers instance = new Answers();
    public final List<ContentViewEvent> contentViews = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    public void logContentView(ContentViewEvent event) {
        contentViews.add(event);
    }
}
