/*
 * Binder handed to bound clients inside the app's process so they can reach the running
 * VZTChatService directly through getService.
 */
package com.selriren.managerchat.services;

import android.os.Binder;

public class XMPPServiceBinder extends Binder {
	private VZTChatService mXmppService = null;
	public XMPPServiceBinder(){
		
	}
	public XMPPServiceBinder(VZTChatService service){
		mXmppService = service;
	}
	public VZTChatService getService(){
		return mXmppService;
	}
	public void setService(VZTChatService mXmppService){
		this.mXmppService = mXmppService;
	}
}
