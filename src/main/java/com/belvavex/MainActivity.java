package com.belvavex;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.belvavex.About.About;
import com.belvavex.Auth.ISession;
import com.belvavex.Auth.LoginActivity;
import com.belvavex.Auth.Register;
import com.belvavex.Auth.SessionManager;
import com.belvavex.Auth.User;
import com.belvavex.Chat.Chat;
import com.belvavex.Chat.Message;
import com.belvavex.DAO.BranchDAO;
import com.belvavex.DAO.ConfigurationDAO;
import com.belvavex.DTO.Branch;
import com.belvavex.DTO.Category;
import com.belvavex.DTO.MyApp;
import com.belvavex.DTO.SubCategory;
import com.belvavex.GCM.RegistrationIntentService;
import com.belvavex.SimpleMessageActivity.SimpleMessageActivity;
import com.belvavex.Statics.BelvavexStatics;
import com.belvavex.Sync.SyncConfig;
import com.belvavex.Sync.Update;
import com.belvavex.adapters.AdapterDrawer;
import com.belvavex.cardys.R;
import com.belvavex.fragments.FArticle;
import com.belvavex.fragments.FHome;
import com.belvavex.fragments.Settings;
import com.belvavex.interfaces.OnFinish;
import com.belvavex.util.MyMenuItemStuffListener;
import com.belvavex.util.Screen;
import com.belvavex.util.SetFragment;
import com.belvavex.util.SetScreenOrientation;
import com.belvavex.util.mDrawerToggle;
import com.belvavex.versionControl.VersionControl;
import com.belvavex.widget.CustomDrawer;
import com.belvavex.widget.DroidGarImageView;

