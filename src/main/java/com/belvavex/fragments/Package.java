/*
 * Lists the articles of one package and opens the tapped article in another screen. Its arguments
 * are read in onCreate, but the list is reloaded from ArticleDAO and gets a new APackage adapter
 * on every onResume, after onCreateView has chosen the layout through SetScreenOrientation.
 * Tapping an item passes the article's server id as "art_id" to SetFragment and shows the activity
 * toolbar again. On phones, scrolling slides that toolbar; the options menu hides the share
 * action.
 */
package com.belvavex.fragments;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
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

import com.belvavex.DAO.ArticleDAO;
import com.belvavex.DTO.Article;
import com.belvavex.MainActivity;
import com.belvavex.Statics.BelvavexStatics;
import com.belvavex.adapters.APackage;
import com.belvavex.cardys.R;
import com.belvavex.util.HidingScrollListener;
import com.belvavex.util.RecyclerItemClickListener;
import com.belvavex.util.Screen;
import com.belvavex.util.SetFragment;
import com.belvavex.util.SetScreenOrientation;

import java.util.List;

public class Package extends Fragment implements RecyclerItemClickListener.ItemClickListener, SetScreenOrientation.IScreenType {

    private RecyclerView recycler;
    private APackage adapter;
    private TextView emptyView;
    private long package_id;
    private String drawer_list_name;
    private LinearLayout toolbar_container;
    private boolean is_category_group;
    private int mToolbarHeight;

    /*----------------------------------------------
    NEW INSTANCE CREATES A FRAGMENT*/
    public static Package newInstance(Bundle extras) {
        // The extras become the arguments unchanged, so they should hold "pack_id",
        // "is_category_group" and "position".
        Package instance = new Package();
        instance.setArguments(extras);
        return instance;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops both the field and the RecyclerView's reference to the adapter when the view is
        // torn down.
        adapter = null;
        recycler.setAdapter(null);
        onDetach();
    }

    /*---------------------------------------------
    ON CREATE FRAGMENT*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: package id 0, not a category group,
        // and a null drawer name.
        if (getArguments() != null) {
            package_id = getArguments().getLong("pack_id");
            is_category_group = getArguments().getBoolean("is_category_group");
            drawer_list_name = getArguments().getString("position");
        }

    }

    /*---------------------------------------------
    ON CREATE VIEW*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.articles_fragment, container, false);

        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        recycler = rootView.findViewById(R.id.recycler);
        emptyView = rootView.findViewById(R.id.empty_view);


        mToolbarHeight = Screen.getToolbarHeight(getActivity());

        // Looked up in the host activity, not in this layout; the same container is reset in
        // onRecyclerItemClick.
        toolbar_container = getActivity().findViewById(R.id.toolbar_container);

        // Only phones hide the toolbar on scroll.
        if (!Screen.isTablet(getActivity())) {
            recycler.addOnScrollListener(new HidingScrollListener(getActivity()) {
                @Override
                public void onMoved(int distance) {
                    // A scroll of 30 pixels gives translationY -30.
                    toolbar_container.setTranslationY(-distance);
                }

                @Override
                public void onShow() {
                    toolbar_container.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                }

                @Override
                public void onHide() {
                    // Hides the toolbar fully by moving it up its own measured height.
                    toolbar_container.animate().translationY(-mToolbarHeight).setInterpolator(new AccelerateInterpolator(2)).start();
                }
            });
        }


        // Routes taps on list rows to onRecyclerItemClick.
        recycler.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), this));

        FloatingActionButton fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Scrolls only when the list has items.
                if( recycler != null && recycler.getAdapter().getItemCount() > 0) {
                    recycler.smoothScrollToPosition(0);
                }

            }
        });


        // The layout manager is set here, and the adapter is attached later in onResume.
        SetScreenOrientation setScreenOrientation = new SetScreenOrientation(this);
        setScreenOrientation.selectType(getActivity());

        return rootView;
    }

    /*---------------------------------------------
    ON CREATE ADD MENU*/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Hide the share action if it is present.
        MenuItem item = menu.findItem(R.id.action_share);

        // The share item may be absent from the menu, so it is hidden only when found.
        if (item != null)
            item.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /*-------------------------------------------------
    ON RESUME SET PREVIOUS SELECTED ITEM AS SELECTED*/
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setListViewItemAsSelected(drawer_list_name);
        // Runs on every resume, so the list is rebuilt from the database each time the fragment
        // returns to the foreground.
        initializeRecyclerView();

    }

    /*------------------------------------------------------------
    INITIALIZE RECYCLERVIEW */
    private void initializeRecyclerView() {

        /*-----------------------------------------------------
        GET ARTICLES OF THE PACKAGE and set adapter with items*/
        List<Article> articleDTOs;

        // A category group loads articles by category; otherwise it loads all articles of the
        // package.
        if (is_category_group) {
            articleDTOs = new ArticleDAO(getActivity()).getByCat(package_id);
        } else {
            articleDTOs = new ArticleDAO(getActivity()).getAll(package_id);
        }

        // Unlike the gallery adapter, this one also receives the RecyclerView itself.
        adapter = new APackage(getActivity(), articleDTOs, recycler);
        recycler.setAdapter(adapter);

        // An empty list swaps the recycler for the empty view; otherwise the recycler is shown.
        if (articleDTOs.size() == 0) {
            recycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

    }

    /*-------------------------------------------------------------
    ON CONFIGURATION CHANGED*/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Re-picks the layout manager for the new orientation; the adapter is left in place.
        SetScreenOrientation setScreenOrientation = new SetScreenOrientation(this);
        setScreenOrientation.selectType(getActivity());

    }

    @Override
    public void isTabletLand() {
        // Tablet landscape uses 3 columns, tablet portrait and phone landscape use 2, and phone
        // portrait uses a single-column list.
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    @Override
    public void isTabletPort() {
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    @Override
    public void isPhoneLand() {
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    @Override
    public void isPhonePort() {
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    /*---------------------------------------------------------
    FUNCTION TO HANDLE CLICK OF ADAPTER ITEMS*/
    @Override
    public void onRecyclerItemClick(View view, int position) {
        // The position comes from the item touch listener and indexes the adapter's current list.
        Article article = adapter.getItemAtPosition(position);

        Bundle extras = new Bundle();
        // The next screen receives the server id, not a local row id, under "art_id".
        extras.putLong("art_id", article.getServerId());

        // The SetFragment instance is not kept; only its construction, with the article's
        // getView() value and these extras, is used.
        new SetFragment(getActivity(), article.getView(), extras);

        // The toolbar may have been scrolled off, so it is brought back before the next screen
        // appears.
        toolbar_container.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
        // Records the card click together with the article's server id.
        BelvavexStatics.getInstance(getActivity()).send("click", "card_click", 7, article.getServerId());

    }


}
