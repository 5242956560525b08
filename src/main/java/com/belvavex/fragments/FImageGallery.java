/*
 * Shows the articles of one package as an image grid and opens an image viewer for the tapped
 * article. onCreateView reads the "pack_id", "is_category_group" and "position" arguments and
 * loads the list once from ArticleDAO. It then lets SetScreenOrientation pick a grid layout
 * through the IScreenType callbacks below, and repeats that pick on each configuration change. On
 * phones, scrolling the list slides the host activity's toolbar container, and the floating button
 * scrolls back to the top.
 */
package com.belvavex.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.belvavex.adapters.AImageGallery;
import com.belvavex.cardys.R;
import com.belvavex.image_viewer.ImageViewer;
import com.belvavex.util.HidingScrollListener;
import com.belvavex.util.RecyclerItemClickListener;
import com.belvavex.util.Screen;
import com.belvavex.util.SetScreenOrientation;

import java.util.List;

public class FImageGallery extends Fragment implements RecyclerItemClickListener.ItemClickListener, SetScreenOrientation.IScreenType {

    private RecyclerView recycler;
    private AImageGallery adapter;
    private String drawer_list_name;
    private TextView emptyView;
    private LinearLayout toolbar_container;
    private int mToolbarHeight;


    /**
     * inflate fragment and set adapter to recycler with articles of the package pack_id
     * firstly, check if the package is a group of categories
     *
     * @param inflater           usual
     * @param container          usual
     * @param savedInstanceState usual
     * @return a view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_image_gallery, container, false);
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle; an absent "pack_id" reads as 0.
        long pack_id = getArguments().getLong("pack_id");
        boolean is_category_group = getArguments().getBoolean("is_category_group");

        emptyView =  rootView.findViewById(R.id.empty_view);
        recycler = rootView.findViewById(R.id.recycler);
        // The toolbar container belongs to the host activity, not this layout, so any translation
        // set here stays on it after this fragment is gone.
        toolbar_container = getActivity().findViewById(R.id.toolbar_container);

        // Read once and used by onHide to move the toolbar up by exactly its own height.
        mToolbarHeight = Screen.getToolbarHeight(getActivity());

        // Tablets keep the toolbar fixed; only phones get the hide-on-scroll behaviour.
        if (!Screen.isTablet(getActivity())) {
            recycler.addOnScrollListener(new HidingScrollListener(getActivity()) {
                @Override
                public void onMoved(int distance) {
                    // Follows the finger: a scroll distance of 40 pixels gives translationY -40,
                    // moving the toolbar 40 pixels up.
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

        // Taps on rows reach onRecyclerItemClick with the adapter position of the tapped item.
        recycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));

        // The adapter is set here, before any layout manager; the grid layout manager is assigned
        // just after, by selectType.
        initializeRecyclerView(recycler, pack_id, is_category_group);

        FloatingActionButton fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Scrolls only when the list has items, so an empty gallery ignores the button.
                if( recycler != null && recycler.getAdapter().getItemCount() > 0) {
                    recycler.smoothScrollToPosition(0);
                }

            }
        });

        // selectType calls back into one of the IScreenType methods below, which replaces the
        // layout manager with a grid of the right width.
        SetScreenOrientation setScreenOrientation = new SetScreenOrientation(this);
        setScreenOrientation.selectType(getActivity());


        // Kept for onResume, which highlights this entry in the drawer.
        drawer_list_name = getArguments().getString("position");

        return rootView;
    }

    @Override
    public void onRecyclerItemClick(View view, int position) {

        // The viewer receives the article's server id under "art_id", the id its images carry.
        Article article = adapter.getItemAtPosition(position);
        Intent i = new Intent(getActivity(), ImageViewer.class);
        i.putExtra("art_id", article.getServerId());
        startActivity(i);
        // Records the click together with the article's server id.
        BelvavexStatics.getInstance(getActivity()).send("click", "article_images", 11, article.getServerId());

    }

    /*-------------------------------------------------
    ON RESUME SET PREVIOUS SELECTED ITEM AS SELECTED*/
    @Override
    public void onResume() {
        // The cast requires the host to be MainActivity.
        super.onResume();
        ((MainActivity) getActivity()).setListViewItemAsSelected(drawer_list_name);

    }

    /*------------------------------------------------------------
    INITIALIZE RECYCLERVIEW */
    private void initializeRecyclerView(RecyclerView recycler, long pack_id, boolean is_category_group) {

        /*-----------------------------------------------------
        GET ARTICLES OF THE PACKAGE and set adapter with items*/
        List<Article> articleDTOs;
        // A category group loads articles by category; otherwise it loads all articles of the
        // package. Both use the same id.
        if(is_category_group) {
            articleDTOs = new ArticleDAO(getActivity()).getByCat(pack_id);
        } else {
            articleDTOs = new ArticleDAO(getActivity()).getAll(pack_id);
        }
        // Kept in a field so that onRecyclerItemClick can map a position back to its Article.
        adapter = new AImageGallery(getActivity(), articleDTOs);
        recycler.setAdapter(adapter);

        // An empty result hides the grid and shows the empty view instead; any other count does
        // the reverse.
        if (articleDTOs.size() == 0) {
            recycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

    }


    @Override
    public void isTabletLand() {
        // Columns per layout: tablet landscape 4, tablet portrait 3, phone landscape 4, phone
        // portrait 2.
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }

    @Override
    public void isTabletPort() {
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    @Override
    public void isPhoneLand() {
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }

    @Override
    public void isPhonePort() {
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        // Only the layout manager is replaced on rotation; the adapter and its loaded articles
        // stay as they are.
        super.onConfigurationChanged(newConfig);
        SetScreenOrientation setScreenOrientation = new SetScreenOrientation(this);
        setScreenOrientation.selectType(getActivity());
    }

}
