/*
 * Forwards content changes to its single handler as an empty message with code 1, but only when
 * the change URI equals the provider's all-contacts URI.
 */
package com.selriren.managerchat.data;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public class ContactObserver extends ContentObserver {

	private Handler mHandler;

	public ContactObserver(Handler handler) {
		super(handler);
		mHandler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		// Uses exact URI equality, so a change reported on the base authority URI or on any other
		// path sends nothing.
		if (uri.equals(VZTChatProvider.URI_CONTACT_DETAILS)) {
			mHandler.sendEmptyMessage(1);
		}
		super.onChange(selfChange, uri);
	}
}
