/*
 * Supplies one ImageFragment per image record to a ViewPager, with the page count following the
 * list size.
 */
package com.belvavex.image_viewer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvavex.DTO.Images;

import java.util.List;

public class ImageViewerAdapter extends FragmentStatePagerAdapter {

    private final List<Images> images;

    public ImageViewerAdapter(FragmentManager fm, List<Images> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Fragment getItem(int i) {
        // Each page gets the image's server id and its own index as arguments, so a fragment
        // recreated by the state adapter can rebuild itself from them.
        Bundle args = new Bundle();
        args.putLong("image_id", images.get(i).getServerId());
        args.putInt("position", i);

        Fragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
