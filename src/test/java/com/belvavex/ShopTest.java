package com.belvavex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belvavex.Auth.User;
import com.belvavex.Statics.BelvavexStatics;
import com.belvavex.SimpleMessageActivity.SenderManager;
import com.belvavex.Sync.Update;
import com.belvavex.backend.ShopServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Base of the app's tests: a fresh backend stand-in with its sample data, the app's singletons
 * cleared (Robolectric keeps statics between tests), and helpers to wait for server answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    protected ShopServer server;

    @Before
    public void freshServer() throws Exception {
        ShopServer.reset();
        server = ShopServer.get();
        clear(Update.class, "instance");
        clear(SenderManager.class, "instance");
        clear(BelvavexStatics.class, "instance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there), 10 s at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            looper.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        looper.idle();
    }

    /** Runs the main looper for a while, for answers that change nothing a test can wait on. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next activity the given one started, or null. */
    public static Intent next(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
    }

    /** Logs the sample account in and syncs the catalog, as LoginActivity does, with branch 1 preferred. */
    protected User loggedIn() {
        User user = new User();
        user.setName("Ana Demo");
        user.setEmail("ana@example.com");
        user.setHash("h-ana-0001");
        user.setGcm("gcm-token");
        user.save();
        final boolean[] done = {false};
        Update.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).all(bundle -> done[0] = true);
        await(() -> done[0]);
        new com.belvavex.DAO.ConfigurationDAO(org.robolectric.RuntimeEnvironment.getApplication()).setPrefBranch(11);
        return user;
    }

    /** Clicks the drawer entry (category or subcategory) with that title and returns the screen it opened. */
    public static android.app.Fragment openDrawer(MainActivity main, String title) {
        android.widget.ExpandableListView drawer = main.findViewById(com.belvavex.cardys.R.id.left_drawer);
        android.widget.ExpandableListAdapter adapter = drawer.getExpandableListAdapter();
        long packed = -1;
        for (int g = 0; g < adapter.getGroupCount() && packed == -1; g++) {
            if (((com.belvavex.DTO.Category) adapter.getGroup(g)).getTitle().equals(title)) {
                packed = android.widget.ExpandableListView.getPackedPositionForGroup(g);
            }
            for (int c = 0; c < adapter.getChildrenCount(g) && packed == -1; c++) {
                if (((com.belvavex.DTO.SubCategory) adapter.getChild(g, c)).getName().equals(title)) {
                    drawer.expandGroup(g);
                    packed = android.widget.ExpandableListView.getPackedPositionForChild(g, c);
                }
            }
        }
        assertTrue("no drawer entry " + title, packed != -1);
        drawer.performItemClick(null, drawer.getFlatListPosition(packed), 0);
        main.getFragmentManager().executePendingTransactions();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main.getFragmentManager().findFragmentById(com.belvavex.cardys.R.id.content_frame);
    }

    /** The main screen of the logged-in sample account, once the shop's config has arrived. */
    protected MainActivity openMain() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        await(() -> com.belvavex.DTO.MyApp.count(com.belvavex.DTO.MyApp.class) > 0);
        return main;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }
}
