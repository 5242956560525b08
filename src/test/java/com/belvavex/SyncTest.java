/*
 * Drives the app's sync code against the in-process ShopServer and checks what lands in the local
 * tables and on screen. Most tests first call loggedIn from ShopTest, which saves the sample user
 * and runs one full catalog sync. They then change the server's rows, config or version, and
 * either sync again or start MainActivity. The sync helper hands back the Bundle from Update.all,
 * whose "updated", "empty" and "error" entries the tests read. Each server row carries a stamp
 * from one counter, so the expected stored timestamps can be counted by hand.
 */
package com.belvavex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.belvavex.Auth.User;
import com.belvavex.DAO.ArticleDAO;
import com.belvavex.DAO.CategoryDAO;
import com.belvavex.DAO.ConfigurationDAO;
import com.belvavex.DAO.HomeDAO;
import com.belvavex.DTO.Article;
import com.belvavex.DTO.Branch;
import com.belvavex.DTO.BranchVsSubCat;
import com.belvavex.DTO.Category;
import com.belvavex.DTO.Home;
import com.belvavex.DTO.Images;
import com.belvavex.DTO.MyApp;
import com.belvavex.DTO.SubCategory;
import com.belvavex.DTO.SucArt;
import com.belvavex.DTO.SucCat;
import com.belvavex.DTO.SucHome;
import com.belvavex.Statics.BelvavexStatics;
import com.belvavex.Sync.SyncConfig;
import com.belvavex.Sync.Update;
import com.belvavex.backend.ShopServer;
import com.belvavex.cardys.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Catalog sync, config sync, version check and tracking against the backend stand-in, and the DAO rules they rest on. */
public class SyncTest extends ShopTest {

    /**
     * A one-element array lets the lambda store the Bundle; await runs the main looper, where the
     * answer is delivered, until it is set, failing after 10 s.
     */
    private static Bundle sync() {
        final Bundle[] result = {null};
        Update.getInstance(RuntimeEnvironment.getApplication()).all(bundle -> result[0] = bundle);
        await(() -> result[0] != null);
        return result[0];
    }

    /**
     * Only the first stored last-update entry is read; the tests expect it to hold the server's
     * clock as text.
     */
    private static String timestamp() {
        return new ConfigurationDAO(RuntimeEnvironment.getApplication()).getLastUpdate().get(0).getValue();
    }

    @Test
    public void syncFillsTablesThenAnswersEmptyThenBringsChangesAndDeletes() throws Exception {
        // The server loads every sample row with stamp 1 and its clock starts at 1, so the sync in
        // loggedIn brings all rows and stores "1".
        loggedIn();
        assertEquals(2, Branch.listAll(Branch.class).size());
        assertEquals(8, Category.listAll(Category.class).size());
        assertEquals(4, SubCategory.listAll(SubCategory.class).size());
        assertEquals(5, BranchVsSubCat.listAll(BranchVsSubCat.class).size());
        assertEquals(5, Article.listAll(Article.class).size());
        assertEquals(6, Images.listAll(Images.class).size());
        assertEquals(12, SucCat.listAll(SucCat.class).size());
        assertEquals(6, SucArt.listAll(SucArt.class).size());
        assertEquals(5, Home.listAll(Home.class).size());
        assertEquals(6, SucHome.listAll(SucHome.class).size());
        assertEquals("1", timestamp());

        // A second sync asks for changes after stamp 1; no row or delete is newer, so the server
        // answers "empty" and the stored stamp stays "1".
        assertTrue(sync().getBoolean("empty"));
        assertEquals("1", timestamp());

        // The fetched row is copied and the copy edited, so the server's row changes only through
        // put, which replaces article 101 and stamps it 2; delete then drops home row 2 and
        // records a delete at stamp 3.
        server.put("articulos", new JSONObject(server.row("articulos", 101).toString()).put("c", "$199"));
        server.delete("home", 2);
        Bundle changed = sync();
        assertTrue(changed.getBoolean("updated"));
        assertFalse(changed.getBoolean("empty"));
        // Article 101 must arrive as an update of the local row, not as a second row with the same
        // id.
        assertEquals(1, new ArticleDAO(RuntimeEnvironment.getApplication()).get(101).size());
        assertEquals("$199", new ArticleDAO(RuntimeEnvironment.getApplication()).get(101).get(0).getPrice());
        // The delete entry reached the local table (5 home rows become 4), and the stamp sent back
        // is the clock after both changes, 3.
        assertEquals(4, Home.listAll(Home.class).size());
        assertEquals("3", timestamp());
    }

