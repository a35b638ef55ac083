/*
 * Template for the SDK's fragments. onCreate saves the host activity and calls readArguments;
 * onCreateView then inflates the layout named by getLayoutResName and calls bindViews and
 * setupViews in that order. Subclasses fill in these hooks, and the helpers look up views, strings
 * and layouts by resource name through ResUtil. By default exit, and so the back key, finishes the
 * whole host activity.
 */
package cn.mibetia.supersdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mibetia.supersdk.ui.view.CustomDialog2;
import cn.mibetia.supersdk.util.ResUtil;

/**
 * Base of the SDK's fragments: the layout and views are found by resource name. The host activity
 * forwards the back key to onBackPressed.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreate and null before then; finish checks for null.
     */
    protected Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The bundle passed here is the saved state, which is null on a first creation.
        readArguments(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(ResUtil.getLayoutId(activity, getLayoutResName()), container, false);
        bindViews(view, savedInstanceState);
        // setupViews runs after bindViews, so it can use the fields bound there.
        setupViews(savedInstanceState);
        return view;
    }

    protected void readArguments(Bundle savedState) {
    }

    protected abstract String getLayoutResName();

    protected void bindViews(View parent, Bundle savedInstanceState) {
    }

    protected void setupViews(Bundle savedInstanceState) {
    }

    protected void exit() {
        finish();
    }

    public String getFragmentTag() {
        // The tag is the simple class name, so two instances of one class share a tag.
        return getClass().getSimpleName();
    }

    public void onBackPressed() {
        // Default back handling finishes the host activity; override this or exit to keep it open.
        exit();
    }

    protected <T extends View> T findView(View parent, String idName) {
        return ResUtil.findChildView(parent, idName);
    }

    /**
     * Looks the string up by resource name, unlike Fragment's getString(int).
     */
    protected String getString(String resName) {
        return ResUtil.getString(activity, resName);
    }

    protected void showConfirmDialog(String msg, DialogInterface.OnClickListener cancelListener,
                                     DialogInterface.OnClickListener sureListener) {
        CustomDialog2.showConfirmCancel(activity, msg, cancelListener, sureListener);
    }

    protected void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    protected void showView(View view) {
        setViewVisible(view, true);
    }

    protected void setViewVisible(View view, boolean visible) {
        if (view != null) {
            // GONE rather than INVISIBLE, so a hidden view takes no layout space; a null view is
            // ignored.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
