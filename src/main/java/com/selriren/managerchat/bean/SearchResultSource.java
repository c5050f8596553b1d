package com.selriren.managerchat.bean;

/**
 * One user found by the directory search.
 */
public class SearchResultSource {

    /**
     * The found user comes from the result's "source" object.
     */
    private ContactBean source;

    public ContactBean getSource() {
        return source;
    }
}
