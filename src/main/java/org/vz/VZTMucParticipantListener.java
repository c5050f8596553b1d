package org.vz;

import org.jivesoftware.smackx.muc.DefaultParticipantStatusListener;
import org.jxmpp.jid.EntityFullJid;

/**
 * Tells the callback, with the group's name, when an occupant joins or leaves the group.
 */
public class VZTMucParticipantListener extends DefaultParticipantStatusListener {

    private final String grpName;
    private final VZTMucStatusCallback callback;

    /**
     * grpName is fixed here, so one shared callback can tell the groups apart.
     */
    public VZTMucParticipantListener(String grpName, VZTMucStatusCallback callback) {
        this.grpName = grpName;
        this.callback = callback;
    }

    @Override
    public void joined(EntityFullJid participant) {
        // callback must not be null; it is called on every join and every leave.
        callback.joined(grpName, participant);
    }

    @Override
    public void left(EntityFullJid participant) {
        callback.left(grpName, participant);
    }
}
