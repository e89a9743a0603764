package com.soldevel.passport.xdsdk.fragment;

/**
 * A fragment that handles the back key itself; true when it did.
 */
public interface FragmentBackHandler {
    boolean onBackPressed();
}
