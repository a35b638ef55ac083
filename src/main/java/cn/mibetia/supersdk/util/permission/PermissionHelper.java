/*
 * A Request walks its PermissionOps on the main thread: next checks a permission, done records a
 * result and moves on, showTip and ask put up the optional dialog and the system prompt, and
 * onAnswer decides whether to ask once more. The system's answer comes back through
 * PermissionFragment, or through a forwarding activity, into answer. answer hands it to the one
 * pending listener that ask installed. Because pending is a single field on the shared INSTANCE,
 * the helper follows one system prompt at a time.
 */
package cn.mibetia.supersdk.util.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import cn.mibetia.supersdk.core2.ChannelManager;
import cn.mibetia.supersdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. requestPermissions asks for each permission in turn through the current
 * activity (the given context when it is one, else the game's main activity), using a headless
 * fragment to receive the system's answer, and reports all results on the main thread.
 */
public class PermissionHelper {
    private static final PermissionHelper INSTANCE = new PermissionHelper();
    private static final String FRAGMENT_TAG = "super_permission_fragment";
    /** Waits for the answer to the request in flight. */
    private PermissionFragment.Listener pending;

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public static boolean hasPermission(Context context, String permission) {
        // checkPermission with this process's own pid and uid answers for the app itself; a null
        // context counts as not granted.
        return context != null && context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStorageRWPermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasReadPhoneStatePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The system's answer as forwarded by a host activity; used when it is the answer to this
     * helper's request in flight (the headless fragment normally receives it).
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Answers carrying other request codes belong to the host and are ignored.
        if (requestCode == PermissionFragment.REQUEST_CODE) answer(grantResults);
    }

    private void answer(int[] grantResults) {
        PermissionFragment.Listener listener = pending;
        // Cleared before the listener runs, so a second copy of the same answer, e.g. from both
        // the fragment and a forwarding activity, finds nothing and is dropped.
        pending = null;
        if (listener != null) {
            // Only the first entry is read, since ask always requests a single permission; a null
            // or empty array counts as denied.
            listener.onResult(grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    public void requestPermissions(final Context context, final List<PermissionOps> ops,
                                   final IMultiplePermissionsRequestCallback callback) {
        // Resolved on the caller's thread, while the whole walk runs later on the main thread
        // through the post below.
        final Activity activity = context instanceof Activity ? (Activity) context
                : ChannelManager.getInstance().getMainActivity();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new Request(activity, context, ops, callback).next();
            }
        });
    }

    /** Walks the ops one by one. */
    private static class Request {
        final Activity activity;
        final Context context;
        final List<PermissionOps> ops;
        final IMultiplePermissionsRequestCallback callback;
        final List<PermissionResult> results = new ArrayList<>();
        boolean askedAgain;

        Request(Activity activity, Context context, List<PermissionOps> ops, IMultiplePermissionsRequestCallback callback) {
            this.activity = activity;
            this.context = context;
            // A null list is treated as empty, so next reports an empty result list straight away.
            this.ops = ops == null ? new ArrayList<PermissionOps>() : ops;
            this.callback = callback;
        }

        void next() {
            // results.size() doubles as the index of the next op, so each done moves the walk one
            // step.
            if (results.size() >= ops.size()) {
                if (callback != null) callback.onFinished(results);
                return;
            }
            final PermissionOps op = ops.get(results.size());
            // Reset for every op, so each permission is asked at most twice.
            askedAgain = false;
            if (hasPermission(context, op.permission)) {
                done(op, true);
            } else if (activity == null || activity.isFinishing()) {
                // Without a live activity there is nothing to show a prompt on, so the op is
                // recorded as denied.
                done(op, false);
            } else if (!TextUtils.isEmpty(op.tipBeforeRequest)) {
                showTip(op.tipBeforeRequest, op);
            } else {
                ask(op);
            }
        }

        void done(PermissionOps op, boolean granted) {
            // The toast uses the original context, which need not be an activity.
            if (!granted && !TextUtils.isEmpty(op.tipWhenMissing)) ToastUtil.show(context, op.tipWhenMissing);
            results.add(new PermissionResult(op.permission, granted));
            next();
        }

        void showTip(String tip, final PermissionOps op) {
            // Not cancelable, so OK is the only way on, and it always leads to the system prompt.
            new AlertDialog.Builder(activity).setMessage(tip).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ask(op);
                        }
                    }).show();
        }

        void ask(final PermissionOps op) {
            PermissionFragment fragment = new PermissionFragment();
            // Installed before the fragment asks, so the answer always finds this op's listener.
            INSTANCE.pending = new PermissionFragment.Listener() {
                @Override
                public void onResult(boolean granted) {
                    onAnswer(op, granted);
                }
            };
            android.app.FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            // A leftover fragment with the same tag is removed first, so only one fragment
            // receives answers.
            Fragment old = activity.getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if (old != null) ft.remove(old);
            // commitNow attaches the fragment synchronously, which it needs before it can call
            // requestPermissions.
            ft.add(fragment, FRAGMENT_TAG).commitNow();
            fragment.requestPermissions(new String[]{op.permission}, PermissionFragment.REQUEST_CODE);
        }

        void onAnswer(PermissionOps op, boolean granted) {
            // A second ask needs a denial, requestAgain set, no second ask yet, and a live
            // activity. A first denial with requestAgain true asks once more, and a second denial
            // is recorded.
            if (granted || !op.requestAgain || askedAgain || activity.isFinishing()) {
                done(op, granted);
                return;
            }
            askedAgain = true;
            // The rationale tip appears only when the op wants it, has text, and the system
            // advises a rationale; otherwise the prompt simply repeats.
            if (op.showRequestRationale && !TextUtils.isEmpty(op.tipOnRationale)
                    && activity.shouldShowRequestPermissionRationale(op.permission)) {
                showTip(op.tipOnRationale, op);
            } else {
                ask(op);
            }
        }
    }

    /** Headless fragment that receives the answer to one request, then removes itself. */
    public static class PermissionFragment extends Fragment {
        static final int REQUEST_CODE = 0x5e7;

        interface Listener {
            void onResult(boolean granted);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            // The fragment removes itself before answering; commitAllowingStateLoss lets that go
            // through even after the activity saved its state.
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            INSTANCE.answer(grantResults);
        }
    }
}
