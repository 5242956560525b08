package com.belvavex;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

import com.belvavex.cardys.R;
import com.belvavex.fragments.FHome;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends ShopTest {

    @Test
    public void drawerAndHomeOfPreferredBranch() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        settle(500);
        ExpandableListView drawer = main.findViewById(R.id.left_drawer);
        assertEquals(8, drawer.getExpandableListAdapter().getGroupCount());
        Fragment home = main.getFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(home instanceof FHome);
        RecyclerView cards = home.getView().findViewById(R.id.recycler);
        assertEquals(5, cards.getAdapter().getItemCount());
    }
}
