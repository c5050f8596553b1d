package org.vz;

/**
 * Receives the state changes of the chat connection.
 */
public interface VZTConnectionListener {
    void vztConnected();

    void vztAuthenticated();

    void vztConnectionClosed();

    void vztConnectionClosedOnError();

    /**
     * The delay in seconds before the next reconnection attempt.
     */
    void vztReconnectingIn(int seconds);

    void vztReconnectionFailed();

    void vztReconnectionSuccessful();
}
