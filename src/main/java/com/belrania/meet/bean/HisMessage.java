package com.belrania.meet.bean;

/**
 * One history or announcement message. didRead is 0 while unread; the times are ISO-8601 UTC.
 */
public class HisMessage {

    private int id;
    private String message;
    private String created_at;
    private String updated_at;
    private int didRead;
    private String event;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getDidRead() {
        return didRead;
    }

    public String getEvent() {
        return event;
    }
}
