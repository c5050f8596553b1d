/*
 * Fans each content change out to every handler ever given to a constructor. Each instance adds
 * its handler to one static list shared by all instances. The two-argument onChange then sends
 * message 2 to every handler in that list, whatever the URI.
 */
package com.selriren.managerchat.data;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class ChatObserver extends ContentObserver {

	/**
	 * Both the constructor and onChange lock on this list, so an add can't interleave with the
	 * loop that walks it.
	 */
	private static List<Handler> mHandlerList = new ArrayList<Handler>();

	public ChatObserver(Handler handler) {
		super(handler);
		synchronized (mHandlerList) {
			mHandlerList.add(handler);
		}
	}

	@Override
	public boolean deliverSelfNotifications() {
		return super.deliverSelfNotifications();
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		synchronized (mHandlerList) {
			for (Handler handler : mHandlerList) {
				handler.sendEmptyMessage(2);
			}
		}
		super.onChange(selfChange, uri);
	}
}
