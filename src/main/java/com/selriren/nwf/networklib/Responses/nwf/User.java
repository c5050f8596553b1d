/*
 * The signed-in user's id and names; the id is boxed, so it can be null and must be checked before
 * unboxing.
 */
package com.selriren.nwf.networklib.Responses.nwf;

/**
 * The signed-in user.
 */
public class User {

    private Integer id;
    private String firstName;
    private String lastName;

    public Integer getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
