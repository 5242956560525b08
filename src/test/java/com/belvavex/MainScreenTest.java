/*
 * Exercises the main screen under Robolectric: drawer navigation, the home card feed, article
 * lists and detail, the image gallery and viewer, contact and map, deep links, and layout by
 * screen size. Most tests open MainActivity with inherited helpers, then read the fragment in
 * content_frame after navigation. Fragment commits are flushed with executePendingTransactions
 * before asserting. Started intents, toasts, dialogs and server rows confirm each action's effect.
 */
package com.belvavex;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavex.Chat.Chat;
import com.belvavex.DAO.ArticleDAO;
import com.belvavex.DAO.HomeDAO;
import com.belvavex.DAO.ImagesDAO;
import com.belvavex.DTO.Home;
import com.belvavex.adapters.AHome;
import com.belvavex.DroidGarWebView.FWebView;
import com.belvavex.cardys.R;
import com.belvavex.fragments.Contact;
import com.belvavex.fragments.FArticle;
import com.belvavex.fragments.FHome;
import com.belvavex.fragments.FImageGallery;
import com.belvavex.fragments.Package;
import com.belvavex.fragments.Settings;
import com.belvavex.holder.HNotification;
import com.belvavex.image_viewer.ImageViewer;
import com.belvavex.util.Screen;
import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen: drawer, home feed, article list, article, gallery, contact, deep link. */
public class MainScreenTest extends ShopTest {

