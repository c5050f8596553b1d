package com.selriren.managerchat.interfaces;

/**
 * Callbacks from the chat layer to a message screen; methods receive sender or error text.
 */
public interface MgsFragmentListener {
	public void mgslistener(String from);
	public void presencelisener(String from);
	public void onError(String error, String exception);
	public void setHistoryLoad(boolean historyLoad);
}
