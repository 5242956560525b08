/*
 * Shows the contact details of the branch chosen in the stored configuration, plus a map marker at
 * the branch's position. onCreateView inflates the layout, embeds a map fragment when the maps app
 * is installed (or else asks the user to install it), binds the text views and sets up the call
 * button. onStart then loads the branch into the shared branch field and fills or hides each
 * detail row. Row taps go through onClick, which passes the branch's phone, page, email or web
 * value to MyIntents. The map callback and every click handler read branch, so they rely on
 * onStart having run first.
 */
package com.belvavex.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belvavex.DAO.BranchDAO;
import com.belvavex.DAO.ConfigurationDAO;
import com.belvavex.DTO.Branch;
import com.belvavex.MainActivity;
import com.belvavex.cardys.R;
import com.belvavex.util.MyIntents;

import java.util.List;

public class Contact extends Fragment implements View.OnClickListener,
        OnMapReadyCallback {


    private String TAG = getClass().getSimpleName();
    /**
     * Branch shown by this screen. It is set in onStart by getBranch and read by onMapReady, the
     * call button and onClick.
     */
    private Branch branch;
    /**
     * Drawer label taken from the "position" argument. onResume marks it as selected in
     * MainActivity.
     */
    private String drawer_list_name;

    private View view;
    private TextView tv_name;
    private TextView tv_email;
    private TextView tv_address;
    private TextView tv_open;
    private TextView tv_phone1;
    private TextView tv_phone2;
    private TextView tv_face;
    private TextView tv_web;
    private TextView tv_loc;


    public Contact() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.contact_fragment, container, false);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);


        MapFragment mapFragment = new MapFragment();

        // The map fragment is placed into map_container and its map is requested only when the
        // maps package is found. onMapReady fires later, once the map has loaded.
        if (isGoogleMapsInstalled()) {
            getFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment)
                    .commit();
            mapFragment.getMapAsync(this);

        } else {

            // When the maps app is missing, a dialog that cannot be cancelled offers two buttons,
            // one to install it and one to continue. In that case no map fragment is added, so
            // onMapReady never runs.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Para esta sección es nesesario tener instalado Google Maps");
            builder.setCancelable(false);
            builder.setPositiveButton("Instalar ahora", getGoogleMapsListener());
            builder.setNegativeButton("Luego", showStaticMap());

            AlertDialog alert = builder.create();
            alert.show();
        }

        // The text views are only looked up here. They are filled in setBodyContent, which runs
        // from onStart after this method.
        tv_name = view.findViewById(R.id.tv_name);
        tv_address = view.findViewById(R.id.tv_address);
        tv_email = view.findViewById(R.id.tv_email);
        tv_face = view.findViewById(R.id.tv_face);
        tv_open = view.findViewById(R.id.tv_open);
        tv_phone1 = view.findViewById(R.id.tv_phone_1);
        tv_phone2 = view.findViewById(R.id.tv_phone_2);
        tv_web = view.findViewById(R.id.tv_web);
        tv_loc = view.findViewById(R.id.tv_loc);


        FloatingActionButton fab = view.findViewById(R.id.fab);
        MyIntents myIntents = new MyIntents(getActivity());
        // The floating call button is hidden on devices without telephony. When it is shown, a tap
        // dials phone 1 only if that value is not null.
        if (!myIntents.isTelephonyEnabled()) {
            fab.hide();
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (branch.getPhone_1() != null) {
                    MyIntents myIntents = new MyIntents(getActivity());
                    myIntents.call(branch.getPhone_1());
                }
            }
        });


        // Requires the fragment to have been created with an arguments bundle holding "position".
        drawer_list_name = getArguments().getString("position");
        return view;
    }

    /**
     * Asks the package manager for the maps app's application info. A NameNotFoundException means
     * the app is not installed, so the method returns false.
     */
    public boolean isGoogleMapsInstalled() {
        try {
            getActivity().getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Places a marker titled with the branch name at the branch's latitude and longitude. It
        // then animates the camera there at zoom 16 with buildings enabled. branch must already be
        // set by onStart.
        LatLng latLng = new LatLng(branch.getLat(), branch.getLng());
        googleMap.addMarker(new MarkerOptions().position(latLng)
                .title(branch.getName()));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        googleMap.setBuildingsEnabled(true);
    }

    private DialogInterface.OnClickListener showStaticMap() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
    }

    /**
     * Listener for the dialog's install button. It opens the store entry for the maps package,
     * then finishes the host activity.
     */
    public DialogInterface.OnClickListener getGoogleMapsListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyIntents myIntents = new MyIntents(getActivity());
                myIntents.openPlayStore("com.google.android.apps.maps");
                getActivity().finish();
            }
        };
    }

    @Override
    public void onResume() {
        // Runs on every resume to re-mark the drawer entry. The cast requires the host to be
        // MainActivity.
        super.onResume();
        ((MainActivity) getActivity()).setListViewItemAsSelected(drawer_list_name);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Expects the host's menu to already contain message_count. That item is hidden before
        // this screen's empty menu is added.
        MenuItem messageCount = menu.findItem(R.id.message_count);
        messageCount.setVisible(false);
        inflater.inflate(R.menu.menu_empty, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The branch is reloaded on every start, so a change to the preferred branch shows when
        // the user returns to this screen.
        branch = getBranch();
        setBodyContent(branch);

    }

    private void setBodyContent(Branch branch) {
        // Normally runs after onCreateView, so getView is set. When it is not, the method returns
        // early and nothing is bound.
        if (getView() == null) {
            return;
        }

        // Only the phone, second phone, page, web and email rows get a click listener, all routed
        // to onClick. The time, address, location and name rows are display only.
        LinearLayout cont_phone = getView().findViewById(R.id.cont_phone);
        cont_phone.setOnClickListener(this);

        LinearLayout cont_phone2 = getView().findViewById(R.id.cont_phone2);
        cont_phone2.setOnClickListener(this);

        LinearLayout cont_face = getView().findViewById(R.id.cont_face);
        cont_face.setOnClickListener(this);

        LinearLayout cont_web = getView().findViewById(R.id.cont_web);
        cont_web.setOnClickListener(this);

        LinearLayout cont_email = getView().findViewById(R.id.cont_email);
        cont_email.setOnClickListener(this);

        LinearLayout cont_time = getView().findViewById(R.id.cont_time);

        LinearLayout cont_address = getView().findViewById(R.id.cont_address);
        LinearLayout cont_loc = getView().findViewById(R.id.cont_loc);

        LinearLayout cont_name = getView().findViewById(R.id.cont_name);


        // Every field follows the same rule: a non-empty value is written into its text view, and
        // an empty string hides the whole row with GONE so it takes no space. For example, an
        // empty web value hides cont_web, so its click can never fire.
        if (!branch.getName().equals("")) {
            tv_name.setText(branch.getName());
        } else {
            cont_name.setVisibility(View.GONE);
        }

        if (!branch.getAddress().equals("")) {
            tv_address.setText(branch.getAddress());
        } else {
            cont_address.setVisibility(View.GONE);
        }

        if (!branch.getLocation().equals("")) {
            tv_loc.setText(branch.getLocation());
        } else {
            cont_loc.setVisibility(View.GONE);
        }

        if (!branch.getOpen().equals("")) {
            tv_open.setText(branch.getOpen());
        } else {
            cont_time.setVisibility(View.GONE);
        }

        if (!branch.getEmail().equals("")) {
            tv_email.setText(branch.getEmail());
        } else {
            cont_email.setVisibility(View.GONE);
        }

        if (!branch.getFace().equals("")) {
            tv_face.setText(branch.getFace());
        } else {
            cont_face.setVisibility(View.GONE);
        }

        if (!branch.getPhone_1().equals("")) {
            tv_phone1.setText(branch.getPhone_1());
        } else {
            cont_phone.setVisibility(View.GONE);
        }

        if (!branch.getPhone_2().equals("")) {
            tv_phone2.setText(branch.getPhone_2());
        } else {
            cont_phone2.setVisibility(View.GONE);
        }

        if (!branch.getWeb().equals("")) {
            tv_web.setText(branch.getWeb());
        } else {
            cont_web.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the preferred branch id from the configuration and returns the first branch that
     * BranchDAO finds for it. At least one match must exist, or get(0) throws
     * IndexOutOfBoundsException.
     */
    public Branch getBranch() {
        ConfigurationDAO configurationDAO = new ConfigurationDAO(getActivity());
        long prefBranch = configurationDAO.getPrefBranch();

        BranchDAO branchDAO = new BranchDAO();
        List<Branch> branchList = branchDAO.get(prefBranch);
        return branchList.get(0);
    }

    /**
     * Dispatches on the tapped row's id. Each case builds a MyIntents for the host activity and
     * passes it the matching branch value. Ids with no case do nothing.
     */
    @Override
    public void onClick(View v) {
        MyIntents myIntents;
        switch (v.getId()) {

            case R.id.cont_phone:
                myIntents = new MyIntents(getActivity());
                myIntents.call(branch.getPhone_1());

                break;
            case R.id.cont_phone2:
                myIntents = new MyIntents(getActivity());
                myIntents.call(branch.getPhone_2());

                break;
            case R.id.cont_face:
                myIntents = new MyIntents(getActivity());
                myIntents.openFacebook(branch.getFace());
                break;
            case R.id.cont_email:
                myIntents = new MyIntents(getActivity());
                myIntents.sendEmail(branch.getEmail());

                break;
            case R.id.cont_web:
                myIntents = new MyIntents(getActivity());
                myIntents.web(branch.getWeb());

                break;
        }
    }


}
