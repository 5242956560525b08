/*
 * Settings screen for logging out, choosing the active branch, toggling push notifications and
 * raising Glide's memory use. The stored branch id in ConfigurationDAO drives both the description
 * text and the spinner's start position. Picking a branch saves its server id, asks the host
 * through OnDrawerChange to refresh the drawer, and redraws the text. The host activity must
 * implement OnDrawerChange and be a MainActivity.
 */
package com.belvavex.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.facebook.login.LoginManager;
import com.orm.SugarRecord;
import com.belvavex.Auth.LoginActivity;
import com.belvavex.Auth.User;
import com.belvavex.DAO.BranchDAO;
import com.belvavex.DAO.ConfigurationDAO;
import com.belvavex.DTO.Branch;
import com.belvavex.MainActivity;
import com.belvavex.adapters.ABranch;
import com.belvavex.cardys.R;

import java.util.List;

public class Settings extends Fragment {
    private String drawer_list_name;
    private TextView tv_selected_branch;
    private Spinner sp_branch;

    /**
     * Implemented by the host activity; called after the user picks a branch so the drawer can be
     * rebuilt.
     */
    public interface OnDrawerChange {
        void onRefreshDrawer();
    }

    /**
     * Set in onAttach; null-checked before use in the spinner listener.
     */
    private OnDrawerChange mCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
         // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        mCallback = (OnDrawerChange) activity;
    }

    /*-------------------------------------------------------------------
    ON RESUME SET SELECTED ITEM AS SELECTED*/
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setListViewItemAsSelected(drawer_list_name);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings, container, false);

        // Required for onCreateOptionsMenu to run and adjust the menu.
        setHasOptionsMenu(true);

        tv_selected_branch = rootView.findViewById(R.id.tv_selected_branch);
        sp_branch = rootView.findViewById(R.id.sp_branch);
        Button logout = rootView.findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out of the Facebook session, deletes every stored User row, and opens
                // LoginActivity with CLEAR_TOP and NEW_TASK. It then finishes this activity so
                // Back cannot return to it.
                LoginManager.getInstance().logOut();
                SugarRecord.deleteAll(User.class);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });

        // The stored branch is read twice, once for the text and once for the spinner's start
        // position.
        setBranchesText();
        loadBranches();
        setNotificationOptions(rootView);
        // Glide.get returns the app-wide instance, so the HIGH memory category applies beyond this
        // screen.
        setCache();

        /*---------------------------------------------------
        GET DRAWER_LIST_NAME AND SET AS SELECTED*/
        drawer_list_name = getArguments().getString("position");


        return rootView;
    }

    private void setNotificationOptions(View v) {
        SwitchCompat mySwitch = v.findViewById(R.id.switchView);
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not write it back.
        mySwitch.setChecked(new ConfigurationDAO(getActivity()).notificatePush());

        mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once; there is no separate save step.
                new ConfigurationDAO(getActivity()).notificatePush(isChecked);
            }
        });
    }

    private void setCache() {
        Glide.get(getActivity()).setMemoryCategory(MemoryCategory.HIGH);
    }


    /*--------------------------------------------------------------
    SET DESCRIPTION OF SELECTED BRANCH*/
    private void setBranchesText() {
        // The preference holds a branch server id, and BranchDAO.get returns a list for it.
        long branchId = new ConfigurationDAO(getActivity()).getPrefBranch();
        List<Branch> branch = new BranchDAO().get(branchId);
        // Uses the first row returned for the stored branch id; a branch no longer stored has no text.
        if (branch.isEmpty())
            return;
        String location = branch.get(0).getLocation();

        // The location is wrapped in a font tag coloured with the accent colour value, then
        // rendered through Html.fromHtml as spannable text.
        String explanation = "Los datos visibles corresponden a <font color='" + ContextCompat.getColor(getActivity(), R.color.accent) + "'>" + location + "</font> , puedes cambiar la sucursal en la lista desplegable.";
        tv_selected_branch.setText(Html.fromHtml(explanation), TextView.BufferType.SPANNABLE);
    }

    /*----------------------------------------------------------------
    LOAD THE AVAILABLE BRANCHES FROM DATABASE AND SET TO THE SPINNER*/
    private void loadBranches() {
        long branchId = new ConfigurationDAO(getActivity()).getPrefBranch();
        // All stored branches fill the spinner; the preferred one is found among them below.
        List<Branch> branches = new BranchDAO().getAll();

        /*-----------------------------------------------------------
        GET THE CORRECT POSITION IN SPINNER FOR CURRENT BRANCH*/
        int position = 0;
        // Linear search by server id; with a stored id of 7 and branch ids [3, 7, 9] the position
        // becomes 1. When nothing matches, the first branch stays selected.
        for (int i = 0; i < branches.size(); i++) {
            if (branches.get(i).getServerId() == branchId) {
                position = i;
                break;
            }
        }

        /*-----------------------------------------------------------
        SET ADAPTER TO SPINNER AND ITEM AS SELECTED*/
        ABranch adapter = new ABranch(getActivity(), branches, R.color.grey_500);
        sp_branch.setAdapter(adapter);
        // The selection is made before the listener is attached below.
        sp_branch.setSelection(position, true);

        sp_branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so its server id becomes the new stored branch.
                Branch branch = (Branch) parent.getAdapter().getItem(position);
                new ConfigurationDAO(getActivity()).setPrefBranch(branch.getServerId());

                // Refreshes the drawer, then rebuilds the description for the new branch, then
                // re-highlights this screen's drawer entry, which the refresh may have cleared.
                if (mCallback != null) {
                    mCallback.onRefreshDrawer();
                    setBranchesText();
                    ((MainActivity) getActivity()).setListViewItemAsSelected(drawer_list_name);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /*---------------------------------------------
    ON CREATE ADD MENU*/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the message counter item, then adds the items of menu_empty.
        menu.findItem(R.id.message_count).setVisible(false);

        inflater.inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }


}
