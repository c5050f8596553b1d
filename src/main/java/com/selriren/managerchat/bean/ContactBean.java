/*
 * Holds one directory user as Gson fills it from JSON, with plain getters and setters and no
 * checks on any field, so any of them can be null.
 */
package com.selriren.managerchat.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A user of the chat directory.
 */
public class ContactBean {

    private String id;
    private String firstName;
    private String lastName;
    private String userName;
    /**
     * The JSON key is "emailAddress"; without this annotation Gson would look for "email" and the
     * field would stay null.
     */
    @SerializedName("emailAddress")
    private String email;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
