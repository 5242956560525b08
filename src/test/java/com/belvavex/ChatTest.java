/*
 * Runs the chat screen, push messages, GCM token registration, the error report screen and About
 * under Robolectric. Each test checks stored Message and User rows, view state, started intents,
 * posted notifications and what the `server` object recorded. A push is delivered by building
 * MyGcmListenerService and calling onMessageReceived with a hand-built bundle. The posted
 * notification is read back through the NotificationManager shadow. Tests that need a session
 * start with loggedIn or openMain, both inherited from ShopTest. Background work is waited on with
 * settle or await before asserting.
 */
package com.belvavex;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavex.About.About;
import com.belvavex.Auth.User;
import com.belvavex.Chat.Chat;
import com.belvavex.Chat.Message;
import com.belvavex.DAO.ConfigurationDAO;
import com.belvavex.GCM.MyGcmListenerService;
import com.belvavex.GCM.RegistrationIntentService;
import com.belvavex.SimpleMessageActivity.SimpleMessageActivity;
import com.belvavex.backend.ShopServer;
import com.belvavex.cardys.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Chat, pushes, GCM token registration, error report and About. */
public class ChatTest extends ShopTest {

    /**
     * Builds the bundle a GCM push carries and hands it to a freshly created listener service.
     * With a null type only "message" is set, so the push has no "type" or "timestamp" keys.
     * Otherwise the timestamp is whole seconds, e.g. 1700000000123 ms becomes "1700000000".
     */
    private static void push(String type, String message) {
        Bundle data = new Bundle();
        data.putString("message", message);
        if (type != null) {
            data.putString("type", type);
            data.putString("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        }
        // Every simulated push arrives on the same "/topics/global" sender, so only the bundle
        // contents vary between calls.
        Robolectric.buildService(MyGcmListenerService.class).create().get().onMessageReceived("/topics/global", data);
    }

    /** The text of the app's notification (one id: each replaces the last), or null. */
    private static String notified() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only notification id 128 is looked up, so a notification posted under any other id makes
        // this return null.
        android.app.Notification n = Shadows.shadowOf(manager).getNotification(128);
        return n == null ? null : Shadows.shadowOf(n).getContentText().toString();
    }

    @Test
    public void chatPushIsStoredAndCountedOnTheBadgeThenReadInChat() {
        MainActivity first = openMain();
        // Before any push arrives, the first activity keeps the toolbar's message_count item
        // hidden.
        assertFalse(((Toolbar) first.findViewById(R.id.toolbar)).getMenu().findItem(R.id.message_count).isVisible());
        MainActivity main = start(MainActivity.class);
        TextView badge = main.findViewById(R.id.tv_count);
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // A push typed "message" is saved as a Message of type 3, and settle(50) gives the
        // listener time to update the badge.
        push("message", "Ya tenemos tu talla");
        settle(50);
        Message stored = Message.listAll(Message.class).get(0);
        assertEquals(3, stored.getType());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        ((View) badge.getParent()).performClick();
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Chat.class.getName(), open.getComponent().getClassName());
        Chat chat = Robolectric.buildActivity(Chat.class, open).setup().get();
        settle(50);
        // Opening the chat hides the badge on the main activity that is still running, while the
        // list shows the one stored message.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        ListView list = chat.findViewById(R.id.lv_messages);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void chatPushNotifiesInBackgroundAndOtherPushesFollowTheSwitch() {
        loggedIn();
        push("message", "En primer plano");
        // While the app counts as foreground, a chat push stores the message but posts no
        // notification, so notified() returns null.
        assertEquals(null, notified());
        // Registers the app's own process with IMPORTANCE_CACHED in the ActivityManager shadow, so
        // the app is seen as running in the background.
        android.app.ActivityManager.RunningAppProcessInfo app = new android.app.ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        app.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(app));
        push("message", "Hola");
        assertEquals("Hola", notified());
        // A push without a type is a general one and is also shown as a notification, replacing
        // the chat text under the same id.
        push(null, "Oferta de temporada");
        assertEquals("Oferta de temporada", notified());

