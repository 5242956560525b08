/*
 * Expandable drawer list backed by the categories CategoryDAO returns when the adapter is built.
 * The list is loaded once and never refreshed, so a new adapter is needed after the data changes.
 * Rows are bound through HCategory and HSubCategory, and ids are plain positions.
 */
package com.belvavex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.belvavex.DAO.CategoryDAO;
import com.belvavex.DTO.Category;
import com.belvavex.DTO.SubCategory;
import com.belvavex.cardys.R;
import com.belvavex.holder.HCategory;
import com.belvavex.holder.HSubCategory;

import java.util.List;

/**
 * Drawer entries: the preferred branch's categories, each with its subcategories. A category with
 * subcategories shows its arrow.
 */
public class AdapterDrawer extends BaseExpandableListAdapter {

    private final Context context;
    private final List<Category> categories;

    public AdapterDrawer(Context context) {
        this.context = context;
        // Loaded once here; later changes in the database are not seen by this adapter.
        this.categories = new CategoryDAO(context).getAll();
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return categories.get(groupPosition).getSubCategories().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getSubCategories().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_category, parent, false);
        }
        // A new holder is built around each row on every call, because none is kept on the
        // recycled view.
        HCategory holder = new HCategory(convertView);
        holder.populate(context, categories.get(groupPosition));
        // INVISIBLE rather than GONE keeps the arrow's space, so category texts line up whether or
        // not a category has children.
        holder.arrow.setVisibility(getChildrenCount(groupPosition) > 0 ? View.VISIBLE : View.INVISIBLE);
        // The arrow is turned 90 degrees while its category is open and 0 while closed, and this
        // is set again on each redraw.
        holder.arrow.setRotation(isExpanded ? 90 : 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_subcategory, parent, false);
        }
        // The cast holds because getChild returns the element from the category's subcategory
        // list.
        new HSubCategory(convertView).populate(context, (SubCategory) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns true so that taps on subcategories reach the list's child click listener.
        return true;
    }
}
