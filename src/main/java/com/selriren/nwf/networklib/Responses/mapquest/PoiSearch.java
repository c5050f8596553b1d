/*
 * Holds one point-of-interest search reply as plain mutable state: an info object, the options and
 * origin objects, two counts, lists of search results and hosted data, and a map for extra named
 * values. Nothing is computed here. Each getter hands back the stored reference and each setter
 * replaces it, so callers share the same list and map instances. The lists and the map start empty
 * and read as non-null until a setter passes null, while the other fields stay null until set.
 */
package com.selriren.nwf.networklib.Responses.mapquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class PoiSearch {

    private Info info;
    private Options options;
    private Origin origin;
    /**
     * Boxed, so an unset count reads as null rather than zero; unboxing it to an int without a
     * null check throws.
     */
    private Integer resultsCount;
    private Integer totalPages;
    /**
     * Starts as an empty list, so getSearchResults returns non-null unless setSearchResults was
     * given null. The list itself is returned, so adding to it changes this object.
     */
    private List<SearchResult> searchResults = new ArrayList<SearchResult>();
    private List<HostedDatum> hostedData = new ArrayList<HostedDatum>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     *         The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    /**
     *
     * @return
     *         The hostedData
     */
    public List<HostedDatum> getHostedData() {
        return hostedData;
    }

    /**
     *
     * @return
     *         The info
     */
    public Info getInfo() {
        return info;
    }

    /**
     *
     * @return
     *         The options
     */
    public Options getOptions() {
        return options;
    }

    /**
     *
     * @return
     *         The origin
     */
    public Origin getOrigin() {
        return origin;
    }

    /**
     *
     * @return
     *         The resultsCount
     */
    public Integer getResultsCount() {
        return resultsCount;
    }

    /**
     *
     * @return
     *         The searchResults
     */
    public List<SearchResult> getSearchResults() {
        return searchResults;
    }

    /**
     *
     * @return
     *         The totalPages
     */
    public Integer getTotalPages() {
        return totalPages;
    }

    public void setAdditionalProperty(String name, Object value) {
        // A name that is already present is overwritten, since the map keeps one value per key.
        additionalProperties.put(name, value);
    }

    /**
     *
     * @param hostedData
     *         The hostedData
     */
    public void setHostedData(List<HostedDatum> hostedData) {
        this.hostedData = hostedData;
    }

    /**
     *
     * @param info
     *         The info
     */
    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     *
     * @param options
     *         The options
     */
    public void setOptions(Options options) {
        this.options = options;
    }

    /**
     *
     * @param origin
     *         The origin
     */
    public void setOrigin(Origin origin) {
        this.origin = origin;
    }

    /**
     *
     * @param resultsCount
     *         The resultsCount
     */
    public void setResultsCount(Integer resultsCount) {
        this.resultsCount = resultsCount;
    }

    /**
     *
     * @param searchResults
     *         The searchResults
     */
    public void setSearchResults(List<SearchResult> searchResults) {
        this.searchResults = searchResults;
    }

    /**
     *
     * @param totalPages
     *         The totalPages
     */
    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

}
