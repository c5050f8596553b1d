package org.vz;

import java.util.List;

/**
 * Receives group chat events: messages, member changes, invitations and errors.
 */
public interface VZTMUCChatListener {
    void onMessageReceived(String grpName, String sender, String message);

    void onGroupUpdated(String grpName, List<String> participants);

    void onInvitationReceived(String grpName, String roomName, String inviter, List<String> participants);

    /**
     * grpName lets one listener serve several groups.
     */
    void onError(int errorCode, String errorMessage, String grpName);
}
