/*
 * Hosts the chat screen: a ViewPager whose pages come from ChatViewPagerAdapter, built from the
 * tab list created in onCreate, wired to a SlidingTabLayout that is then hidden. The root view is
 * inflated once and reused on later onCreateView calls, so adapter and listeners stay bound to it.
 * When a page is selected, the add-contact button is shown or hidden by the page's fragment type,
 * and that fragment is told it is visible. Analytics records the page on every resume and each
 * add-contact click.
 */
package com.selriren.managerchat.chatstack;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import api.request.ServiceRequest;

import com.verizontelematics.networkfleet.manager.R;
import com.selriren.managerchat.activity.ChatBaseActivity;
import com.selriren.managerchat.adapter.ChatViewPagerAdapter;
import com.selriren.managerchat.util.LogUtil;
import com.selriren.nwf.manager.Application.NwfApplication;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Both listener callbacks are placeholders here: fragmentVisible only logs and
 * connectionUIListener does nothing.
 */
public class ChatBaseFragment extends Fragment implements ChatBaseActivity.FragmentVisibilityListener, ChatBaseActivity.IConnectionStatusUI {
    private View rootView;
    private TextView connectionStatus;
    /**
     * Uses the runtime class, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();
    public ProgressDialog progress;
    private ServiceRequest mDriverAlertsRequest;
    /**
     * Shared by the adapter and the tab colorizer, which looks up entries by page position.
     */
    private List<ChatViewPagerAdapter.PagerAdapterItem> mTabs = new ArrayList<ChatViewPagerAdapter.PagerAdapterItem>();
    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    private ChatViewPagerAdapter mPagerAdapter;
    private ImageButton fabAddUsr;
    private boolean isPageSelected = false;

    /**
     * The host activity must be a ChatBaseActivity, otherwise the cast throws ClassCastException;
     * the new ContactsFragment is handed to its replaceFragment with the class string as the last
     * argument.
     */
    private void addNewContact() {
        ChatBaseActivity mActivity = (ChatBaseActivity) getActivity();
        mActivity.replaceFragment(new ContactsFragment(), 0, 0, ContactsFragment.class.toString());
    }

    @Override
    public void fragmentVisible() {
        Log.d(TAG, "fragmentVisible");
    }

    @Override
    public void connectionUIListener(String status) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tab list is filled before the adapter is built, so the adapter receives it with its
        // single Recent entry; the child fragment manager makes the pages children of this
        // fragment.
        mTabs.add(new ChatViewPagerAdapter.PagerAdapterItem(
                "Recent",
                Color.WHITE,
                Color.GRAY,
                RecentChatFragment.class));
        mPagerAdapter = new ChatViewPagerAdapter(getChildFragmentManager(), mTabs, getContext());
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView()");

        // Setup runs only on the first call for this instance; afterwards the cached view, with
        // its adapter and listeners, is returned as is.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.chat_base_fragment_layout, container, false);
            fabAddUsr = rootView.findViewById(R.id.fabAddContact);
            connectionStatus = rootView.findViewById(R.id.connectionStatusChatBase);
            connectionStatus.setVisibility(View.GONE);
            fabAddUsr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addNewContact();
                    // The click is tracked after the navigation request, using the application's
                    // shared tracking parameters.
                    Analytics.trackAction(getResources().getString(R.string.adobe_chat_add_click),
                            NwfApplication.getInstance().getTrackingParams());
                }
            });
            // Get the ViewPager and set it's PagerAdapter so that it can display items
            mViewPager = rootView.findViewById(R.id.viewpager);
            mViewPager.setAdapter(mPagerAdapter);

            // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
            // it's PagerAdapter set.
            mSlidingTabLayout = rootView.findViewById(R.id.sliding_tabs);
            mSlidingTabLayout.setDistributeEvenly(true);
            mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.verizon_color));


            // Selected and unselected icons are parallel arrays, each holding a clock and a
            // contact drawable in the same order.
            Integer[] iconSelected = new Integer[]{
                    R.drawable.clock_white,
                    R.drawable.contact_white,
            };
            Integer[] iconUnselected = new Integer[]{
                    R.drawable.clock_gray,
                    R.drawable.contact_gray,
            };
            mSlidingTabLayout.setIconSelected(iconSelected);
            mSlidingTabLayout.setIconUnselected(iconUnselected);


            mSlidingTabLayout.setCustomTabView(R.layout.custom_slidingtab, R.id.tabtext);
            mSlidingTabLayout.setViewPager(mViewPager);
            // The strip is fully configured and bound to the pager but not displayed.
            mSlidingTabLayout.setVisibility(View.GONE);
            // Set a TabColorizer to customize the indicator and divider colors. Here we just retrieve
            // the tab at the position, and return it's set color
            mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

                @Override
                public int getIndicatorColor(int position) {
                    // Position must be a valid index into mTabs, or get throws
                    // IndexOutOfBoundsException; a divider color of 0 is fully transparent.
                    return mTabs.get(position).getIndicatorColor();
                }

                @Override
                public int getDividerColor(int position) {
                    return 0;
                }

            });

            mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int position) {
                    // instantiateItem is used to obtain the fragment at the selected position, and
                    // each matching branch casts it to FragmentVisibilityListener, which throws if
                    // that fragment does not implement the interface.
                    if((mPagerAdapter.instantiateItem(mViewPager,position)) instanceof RecentChatFragment){
                        LogUtil.d(TAG,"instanceof RecentChatFragmentinstanceof RecentChatFragmentinstanceof RecentChatFragment");
                        // The add-contact button is visible on the recent page and hidden on the
                        // contacts page.
                        fabAddUsr.setVisibility(View.VISIBLE);
                        ChatBaseActivity.FragmentVisibilityListener listener = (ChatBaseActivity.FragmentVisibilityListener) mPagerAdapter.instantiateItem(mViewPager,position);
                        if (listener != null) {
                            listener.fragmentVisible();
                        }
                    }

                    if((mPagerAdapter.instantiateItem(mViewPager,position)) instanceof ContactsFragment){
                        LogUtil.d(TAG,"instanceof ContactsFragment");
                        fabAddUsr.setVisibility(View.GONE);
                        ChatBaseActivity.FragmentVisibilityListener listener = (ChatBaseActivity.FragmentVisibilityListener) mPagerAdapter.instantiateItem(mViewPager,position);
                        if (listener != null) {
                            listener.fragmentVisible();
                        }
                    }

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        } else {
            // Reuse this view; detach it from its previous parent first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // On the first reuse after inflation the view may have no parent yet, and a view with
            // a parent cannot be added to another container.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, so each return to this screen counts as a new page view.
        Analytics.trackState(getResources().getString(R.string.adobe_chat_page),
                NwfApplication.getInstance().getTrackingParams());
        LogUtil.d(TAG,"onResume()");
    }
}