    private static Fragment content(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Assumes the fragment's view is created and that the id names a TextView, otherwise the cast
     * or lookup fails.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** A finger tap on the list row at that adapter position. */
    private static void tap(RecyclerView list, int position) {
        // Only works for a row the RecyclerView has already laid out, since
        // findViewHolderForAdapterPosition returns null for others.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        long now = SystemClock.uptimeMillis();
        // Touches 5 px inside the row's top-left corner, measured in the list's coordinates.
        float x = row.getX() + 5, y = row.getY() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms after the DOWN at the same point, so the list sees a tap rather than
        // a drag or long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void drawerOpensTheScreenOfEachViewType() {
        MainActivity main = openMain();
        ExpandableListView drawer = main.findViewById(R.id.left_drawer);
        // The drawer starts with 8 top-level groups.
        assertEquals(8, drawer.getExpandableListAdapter().getGroupCount());
        assertTrue(content(main) instanceof FHome);
        assertTrue(openDrawer(main, "Ajustes") instanceof Settings);
        assertTrue(openDrawer(main, "Contacto") instanceof Contact);
        assertTrue(openDrawer(main, "Zapatos") instanceof Package);
        assertTrue(openDrawer(main, "Promociones web") instanceof FWebView);
        assertTrue(openDrawer(main, "Galeria") instanceof FImageGallery);
        assertTrue(openDrawer(main, "Destacado") instanceof FArticle);
        assertEquals("Bolsa de mano", text(content(main), R.id.tv_title));
        assertTrue(openDrawer(main, "Productos") instanceof FArticle);
        // Opening "Productos" leaves group 1 expanded, which makes its children such as "Camisas"
        // reachable by the next calls.
        assertTrue(drawer.isGroupExpanded(1));
        assertTrue(openDrawer(main, "Camisas") instanceof Package);
        assertTrue(openDrawer(main, "Fotos de camisas") instanceof FImageGallery);
        assertTrue(openDrawer(main, "Camisa del mes") instanceof FArticle);
        assertEquals("Camisa azul", text(content(main), R.id.tv_title));
        assertTrue(openDrawer(main, "Inicio") instanceof FHome);
    }

    @Test
    public void homeCardsOfEachTypeOpenTheirScreenAndToolbarHidesOnScroll() {
        MainActivity main = openMain();
        RecyclerView cards = content(main).getView().findViewById(R.id.recycler);
        // The feed's first five cards have view types 101, 102, 103, 104 and then 101 again.
        int[] types = {101, 102, 103, 104, 101};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], cards.getAdapter().getItemViewType(i));
        }
        // Scrolling the feed down 40 px slides the toolbar container up, leaving a negative
        // translation.
        cards.scrollBy(0, 40);
        assertTrue(main.findViewById(R.id.toolbar_container).getTranslationY() < 0);
        // Scrolling back and settling lays out position 0 again so its view holder can be fetched.
        cards.scrollToPosition(0);
        settle(50);

        HNotification first = (HNotification) cards.findViewHolderForAdapterPosition(0);
        first.click_card.performClick();
        // The card click commits a fragment transaction, and flushing it makes the article
        // fragment current before its title is read.
        main.getFragmentManager().executePendingTransactions();
        assertEquals("Camisa azul", text(content(main), R.id.tv_title));
    }

    @Test
    public void likeAndShareACard() throws Exception {
        MainActivity main = openMain();
        RecyclerView cards = content(main).getView().findViewById(R.id.recycler);
        HNotification first = (HNotification) cards.findViewHolderForAdapterPosition(0);
        // Liking a card raises the count from 2 to 3. The server row "home" 1 stores 3 in column
        // k, and the local Home row records the like as 1.
        assertEquals("A 2 personas les gusta", first.tv_like_detail.getText().toString());
        first.click_like.performClick();
        await(() -> first.tv_like_detail.getText().toString().equals("A 3 personas les gusta"));
        assertEquals(3, server.row("home", 1).getInt("k"));
        assertEquals(1, new HomeDAO(main).get(1).get(0).getLike());

        first.click_share.performClick();
        // Sharing goes through a chooser, so the real send intent is read from its EXTRA_INTENT.
        // The link carries the card id 1 and branch 11.
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://webapp.shop.example/app?id_home=1&id_suc=11", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void articleListOpensArticleWithItsActions() {
        MainActivity main = openMain();
        Fragment list = openDrawer(main, "Camisas");
        RecyclerView articles = list.getView().findViewById(R.id.recycler);
        assertEquals(2, articles.getAdapter().getItemCount());
        // Taps the second of the two articles, which the detail screen shows as article 102,
        // "Camisa roja".
        tap(articles, 1);
        main.getFragmentManager().executePendingTransactions();
        Fragment article = content(main);
        assertEquals("Camisa roja", text(article, R.id.tv_title));
        assertEquals("$270", text(article, R.id.tv_price));
        assertEquals("MANGA LARGA", text(article, R.id.tv_sub_title));
        assertEquals("1", text(article, R.id.photo_count));

        article.getView().findViewById(R.id.fab).performClick();
        // The floating button dials the branch phone, and "ask" opens Chat carrying the article id
        // 102.
        assertEquals(Uri.parse("tel:5550001111"), Shadows.shadowOf(main).getNextStartedActivity().getData());
        article.getView().findViewById(R.id.bt_ask).performClick();
        Intent ask = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Chat.class.getName(), ask.getComponent().getClassName());
        assertEquals(102L, ask.getLongExtra("article_id", 0));
        article.getView().findViewById(R.id.sub_imageView).performClick();
        // Tapping the picture opens the image viewer for the same article under the key "art_id".
        assertEquals(102L, Shadows.shadowOf(main).getNextStartedActivity().getLongExtra("art_id", 0));
        Shadows.shadowOf(main).clickMenuItem(R.id.action_share);
        Intent share = Shadows.shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://webapp.example/shop?id_art=102&id_suc=11", share.getStringExtra(Intent.EXTRA_TEXT));

        // With images 1 and 2 deleted, "Camisa azul" has no photos and its progress bar is GONE
        // instead of waiting forever.
        new ImagesDAO().delete(1);
        new ImagesDAO().delete(2);
        Fragment without = openDrawer(main, "Camisa del mes");
        assertEquals("Camisa azul", text(without, R.id.tv_title));
        assertEquals(View.GONE, without.getView().findViewById(R.id.pb).getVisibility());
    }

    @Test
    public void homeRowsBindAMissingArticleAndAReusedNotificationRow() {
        loggedIn();
        // Deleting article 102 leaves the card at position 2, type 103, pointing at an article
        // that no longer exists. Binding it directly must not throw.
        new ArticleDAO(RuntimeEnvironment.getApplication()).delete(102);
        MainActivity main = start(MainActivity.class);
        RecyclerView cards = content(main).getView().findViewById(R.id.recycler);
        RecyclerView.Adapter<RecyclerView.ViewHolder> feed = cards.getAdapter();
        assertEquals(103, feed.getItemViewType(2));
        feed.bindViewHolder(feed.createViewHolder(cards, 103), 2);

        // The plain row with empty title and detail is bound first, then the dated row reuses the
        // same holder. The dated row must show the title, date and like line again, reading "A 3
        // personas les gusta" for a count of 3.
        Home plain = new Home();
        plain.setTitle("");
        plain.setDetail("");
        Home dated = new Home();
        dated.setTitle("Venta nocturna");
        dated.setDetail("");
        dated.setTime(1700000000);
        dated.setCount(3);
        AHome adapter = new AHome(main, java.util.Arrays.asList(plain, dated), item -> { });
        HNotification row = (HNotification) adapter.createViewHolder(cards, 101);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.title).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_date).getVisibility());
        assertEquals(View.VISIBLE, row.tv_like_detail.getVisibility());
        assertEquals("A 3 personas les gusta", row.tv_like_detail.getText().toString());
    }

    @Test
    public void galleryShowsImagesAndOpensViewerOfTheArticle() {
        MainActivity main = openMain();
        Fragment gallery = openDrawer(main, "Fotos de camisas");
        RecyclerView images = gallery.getView().findViewById(R.id.recycler);
        assertEquals(2, images.getAdapter().getItemCount());
        ImageView first = images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image);
        // Image loading is asynchronous, so the test waits for the drawable before tapping.
        await(() -> first.getDrawable() != null);
        tap(images, 0);
        Intent viewer = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        // The first gallery image belongs to article 103, which is passed to the viewer.
        assertEquals(103L, viewer.getLongExtra("art_id", 0));
    }

    @Test
    public void imageViewerPagesGoesBackAndSharesTheImage() {
        loggedIn();
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageViewer.class).putExtra("art_id", 101L)).setup().get();
        android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.pager);
        // Article 101 has two images, so the pager holds two pages.
        assertEquals(2, pager.getAdapter().getCount());
        settle(300);
        viewer.findViewById(R.id.iv_share).performClick();
        // The shared image is prepared in the background, so the test waits for the share intent
        // before reading it.
        await(() -> Shadows.shadowOf(viewer).peekNextStartedActivity() != null);
        Intent share = Shadows.shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is a MediaStore content URI.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
        viewer.findViewById(R.id.iv_back).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void contactHidesEmptyRowsOpensIntentsAndAsksForMaps() {
        loggedIn();
        new com.belvavex.DAO.ConfigurationDAO(RuntimeEnvironment.getApplication()).setPrefBranch(12);
        MainActivity main = start(MainActivity.class);
        Fragment contact = openDrawer(main, "Contacto");
        // Without Google Maps installed, opening Contact shows a dialog asking for it. The contact
        // data of branch 12 is still filled in.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Para esta sección es nesesario tener instalado Google Maps", Shadows.shadowOf(dialog).getMessage().toString());
        assertEquals("Cardys Norte", text(contact, R.id.tv_name));
        // Empty contact fields, here Facebook, second phone and web, are hidden with GONE.
        assertEquals(View.GONE, contact.getView().findViewById(R.id.cont_face).getVisibility());
        assertEquals(View.GONE, contact.getView().findViewById(R.id.cont_phone2).getVisibility());
        assertEquals(View.GONE, contact.getView().findViewById(R.id.cont_web).getVisibility());
        contact.getView().findViewById(R.id.cont_email).performClick();
        assertEquals(Uri.parse("mailto:norte@shop.example"), Shadows.shadowOf(main).getNextStartedActivity().getData());
        contact.getView().findViewById(R.id.cont_phone).performClick();
        assertEquals(Uri.parse("tel:5550003333"), Shadows.shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void contactMapMarksTheBranchWhenMapsIsInstalled() {
        // Registers a package named like Google Maps with the package manager shadow, so the app
        // sees Maps as installed.
        android.content.pm.PackageInfo maps = new android.content.pm.PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new android.content.pm.ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        MainActivity main = openMain();
        openDrawer(main, "Contacto");
        main.getFragmentManager().executePendingTransactions();
        MapFragment map = (MapFragment) main.getFragmentManager().findFragmentById(R.id.map_container);
        // The first marker is placed at latitude 19.4326, compared within 1e-9, and titled "Cardys
        // Centro".
        assertEquals(19.4326, map.map.markers.get(0).position.latitude, 1e-9);
        assertEquals("Cardys Centro", map.map.markers.get(0).title);
    }

    @Test
    public void deepLinkOpensTheArticle() {
        openMain();
        // A link with a numeric id_art of a stored article, 104, opens that article's detail.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://webapp.example/shop?id_art=104"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        main.getFragmentManager().executePendingTransactions();
        assertEquals("Zapato cafe", text(content(main), R.id.tv_title));

        // An unknown id 777 shows a toast and leaves the home feed in place.
        Intent unknown = new Intent(Intent.ACTION_VIEW, Uri.parse("https://webapp.example/shop?id_art=777"));
        MainActivity other = Robolectric.buildActivity(MainActivity.class, unknown).setup().get();
        settle(50);
        assertEquals("El articulo no puede ser abierto", ShadowToast.getTextOfLatestToast());
        assertTrue(content(other) instanceof FHome);

        // A non-numeric id_art also falls back to the home feed.
        Intent word = new Intent(Intent.ACTION_VIEW, Uri.parse("https://webapp.example/shop?id_art=camisa"));
        assertTrue(content(Robolectric.buildActivity(MainActivity.class, word).setup().get()) instanceof FHome);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletLandscapeListsInThreeColumns() {
        MainActivity main = openMain();
        assertTrue(Screen.isTablet(main));
        RecyclerView articles = openDrawer(main, "Camisas").getView().findViewById(R.id.recycler);
        assertEquals(3, ((GridLayoutManager) articles.getLayoutManager()).getSpanCount());
    }

    @Test
    public void phonePortraitListsInOneColumn() {
        MainActivity main = openMain();
        RecyclerView articles = openDrawer(main, "Camisas").getView().findViewById(R.id.recycler);
        // The second check is needed because GridLayoutManager extends LinearLayoutManager, so the
        // first alone would also accept a grid.
        assertTrue(articles.getLayoutManager() instanceof LinearLayoutManager && !(articles.getLayoutManager() instanceof GridLayoutManager));
    }
}
