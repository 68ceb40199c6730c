/*
 * GeekActivity subclass that keeps the support FragmentManager in mFManager once onCreate has run.
 * Two helpers build an add or a replace transaction for a container id and tag, and both return
 * the transaction to the caller without calling commit themselves.
 */
package com.eldetec.android.geek;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class GeekFragmentActivity extends GeekActivity {

    public FragmentManager mFManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate; both helpers dereference mFManager, so calling them
        // before onCreate throws NullPointerException.
        mFManager = getSupportFragmentManager();
    }

    public FragmentTransaction addFragment(int id, Fragment fragment, String tage, boolean add2BackStack) {
        FragmentTransaction fTransaction = mFManager.a();
        fTransaction.add(id, fragment, tage);
        // When add2BackStack is true, the same tag used for the fragment is also passed to the
        // transaction's a method.
        if (add2BackStack)
            fTransaction.a(tage);
        return fTransaction;
    }

    public FragmentTransaction replaceFragment(int id, Fragment fragment, String tage, boolean add2BackStack) {
        FragmentTransaction fTransaction = mFManager.a();
        fTransaction.replace(id, fragment, tage);
        if (add2BackStack)
            fTransaction.a(tage);
        return fTransaction;
    }

}
