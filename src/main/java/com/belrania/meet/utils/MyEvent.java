package com.belrania.meet.utils;

/**
 * EventBus event; type is a name ("reLogin", "welcome app", "push_jiguang") or a server push text.
 */
public class MyEvent {
    private String type;

    public MyEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
