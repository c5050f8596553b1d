/*
 * Roster callbacks, each naming the contact by user name. Added and updated carry the same fields,
 * and deletion carries only the name.
 */
package org.vz;

/**
 * Receives roster changes by the contact's user name.
 */
public interface VZTRosterUpdateListener {
    void vztEntriesAdded(String name, String alternateName, VZTPresence.Type type, VZTPresence.Mode mode, String statusMessage, int priority);

    void vztEntriesUpdated(String name, String alternateName, VZTPresence.Type type, VZTPresence.Mode mode, String statusMessage, int priority);

    void vztEntriesDeleted(String name);

    void vztPresenceChanged(String username, VZTPresence.Type type, VZTPresence.Mode mode, String nickname, int groupCount);
}
