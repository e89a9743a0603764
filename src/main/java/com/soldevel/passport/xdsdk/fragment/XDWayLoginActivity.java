/*
 * Runs the sign-in screen. onCreate stacks the terms fragment on top while terms are needed. After
 * that, onResume posts the device fields to the login call on a worker thread, hands the answer to
 * CometPassport on the UI thread and closes the screen. The signingIn flag stops later resumes
 * from sending a second request. A back press goes first to a content fragment that can handle it.
 */
package com.soldevel.passport.xdsdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.soldevel.passport.xdsdk.CometOptions;
import com.soldevel.passport.xdsdk.CometPassport;
import com.soldevel.passport.xdsdk.HttpHelper;
import com.soldevel.passport.xdsdk.utils.Utils;

import org.json.JSONObject;

/**
 * The sign-in screen: shows the terms while they are needed, then signs this device in through
 * the passport server and lets CometPassport finish the sign-in.
 */
public class XDWayLoginActivity extends FragmentActivity {
    private boolean signingIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isNeedTerms(this)) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new XDTermsFragment())
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While terms are still needed this returns early, so the request waits for a later
        // resume.
        if (signingIn || Utils.isNeedTerms(this)) {
            return;
        }
        signingIn = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = HttpHelper.postQueue(CometPassport.url(XDWayLoginActivity.this,
                        CometOptions.getHost(XDWayLoginActivity.this), "login"), CometPassport.deviceParams(XDWayLoginActivity.this),
                        XDWayLoginActivity.this);
                // finishSignIn shows toasts and sets up PayHelper, so it is posted to the UI
                // thread. finish then closes the screen, whatever the answer was.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CometPassport.getInstance().finishSignIn(answer);
                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // If the fragment returns true, handling ends here. If it returns false, or the fragment
        // lacks the interface, the default back behaviour runs.
        if (fragment instanceof FragmentBackHandler && ((FragmentBackHandler) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
