package com.belvavex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavex.Auth.LoginActivity;
import com.belvavex.cardys.R;

import com.belvavex.backend.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): runs the launcher under Robolectric against the backend stand-in, follows
 * each activity the app starts as Android would, prints the texts of the final screen and saves
 * its picture to target/screen.png. Not part of the test run: mvn test -Dtest=Start
 * With -Demail=... -Dpassword=... it logs in on the login screen, and with -Dbranch=N it picks
 * row N of the branch list, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void launcher() throws Exception {
        ShopServer.get();
        Activity current = Robolectric.buildActivity(ChooseBranch.class).setup().get();
        Intent next;
        while ((next = follow(current)) != null) {
            System.out.println("started " + next.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, next).setup().get();
        }
        System.out.println("screen " + current.getClass().getName());
        View root = current.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture target/screen.png");
    }

    /** Acts as the user on the login and branch screens, waits for the server, and returns the activity started next. */
    private static Intent follow(Activity current) throws InterruptedException {
        if (current instanceof LoginActivity && System.getProperty("email") != null && !current.isFinishing()) {
            ((EditText) current.findViewById(R.id.et_email)).setText(System.getProperty("email"));
            ((EditText) current.findViewById(R.id.et_password)).setText(System.getProperty("password", ""));
            current.findViewById(R.id.bt_login).performClick();
            System.clearProperty("email");
        }
        if (current instanceof ChooseBranch && System.getProperty("branch") != null && !current.isFinishing()) {
            ListView list = current.findViewById(R.id.lv);
            int row = Integer.parseInt(System.getProperty("branch"));
            list.performItemClick(list.getChildAt(row), row, row);
            current.findViewById(R.id.action_next).performClick();
        }
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = Shadows.shadowOf(current).getNextStartedActivity();
        }
        return next;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
