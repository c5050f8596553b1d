/*
 * Holds two logo URL entries typed as Object, so callers must check and cast the stored value;
 * unlike its neighbours it keeps no map of extra properties.
 */
package com.selriren.nwf.networklib.Responses.nwf;

public class Logo {

    private Object largeLogoUrl;
    private Object smallLogoUrl;

    public Object getLargeLogoUrl() {
        return largeLogoUrl;
    }

    public Object getSmallLogoUrl() {
        return smallLogoUrl;
    }

    public void setLargeLogoUrl(Object largeLogoUrl) {
        this.largeLogoUrl = largeLogoUrl;
    }

    public void setSmallLogoUrl(Object smallLogoUrl) {
        this.smallLogoUrl = smallLogoUrl;
    }
}
