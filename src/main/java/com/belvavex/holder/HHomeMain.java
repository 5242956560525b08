/*
 * Base RecyclerView holder for home rows; populateView(Home) does nothing until a subclass
 * overrides it.
 */
package com.belvavex.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvavex.DTO.Home;

public class HHomeMain extends RecyclerView.ViewHolder {
    public HHomeMain(View v) {
        super(v);
    }

    public void populateView(Home home) {

    }
}
