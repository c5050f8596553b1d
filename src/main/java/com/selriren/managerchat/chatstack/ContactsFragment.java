/*
 * Lets the user pick one or more contacts, from a locally stored contact list or a remote search,
 * and then chat with them. onCreateView builds the view once and caches it. It binds contact and
 * recent-conversation cursors from the chat content provider through two loaders, which the
 * ContactHandler restarts when the provider's data changes. Typed text goes out as a search
 * request, and onResponse filters the reply before updateContactSearchResult shows it. Each pick
 * adds to mGroupList and writes a "Name , " prefix into the search field, and mIndex marks where
 * the next search term begins. sendMessage then sends to one contact or builds a group id;
 * incoming messages reload the conversation from the database on the main thread.
 */
package com.selriren.managerchat.chatstack;

import android.app.LoaderManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import api.request.ServiceRequest;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.managerchat.activity.ChatBaseActivity;
import com.selriren.managerchat.adapter.ContactsAdapter;
import com.selriren.managerchat.adapter.MessageAdapter;
import com.selriren.managerchat.adapter.SearchContactADapter;
import com.selriren.managerchat.bean.ContactBean;
import com.selriren.managerchat.bean.SearchContactResult;
import com.selriren.managerchat.bean.SearchResultSource;
import com.selriren.managerchat.controller.VZTRequestController;
import com.selriren.managerchat.data.ContactObserver;
import com.selriren.managerchat.data.VZTChatProvider;
import com.selriren.managerchat.interfaces.MgsFragmentListener;
import com.selriren.managerchat.interfaces.MgsFragmentNameListener;
import com.selriren.managerchat.services.VZTChatController;
import com.selriren.managerchat.services.VZTChatService;
import com.selriren.managerchat.util.LogUtil;
import com.selriren.nwf.manager.Application.NwfApplication;
import com.selriren.nwf.networklib.Interfaces.NwfResponseListner;
import com.selriren.nwf.networklib.Responses.nwf.NwfError;

import dialogs.MessageDialog;

import app.api.ApiFeatures.Feature;

import prefs.Preferences;

import net.RequestHeaders;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.jivesoftware.smack.history.HistoryIQ.Condition;
import org.json.JSONArray;
import org.json.JSONObject;
import org.vz.VZTChatInstance;
import org.vz.VZTChatInstanceExceptions.VZTConnectionNotFound;
import org.vz.VZTChatMsg;
import org.vz.VZTPresence;

