/*
 * Describes one service record for a vehicle: ids, VIN, service date and description, a status,
 * nested Mileage, RepairCost, CreatedTimestamp and ModifiedTimestamp objects, and a map of extra
 * named properties. Gson's SerializedName annotation ties the status field to a JSON key that
 * differs from its Java name. The nested objects start null, while the string fields start as a
 * single space.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

    public class ServiceRecord_ {

        private Map<String, Object> additionalProperties = new HashMap<String, Object>();

        /**
         * Stays null until set, as do mileage, modifiedTimestamp and repairCost. A chained call
         * such as getMileage().getValue() therefore needs a null check first.
         */
        private CreatedTimestamp createdTimestamp;

        private Integer Id;

        private Mileage mileage;

        private ModifiedTimestamp modifiedTimestamp;

        private RepairCost repairCost;

        @SerializedName("@status")
        private String status = " ";

        /**
         * A single space rather than null, so a new instance can be shown or compared without a
         * null check. Code that tests for a missing date must test for " " or a blank string, not
         * for null; the same holds for serviceDescription and vin.
         */
        private String serviceDate = " ";

        private String serviceDescription = " ";

        private Integer vehicleId;

        private String vin = " ";


        public Map<String, Object> getAdditionalProperties() {
            return additionalProperties;
        }

        public CreatedTimestamp getCreatedTimestamp() {
            return createdTimestamp;
        }

        public Integer getId() {
            return Id;
        }

        public Mileage getMileage() {
            return mileage;
        }

        public ModifiedTimestamp getModifiedTimestamp() {
            return modifiedTimestamp;
        }

        public RepairCost getRepairCost() {
            return repairCost;
        }

        public String getServiceDate() {
            return serviceDate;
        }

        public String getServiceDescription() {
            return serviceDescription;
        }

        public String getStatus() {
            return status;
        }

        public Integer getVehicleId() {
            return vehicleId;
        }

        public String getVin() {
            return vin;
        }

        public void setAdditionalProperty(String name, Object value) {
            additionalProperties.put(name, value);
        }

        public void setCreatedTimestamp(CreatedTimestamp createdTimestamp) {
            this.createdTimestamp = createdTimestamp;
        }

        public void setId(Integer id) {
            Id = id;
        }

        public void setMileage(Mileage mileage) {
            this.mileage = mileage;
        }

        public void setModifiedTimestamp(ModifiedTimestamp modifiedTimestamp) {
            this.modifiedTimestamp = modifiedTimestamp;
        }

        public void setRepairCost(RepairCost repairCost) {
            this.repairCost = repairCost;
        }

        public void setServiceDate(String serviceDate) {
            this.serviceDate = serviceDate;
        }

        public void setServiceDescription(String serviceDescription) {
            this.serviceDescription = serviceDescription;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setVehicleId(Integer vehicleId) {
            this.vehicleId = vehicleId;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }
    }
