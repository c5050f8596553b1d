package com.selriren.nwf.networklib.Responses.nwf;

import java.util.List;

/**
 * Records found by a single-field search.
 */
public class SingleFieldSearch {

    /**
     * Has no initial value, so it is null when nothing fills it.
     */
    private List<Record> record;

    public List<Record> getRecord() {
        return record;
    }
}
