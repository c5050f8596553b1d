package org.vz;

import org.jxmpp.jid.EntityFullJid;

/**
 * Told when an occupant joins or leaves a group.
 */
public interface VZTMucStatusCallback {
    /**
     * For a group occupant this is the room's JID with the occupant's nick as resource.
     */
    void joined(String grpName, EntityFullJid participant);

    void left(String grpName, EntityFullJid participant);
}
