/*
 * Checks the permission request the SDK makes at init and its two download paths against the
 * server provided by SdkTestBase. requestIfNeeded reaches the static
 * PermissionRequester.requestPermissionsIfNeeded by reflection and captures whatever its callback
 * receives. The test answers the system permission prompt by hand through PermissionHelper, then
 * idles the main looper until that answer arrives. Downloads is one recorder that implements both
 * download callback interfaces, so the static DownloadManager.download and a queued DownloadTask
 * can be checked the same way; its await method picks which fields mark the end of the download.
 * Every test first builds a fresh resumed activity and passes it to AppHelper.init.
 */
package cn.mibetia.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import cn.mibetia.supersdk.core2.AppHelper;
import cn.mibetia.supersdk.core2.PermissionRequester;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.download.DownloadCallback;
import cn.mibetia.supersdk.util.download.DownloadInfo;
import cn.mibetia.supersdk.util.download.DownloadManager;
import cn.mibetia.supersdk.util.download.DownloadTask;
import cn.mibetia.supersdk.util.permission.PermissionHelper;
import cn.mibetia.supersdk.util.permission.PermissionResult;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** PermissionHelper as core2.PermissionRequester drives it at init; DownloadManager as UpdateManager and JsBridge use it. */
public class PermissionAndDownloadTest extends SdkTestBase {

    /**
     * Gives each test its own download directory, which is removed after the test, so files from
     * one test never satisfy another test's length checks.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can start activities
        // for result, which the permission prompt is.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs before every test, so the SDK helpers already have this activity when the
        // permission and download calls start.
        AppHelper.init(activity);
    }

    /** The init step ChannelManager runs: PermissionRequester.requestPermissionsIfNeeded(activity, next). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private AtomicReference<Object> requestIfNeeded() throws Exception {
        // The callback may run later on the main looper, so the result is handed back through a
        // reference that the caller polls. A null result is stored as "none asked", so a null
        // reply still counts as an answer.
        final AtomicReference<Object> answer = new AtomicReference<>();
        // Looked up by its exact parameter types, Context and SimpleCallback. It is invoked with a
        // null receiver, so it must be static.
        Method m = PermissionRequester.class.getDeclaredMethod("requestPermissionsIfNeeded",
                android.content.Context.class, SimpleCallback.class);
        m.setAccessible(true);
        m.invoke(null, activity, new SimpleCallback() {
            @Override
            public void callback(Object result) {
                answer.set(result == null ? "none asked" : result);
            }
        });
        return answer;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void heldPermissionIsNotAskedAndDeniedAnswerGivesResultNotGranted() throws Exception {
        // Grants phone-state access before the request, so that permission is already held and
        // must be skipped.
        grantPhoneState();
        final AtomicReference<Object> answer = requestIfNeeded();
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Lets the posted request run, so the permission activity has been started before it is
        // read back.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("asked for " + permission, ask);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.intent.getAction());
        assertEquals(permission, ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // The request code comes from the captured intent, so the denial reaches the same pending
        // request, just as the system would report it.
        PermissionHelper.getInstance().onRequestPermissionsResult(activity, ask.requestCode,
                new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        idleUntil("permission step", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.get() != null;
            }
        });
        // There is no second started-for-result activity, so the single prompt checked above was
        // the only one raised.
        assertNull("the held phone-state permission is not asked", shadowOf(activity).getNextStartedActivityForResult());
        // Because one permission was asked, the answer holds the list of results and not the "none
        // asked" string.
        List<PermissionResult> results = (List<PermissionResult>) answer.get();
        assertEquals(1, results.size());
        assertFalse(results.get(0).isGranted());
    }

    /** Collects what the two download callbacks report. */
    private static class Downloads implements DownloadManager.DownloadCallback, DownloadCallback {
        /**
         * The fields are volatile because the test thread polls them inside idleUntil while the
         * download callbacks write them.
         */
        volatile Boolean complete;
        volatile File file;
        volatile long bytes;
        volatile DownloadInfo done;
        volatile String failed;

        /**
         * Callback of the static DownloadManager.download path. complete is written last: once a
         * poll sees it set, file and bytes are already visible to that poll.
         */
        @Override
        public void onResult(boolean c, File f, long b) {
            file = f;
            bytes = b;
            complete = c;
        }

        @Override
        public void onDownloadStart(DownloadInfo info) {
        }

        @Override
        public void onDownloadComplete(DownloadInfo info) {
            done = info;
        }

        @Override
        public void onDownloadFailed(DownloadInfo info, String error) {
            // String.valueOf turns a null error into the text "null", so failed is never left null
            // and await still stops.
            failed = String.valueOf(error);
        }

        @Override
        public void onDownloadCancelled(DownloadInfo info, String error) {
            // A cancellation also sets failed, so await on a task returns instead of waiting out
            // its limit.
            failed = "cancelled";
        }

        /**
         * task true waits for the DownloadTask callbacks, either done or failed. task false waits
         * for onResult, whether the download succeeded or not.
         */
        void await(final boolean task) throws Exception {
            idleUntil("download", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return task ? done != null || failed != null : complete != null;
                }
            });
        }
    }

    @Test
    public void updateAndWebDownloadsReachTheFile() throws Exception {
        // The server serves a file of 1024 bytes here, as the length checks below expect.
        String url = server.getBaseUrl() + "/download/update.apk";
        File dir = tmp.newFolder();
        // The "sub" folder does not exist yet, so the 1024-byte check shows the static path
        // creates missing parent folders.
        File apk = new File(dir, "sub/update.apk");
        Downloads update = new Downloads();
        DownloadManager.download(url, apk, update); // UpdateManager / UpdateDialog
        update.await(false);
        assertTrue(update.complete);
        assertEquals(apk, update.file);
        assertEquals(1024L, update.bytes);
        assertEquals(1024L, apk.length());

        Downloads web = new Downloads();
        // The "?v=2" query changes the URL, yet the file lands as update.apk in dir, so the task
        // names the file from the path alone.
        DownloadManager.getInstance().addTask(new DownloadTask(url + "?v=2", dir, web)); // JsBridge "download"
        web.await(true);
        assertNull(web.failed);
        assertEquals(new File(dir, "update.apk"), web.done.getFile());
        assertEquals(1024L, web.done.getFile().length());
    }

    @Test
    public void failedDownloadsAreReportedAsSuch() throws Exception {
        // Binds a free local port and closes it at once, so a connection to that port is refused.
        ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int closedPort = s.getLocalPort();
        s.close();
        File dir = tmp.newFolder();
        Downloads update = new Downloads();
        DownloadManager.download("http://127.0.0.1:" + closedPort + "/update.apk", new File(dir, "u.apk"), update);
        update.await(false);
        // Here complete is false instead of staying null, so the failure is reported through
        // onResult.
        assertFalse(update.complete);

        Downloads web = new Downloads();
        DownloadManager.getInstance().addTask(new DownloadTask(server.getBaseUrl() + "/missing.apk", dir, web));
        web.await(true);
        assertNull(web.done);
        // The failure text is also the assertion message; it must contain the 404 status for the
        // missing path.
        assertTrue(web.failed, web.failed.contains("404"));
    }
}
