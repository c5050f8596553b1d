package com.selriren.nwf.manager.ui.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

// This custom view FrameLayout to hold the custom containerView of ListView item.
public class CustomListItem extends FrameLayout{

    public CustomListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }
}
