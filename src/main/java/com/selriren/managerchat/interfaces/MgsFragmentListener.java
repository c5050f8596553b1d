package com.selriren.managerchat.interfaces;

/**
 * Callbacks from the chat layer to a message screen; methods receive message, presence or error text.
 */
public interface MgsFragmentListener {
	public void mgslistener(String message);
	public void presencelisener(String presence);
	public void onError(String error, String groupName);
	public void setHistoryLoad(boolean historyLoad);
}