import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        FHome.HomeOnClick, Settings.OnDrawerChange, SetScreenOrientation.IScreenType {

    private CustomDrawer mDrawerLayout;
    private ExpandableListView drawerListView;
    private ActionBarDrawerToggle drawerToggle;
    private SetScreenOrientation screenOrientation;
    private ActionBar ab;
    private LinearLayout toolbar_container;
    private boolean isDrawerLocked = false;
    private PublisherInterstitialAd adInterstitial = null;
    private MyApp myApp;
    private boolean chatVisible; //se activa este menu solo si existe una sesión
    private TextView tv_count;
    private BroadcastReceiver updateUIReceiver;
    private BroadcastReceiver onGcmChangeListener;
    private ViewGroup drawerHeader;
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_main);

        List<MyApp> list = SugarRecord.listAll(MyApp.class);
        if (list.size() > 0) {
            myApp = list.get(0);
        }
        chatVisible = false;//por default el chat estará invisible
        SessionManager sm = new SessionManager(new ISession() {
            @Override
            public void onUserLoginFound(User user) {
                if (user.getGcm() == null || user.getGcm().equals("")) {
                    Log.e("tienda_belvavex", TAG + " > onUserLoginFound > NO GCM!! > startService > RegistrationIntentService");
                    registerGCMListener(); //como ya estamos logueados si al momento de loguearnos no se envio el GCM quiere decir que aqui hay algun error
                    Intent intent = new Intent(MainActivity.this, RegistrationIntentService.class);
                    startService(intent);
                } else {
                    chatVisible = true;//mostramos el menu del chat
                }
                invalidateOptionsMenu();
            }

            @Override
            public void onNoUserLoginFound(String response) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
            }
        });
        sm.initialize();

        ConfigurationDAO cd = new ConfigurationDAO(this);
        if (cd.getPrefBranch() == 0) {
            List<Branch> branches = SugarRecord.listAll(Branch.class);
            if (branches.size() == 0) {
                Log.e("tienda_belvavex", TAG + " > Sin sucursales");
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return;
            }
            cd.setPrefBranch(branches.get(0).getServerId());
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ab = getSupportActionBar();

        toolbar_container = findViewById(R.id.toolbar_container);

        // Obteniendo los objetos Views creados desde el layout.
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.primary_dark));

        drawerListView = findViewById(R.id.left_drawer);

        drawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        LayoutInflater inflater = getLayoutInflater();
        drawerHeader = (ViewGroup) inflater.inflate(R.layout.drawer_header, drawerListView, false);
        drawerListView.addHeaderView(drawerHeader, null, false);

        // poner la imagen al drawer
        setDrawerImage();

        ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.drawer_footer, drawerListView, false);
        TextView tv_report_error = footer.findViewById(R.id.tv_report_error);
        TextView tv_about = footer.findViewById(R.id.tv_about);
        tv_report_error.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        drawerListView.addFooterView(footer, null, false);

        // Crear ActionBarDrawerToggle que asociara el objeto mDrawerLayout con nuestra toolbar
        drawerToggle = new mDrawerToggle(this, mDrawerLayout, toolbar);

        // Otorgar a mDrawerToggle el Listener de mDrawerLayout
        mDrawerLayout.setDrawerListener(this.drawerToggle);

        screenOrientation = new SetScreenOrientation(this);
        screenOrientation.selectType(this);

        // llenar el drawer
        setDrawer();

        if (getIntent().getIntExtra("open_fragment", 0) == 0) {
            Bundle arguments = new Bundle();
            List<Category> category = Select.from(Category.class).where(Condition.prop("e").eq(1)).list();
            if (category.size() > 0) {
                arguments.putString("position", category.get(0).getTitle());

                new SetFragment(MainActivity.this, 1, arguments);
            }
        }

        //setting direct link
        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        if (Intent.ACTION_VIEW.equals(appLinkAction)) {
            Uri deeplink = appLinkIntent.getData();

            final String category_id = deeplink.getQueryParameter("id_cat"); // "id_cat" is the parameter name
            final String article_id = deeplink.getQueryParameter("id_art"); // "id_art" is the parameter name
            if(article_id!=null){
                Bundle arguments = new Bundle();
                try {
                    arguments.putLong("art_id", Long.valueOf(article_id));
                    new SetFragment(MainActivity.this, 7, arguments);
                } catch (NumberFormatException e) {
                    // An id that is not a number leaves the home screen in place.
                    Log.e("tienda_belvavex", TAG + " > deeplink > id_art = " + article_id);
                }
            }
        }


        IntentFilter uiFilter = new IntentFilter();
        uiFilter.addAction("com.belvavex.main");
        updateUIReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateMessageCount(tv_count); // calls the method which will update the textview
            }
        };
        registerReceiver(updateUIReceiver, uiFilter);
    }

    private void registerGCMListener() {
        IntentFilter gcmFilter = new IntentFilter();
        gcmFilter.addAction("com.belvavex.GCM_READY");
        onGcmChangeListener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("tienda_belvavex", TAG + " > onUserLoginFound > RegistrationIntentService > onReceive > GCM REGISTRADO!");
                //si estamos logueados al momento de recibir un cambio en el GCM autorizaremos el chat
                final User usr = (User) intent.getSerializableExtra("user");
                new Register(MainActivity.this, new OnFinish() {
                    @Override
                    public void onFinish(Bundle bundle) {
                        String request = bundle.getString("state");
                        if (request == null) return;
                        if (request.equals("error")) {
                            User user = (User) bundle.getSerializable("user");
                            user.setGcm("");
                            user.save();
                        } else {
                            onGCMUpdated();
                        }
                    }
                }).user(usr);
            }
        };
        registerReceiver(onGcmChangeListener, gcmFilter);
    }

    private void onGCMUpdated() {
        chatVisible = true;//mostramos el menu del chat
        invalidateOptionsMenu();
    }

    @Override
    protected void onDestroy() {
        try {
            // Not registered when onCreate ended early; the GCM receiver may still be.
            if (updateUIReceiver != null)
                unregisterReceiver(updateUIReceiver);
            unregisterReceiver(onGcmChangeListener);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    private void setDrawerImage() {
        DroidGarImageView drawer_image = drawerHeader.findViewById(R.id.drawer_image);

        ConfigurationDAO cd = new ConfigurationDAO(this);
        long branch_id = cd.getPrefBranch();
        if (branch_id == 0) {
            Log.e("tienda_belvavex", TAG + " > setDrawerImage > branch_id = " + branch_id);
            return;
        }
        List<Branch> bList = new BranchDAO().get(branch_id);
        if (bList.isEmpty()) {
            Log.e("tienda_belvavex", TAG + " > setDrawerImage > no branch " + branch_id);
            return;
        }
        String url = "http://images.example/imagen.php?imagen=" + bList.get(0).getImage() + "&width=" + Screen.getWidth(this);
        Glide.with(this).load(url).centerCrop().error(R.drawable.connection_error).into(new GlideDrawableImageViewTarget(drawer_image) {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                super.onResourceReady(drawable, anim);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        new VersionControl(this, new VersionControl.IVersionControl() {
            @Override
            public void onUpdated() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        invalidateOptionsMenu();
        Update.getInstance(this).all(new OnFinish() {
            @Override
            public void onFinish(Bundle bundle) {
                boolean empty = bundle.getBoolean("empty");
                if (!empty) {
                    UpdateHome();
                }
            }
        });
        new SyncConfig(this, new SyncConfig.OnSyncResult() {
            @Override
            public void onSyncOk() {

            }

            @Override
            public void onSyncFail(String response) {

            }
        });
    }

    private void UpdateHome() {
        Log.i("tienda_belvavex", TAG + " > UpdateHome");
        Fragment frag = getFragmentManager().findFragmentById(R.id.content_frame);
        if (frag instanceof FHome) {
            ((FHome) frag).updateHome();
        }
        setDrawer();
    }

    private void setDrawerLocked(boolean open) {
        if (open) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, drawerListView);
            mDrawerLayout.setScrimColor(Color.TRANSPARENT);
            isDrawerLocked = false;
            drawerToggle.setDrawerIndicatorEnabled(false);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, drawerListView);
            mDrawerLayout.setScrimColor(Color.parseColor("#44000000"));
            isDrawerLocked = false;
            drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }

    private void setDrawer() {
        Log.i("tienda_belvavex", TAG + " > setDrawer");
        // Inicializamos el adaptador y lo asignamos al listview.
        AdapterDrawer adapter_drawer = new AdapterDrawer(this);
        drawerListView.setAdapter(adapter_drawer);

        drawerListView.setOnGroupClickListener(this);
        drawerListView.setOnChildClickListener(this);

        drawerListView.setOnItemSelectedListener(this); // para cambiar el color cuando es seleccionado

        adapter_drawer.notifyDataSetChanged();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Synchronize the indicator with the state of the linked DrawerLayout
        // after onRestoreInstanceState has occurred.
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // refrescamos el boton hamburguesa
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);

        screenOrientation = new SetScreenOrientation(this);
        screenOrientation.selectType(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem menuItem = menu.findItem(R.id.message_count);
        View actionViewMessageCount = menuItem.getActionView();
        tv_count = actionViewMessageCount.findViewById(R.id.tv_count);

        updateMessageCount(tv_count);

        new MyMenuItemStuffListener(actionViewMessageCount) {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, Chat.class);
                startActivity(i);
            }
        };

        return super.onCreateOptionsMenu(menu);
    }

    public void updateMessageCount(final View itemActionView) {
        final long count = Select.from(Message.class).where(Condition.prop("read").eq(0)).list().size();
        runOnUiThread(new Runnable() {
            public void run() {
                if (count == 0) {
                    tv_count.setVisibility(View.INVISIBLE);
                } else {
                    tv_count.setVisibility(View.VISIBLE);
                    tv_count.setText(Long.toString(count));
                }
            }
        });

        if (count > 0) {
            ScaleAnimation grow = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            grow.setDuration(300);
            grow.setInterpolator(new OvershootInterpolator());
            itemActionView.setAnimation(grow);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        // ActionBarDrawerToggle button
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem chat = menu.findItem(R.id.message_count);
        if (myApp != null) {
            if (myApp.isMessageActive()) {
                chat.setVisible(chatVisible);
            } else {
                chat.setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    //Marca el item seleccionado y quita la marca al item que estaba seleccionado previamente
    public void setListViewItemAsSelected(String titulo) {
        setTitle(titulo);

        long size = drawerListView.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < size; i++) {
            if (((Category) drawerListView.getExpandableListAdapter().getGroup(i)).getTitle().equals(titulo)) {
                // Get position of an item that we want to click.
                int position = drawerListView.getFlatListPosition(
                        ExpandableListView.getPackedPositionForGroup(i));

                // Set item as checked to be highlighted
                drawerListView.setItemChecked(position, true);
                return;
            } else {
                int size2 = drawerListView.getExpandableListAdapter().getChildrenCount(i);
                for (int j = 0; j < size2; j++) {
                    if (((SubCategory) drawerListView.getExpandableListAdapter().getChild(i, j)).getName().equals(titulo)) {
                        try {
                            int position = drawerListView.getFlatListPosition(
                                    ExpandableListView.getPackedPositionForChild(i, j));

                            // Set item as checked to be highlighted
                            drawerListView.setItemChecked(position, true);
                        } catch (Exception e) {

                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Para marcar el item seleccionado
        // Get position of an item that we want to click.
        int position = parent.getFlatListPosition(
                ExpandableListView.getPackedPositionForGroup(groupPosition));

        // Set item as checked to be highlighted
        parent.setItemChecked(position, true);

        Category category = (Category) parent.getExpandableListAdapter().getGroup(groupPosition);

        Bundle bundle = new Bundle(); // argumentos para pasar al fragmento
        bundle.putLong("pack_id", category.getServerId());
        bundle.putBoolean("is_category_group", true);
        bundle.putString("position", category.getTitle());
        if (category.getView() == 5) {
            bundle.putString("web", category.getWeb());
        }
        if (category.getView() == 7) {
            bundle.putLong("art_id", category.getArticleId());
        }
        new SetFragment(MainActivity.this, category.getView(), bundle);

        if (!isDrawerLocked && category.getView() != 6) {
            mDrawerLayout.closeDrawers();
        }// close navigation drawer
        toolbar_container.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();

        BelvavexStatics.getInstance(this).send("click", "onGroupClick", 4, category.getServerId());
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Para marcar el item seleccionado
        // Get position of an item that we want to click.
        int position = parent.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));

        // Set item as checked to be highlighted
        parent.setItemChecked(position, true);

        SubCategory category = (SubCategory) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);

        Bundle bundle = new Bundle(); // argumentos para pasar al fragmento
        bundle.putLong("pack_id", category.getServerId());
        bundle.putBoolean("is_category_group", false);
        bundle.putString("position", category.getName());
        if (category.getView() == 5) {
            bundle.putString("web", category.getWeb());
        }
        if (category.getView() == 7) {
            bundle.putLong("art_id", category.getArticleId());
        }
        new SetFragment(MainActivity.this, category.getView(), bundle);

        if (!isDrawerLocked) {
            mDrawerLayout.closeDrawers();
        }// close navigation drawer
        toolbar_container.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();

        BelvavexStatics.getInstance(this).send("click", "onChildClick", 6, category.getServerId());

        return false;
    }

    @Override
    public void isTabletLand() {
        setDrawerLocked(false);

        int width = Screen.getWidth(this);

        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerListView.getLayoutParams();
        params.width = width / 4;
        drawerListView.setLayoutParams(params);

        FrameLayout content_frame = findViewById(R.id.content_frame);
        content_frame.setPadding(0, 0, 0, 0);

        invalidateOptionsMenu();
        drawerToggle.syncState();
    }

    @Override
    public void isTabletPort() {
        int width = Screen.getWidth(this);

        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerListView.getLayoutParams();
        params.width = (int) (width * .75);
        drawerListView.setLayoutParams(params);

        FrameLayout content_frame = findViewById(R.id.content_frame);
        content_frame.setPadding(0, 0, 0, 0);

        setDrawerLocked(false);
        mDrawerLayout.animate();

        invalidateOptionsMenu();
        drawerToggle.syncState();
    }

    @Override
    public void isPhoneLand() {
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        setDrawerLocked(false);

        int width = Screen.getWidth(this);

        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerListView.getLayoutParams();
        params.width = width - 300;
        drawerListView.setLayoutParams(params);

        FrameLayout content_frame = findViewById(R.id.content_frame);
        content_frame.setPadding(0, 0, 0, 0);
        mDrawerLayout.animate();

        invalidateOptionsMenu();
        drawerToggle.syncState();
    }

    @Override
    public void isPhonePort() {
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        setDrawerLocked(false);

        int width = Screen.getWidth(this);

        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerListView.getLayoutParams();
        params.width = (int) (width * .80);
        drawerListView.setLayoutParams(params);

        FrameLayout content_frame = findViewById(R.id.content_frame);
        content_frame.setPadding(0, 0, 0, 0);
        mDrawerLayout.animate();

        invalidateOptionsMenu();
        drawerToggle.syncState();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        view.setSelected(true);
        LinearLayout category_container = view.findViewById(R.id.category_container);
        category_container.setBackgroundColor(0xffff0000);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // faltaria el codigo para desmarcar el anterior item seleccionado, aunque reiteramos, con tal de no colorear todos los demas
        // esta bien
    }

    @Override
    public void onRefreshDrawer() {
        setDrawerImage();
        setDrawer();
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            // caso contrario solo hace el pop
            if (getFragmentManager().getBackStackEntryCount() > 1) {
                Fragment frag = getFragmentManager().findFragmentById(R.id.content_frame);
                if (frag instanceof FArticle) {
                    getFragmentManager().popBackStackImmediate(); // volver al fragmento anterior de la otra lista
                } else if (frag instanceof FHome) {
                    finish();
                } else {
                    // abrir el home si estamos en otro fragment
                    Bundle arguments = new Bundle();
                    arguments.putString("position", Select.from(Category.class).where(Condition.prop("e").eq(1)).first().getTitle());

                    new SetFragment(MainActivity.this, 1, arguments);
                }
            } else {
                // salir
                finish();
            }
        }
    }

    public void setTitle(String title) {
        ab.setTitle(title);
    }

    @Override
    public void onHomeItemClick(int typeView, long id, String url, String title, boolean isCategoryGroup) {
        Bundle bundle = new Bundle(); // argumentos para pasar al fragmento
        bundle.putLong("pack_id", id);
        bundle.putBoolean("is_category_group", isCategoryGroup);

        bundle.putString("position", title);
        if (typeView == 5) {
            bundle.putString("web", url);
        }
        if (typeView == 7) {
            bundle.putLong("art_id", id);
        }
        new SetFragment(MainActivity.this, typeView, bundle);
        if (!isDrawerLocked) {
            mDrawerLayout.closeDrawers();
        }// close navigation drawer
        toolbar_container.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();

        BelvavexStatics.getInstance(this).send("click", "onHomeItemClick", 1, id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_report_error:
                startActivity(new Intent(this, SimpleMessageActivity.class));
                break;
            case R.id.tv_about:
                startActivity(new Intent(this, About.class));
                break;
        }
    }
}
