package com.belvavex.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Follows a list's scroll with the toolbar: onMoved while scrolling, then onHide or onShow when
 * the list stops, whichever is nearer. At the top of the list the toolbar is always shown.
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

    private final int toolbarHeight;
    private int toolbarOffset = 0;

    public HidingScrollListener(Context context) {
        toolbarHeight = Screen.getToolbarHeight(context);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        toolbarOffset = Math.max(0, Math.min(toolbarHeight, toolbarOffset + dy));
        if (!recyclerView.canScrollVertically(-1)) {
            toolbarOffset = 0;
        }
        onMoved(toolbarOffset);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (toolbarOffset > toolbarHeight / 2) {
                toolbarOffset = toolbarHeight;
                onHide();
            } else {
                toolbarOffset = 0;
                onShow();
            }
        }
    }

    public abstract void onMoved(int distance);

    public abstract void onShow();

    public abstract void onHide();
}
