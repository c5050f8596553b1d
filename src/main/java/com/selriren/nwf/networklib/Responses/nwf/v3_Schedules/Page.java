/*
 * Three boxed integers giving the paging of a schedules reply; each is null when never set.
 */
package com.selriren.nwf.networklib.Responses.nwf.v3_Schedules;

/**
 * Paging of a schedules reply.
 */
public class Page {

    private Integer index;
    private Integer limit;
    private Integer total;

    public Integer getIndex() {
        return index;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getTotal() {
        return total;
    }
}
