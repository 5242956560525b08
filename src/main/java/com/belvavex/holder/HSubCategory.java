/*
 * Holds a subcategory row's name view. On each call, populate sets the text to grey_600 and the
 * background to grey_100 before showing the subcategory's name.
 */
package com.belvavex.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.belvavex.DTO.SubCategory;
import com.belvavex.cardys.R;

public class HSubCategory {
    private View view;
    TextView name;

    public HSubCategory(View v) {
        view = v;
        name = v.findViewById(R.id.tv_name);
    }

    public void populate(Context context, SubCategory subCategory) {
        name.setTextColor(ContextCompat.getColor(context, R.color.grey_600));
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_100));
        name.setText(subCategory.getName());
    }
}