        // After the push switch is turned off, an untyped push posts nothing, so the last
        // notification text stays "Oferta de temporada".
        new ConfigurationDAO(RuntimeEnvironment.getApplication()).notificatePush(false);
        push(null, "Otra oferta");
        assertEquals("Oferta de temporada", notified());
    }

    @Test
    public void sendMessageFromAnArticleCarriesItsId() {
        loggedIn();
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), Chat.class).putExtra("article_id", 101L);
        Chat chat = Robolectric.buildActivity(Chat.class, ask).setup().get();
        type(chat, R.id.et_message, "¿Hay talla M?");
        click(chat, R.id.bt_send);
        // Sending is asynchronous, so the test waits until the sent message is stored locally
        // before reading what the server received.
        await(() -> Message.count(Message.class) == 1);
        // The server receives the article id as the string "101", plus the logged-in user's hash.
        assertEquals("101", server.messages.get(0).get("article_id"));
        assertEquals("h-ana-0001", server.messages.get(0).get("hash"));
        // An outgoing message is stored as type 1, and the reply push is appended after it as
        // Message.RECEIVED at position 1.
        assertEquals(1, Message.listAll(Message.class).get(0).getType());
        push("message", "Sí, hay talla M");
        settle(50);
        ListView list = chat.findViewById(R.id.lv_messages);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Message.RECEIVED, ((Message) list.getAdapter().getItem(1)).getType());
    }

    @Test
    public void tokenRegistrationStoresTokenTellsServerAndShowsChat() {
        loggedIn();
        User user = User.listAll(User.class).get(0);
        // An empty gcm value marks the user as unregistered, which is the condition for
        // MainActivity to start the registration service.
        user.setGcm("");
        user.save();
        // Constructing SyncConfig starts a sync. The callbacks are ignored, and completion is
        // detected by a MyApp row appearing.
        new com.belvavex.Sync.SyncConfig(RuntimeEnvironment.getApplication(), new com.belvavex.Sync.SyncConfig.OnSyncResult() {
            public void onSyncOk() { }
            public void onSyncFail(String error) { }
        });
        await(() -> com.belvavex.DTO.MyApp.count(com.belvavex.DTO.MyApp.class) > 0);
        MainActivity main = start(MainActivity.class);
        Intent service = Shadows.shadowOf(main).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.message_count).isVisible());

        // Runs the registration service's intent handling synchronously on the intent MainActivity
        // started.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        String token = User.listAll(User.class).get(0).getGcm();
        assertTrue(token.endsWith(":GCM:100000000001"));
        // The token stored locally must reach the server's user record, and only then does the
        // toolbar show the message item.
        await(() -> token.equals(server.users.get(0).optString("gcm")));
        await(() -> ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.message_count).isVisible());
    }

    @Test
    public void errorReportNeedsNameAndDetailThenSendsOrIsRefused() {
        loggedIn();
        SimpleMessageActivity report = start(SimpleMessageActivity.class);
        View fab = report.findViewById(R.id.fab);
        settle(300);
        assertEquals("Ana Demo", ((TextView) report.findViewById(R.id.et_user_name)).getText().toString());
        type(report, R.id.et_detail, "No abre");
        settle(300);
        // The detail "No abre" is too short and keeps the send button hidden, while the longer
        // text shows it.
        assertTrue(fab.getVisibility() != View.VISIBLE);
        type(report, R.id.et_detail, "No abre la galeria de fotos");
        settle(300);
        assertEquals(View.VISIBLE, fab.getVisibility());

        fab.performClick();
        await(report::isFinishing);
        assertEquals("Informe enviado correctamente", ShadowToast.getTextOfLatestToast());
        assertEquals("No abre la galeria de fotos", server.reports.get(0).get("detail"));
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(report).getNextStartedActivity().getComponent().getClassName());

        // After ShopServer.reset() the send is refused with a toast and the screen stays open.
        // Once `server` is reassigned from ShopServer.get(), the same click succeeds and the
        // activity finishes.
        ShopServer.reset();
        SimpleMessageActivity again = start(SimpleMessageActivity.class);
        type(again, R.id.et_detail, "No abre la galeria de fotos");
        settle(300);
        again.findViewById(R.id.fab).performClick();
        await(() -> "El servidor no pudo recibir el mensaje".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        server = ShopServer.get();
        again.findViewById(R.id.fab).performClick();
        await(again::isFinishing);
    }

    @Test
    public void aboutFromTheDrawerFooterShowsVersion() {
        MainActivity main = openMain();
        main.findViewById(R.id.tv_about).performClick();
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(About.class.getName(), open.getComponent().getClassName());
        About about = Robolectric.buildActivity(About.class, open).setup().get();
        assertEquals("Versión 11.0.3", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
