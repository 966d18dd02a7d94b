/*
 * Read-only profile holder with no setters or constructor, so its private fields are set only by
 * direct field access from outside.
 */
package com.belrania.meet.bean;

/**
 * The user record the server returns on login, register and token login. Field names are the
 * JSON keys.
 */
public class User {

    /**
     * An int, so a reply without an id leaves it at 0.
     */
    private int id;
    private String email;
    private String phone;
    private String fullname;
    private String auth_key;
    private String gender;
    private String birthday;
    private String address;
    private String timezone;
    /**
     * A plain boolean: an unset value reads the same as not activated.
     */
    private boolean email_activated;

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getFullname() {
        return fullname;
    }

    public String getAuth_key() {
        return auth_key;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getTimezone() {
        return timezone;
    }

    public boolean isEmail_activated() {
        return email_activated;
    }
}
