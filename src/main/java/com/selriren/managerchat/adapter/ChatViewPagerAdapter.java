/*
 * Supplies the tab pages of a ViewPager from a list of PagerAdapterItem entries, one page per
 * entry. For each position, getItem creates a fragment by reflection from the entry's class and
 * passes it the entry's title and two colors as arguments under "title", "indicator_color" and
 * "divider_color". getPageTitle reads the same title for the tab label. Because getItemPosition
 * always answers POSITION_NONE, each notifyDataSetChanged makes the pager drop its pages and
 * request them again.
 */
package com.selriren.managerchat.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Implementation of PagerAdapter for loading fragment into tab pages
 */

public class ChatViewPagerAdapter extends FragmentPagerAdapter {

    private List<PagerAdapterItem> mContent;
	private Context mContext;

    public ChatViewPagerAdapter(FragmentManager fm, List<PagerAdapterItem> content, Context context) {
        super(fm);
        mContent = content;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mContent.size();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putCharSequence("title", mContent.get(position).getTitle());
        args.putInt("indicator_color", mContent.get(position).getIndicatorColor());
        args.putInt("divider_color", mContent.get(position).getDividerColor());
        Fragment fragment=null;
		try {
			// newInstance needs an accessible no-argument constructor on the entry's class; if
			// either caught exception is thrown, an empty Fragment without arguments is returned,
			// so the page still exists.
			fragment =(Fragment) mContent.get(position).mClazz.newInstance();
			  args.setClassLoader(fragment.getClass().getClassLoader());
		        fragment.setArguments(args);
			} catch (InstantiationException e) {
				e.printStackTrace();
				return new Fragment();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return new Fragment();
			}

		 return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
         return mContent.get(position).getTitle();
    }

    public static class PagerAdapterItem {
        private final CharSequence mTitle;
        private final int mIndicatorColor;
        private final int mDividerColor;
        /**
         * getItem reads this field directly because the outer class can access private members of
         * its nested class; it has no getter.
         */
        private final Class  mClazz;

        public PagerAdapterItem(CharSequence title, int indicatorColor, int dividerColor, Class clazz) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
            mClazz = clazz;
        }

        public int getDividerColor() {
            return mDividerColor;
        }

        public int getIndicatorColor() {
            return mIndicatorColor;
        }

        public CharSequence getTitle() {
            return mTitle;
        }
    }
}
