/*
 * Hosts a WebFragment in android.R.id.content for the title and URL passed to start. It forwards
 * the back key to that fragment so the page can handle it itself.
 */
package cn.mibetia.supersdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.fragment.BaseFragment;
import cn.mibetia.supersdk.fragment.WebFragment;

/**
 * In-app web page: hosts a WebFragment for one URL and hands it the back key.
 */
public class CommonWebActivity extends Activity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    private BaseFragment fragment;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        AppHelper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start adds the fragment. After recreation the fragment manager has already
        // restored it, so it is looked up by tag rather than added a second time.
        if (savedInstanceState == null) {
            fragment = WebFragment.newInstance(this, getIntent().getStringExtra(EXTRA_TITLE),
                    getIntent().getStringExtra(EXTRA_URL), false);
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, fragment.getFragmentTag()).commit();
        } else {
            fragment = (BaseFragment) getFragmentManager().findFragmentByTag(WebFragment.TAG);
        }
    }

    @Override
    public void onBackPressed() {
        // If no fragment was found, the normal back handling closes the activity.
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
