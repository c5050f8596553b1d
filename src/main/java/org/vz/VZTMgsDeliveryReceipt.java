package org.vz;

/**
 * Receives each delivery receipt (XEP-0184) with the user names of both ends and the receipt id.
 */
public interface VZTMgsDeliveryReceipt {
    /**
     * The user names carry no domain or resource, so they match contact names.
     */
    void vztMgsDeliveryReport(String fromId, String toId, String messageId);
}
