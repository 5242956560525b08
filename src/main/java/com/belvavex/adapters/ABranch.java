/*
 * Adapts a list of Branch objects for a list or spinner, building each row and each drop-down
 * entry in code as a centered vertical pair of text lines: the branch location on top and its
 * address below. getView and getDropDownView build the same structure and differ only in the
 * title's text size, 18 against 16. getCount, getItem and getItemId all read the values list held
 * here, and an item's id is simply its position.
 */
package com.belvavex.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavex.DTO.Branch;
import com.belvavex.cardys.R;

import java.util.List;

/**
 * Esta clase sirve para poder personalizar los resultados de las
 * consultas de las sucursales
 */
public class ABranch extends ArrayAdapter<Branch> {

    private Context context;
    /**
     * Positions passed to every override index straight into this list, so a position outside its
     * size throws.
     */
    private List<Branch> values;
    private int color;

    public ABranch(Context context, List<Branch> values,int color) {
        // simple_list_item_1 is passed to the superclass, but both view methods build their own
        // layouts and never inflate it.
        super(context, android.R.layout.simple_list_item_1, values);
        this.context = context;
        this.values = values;
        this.color = color;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //always create a new view
        LinearLayout linear = new LinearLayout(context);
        linear.setGravity(Gravity.CENTER);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setPadding(2,4,2,4);
        linear.setBackgroundColor(ContextCompat.getColor(context,R.color.background));

        // text title view
        TextView title = new TextView(context);
        // The heading line shows getLocation, not the branch name; the address line below uses the
        // hint color, so the two read as heading and detail.
        title.setText(values.get(position).getLocation());
        title.setTextSize(18);
        title.setTextColor(ContextCompat.getColor(context,R.color.input_text));
        title.setPadding(2, 4, 0, 4);
        title.setGravity(Gravity.CENTER);

        // text address view
        TextView textView = new TextView(context);
        textView.setText(values.get(position).getAddress());
        textView.setTextSize(14);
        textView.setTextColor(ContextCompat.getColor(context,R.color.hint));
        textView.setPadding(0, 4, 2, 4);
        textView.setGravity(Gravity.CENTER);

        // add childrens to linearlayout
        linear.addView(title);
        linear.addView(textView);

        //return view
        return  linear;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        //always create a new view
        LinearLayout linear = new LinearLayout(context);
        linear.setGravity(Gravity.CENTER);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setPadding(2,4,2,4);
        linear.setBackgroundColor(ContextCompat.getColor(context,R.color.background));

        // text title view
        TextView title = new TextView(context);
        title.setText(values.get(position).getLocation());
        // A title size of 16 here, against 18 in getView, is the only difference between the two
        // builders.
        title.setTextSize(16);
        title.setTextColor(ContextCompat.getColor(context,R.color.input_text));
        title.setPadding(2, 4, 0, 4);
        title.setGravity(Gravity.CENTER);

        // text address view
        TextView textView = new TextView(context);
        textView.setText(values.get(position).getAddress());
        textView.setTextSize(14);
        textView.setTextColor(ContextCompat.getColor(context,R.color.hint));
        textView.setPadding(0, 4, 2, 4);
        textView.setGravity(Gravity.CENTER);

        // add childrens to linearlayout
        linear.addView(title);
        linear.addView(textView);

        //return view
        return  linear;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Branch getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // There are no stable ids: the id is the position, so it changes if the list is reordered.
        return position;
    }
}