    @Test
    public void syncWithoutUserOrWithUnknownHashReportsError() {
        // No User row is saved in this test, so the sync ends with the not-logged-in message.
        Bundle noUser = sync();
        assertFalse(noUser.getBoolean("updated"));
        assertEquals("No hay un usuario logeado", noUser.getString("error"));

        User stranger = new User();
        stranger.setHash("desconocido");
        stranger.save();
        // The server finds no user with this hash and answers 401; the sync reports that as a
        // communication error and stores no article.
        Bundle refused = sync();
        assertFalse(refused.getBoolean("updated"));
        assertEquals("Error en la comunicación con el servidor.", refused.getString("error"));
        assertEquals(0, Article.listAll(Article.class).size());
    }

    @Test
    public void mainScreenRefreshesHomeAfterSyncOnResume() throws Exception {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        RecyclerView cards = main.getFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.recycler);
        // With branch 11 preferred by loggedIn, the sample data gives 5 home cards.
        assertEquals(5, cards.getAdapter().getItemCount());

        // A new home row with "a" 6, copied from row 1, plus a suc_home row naming 11 (the
        // preferred branch) and 6 should add a sixth card once onResume has synced; the wait
        // fetches the list anew on each check.
        server.put("home", new JSONObject(server.row("home", 1).toString()).put("a", 6).put("i", "Nueva"));
        server.put("suc_home", new JSONObject().put("a", 7).put("b", 11).put("c", 6));
        main.onResume();
        await(() -> ((RecyclerView) main.getFragmentManager().findFragmentById(R.id.content_frame).getView()
                .findViewById(R.id.recycler)).getAdapter().getItemCount() == 6);
    }

    @Test
    public void daoRulesUpsertByServerIdDeleteByValueAndFilterByBranch() throws Exception {
        // With branch 11 preferred the sample gives these counts; switching to 12 narrows every
        // branch-filtered query, so the same calls return fewer rows.
        loggedIn();
        ArticleDAO articles = new ArticleDAO(RuntimeEnvironment.getApplication());
        CategoryDAO categories = new CategoryDAO(RuntimeEnvironment.getApplication());
        assertEquals(2, articles.getAll(1).size());
        assertEquals(2, articles.getByCat(3).size());
        assertEquals(8, categories.getAll().size());
        assertEquals(4, categories.getAll().get(1).getSubCategories().size());
        assertEquals(5, new HomeDAO(RuntimeEnvironment.getApplication()).getAll().size());

        new ConfigurationDAO(RuntimeEnvironment.getApplication()).setPrefBranch(12);
        assertEquals(1, articles.getAll(1).size());
        assertEquals(0, articles.getByCat(3).size());
        assertEquals(4, categories.getAll().size());
        assertEquals(1, categories.getAll().get(1).getSubCategories().size());
        assertEquals(1, new HomeDAO(RuntimeEnvironment.getApplication()).getAll().size());

        // save takes rows as the sync receives them: the object with "a" 3 updates category 3 in
        // place and {"delete": 4} removes category 4, so the table drops from 8 rows to 7; the
        // callback is not needed here.
        categories.save(new JSONArray("[{\"a\": 3, \"b\": \"Calzado\"}, {\"delete\": 4}]"), bundle -> { });
        assertEquals(1, categories.get(3).size());
        assertEquals("Calzado", categories.get(3).get(0).getTitle());
        assertEquals(0, categories.get(4).size());
        assertEquals(7, Category.listAll(Category.class).size());
    }

    @Test
    public void configSyncFillsAndUpdatesTheOneAppRecord() throws Exception {
        // The counters sit in arrays so the anonymous callback can change them; each SyncConfig
        // starts its request when constructed.
        final int[] ok = {0};
        final int[] fail = {0};
        SyncConfig.OnSyncResult result = new SyncConfig.OnSyncResult() {
            public void onSyncOk() { ok[0]++; }
            public void onSyncFail(String error) { fail[0]++; }
        };
        new SyncConfig(RuntimeEnvironment.getApplication(), result);
        await(() -> ok[0] == 1);
        MyApp app = MyApp.listAll(MyApp.class).get(0);
        assertEquals("Cardys", app.textname);
        assertEquals("100000000000001", app.getFacebookKey());
        assertTrue(app.isMessageActive());

        // Changing the server config and syncing again must update the one MyApp record, not add
        // another: the count stays 1, mensajeria 0 turns messaging off and the colour follows.
        server.config.put("mensajeria", 0).put("color", "#000000");
        new SyncConfig(RuntimeEnvironment.getApplication(), result);
        await(() -> ok[0] == 2);
        assertEquals(1, MyApp.listAll(MyApp.class).size());
        app = MyApp.listAll(MyApp.class).get(0);
        assertFalse(app.isMessageActive());
        assertEquals("#000000", app.color);

        // A text value for mensajeria makes the sync fail; settle then runs the looper a while
        // longer to show that no success callback follows the failure, so ok stays 2.
        server.config.put("mensajeria", "si");
        new SyncConfig(RuntimeEnvironment.getApplication(), result);
        await(() -> fail[0] == 1);
        settle(100);
        assertEquals(2, ok[0]);

        // After these syncs messaging is not active, so the toolbar's message counter entry must
        // be hidden.
        loggedIn();
        MainActivity main = start(MainActivity.class);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.message_count).isVisible());
    }

    /**
     * The version is set before loggedIn and start, so the check MainActivity makes reads it;
     * settle runs the looper for 300 ms because, when no dialog is due, nothing changes that a
     * test could wait on.
     */
    private MainActivity mainWithServerVersion(String version) {
        server.version = version;
        loggedIn();
        MainActivity main = start(MainActivity.class);
        settle(300);
        return main;
    }

    @Test
    public void sameOrOlderVersionGoesOn() {
        // These cases treat 11.0.3 as current: an equal version, an older one, and an equal one
        // with a trailing newline must all go on without a dialog.
        mainWithServerVersion("11.0.3");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        mainWithServerVersion("10.9.9");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        mainWithServerVersion("11.0.3\n");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // reset stops the server without starting another, so this version request fails, and a
        // failed check must not show a dialog either.
        ShopServer.reset();
        start(MainActivity.class);
        settle(300);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerMajorForcesUpdateToTheStore() {
        // A higher major number gives a dialog that cannot be cancelled and has no visible
        // negative button; its positive button opens the store page for the app's package.
        MainActivity main = mainWithServerVersion("12.0.0");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(Shadows.shadowOf(dialog).isCancelable());
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the click's work run before the started intent is read.
        settle(50);
        assertEquals("market://details?id=com.belvavex.cardys",
                Shadows.shadowOf(main).getNextStartedActivity().getData().toString());

        // A two-part version with a higher major also forces the update; assertNotSame shows that
        // the second activity showed a new dialog and the old one is not being read again.
        mainWithServerVersion("12.0");
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
    }

    @Test
    public void newerMinorOrPatchOffersUpdate() {
        // Only the patch number is higher here, so the dialog recommends updating and offers
        // "luego" to go on.
        mainWithServerVersion("11.0.4");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hay una nueva versión, se recomienda que actualize su aplicación", Shadows.shadowOf(dialog).getMessage().toString());
        assertEquals("luego", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void drawerClickIsTracked() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        // The drawer click posts a tracking request, and the server keeps each request's
        // parameters as a map; the test waits for the one named onGroupClick and checks its
        // fields, including the sample user's hash.
        openDrawer(main, "Contacto");
        await(() -> server.tracks.stream().anyMatch(t -> "onGroupClick".equals(t.get("name"))));
        java.util.Map<String, String> track = server.tracks.stream().filter(t -> "onGroupClick".equals(t.get("name"))).findFirst().get();
        assertEquals("click", track.get("type"));
        assertEquals("4", track.get("view_id"));
        assertEquals("7", track.get("item_id"));
        assertEquals("h-ana-0001", track.get("hash"));

        // A Volley RequestQueue starts 4 network dispatcher threads by default, so allowing at
        // most 4 more live dispatchers means the three sends together started no more than one new
        // queue.
        long dispatchers = volleyDispatchers();
        for (int i = 0; i < 3; i++) {
            BelvavexStatics.getInstance(main).send("click", "again", 0, 0);
        }
        await(() -> server.tracks.stream().filter(t -> "again".equals(t.get("name"))).count() == 3);
        assertTrue(volleyDispatchers() <= dispatchers + 4);
    }

    /**
     * Counts every live NetworkDispatcher thread in the JVM, those of queues started earlier
     * included, so only the difference is meaningful.
     */
    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof com.android.volley.NetworkDispatcher && t.isAlive()).count();
    }
}
