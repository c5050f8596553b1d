/*
 * Callback for presence changes, reported with a sender and a presence value.
 */
package com.selriren.managerchat.interfaces;

public interface PresenceUpdateListener {
	public void presencelisener(String from, String presence);
}
