/*
 * Home row that shows only a picture: populateView passes home.getImage() straight to Glide as the
 * load source, with no width, spinner or error image.
 */
package com.belvavex.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvavex.DTO.Home;
import com.belvavex.cardys.R;

public class HNotificationFlat extends HHomeMain {
    private final Context context;
    private final View imageview;

    public HNotificationFlat(View v, Context context) {
        super(v);
        this.context = context;
        imageview = v.findViewById(R.id.img);

    }
    @Override
    public void populateView(Home home) {
        // The img view is kept as a View and cast here, so it must be an ImageView.
        Glide.with(context).load(home.getImage()).into((ImageView) imageview);
    }
}
