/*
 * Stand-in for appcompat-v7's ActionBarActivity, which no registry here serves. It adds nothing to
 * support-v4's FragmentActivity: every member the app calls is inherited from it.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Empty here, unlike appcompat's class, which adds an action bar.
 */
public class ActionBarActivity extends FragmentActivity {
}
