/*
 * Process-wide singleton that holds the chat instance, the XMPP connection and the listeners for
 * message, name and presence callbacks. All five fields are public, and four have plain getters
 * and setters, so any caller can replace or clear them.
 */
package com.selriren.managerchat.services;

import com.selriren.managerchat.interfaces.MgsFragmentListener;
import com.selriren.managerchat.interfaces.MgsFragmentNameListener;
import com.selriren.managerchat.interfaces.PresenceUpdateListener;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.vz.VZTChatInstance;

public final class VZTChatController
{
	/**
	 * Never assigned here, so it stays null until a caller sets the field directly.
	 */
	public VZTChatInstance vztChatInstance;
	/**
	 * Null until setMgsFrgObj runs; only one listener is held, so a later call replaces the
	 * earlier one.
	 */
	public MgsFragmentListener mMgsFragmentListener = null;
	public MgsFragmentNameListener mMgsFragmentNameListener = null;
	public PresenceUpdateListener mPresenceUpdateListener = null;
	public AbstractXMPPConnection mAbstractXMPPConnection = null;
	
	public MgsFragmentListener getMgsFrgObj() {
		return mMgsFragmentListener;
	}
	public void setMgsFrgObj(MgsFragmentListener mMgsFragmentListener) {
		this.mMgsFragmentListener = mMgsFragmentListener;
	}
	
	public MgsFragmentNameListener getMgsNameFrgObj() {
		return mMgsFragmentNameListener;
	}
	public void setMgsNameFrgObj(MgsFragmentNameListener mMgsFragmentNameListener) {
		this.mMgsFragmentNameListener = mMgsFragmentNameListener;
	}
	
	public PresenceUpdateListener getmPresenceUpdateListener() {
		return mPresenceUpdateListener;
	}
	public void setmPresenceUpdateListener(PresenceUpdateListener mPresenceUpdateListener) {
		this.mPresenceUpdateListener = mPresenceUpdateListener;
	}

	public AbstractXMPPConnection getmAbstractXMPPConnection() {
		return mAbstractXMPPConnection;
	}
	public void setmAbstractXMPPConnection(AbstractXMPPConnection mAbstractXMPPConnection) {
		this.mAbstractXMPPConnection = mAbstractXMPPConnection;
	}

	/**
	 * private constructor
	 */
	private VZTChatController() {

	}

	/** Holds the singleton instance of this classe */
	private static VZTChatController ourInstance = new VZTChatController();

	/**
	 * static public method used to access the singleton object
	 * 
	 * @return only instance of this object
	 */
	public static synchronized VZTChatController getInstance()
	{
		// The instance is created when the class loads, so this branch only runs if the field were
		// cleared; synchronized stops two threads creating separate instances here.
		if (ourInstance == null)
		{
			ourInstance = new VZTChatController();
		}
		return ourInstance;
	}
}
