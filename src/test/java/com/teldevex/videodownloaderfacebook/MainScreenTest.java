/*
 * Checks what MainActivity does at start-up and on two edge paths. At start-up it creates the
 * chosen download folder and the LitePal database and starts the clipboard and notification
 * services. It also sets up three pages with matching tabs and bottom buttons, shows the how-to
 * screen on first run and asks for storage permission. A denied permission must toast and close
 * the activity. An ad with no fill must clear SHOW_AD without starting anything or filling the ad
 * containers. Hawk keys set before launch choose the folder and whether the how-to screen counts
 * as already shown.
 */
package com.teldevex.videodownloaderfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;
import com.teldevex.videodownloaderfacebook.Services.ClipboardMonitorService;
import com.teldevex.videodownloaderfacebook.Services.ShowDownloadingNotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MainScreenTest extends AppTestBase {
    @Test
    public void firstStartMakesFolderStartsServicesShowsPagesAndHowTo() {
        // A folder two levels deep that does not exist yet, under the temporary root; launch must
        // create it, parents included.
        File folder = new File(tmp.getRoot(), "new/Videos");
        Hawk.put("SETTINGS_DOWNLOAD_PATH", folder.getAbsolutePath());
        // Removing HOW_TO_SHOWN makes this launch a first run, so HowActivity must start and the
        // key must then read true.
        Hawk.delete("HOW_TO_SHOWN");
        MainActivity activity = launch();
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(folder.isDirectory());
        assertTrue(app.getDatabasePath("litepal.db").exists());
        Set<String> services = new HashSet<>();
        // Drains every started service into a set, so the check does not depend on start order or
        // repeated starts.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(ClipboardMonitorService.class.getName(),
                ShowDownloadingNotificationService.class.getName())), services);

        ViewPager pager = activity.findViewById(R.id.viewPager);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewGroup bottom = activity.findViewById(R.id.pager_tab);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, tabs.getTabCount());
        // Index 2 is the Downloads tab; tapping the third bottom button must move both the pager
        // and the tab selection there.
        assertEquals("Downloads", ((TextView) tabs.getTabAt(2).getCustomView()).getText().toString());
        assertEquals(3, bottom.getChildCount());
        bottom.getChildAt(2).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, tabs.getSelectedTabPosition());
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar_default)).getNavigationIcon());
        assertNotNull(activity.findViewById(R.id.action_delete)); // on the bar, not in the overflow

        ShadowActivity shadow = shadowOf(activity);
        Set<String> screens = new HashSet<>();
        // Started activities are collected as component strings so HowActivity can be found among
        // the permission request and any other starts.
        for (Intent started; (started = shadow.getNextStartedActivity()) != null; ) {
            screens.add(String.valueOf(started.getComponent()));
        }
        assertTrue(screens.contains(new ComponentName(activity, HowActivity.class).toString()));
        assertTrue(Hawk.get("HOW_TO_SHOWN", false));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void deniedStoragePermissionToastsAndCloses() {
        MainActivity activity = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One denied result per requested permission, fed back with the same request code.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adSlotsWithNoFillLeaveTheScreensGoingOn() {
        // The controller is kept so the test can pause and resume, and finally tears it down even
        // if an assertion fails.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        try {
            MainActivity activity = controller.get();
            idle();
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // the permission request and any other start of the launch
            }
            // With SHOW_AD set before the resume, the activity tries to show an ad. With no fill,
            // the flag must be cleared, nothing started, both native ad containers left empty and
            // the activity kept open.
            MainActivity.SHOW_AD = true;
            controller.pause().resume();
            idle();
            assertFalse(MainActivity.SHOW_AD);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_banner_ad_container)).getChildCount());
            assertFalse(activity.isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
