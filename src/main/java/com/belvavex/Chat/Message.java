package com.belvavex.Chat;

import com.orm.SugarRecord;

/**
 * One chat message. Type 3 is received from the shop, 1 is the user's own. read is 0 until the
 * conversation is opened.
 */
public class Message extends SugarRecord {
    public static final int RECEIVED = 3;
    public static final int SENT = 1;

    private int type;
    private String message;
    private long date;
    private int read;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
