package com.teldevex.videodownloaderfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.teldevex.videodownloaderfacebook.Adapters.DownloadsAdapter;
import com.teldevex.videodownloaderfacebook.Fragments.DownloadsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import fbserver.FakeFacebookServer;

/**
 * Shared set-up for the tests: a temporary download folder in Hawk's SETTINGS_DOWNLOAD_PATH before any screen starts,
 * the how-to screen marked as shown, the app's static state reset, the stand-in server on a free port, and the
 * activities started by a test destroyed after it (so their EventBus registrations end with the test). The media
 * scanner answers each scan as a device's does (Robolectric's records it and never calls back).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.ScanningMediaScanner.class)
public abstract class AppTestBase {
    @Implements(MediaScannerConnection.class)
    public static class ScanningMediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                if (callback != null) {
                    callback.onScanCompleted(path, Uri.fromFile(new File(path)));
                }
            }
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected File downloadFolder;
    protected FakeFacebookServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpApp() throws Exception {
        downloadFolder = tmp.newFolder("downloads");
        Hawk.put("SETTINGS_DOWNLOAD_PATH", downloadFolder.getAbsolutePath());
        Hawk.put("HOW_TO_SHOWN", true);
        MainActivity.SHOW_DELETE_MENU = false;
        MainActivity.SELECT_ALL_TO_DELETE = false;
        MainActivity.EXTERNAL_SHARED_TEXT = "";
        MainActivity.COPIED_TEXT = "";
        MainActivity.SHOW_AD = false;
        DownloadsFragment.DELETE_SELECTED_COUNT = 0;
        DownloadsAdapter.SELECTED_ID = 0;
        DownloadsAdapter.SELECTED_PATH = null;
        server = FakeFacebookServer.start(0);
    }

    @After
    public void tearDownApp() {
        FakeFacebookServer.setChunkDelayMillis(0);
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the test
            }
        }
        server.stop();
    }

    protected MainActivity launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        controllers.add(controller);
        MainActivity activity = controller.setup().get();
        idle();
        return activity;
    }

    protected MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    protected String url(String path) {
        return "http://localhost:" + server.port() + path;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, moving its clock on, until the condition holds (background work included). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** The intent is the chooser of a video/mp4 share of the file at path. */
    protected static void assertSharesVideo(Intent chooser, String path) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The first view under root whose text starts with the given words, or null. */
    protected static TextView findText(View root, String start) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(start)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The newest showing dialog that holds a text starting with the given words, or null. */
    protected static Dialog dialogWith(String start) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), start) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Clicks the view whose text starts with the given words in the newest dialog that shows it. */
    protected static void clickInDialog(String start) {
        Dialog dialog = dialogWith(start);
        if (dialog == null) {
            fail("no dialog shows " + start);
        }
        findText(dialog.getWindow().getDecorView(), start).performClick();
        idle();
    }
}
