/*
 * Describes one hosted data source by a table name, an extra-criteria string, a list of String
 * parameters and a list of column names, with an extra-properties map that only grows. The two
 * lists start empty and the strings start null. Setters replace references without copying them.
 */
package com.selriren.nwf.networklib.Responses.mapquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostedDatum {

    private String extraCriteria;
    private String tableName;
    /**
     * Returned and stored by reference, so the caller and this object share one list.
     */
    private List<String> parameters = new ArrayList<String>();
    /**
     * Typed as List<Object>, so its elements are not guaranteed to be strings; cast with care.
     */
    private List<Object> columnNames = new ArrayList<Object>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     * The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * 
     * @return
     * The columnNames
     */
    public List<Object> getColumnNames() {
        return columnNames;
    }

    /**
     * 
     * @return
     * The extraCriteria
     */
    public String getExtraCriteria() {
        return extraCriteria;
    }

    /**
     * 
     * @return
     * The parameters
     */
    public List<String> getParameters() {
        return parameters;
    }

    /**
     * 
     * @return
     * The tableName
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * A repeated name replaces the earlier value in the map.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * 
     * @param columnNames
     * The column_names
     */
    public void setColumnNames(List<Object> columnNames) {
        this.columnNames = columnNames;
    }

    /**
     * 
     * @param extraCriteria
     * The extra_criteria
     */
    public void setExtraCriteria(String extraCriteria) {
        this.extraCriteria = extraCriteria;
    }

    /**
     * 
     * @param parameters
     * The parameters
     */
    public void setParameters(List<String> parameters) {
        this.parameters = parameters;
    }

    /**
     * 
     * @param tableName
     * The table_name
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
