package com.selriren.managerchat.interfaces;

/**
 * Told the user name of the conversation a screen shows, or an empty one when none is shown.
 */
public interface MgsFragmentNameListener {
    public void fragmentName(String name);
}
