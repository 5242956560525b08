/*
 * Holds the views of a category row and fills them. On each call, populate sets a white background
 * and grey icon and title colors, then shows the category's icon text after Unescape.transform and
 * its title.
 */
package com.belvavex.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavex.DTO.Category;
import com.belvavex.cardys.R;
import com.belvavex.util.Unescape;

public class HCategory {
    public View view;
    private TextView ico, title;
    public ImageView arrow;

    public HCategory(View v) {
        view = v;
        ico = v.findViewById(R.id.ico);
        title = v.findViewById(R.id.title);
        arrow = v.findViewById(R.id.arrow);
    }

    /**
     * Colors are set on every call, so a reused row always returns to this styling whatever it
     * showed before.
     */
    public void populate(Context context, Category category) {
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        ico.setTextColor(ContextCompat.getColor(context, R.color.grey_600));
        title.setTextColor(ContextCompat.getColor(context, R.color.grey_600));
        ico.setText(Unescape.transform(category.getIco()));
        title.setText(category.getTitle());
    }
}
