package com.selriren.managerchat.interfaces;

/**
 * Callback that passes a sender value to whichever screen registered it.
 */
public interface MgsFragmentNameListener {
    public void fragmentName(String from);
}
