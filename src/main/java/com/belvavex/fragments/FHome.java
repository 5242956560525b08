/*
 * Lists home cards from HomeDAO in a RecyclerView and forwards card taps to the host activity,
 * which must implement HomeOnClick. onCreateView builds the list, switches between the list and
 * the empty-state text, and wires a scroll-to-top button. On non-tablet screens it also moves the
 * activity's toolbar_container as the list scrolls. updateHome reloads the home list and replaces
 * the adapter.
 */
package com.belvavex.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavex.DAO.HomeDAO;
import com.belvavex.DTO.Home;
import com.belvavex.MainActivity;
import com.belvavex.adapters.AHome;
import com.belvavex.cardys.R;
import com.belvavex.util.HidingScrollListener;
import com.belvavex.util.Screen;

import java.util.List;

public class FHome extends Fragment implements AHome.CardClick {

    private String TAG = getClass().getSimpleName();
    private List<Home> home;
    private String drawer_list_name;
    /**
     * The host activity, cast in onAttach. A host that does not implement HomeOnClick throws
     * ClassCastException there.
     */
    private HomeOnClick mCallback;
    private int mToolbarHeight;

    private RecyclerView recycler;

    public FHome() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        setHasOptionsMenu(true);

        recycler = view.findViewById(R.id.recycler);
        TextView empty_view = view.findViewById(R.id.empty_view);

        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must run after recycler is set up, since it attaches the adapter. The visibility check
        // below reads the home list that it fills.
        updateHome();
        if (home.size() == 0) {
            recycler.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
        } else {
            recycler.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);
        }


        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls only when the adapter has at least one item.
                if (recycler.getAdapter().getItemCount() > 0) {
                    recycler.smoothScrollToPosition(0);
                }
            }
        });

        // Saved for onHide, which slides the toolbar up by exactly this height.
        mToolbarHeight = Screen.getToolbarHeight(getActivity());

        final LinearLayout toolbar_container = getActivity().findViewById(R.id.toolbar_container);
        // On phones, onMoved shifts the toolbar by the negative scroll distance, so a distance of
        // 40 gives a translation of -40. onShow and onHide animate it fully back to 0 or up to
        // -mToolbarHeight.
        if (!Screen.isTablet(getActivity())) {
            recycler.addOnScrollListener(new HidingScrollListener(getActivity()) {
                @Override
                public void onMoved(int distance) {
                    toolbar_container.setTranslationY(-distance);
                }

                @Override
                public void onShow() {
                    toolbar_container.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                }

                @Override
                public void onHide() {

                    toolbar_container.animate().translationY(-mToolbarHeight).setInterpolator(new AccelerateInterpolator(2)).start();
                }
            });
        }
        drawer_list_name = getArguments().getString("position");
        return view;
    }


    /**
     * Reloads all cards and sets a new adapter. Only onCreateView sets whether the list or the
     * empty view is shown.
     */
    public void updateHome() {


        HomeDAO homeDAO = new HomeDAO(getActivity());
        home = homeDAO.getAll();
        AHome adapter = new AHome(getActivity(), home, this);
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mCallback = (HomeOnClick) activity;

    }

    @Override
    public void click(Home card) {
        // A category value of 1 marks a category group; any other value passes false.
        boolean is_category = card.getCategory() == 1;

        mCallback.onHomeItemClick(
                card.getOnClick(),
                card.getObjectId(),
                card.getWeb(),
                card.getTitle(),
                is_category
        );

    }

    @Override
    public void onResume() {
        // Re-marks the drawer entry from the "position" argument and also calls the host's
        // onResume directly. Both calls require a MainActivity host.
        super.onResume();
        ((MainActivity) getActivity()).setListViewItemAsSelected(drawer_list_name);
        ((MainActivity) getActivity()).onResume();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The share item may be missing from the current menu, hence the null check. No menu is
        // inflated here.
        MenuItem share = menu.findItem(R.id.action_share);
        if (share != null)
            share.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Implemented by the host activity. It receives a card's click action code, object id, web
     * value and title, and whether the card is a category group.
     */
    public interface HomeOnClick {
        void onHomeItemClick(int onClick, long objectId, String web, String title,
                             boolean isCategoryGroup);

    }
}