public class ContactsFragment extends Fragment implements ChatBaseActivity.FragmentVisibilityListener,
		LoaderManager.LoaderCallbacks<Cursor>, NwfResponseListner, ChatBaseActivity.IConnectionStatusUI {
	private String TAG = getClass().getSimpleName();
	/**
	 * Loader ids are the switch keys in onCreateLoader, onLoadFinished, onLoaderReset and
	 * ContactHandler, so the two values must differ.
	 */
	private final static int RECENT_LOADER_ID = 2;
	private final static int CONTACT_LOADER_ID = 3;
	/**
	 * Query part of the FLEET_SEARCH request; it is rebuilt from scratch on each search.
	 */
	private String pathParam = "";
	/**
	 * Created with the fragment and passed to the ContactObserver; its message codes 1 and 2
	 * restart the contact and recent loaders.
	 */
	private ContactHandler mHandler = new ContactHandler();
	private ContactsAdapter mRecentAdapter;
	private ContactsAdapter mContactAdapter;
	private LoaderManager mLoaderManager;
	private Loader<Cursor> mRecentLoader;
	private Loader<Cursor> mContactLoader;
	private ListView mRecentList;
	private ListView mSearchList;
	private ListView mContactList;
	private ChatBaseActivity mChatBaseActivity;
	private ContactObserver mContactObserver;
	private TextView recentContacts;
	private TextView mNoContacts;
	private TextView mNoRecent;
	private ServiceRequest mContactRequest;
	private EditText mSearchEdt;
	private RelativeLayout rlContacts;
	private RelativeLayout rlSearch;
	private ProgressBar progress;
	/**
	 * One list instance is shared by the search adapter, parseData and onResponse; they clear and
	 * refill it in place, so the adapter keeps seeing the same object.
	 */
	private ArrayList<ContactBean> arrContacts;
	private View rootView;
	private ListView mChatView;
	private LinearLayout mSendLayout;
	private ImageButton imgClose;

	private MessageAdapter mMessageAdapter;
	/**
	 * Replaced by a fresh list on each database reload; the adapter is refreshed with whichever
	 * list is current.
	 */
	private ArrayList<VZTChatMsg> mChatMessages = new ArrayList<VZTChatMsg>();
	/**
	 * Id of the open chat: a contact id, the concatenated ids of several picks, or the group id
	 * after the first group send; null once the chat is closed.
	 */
	private String mUserName;
	private String mNickName;
	private EditText mMessageEt;
	private Button mSendBtn;
	private TextView connectionStatus;
	private SearchContactADapter searchContactADapter;
	/**
	 * Contacts picked for the open chat, in order; more than one entry sends sendMessage down the
	 * group path.
	 */
	private List<ContactBean> mGroupList = new ArrayList<ContactBean>();
	/**
	 * Fetched from the chat controller each time it is needed; it is told the open chat id on
	 * selection and resume, and an empty name on pause.
	 */
	private MgsFragmentNameListener mMgsFragmentNameListener=null;
	private NwfApplication application;
	/**
	 * Created in onCreateView on the main thread, so runnables posted from chat callbacks run
	 * where views may be touched.
	 */
	private Handler myHandler=null;
	protected FragmentTransaction mFragmentTransaction;
	protected FragmentManager mFragmentManager;
	/**
	 * True from the moment a search starts until its result is shown; only then does an empty
	 * result show the no-result text.
	 */
	private boolean isSearchRequested = false;
	private TextView mLoadText;
	private ProgressBar mLoadProgress;
	/**
	 * Number of messages last loaded from the database; the scroll listener uses it to decide
	 * whether to show the load-more header.
	 */
	private int messages=0;

	/**
	 * Registers a contact with the chat service and stores it locally, then switches the screen
	 * from the contact list to the conversation. Status 0 stores the contact as unavailable.
	 * Status 1 shows a toast and returns without touching the views. Any other status skips the
	 * store but still switches the views.
	 */
	private void addUserToDB(String userId, String userName) {
		new ChatMessageFragment();
		((InputMethodManager) mChatBaseActivity.getSystemService(
				Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
				InputMethodManager.SHOW_IMPLICIT, 0);
		int status = new VZTRequestController().addNewContact(mChatBaseActivity,
				userId, userName);
		LogUtil.d(TAG, "status >> " + status+" nickname : "+userName);
		if (status == 0) {
			new VZTRequestController().addUsertoDB(mChatBaseActivity,
					userId, userName, VZTPresence.Type.unavailable, null, null, 0);
			LogUtil.d(TAG, "Added To DB >>>>>>  nickname : "+userName);
		} else if (status == 1) {
			Toast.makeText(mChatBaseActivity, "Sorry..! Unable to start chat",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Clearing the field fires the text watcher, which reads the current mIndex; the views are
		// then set explicitly whatever branch the watcher took.
		mSearchEdt.setText("");
		rlContacts.setVisibility(View.VISIBLE);
		rlSearch.setVisibility(View.GONE);
		mContactList.setVisibility(View.GONE);
		mSendLayout.setVisibility(View.VISIBLE);
		mMessageEt.setTextIsSelectable(true);
		mChatView.setVisibility(View.VISIBLE);
		recentContacts.setVisibility(View.GONE);
	}

	/**
	 * Builds the absolute search URL from the query and the stored user and fleet ids; the query
	 * is inserted as given. Only the getContacts task calls it.
	 */
	private String generateURL(String query) {
		query = "https://search.example/api/v2/search?searchQuery="
				+ query
				+ "&types=user&userId="
				+ Preferences.getInstance().getString(Preferences.PrefKey.USER_ID)
				+ "&fleetId="
				+ Preferences.getInstance().getLong(Preferences.PrefKey.FLEET_ID);
		Log.e(TAG, query);
		return query;
	}

	/**
	 * History id of the oldest shown message; when the list is empty, the value from the previous
	 * request is kept.
	 */
	private String lastMessageID = null;

	/**
	 * Asks the chat instance for up to 20 messages before the oldest one shown (index 0) for
	 * mUserName. If there is no connection the exception is only printed and nothing is requested.
	 */
	private void getHistory()
	{
		if (mChatMessages != null && mChatMessages.size() > 0) {
			VZTChatMsg msg = mChatMessages.get(0);
			lastMessageID = msg.getHistroyID();
			
		}
		Log.d(TAG, "Last Message ID :" + lastMessageID);
		VZTChatController controller = VZTChatController
				.getInstance();
		try {
			controller.vztChatInstance.vztGetHistory(lastMessageID, 20,
					Condition.before, mUserName);
		} catch (VZTConnectionNotFound e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * The search field holds the picked names as a prefix of length mIndex, followed by the typed
	 * term. For example, after picking "Ann Lee" the text is "Ann Lee , " (10 chars) and mIndex is
	 * 10. Typing "jo" makes the length 12, and 12 minus 10 is 2, so "jo" is searched. Typing only
	 * "j" changes nothing, and deleting back to 10 chars restores the contact views.
	 */
	public TextWatcher txtChangeListener  = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length()>0) {
				imgClose.setVisibility(View.VISIBLE);
			} else {
				imgClose.setVisibility(View.GONE);
			}
			LogUtil.d(TAG, "start : " + start + " before : " + before + " count : " + count);
			// A term needs at least two characters beyond the prefix before a search starts; the
			// old results are cleared first so stale rows don't show under the spinner.
			if ((s.length()-mIndex) >= 2 ) {
				arrContacts.clear();
				searchContactADapter.notifyDataSetChanged();
				progress.setVisibility(View.VISIBLE);
				rlContacts.setVisibility(View.GONE);
				rlSearch.setVisibility(View.VISIBLE);
				mNoContacts.setVisibility(View.GONE);
				String term = s.toString().substring(mIndex);
				LogUtil.e(TAG, " term is  : " + term);
				isSearchRequested = true;
				searchContactRequest(term);
			} else if((s.length()-mIndex)==0) {
				isSearchRequested = false;
				progress.setVisibility(View.GONE);
				rlContacts.setVisibility(View.VISIBLE);
				rlSearch.setVisibility(View.GONE);
				mNoContacts.setVisibility(View.GONE);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * An empty result for a pending search shows the no-result text and hides both lists.
	 * Otherwise the results are shown only while the field still has text, so a result arriving
	 * after the field was cleared does not reopen the search list.
	 */
	public void updateContactSearchResult(ArrayList<ContactBean> data) {
		progress.setVisibility(View.GONE);
		if(data.size() == 0 && isSearchRequested) {
			mNoContacts.setText("No search result found");
			mNoContacts.setVisibility(View.VISIBLE);
			rlSearch.setVisibility(View.GONE);
			rlContacts.setVisibility(View.GONE);
		} else if(!TextUtils.isEmpty(mSearchEdt.getText().toString())) {
			rlSearch.setVisibility(View.VISIBLE);
			rlContacts.setVisibility(View.GONE);
			mNoContacts.setVisibility(View.GONE);
			searchContactADapter.setData(data);
			searchContactADapter.notifyDataSetChanged();
		}
		isSearchRequested = false;
	}

	/**
	 * Rebuilds arrContacts from each "results[].source" object in the JSON reply. Any exception,
	 * for example malformed JSON or an entry without "source", ends the loop, and the entries
	 * added so far are returned.
	 */
	private ArrayList<ContactBean> parseData(String response) {
		try {
			arrContacts.clear();
			JSONObject object = new JSONObject(response);
			JSONArray array = object.optJSONArray("results");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject oj = array.optJSONObject(i).optJSONObject(
							"source");
					ContactBean bean = new ContactBean();
					bean.setId(oj.optString("id"));
					bean.setFirstName(oj.optString("firstName"));
					bean.setLastName(oj.optString("lastName"));
					bean.setUserName(oj.optString("userName"));
					bean.setEmail(oj.optString("emailAddress"));
					arrContacts.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrContacts;
	}

	/**
	 * Spaces are encoded as %20 before sending. Requests tagged with the FLEET_SEARCH name are
	 * cancelled first, so only the newest search remains outstanding. This fragment is passed as
	 * the listener, so replies come back to onResponse or onErrorResponse.
	 */
	private void searchContactRequest(String query) {
		query = query.replace(" ", "%20");
		LogUtil.d(TAG, "User ID >>> " + Preferences.getInstance().getString(Preferences.PrefKey.USER_ID) + " >>> Fleet ID >>> " + Preferences.getInstance().getString(Preferences.PrefKey.FLEET_ID));
		NwfApplication.getInstance().cancelRequests(Feature.FLEET_SEARCH.name());

		// An empty query needs no request; it is shown at once as an empty result.
		if (query.isEmpty()) {
			arrContacts.clear();
			updateContactSearchResult(arrContacts);
			return;
		}
		pathParam = "?searchQuery=" + query + "&types=user";
		mContactRequest = new ServiceRequest(Feature.FLEET_SEARCH, RequestHeaders.get(), null, pathParam, this, this);
		mContactRequest.send();
	}

	/**
	 * The view is inflated and wired only on the first call and cached in rootView. Later calls
	 * reuse it and just detach it from its old parent. Each call initialises the loaders and
	 * registers the content observer, and onDestroyView unregisters it, so the two stay paired.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.chat_layout, container, false);

			mChatBaseActivity = (ChatBaseActivity) getActivity();

			recentContacts = rootView
					.findViewById(R.id.recentContactsTV);
			mNoContacts = rootView.findViewById(R.id.no_contacts);
			mRecentList = rootView.findViewById(R.id.recentList);
			mContactList = rootView
					.findViewById(R.id.individualsList);
			mSearchList = rootView.findViewById(R.id.searchList);
			mSearchEdt = rootView.findViewById(R.id.searchText);
			rlContacts = rootView
					.findViewById(R.id.rlContacts);
			rlSearch = rootView
					.findViewById(R.id.rlSearchContacts);
			progress = rootView.findViewById(R.id.progressSearch);
			connectionStatus = rootView.findViewById(R.id.connectionStatusContact);
			imgClose = rootView.findViewById(R.id.closeSearch);
			mSendBtn = rootView.findViewById(R.id.btnMike);
			mMessageEt = rootView.findViewById(R.id.edtMessage);
			mLoadText = rootView.findViewById(R.id.headerTitle);

			mLoadProgress = rootView.findViewById(R.id.progressLoad);

			mLoadProgress.setVisibility(View.GONE);
			connectionStatus.setVisibility(View.GONE);
			recentContacts.setVisibility(View.VISIBLE);

			// The list must exist before the adapter wraps it, because parseData and onResponse
			// fill this same instance.
			arrContacts = new ArrayList<>();
			searchContactADapter = new SearchContactADapter(mChatBaseActivity, arrContacts);
			mSearchList.setAdapter(searchContactADapter);
			mSearchEdt.addTextChangedListener(txtChangeListener);
			mRecentList.setDivider(null);
			application = (NwfApplication) getActivity().getApplicationContext();
			mFragmentManager = getFragmentManager();
			// Fills both lists synchronously before the loaders deliver; it needs mContactList and
			// mRecentList to be found first.
			setUpFragment();

			// This is the framework LoaderManager from the activity, not a support one, which
			// matches the CursorLoader and LoaderCallbacks types used here.
			mLoaderManager = mChatBaseActivity.getLoaderManager();

			mContactObserver = new ContactObserver(mHandler);
			mChatView = rootView.findViewById(R.id.chatList);
			mSendLayout = rootView
					.findViewById(R.id.sendMessageLayout);


			mMessageAdapter = new MessageAdapter(getActivity(),
					mChatMessages);
			mChatView.setAdapter(mMessageAdapter);
			myHandler=new Handler();

			// Close resets the whole selection (chat id, name, picked contacts, group id, prefix
			// length) and returns the screen to the contact list. The field is cleared while
			// mIndex still holds the old prefix length, and the views are then set explicitly.
			imgClose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mUserName=null;
					mNickName=null;
					((InputMethodManager) mChatBaseActivity.getSystemService(
							Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
							InputMethodManager.SHOW_IMPLICIT, 0);
					mSearchEdt.setText("");
					mIndex=0;
					mSearchEdt.setEnabled(true);
					mSearchEdt.setTextColor(Color.BLACK);
					mGroupList.clear();
					mGroupJid="";
					mLoadText.setVisibility(View.GONE);
					rlContacts.setVisibility(View.VISIBLE);
					rlSearch.setVisibility(View.GONE);
					progress.setVisibility(View.GONE);
					mContactList.setVisibility(View.VISIBLE);
					mSendLayout.setVisibility(View.GONE);
					mChatView.setVisibility(View.GONE);
					recentContacts.setVisibility(View.VISIBLE);
					mLoadProgress.setVisibility(View.GONE);
					mSearchEdt.setVisibility(View.VISIBLE);
					analytics.Analytics.trackAction(getResources().getString(R.string.adobe_chat_search_contact_clear_click),
							NwfApplication.getInstance().getTrackingParams());
				}
			});
			mMessageEt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mMessageEt.requestFocus();
					((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
							.showSoftInput(mMessageEt, InputMethodManager.SHOW_IMPLICIT);
				}
			});
			// Adds the tapped result to the selection and rebuilds the chat id and name as
			// concatenations over all picks. For example, ids "a1" then "b2" give mUserName
			// "a1b2". The values read from the adapter item are overwritten by that loop. Every
			// picked contact, earlier ones included, then goes through addUserToDB again.
			mSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mGroupList.add(arrContacts.get(position));
					if(searchContactADapter != null){
						ContactBean source = (ContactBean) searchContactADapter.getItem(position);
						if (source != null) {
							mUserName= source.getId();
							mNickName=source.getFirstName() + " " + source.getLastName();
						}
					}
					mUserName="";
					mNickName="";
					for(ContactBean bean:mGroupList){
						mUserName+=bean.getId();
						mNickName+=bean.getFirstName() + " " + bean.getLastName();
					}

					mMessageEt.requestFocus();
					mSearchEdt.setTextColor(Color.BLACK);
					imgClose.setVisibility(View.VISIBLE);
					setMsgListener();
					if (VZTChatController.getInstance().getMgsNameFrgObj() != null) {
						mMgsFragmentNameListener=VZTChatController.getInstance().getMgsNameFrgObj();
						mMgsFragmentNameListener.fragmentName(mUserName);
					}
					// Builds the prefix from the names, such as "Ann Lee , Bob Ray , ".
					String searchText="";
					for(ContactBean bean:mGroupList) {
						String nickName=bean.getFirstName() + " " + bean.getLastName();
						addUserToDB(bean.getId(), nickName);
					}
					for(ContactBean bean:mGroupList) {
						String nickName=bean.getFirstName()+" "+bean.getLastName();
						searchText+=nickName+" , ";
					}
					// mIndex is set before setText, so the watcher sees a zero-length term and
					// does not start a search on the names themselves.
					mIndex=searchText.length();
					mSearchEdt.setText(searchText);
					mSearchEdt.setClickable(false);
					mChatView.setStackFromBottom(false);
					mSearchEdt.setSelection(mIndex);
					setupListView();
					analytics.Analytics.trackAction(getResources().getString(R.string.adobe_chat_contactsearch_item_click), NwfApplication.getInstance().getTrackingParams());
				}
			});

			mRecentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TextView tv = view.findViewById(R.id.recentUser);
					tv.getText().toString();
				}
			});

			// The row's visible text becomes the nickname, and the id comes from ContactsAdapter
			// by position. This path adds the contact to the selection without calling
			// addUserToDB.
			mContactList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {

							TextView tv = view
									.findViewById(R.id.recentUser);

							mNickName=tv.getText().toString();
							mUserName=ContactsAdapter.getUserName(position);
							setMsgListener();
							if(VZTChatController.getInstance().getMgsNameFrgObj()!=null && !TextUtils.isEmpty(mUserName)) {
								mMgsFragmentNameListener=VZTChatController.getInstance().getMgsNameFrgObj();
								mMgsFragmentNameListener.fragmentName(mUserName);
							}

							ContactBean bean=new ContactBean();
							 // Only a name with at least two space-separated parts fills first and
							 // last name; "Ann" alone leaves both unset, and "Ann Marie Lee" keeps
							 // only "Ann" and "Marie".
							 String[] name=mNickName.split(" ");
							if(name.length>=2) {
								bean.setFirstName(name[0]);
								bean.setLastName(name[1]);
							}
							bean.setUserName(mUserName);
							bean.setId(mUserName);
							mMessageEt.requestFocus();
							imgClose.setVisibility(View.VISIBLE);
							mGroupList.add(bean);
							String searchText=mNickName+" , ";
							mIndex=searchText.length();
							mSearchEdt.setText(searchText);
							mSearchEdt.setClickable(false);
							mSearchEdt.setSelection(mIndex);
							mSearchEdt.setEnabled(true);
							mSearchEdt.setTextColor(Color.BLACK);
							mContactList.setVisibility(View.GONE);
							mSendLayout.setVisibility(View.VISIBLE);
							mMessageEt.setTextIsSelectable(true);
							mChatView.setVisibility(View.VISIBLE);
							recentContacts.setVisibility(View.GONE);
							setupListView();
							analytics.Analytics.trackAction(getResources().getString(R.string.adobe_chat_contactlist_item_click), NwfApplication.getInstance().getTrackingParams());
						}
					});
			mSendBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendMessage();
					analytics.Analytics.trackAction(getResources().getString(R.string.adobe_chat_msg_send_click), NwfApplication.getInstance().getTrackingParams());
				}
			});
			mLoadText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getHistory();
					analytics.Analytics.trackAction(getResources().getString(R.string.adobe_chat_msg_reload_click), NwfApplication.getInstance().getTrackingParams());
				}
			});
			// While messages are loaded, the load-more header appears only when the first row is
			// visible, and the list is anchored below it; otherwise the list sits below the search
			// area. With no messages but a chat selected (the field is not empty), the header is
			// always shown.
			mChatView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					LogUtil.e(TAG, " view : " + view.getId() + " scrollState : " + scrollState);
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
									 int visibleItemCount, int totalItemCount) {

					if (messages > 0) {
						if(firstVisibleItem == 0) {
							((RelativeLayout.LayoutParams) mChatView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.headerTitle);
							mLoadText.setVisibility(View.VISIBLE);
						}
						else {
							((RelativeLayout.LayoutParams) mChatView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.rlSearchContacts);
							mLoadText.setVisibility(View.GONE);
						}
					} else {
						if(TextUtils.isEmpty(mSearchEdt.getText().toString())) {
							return;
						} else {
							((RelativeLayout.LayoutParams) mChatView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.headerTitle);
							mLoadText.setVisibility(View.VISIBLE);
						}
					}
				}
			});

		}

		else {
			// Reuse the existing view; detach it from its previous parent first

			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null){
				parent.removeView(rootView);}
		}
		// initLoader reuses an existing loader with the same id, so calling this on every view
		// creation does not start duplicate queries.
		mSearchEdt.requestFocus();
		mContactLoader = mLoaderManager.initLoader(CONTACT_LOADER_ID, null,
				this);
		mRecentLoader = mLoaderManager
				.initLoader(RECENT_LOADER_ID, null, this);
		getActivity().getContentResolver().registerContentObserver(
				VZTChatProvider.URI_CONTACT_DETAILS, true, mContactObserver);
		return rootView;
	}

	/**
	 * Sends the typed text, trimmed; empty text is only logged. A single pick is sent as a direct
	 * message. More than one pick uses a group id, built once from the own user id, each picked id
	 * and the current millisecond time, with spaces removed. For example, own id "me" with picks
	 * "a1" and "b2" gives "mea1b2" followed by the millis. That id then replaces mUserName for the
	 * rest of the chat.
	 */
	private void sendMessage() {

		// Validations

		String msg = mMessageEt.getText().toString().trim();
		if (TextUtils.isEmpty(msg)){
			LogUtil.e(TAG, "cannot send Empty message");
			return;
		}
		VZTRequestController reqController = new VZTRequestController();
		String userId = VZTChatInstance.getUserId();
		if(mGroupList.size()>1) {
			List<String> participantList = new ArrayList<>();
			String groupName="";
			// participantList is filled only while building a new group id, so later sends to the
			// same group skip addGroupToDb.
			if(mGroupJid==null || mGroupJid.isEmpty()) {
				mGroupJid=userId;
				for (int i = 0, size = mGroupList.size(); i < size; i++) {
					mGroupJid+=mGroupList.get(i).getId();
					groupName+=mGroupList.get(i).getFirstName()+" "+mGroupList.get(i).getLastName();
					participantList.add(mGroupList.get(i).getId());
					// A separator follows each name except the last, and never follows an entry
					// whose id is the user's own.
					if(!mGroupList.get(i).getId().equalsIgnoreCase(VZTChatInstance.getUserId())){
						if(i<mGroupList.size() -1)
						groupName+=", ";
					}
				}

				mGroupJid+=(System.currentTimeMillis());
			}
			mGroupJid=mGroupJid.replace(" ","");
			mUserName=mGroupJid;
			mNickName=groupName;
			if (VZTChatController.getInstance().getMgsNameFrgObj() != null) {
				mMgsFragmentNameListener=VZTChatController.getInstance().getMgsNameFrgObj();
				mMgsFragmentNameListener.fragmentName(mUserName);
			}
				// Stores the group locally before the first message, so the conversation has a row
				// to attach to; only a group just made has its participants here.
				if (!participantList.isEmpty())
				addGroupToDb(VZTChatInstance.getUserId(), mGroupJid, groupName, participantList);
		}
		boolean status = false;
		if(mGroupList.size()<=1)
			status = reqController.sendMessage(msg, mUserName,mNickName,
				getActivity(), true);
		else
			status = reqController.sendMessageToMuc(mChatBaseActivity,
					userId, mGroupJid, msg, true);

		// On success the input is cleared and a locally built outgoing entry is appended. On
		// failure a toast is shown and the typed text stays.
		if(status)
		{
			mMessageEt.setText("");
			VZTChatMsg chatMessage = new VZTChatMsg(mUserName, msg, true, -1L);
			chatMessage.setBody(msg);
			if (mChatMessages == null)
				mChatMessages = new ArrayList<>();
			mChatMessages.add(chatMessage);
			mMessageAdapter.refresh(mChatMessages);
			mChatView.invalidateViews();
		}
		else
		Toast.makeText(mChatBaseActivity, "Unavailble to send message",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Hands the chat controller a new listener bound to this fragment. Message and history
	 * callbacks are posted to myHandler because they may arrive off the main thread.
	 */
	private void setMsgListener() {
		VZTChatController.getInstance().setMgsFrgObj(new MgsFragmentListener() {
			@Override
			public void onError(String message, String group) {
				LogUtil.d(TAG," Error message received for grp : "+group+" msg : "+message);
			}

			@Override
			public void mgslistener(String jsonMgs) {
				// Nothing happens while no chat is open. Otherwise the whole conversation for the
				// chat open at that moment is reloaded from the database, rather than the received
				// text being appended; chatMessage is used only for logging.
				if (jsonMgs!=null && mUserName!=null) {
					final VZTChatMsg chatMessage = new VZTChatMsg(mUserName,
							jsonMgs, false, -1L);
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							LogUtil.d(TAG, "chatMessage() ="
									+ String.valueOf(chatMessage));
							LogUtil.d(TAG, "userName =" + mUserName);
							mChatMessages = new VZTRequestController()
									.getMessagesOfContactFromDB(mChatBaseActivity,
											mUserName);
							if (mChatMessages == null)
								mChatMessages = new ArrayList<>();

							if (mChatView != null) {
								mChatView.setStackFromBottom(false);
							}
							messages = mChatMessages.size();
							mMessageAdapter.refresh(mChatMessages);
						}
					});
				}
			}

			@Override
			public void presencelisener(String presence) {
			}

			// Shows the load-more header when the history reply says older messages remain, else
			// hides it; the load spinner is hidden in both cases.
			@Override
			public void setHistoryLoad(final boolean moreMsg) {
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						if(moreMsg) {
							((RelativeLayout.LayoutParams) mChatView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.headerTitle);
							mLoadText.setVisibility(View.VISIBLE);
						}
						else {
							((RelativeLayout.LayoutParams) mChatView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.rlSearchContacts);
							mLoadText.setVisibility(View.GONE);

						}
						mLoadProgress.setVisibility(View.GONE);
					}
				});
			}
		});
	}

	@Override
	public void fragmentVisible() {

    }

	/**
	 * Marks the open chat's messages as seen, loads them from the database, records their count
	 * for the scroll listener, and cancels the incoming-message notification.
	 */
	private void setupListView() {
		new VZTRequestController().updateUnseenCount(getActivity(),
				mUserName);

		mChatMessages = new VZTRequestController()
				.getMessagesOfContactFromDB(mChatBaseActivity, mUserName);

		if (mChatMessages == null)
			mChatMessages = new ArrayList<>();

		messages =  mChatMessages.size();
		mMessageAdapter.refresh(mChatMessages);
		mChatView.invalidateViews();
		NotificationManager notService = (NotificationManager) mChatBaseActivity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notService
				.cancel(VZTChatService.INCOMING_MESSAGE_NOTIFICATION_ID);
	}


	/**
	 * Gives both lists an adapter and an initial cursor synchronously. Contacts exclude group rows
	 * and are sorted by nickname; recents are limited to rows with a non-empty last message,
	 * newest first. The recent loader later queries without that filter, so its cursor can include
	 * rows this first query leaves out.
	 */
	private void setUpFragment() {
		Cursor cursor = mChatBaseActivity.getContentResolver().query(
                VZTChatProvider.URI_CONTACT_DETAILS,
                null,
                "isMucGroup = 0 ",
                null,
                "nickName ASC");
		if (cursor != null) {
			mContactAdapter = new ContactsAdapter(mChatBaseActivity, cursor, 0);

			mContactList.setAdapter(mContactAdapter);
			if (cursor.getCount() > 0) {
				mContactList.setScrollbarFadingEnabled(true);
			}
		}

		cursor = mChatBaseActivity.getContentResolver().query(
				VZTChatProvider.URI_CONTACT_RECENT, null, "lastMessage != ?",
				new String[] { "" }, "lastTime DESC");

		if (cursor != null) {
			mRecentAdapter = new ContactsAdapter(mChatBaseActivity, cursor, 0);
			mRecentList.setAdapter(mRecentAdapter);
		}
	}


	/**
	 * Both loaders mirror the setUpFragment queries; an unknown id gets null.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		switch (id) {
		case CONTACT_LOADER_ID:
			return new CursorLoader(mChatBaseActivity,
                    VZTChatProvider.URI_CONTACT_DETAILS,
                    null,
                    "isMucGroup = 0",
                    null,
					"nickName ASC ");
		case RECENT_LOADER_ID:
			return new CursorLoader(mChatBaseActivity,
                    VZTChatProvider.URI_CONTACT_RECENT,
                    null,
                    null,
                    null,
                    "lastTime DESC");
		}
		return null;
	}

	/**
	 * The connection checks run in sequence, so later ones override earlier text. The
	 * authenticated check decides the final state: hidden when authenticated, "Disconnected"
	 * otherwise. For example, connected but not yet authenticated shows "Connecting..." and ends
	 * as "Disconnected". Not connected, or no chat instance at all, also opens an alert dialog.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(VZTChatController.getInstance().vztChatInstance != null) {
			if (VZTChatController.getInstance().vztChatInstance
					.vztIsConnecting()) {
				connectionStatus.setVisibility(View.VISIBLE);
				connectionStatus.setText("Connecting...");
			}
			if (VZTChatController.getInstance().vztChatInstance
					.vztIsConnected()) {
				connectionStatus.setVisibility(View.VISIBLE);
				connectionStatus.setText("Connecting...");
			}

			if (!VZTChatController.getInstance().vztChatInstance
					.vztIsConnected()) {
				connectionStatus.setVisibility(View.VISIBLE);
				connectionStatus.setText("Disconnected");
				MessageDialog dialog = new MessageDialog(mChatBaseActivity,
						getString(R.string.alert_internet));
				dialog.setTitle("Chat");
				dialog.show();
			}
			if (VZTChatController.getInstance().vztChatInstance
					.vztIsAuthenticated()) {
				connectionStatus.setVisibility(View.GONE);
			} else {
				connectionStatus.setVisibility(View.VISIBLE);
				connectionStatus.setText("Disconnected");
			}
		} else {
			connectionStatus.setVisibility(View.VISIBLE);
			connectionStatus.setText("Disconnected");
			MessageDialog dialog = new MessageDialog(mChatBaseActivity,
					getString(R.string.alert_internet));
			dialog.setTitle("Chat");
			dialog.show();
		}

		// Re-announces the open chat, undoing the empty name sent in onPause.
		if(mUserName!=null && VZTChatController.getInstance().getMgsNameFrgObj()!=null){
			mMgsFragmentNameListener=VZTChatController.getInstance().getMgsNameFrgObj();
			mMgsFragmentNameListener.fragmentName(mUserName);
		}
		// Clears the pending group selection when the fragment resumes. An open conversation keeps
		// its name and id, and an open group its members, so its next message goes to the group.
		if (TextUtils.isEmpty(mGroupJid))
			mGroupList.clear();
		analytics.Analytics.trackState(getResources().getString(R.string.adobe_chat_search_contact_page),
				NwfApplication.getInstance().getTrackingParams());
	}

	/**
	 * Tells the name listener that no chat is in front while this fragment is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(mMgsFragmentNameListener!=null) {
			mMgsFragmentNameListener.fragmentName("");
		}
	}

	/**
	 * Pairs with the registration in onCreateView, which runs again if the view is rebuilt.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().getContentResolver().unregisterContentObserver(mContactObserver);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.d(TAG, "onDetach service blr.................!");
		mChatBaseActivity.updateFocus();
		LogUtil.d(TAG, "ondetach at contact fragment");

	}
	/**
	 * swapCursor does not close the previous cursor; the loader that produced it keeps ownership.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		LogUtil.e(TAG, "onLoadFinished >  Loader Id : " + loader.getId());
		switch (loader.getId()) {
		case RECENT_LOADER_ID:
			mRecentAdapter.swapCursor(data);
			break;

		case CONTACT_LOADER_ID:
			if (data.getCount() > 0) {
				mContactList.setScrollbarFadingEnabled(true);
			}
			mContactAdapter.swapCursor(data);
			break;

		default:
			LogUtil.d(TAG, "onLoadFinished >  Loader Id : " + loader.getId());
			break;
		}
	}


	/**
	 * The loader is dropping its data, so each adapter is left holding no cursor.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		LogUtil.e(TAG, "onLoaderReset >  Loader Id : " + loader.getId());
		switch (loader.getId()) {
		case RECENT_LOADER_ID:
			mRecentAdapter.notifyDataSetChanged();
			mRecentAdapter.changeCursor(null);
			break;

		case CONTACT_LOADER_ID:
			mContactAdapter.notifyDataSetChanged();
			mContactAdapter.changeCursor(null);
			break;

		default:
			LogUtil.d(TAG, "onLoaderReset >  Loader Id : " + loader.getId());
			break;

		}
	}

	/**
	 * Code 1 refreshes the contact loader and code 2 the recent loader: the existing loader is
	 * destroyed first, then restartLoader runs a fresh query. This relies on onCreateView having
	 * set mLoaderManager and both loader fields.
	 */
	private class ContactHandler extends Handler 
	    {
	         @Override
	        public void handleMessage(Message msg) 
	        {
	            super.handleMessage(msg);
	            switch (msg.what) 
	            {
	                // contact list changed
	                case 1:
	                	if (null != mLoaderManager.getLoader(mContactLoader
					.getId()))
					mLoaderManager.destroyLoader(mContactLoader
							.getId());
				
			mLoaderManager.restartLoader(CONTACT_LOADER_ID, new Bundle(),
					ContactsFragment.this);
	                	break;

	            // recent list changed
	            case 2:

	                if (null != mLoaderManager.getLoader(mRecentLoader
					.getId()))
					mLoaderManager.destroyLoader(mRecentLoader
							.getId());
				mLoaderManager.restartLoader(RECENT_LOADER_ID, new Bundle(),
						ContactsFragment.this);
	            	break;

	                default:
				LogUtil.e(TAG, "<<Value update in DB>> Handling Default Message : " + msg.what);
	            }
	        }
	    }

	/**
	 * Runs a direct HTTP search with the stored access token as a bearer header. The reply is
	 * parsed into arrContacts in the background. Afterwards the list gets a new adapter, or the
	 * no-contacts text is shown when nothing was found.
	 */
	class getContacts extends AsyncTask<Void, Void, Void> {

		String query = "";

		getContacts(String query) {
			this.query = query;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progress.setVisibility(View.GONE);
			if (arrContacts != null && arrContacts.size() > 0) {
				searchContactADapter = new SearchContactADapter(mChatBaseActivity, arrContacts);
				mSearchList.setAdapter(searchContactADapter);
			}else {
				mNoContacts.setVisibility(View.VISIBLE);
				rlContacts.setVisibility(View.GONE);
				rlSearch.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet();
				get.setURI(new URI(generateURL(this.query)));
				get.setHeader(
						"Authorization",
						"Bearer "
								+ Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN));
				HttpResponse response = client.execute(get);
				String data = EntityUtils.toString(response.getEntity());
				System.out.println("Response Code : "
						+ response.getStatusLine().getStatusCode() + " >>> DATA >>>" + data);
				// Any URI, protocol or I/O failure is only printed, and onPostExecute then sees
				// whatever arrContacts holds.
				parseData(data);
			} catch (URISyntaxException e) {

				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

	}
	/**
	 * Views change only when a search spinner is showing, so an error with no search in progress
	 * leaves the screen alone.
	 */
	@Override
	public void onErrorResponse(NwfError error) {

		if(progress.getVisibility() == View.VISIBLE)
		{
			progress.setVisibility(View.GONE);
			mNoContacts.setVisibility(View.VISIBLE);
			rlSearch.setVisibility(View.GONE);
			rlContacts.setVisibility(View.GONE);
			mNoContacts.setText("Something went wrong");
		}
		LogUtil.e(TAG, "<<Value update in DB>> Handling Default Message : " + error.toString());
	}

	/**
	 * Filters against the text currently after the prefix, which can differ from the term that was
	 * sent if typing went on. A result is kept when its first, last or user name contains the
	 * trimmed term, ignoring case; "jo" keeps both "John" and "Major". The user's own entry is
	 * dropped. An empty term keeps every other result, because any string contains "".
	 */
	@Override
	public void onResponse(Object response) {
		if(response instanceof SearchContactResult && mIndex >= 0) {
			SearchContactResult data = (SearchContactResult) response;
			// Text cut back into the selected names leaves an empty term.
			String term = mSearchEdt.getText().toString().substring(Math.min(mIndex, mSearchEdt.length()));
			arrContacts.clear();
			for(SearchResultSource source : data.getResults()){
				if(source.getSource().getFirstName().toLowerCase().contains(term.toLowerCase().trim()) ||
						source.getSource().getLastName().toLowerCase().contains(term.toLowerCase().trim()) ||
						source.getSource().getUserName().toLowerCase().contains(term.toLowerCase().trim())) {
					if(!source.getSource().getId().equalsIgnoreCase(VZTChatInstance.getUserId())){
						arrContacts.add(source.getSource());
					}
				}
			}
			updateContactSearchResult(arrContacts);
			LogUtil.e(TAG, "onResponse >>> "+arrContacts.size());
		}
	}
	/**
	 * Id of the group chat currently open; empty until the first message is sent to more than one
	 * selected contact, then reused for every later send until the chat is closed.
	 */
	private String mGroupJid="";
	/**
	 * A null member list is only logged. Otherwise the group is stored with its members, and the
	 * participant update receives a copy with the owner appended, so the caller's list is not
	 * modified.
	 */
	public void addGroupToDb(String ownerId,String groupId,String groupName,List<String> list) {
		if(list == null) {
			LogUtil.e(TAG, "Adding Group to DB has group Members : "+list);
			return;
		}
		((InputMethodManager)mChatBaseActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).
				toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		new VZTRequestController().addNewGroup(mChatBaseActivity, ownerId, groupId, groupName, list);
		List<String> listParticpants=new ArrayList<>();
		listParticpants.addAll(list);
		listParticpants.add(ownerId);
		LogUtil.e(TAG, "Adding To DB >>  groupName : "+groupName);
		new VZTRequestController().updateMUCParticipants(mChatBaseActivity, groupId, groupName, listParticpants);
		LogUtil.e(TAG, "Added To DB >>>>>>  groupName : "+groupName);
	}
	/**
	 * Length of the picked-names prefix in the search field; text past this index is the search
	 * term. Close resets it to 0.
	 */
	private int mIndex =0;
	private OnItemSelectedListener listener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
								   long arg3) {


		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Only "Authenticated" hides the banner; "ConnectionSuccess" and "Connected" still read
	 * "Trying to connect...", and any unlisted status leaves the banner as it is.
	 */
	@Override
	public void connectionUIListener(String status) {
		LogUtil.d(TAG, status);
		switch (status) {

			case "ConnectionError":
				connectionStatus.setVisibility(View.VISIBLE);
				connectionStatus.setText("Disconnected....!");
				break;
			case "ConnectionClosed":
				connectionStatus.setVisibility(View.VISIBLE);
				connectionStatus.setText("Connection Closed...");
				break;
			case "Authenticated":
				connectionStatus.setVisibility(View.GONE);
				break;
			case "ConnectionSuccess":
			case "ConnectionRetry":
			case "Connected":
			case "ConnectionRetryFailed":
				connectionStatus.setVisibility(View.VISIBLE);
				connectionStatus.setText("Trying to connect...");
				break;

		}
	}
}
