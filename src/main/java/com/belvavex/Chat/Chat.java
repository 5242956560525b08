/*
 * Lists the locally stored Message records and sends new ones to the server. loadMessages marks
 * every unread record as read, broadcasts "com.belvavex.main" and rebuilds the list adapter. It
 * runs at creation, whenever a "com.belvavex.chat" broadcast arrives, and after each confirmed
 * send. A sent message is stored locally only after the server answers "1", so the list never
 * shows an unconfirmed message.
 */
package com.belvavex.Chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.belvavex.Auth.User;
import com.belvavex.Data.Address;
import com.belvavex.cardys.R;
import com.belvavex.util.DroidGarTime;
import com.belvavex.util.FormRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversation with the shop. Opening it marks every message read; a message sent from an
 * article carries that article's server id ("article_id").
 */
public class Chat extends AppCompatActivity {

    private ListView lv_messages;
    private EditText et_message;
    /**
     * Registered in onCreate and unregistered in onDestroy. Any "com.belvavex.chat" broadcast
     * reloads the whole list while this screen exists.
     */
    private BroadcastReceiver chatReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        lv_messages = findViewById(R.id.lv_messages);
        et_message = findViewById(R.id.et_message);
        findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(et_message.getText().toString().trim());
            }
        });

        chatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadMessages();
            }
        };
        registerReceiver(chatReceiver, new IntentFilter("com.belvavex.chat"));
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(chatReceiver);
        super.onDestroy();
    }

    private void loadMessages() {
        // Each unread record (read == 0) is set to 1 and saved one by one before the list is read.
        for (Message unread : Select.from(Message.class).where(Condition.prop("read").eq(0)).list()) {
            unread.setRead(1);
            unread.save();
        }
        // Sent after every reload, even when nothing was unread.
        sendBroadcast(new Intent("com.belvavex.main"));

        // Ordered by id ascending, so messages appear in the order they were saved, not by their
        // date field.
        final List<Message> messages = Select.from(Message.class).orderBy("id ASC").list();
        final DroidGarTime time = new DroidGarTime();
        // The text1 id makes ArrayAdapter fill text1 first; getView then overwrites both text
        // views with the sender prefix and the time.
        lv_messages.setAdapter(new ArrayAdapter<Message>(this, android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Message m = messages.get(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(
                        (m.getType() == Message.RECEIVED ? "Tienda: " : "Tú: ") + m.getMessage());
                ((TextView) row.findViewById(android.R.id.text2)).setText(time.getTimeAgo(m.getDate(), Chat.this));
                return row;
            }
        });
    }

    private void send(final String text) {
        // Text that is blank after trimming is not sent.
        if (text.equals("")) {
            return;
        }
        // Takes the hash of the last stored User, so at least one stored user is required here.
        List<User> users = User.listAll(User.class);
        Map<String, String> params = new HashMap<>();
        params.put("hash", users.get(users.size() - 1).getHash());
        params.put("message", text);
        // An extra of 0 or no extra means the message has no article, so article_id is left out.
        long articleId = getIntent().getLongExtra("article_id", 0);
        if (articleId != 0) {
            params.put("article_id", String.valueOf(articleId));
        }
        Volley.newRequestQueue(this).add(new FormRequest(Address.MESSAGE, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a trimmed body of exactly "1" counts as delivered.
                if (!response.trim().equals("1")) {
                    Toast.makeText(Chat.this, "El mensaje no se pudo enviar", Toast.LENGTH_SHORT).show();
                    return;
                }
                Message m = new Message();
                m.setType(Message.SENT);
                m.setMessage(text);
                // The date is the device clock at the moment of confirmation, not a time from the
                // server.
                m.setDate(System.currentTimeMillis());
                // Stored already read, so the user's own message never counts as unread.
                m.setRead(1);
                m.save();
                // The input is cleared only on success, so a failed message stays in the box for
                // another try.
                et_message.setText("");
                loadMessages();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Chat.this, "El mensaje no se pudo enviar", Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
