/*
 * Lists Branch objects with the row_branch_list layout, showing the branch name on one line and
 * its address followed by its location on the other. Rows are recycled through convertView, and
 * getCount reads the list kept in the branches field.
 */
package com.belvavex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvavex.DTO.Branch;
import com.belvavex.cardys.R;

import java.util.List;

public class BranchAdapter extends ArrayAdapter<Branch> {

    private final List<Branch> branches;

    public BranchAdapter(Context context, List<Branch> objects) {
        // ArrayAdapter gets no row resource here, because getView inflates its own row and never
        // asks the superclass to build one.
        super(context, -1, objects);
        this.branches = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // reuse views
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.row_branch_list, null);
        }

        // set name view
        Branch branch =branches.get(position);

        // The views are looked up on every call, so a recycled row is filled correctly whichever
        // branch it showed before.
        TextView name_view = convertView.findViewById(R.id.tv_name);
        TextView place = convertView.findViewById(R.id.tv_place);

        name_view.setText(branch.getName());
        // Example: an address of "Av. 1" and a location of "Centro" display as "Av. 1 Centro".
        place.setText(branch.getAddress()+" "+branch.getLocation());
        return convertView;
    }

    @Override
    public int getCount() {
        return branches.size();
    }

    @Override
    public Branch getItem(int position) {
        // getItem goes through ArrayAdapter's own storage, while getView and getCount read
        // branches; both were set from the same objects list in the constructor.
        return super.getItem(position);
    }
}
