/*
 * Main screen of the downloader. It hosts a three-page ViewPager (HomeFragment, FacebookFragment
 * and DownloadsFragment), with both a TabLayout and a bottom navigation bar bound to it, plus a
 * toolbar and a side drawer. The options menu switches between a normal menu and a
 * delete-selection menu through the static SHOW_DELETE_MENU flag. Fragments and this activity talk
 * through EventBus events, which reach this activity only between onStart and onStop. Text shared
 * from other apps is stored in the static EXTERNAL_SHARED_TEXT. onCreate also sets up the download
 * folder, starts two services, asks for storage permissions and prepares interstitial ads.
 */
package com.teldevex.videodownloaderfacebook;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.tabs.TabLayout;
import com.teldevex.videodownloaderfacebook.Events.IncreaseDeleteSelectedCount;
import com.teldevex.videodownloaderfacebook.Events.PerformDeleteMultipleItems;
import com.teldevex.videodownloaderfacebook.Events.SelectAllToDelete;
import com.teldevex.videodownloaderfacebook.Events.ShowBrowserInViewPager;
import com.teldevex.videodownloaderfacebook.Events.ShowDeleteOptionMenu;
import com.teldevex.videodownloaderfacebook.Events.StartNotifyDownloadingDataChanged;
import com.teldevex.videodownloaderfacebook.Fragments.DownloadsFragment;
import com.teldevex.videodownloaderfacebook.Fragments.FacebookFragment;
import com.teldevex.videodownloaderfacebook.Fragments.HomeFragment;
import com.teldevex.videodownloaderfacebook.Services.ClipboardMonitorService;
import com.teldevex.videodownloaderfacebook.Services.ShowDownloadingNotificationService;
import com.teldevex.videodownloaderfacebook.Utils.AdController;
import com.teldevex.videodownloaderfacebook.Utils.AppHistory;
import com.teldevex.videodownloaderfacebook.Utils.CustomDialog;
import com.teldevex.videodownloaderfacebook.Utils.FileManager;
import com.teldevex.videodownloaderfacebook.Utils.MyApplication;
import com.teldevex.videodownloaderfacebook.Utils.MyRatingBar;
import com.teldevex.videodownloaderfacebook.Utils.TST;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.orhanobut.hawk.Hawk;
import com.snatik.storage.Storage;
import com.stepstone.apprating.listener.RatingDialogListener;
import com.vorlonsoft.android.rate.AppRate;
import com.vorlonsoft.android.rate.StoreType;
import com.vorlonsoft.android.rate.Time;

import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;
import me.majiajie.pagerbottomtabstrip.listener.SimpleTabItemSelectedListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Implements the star-rating dialog callbacks and the EasyPermissions callbacks. Its public static
 * fields are shared state that other classes can read or set through the class name, so their
 * values outlive any single instance of the activity.
 */
public class MainActivity extends AppCompatActivity implements RatingDialogListener, EasyPermissions.PermissionCallbacks {
    private ViewPager viewPager;
    TabLayout tabLayout;
    Toolbar toolbar;
    Drawer drawer;
    private ViewPagerAdapter viewPagerAdapter;
    public static String LAST_URL = "";
    /**
     * Holds the text of the latest ACTION_SEND share with a text MIME type, as set by
     * onSharedIntent. A later share overwrites it, and an intent that is not such a share leaves
     * it unchanged.
     */
    public static String EXTERNAL_SHARED_TEXT = "";
    public static String COPIED_TEXT = "";
    /**
     * Built lazily the first time a multi-delete is confirmed, then reused, so repeated presses
     * show one dialog instead of stacking new ones.
     */
    private CustomDialog deleteCustomDialog;
    /**
     * True while the toolbar shows the delete-selection menu. showDeleteOptionMenu toggles it, and
     * clearShowDeleteMenu clears it. onCreateOptionsMenu forces it off whenever the current page
     * is not the downloads page (index 2).
     */
    public static boolean SHOW_DELETE_MENU = false;
    private Menu menu;
    public static boolean SELECT_ALL_TO_DELETE = false;
    /**
     * Progress dialog shown briefly while the drawer's rate item launches the market link.
     */
    ProgressDialog pd;

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop. The @Subscribe handlers below
        // therefore run only while the activity is started. Their events are not sticky, so
        // anything posted while the activity is stopped is lost rather than queued.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One-shot request for an interstitial on the next resume. Any class can set it, and this
     * class only reads and clears it.
     */
    public static boolean SHOW_AD = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (SHOW_AD) {
            // The flag is cleared before the ad attempt, so each request gets one try even when no
            // interstitial is loaded and nothing is shown.
            SHOW_AD = false;
            showAdOnResume();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Audience Network is initialized before initializeFBAds builds the AdController further
        // down in onCreate.
        AudienceNetworkAds.initialize(this);
        AppHistory.getSession(true);
        pd = new ProgressDialog(this);
        // The default path is a fixed base plus the download_directory string resource. A path
        // already saved in settings wins. On first run the default is saved, so later runs and the
        // settings screen read the same value.
        String baseFolder = "/storage/emulated/0/";
        Storage storage = new Storage(MyApplication.getAppContext());
        String downloadFolder = baseFolder + getResources().getString(R.string.download_directory);
        if (Hawk.contains("SETTINGS_DOWNLOAD_PATH")) {
            downloadFolder = Hawk.get("SETTINGS_DOWNLOAD_PATH", downloadFolder);
        } else {
            Hawk.put("SETTINGS_DOWNLOAD_PATH", downloadFolder);
        }
        // Creates the folder only if it is missing, so repeated launches do not touch an existing
        // folder.
        if (!storage.isDirectoryExists(downloadFolder)) {
            storage.createDirectory(downloadFolder);
        }
        // Opening the LitePal database here creates it and its tables up front, before any
        // fragment queries it.
        LitePal.getDatabase();
        // Starts the clipboard monitor and the download-notification service on every creation of
        // the activity.
        Intent sharedIntent = new Intent(this, ClipboardMonitorService.class);
        startService(sharedIntent);
        startService(new Intent(this, ShowDownloadingNotificationService.class));
        // setUpViewPager must run before the bottom navigation is bound to viewPager below.
        // setUpToolbar must run before the drawer and the options menu use the support action bar.
        setUpViewPager();
        setUpToolbar();
        setUpDrawer();
        hideKeyboard();
        // Handles the intent that launched the activity. Later intents arrive through onNewIntent.
        onSharedIntent(getIntent());
        MyRatingBar.show(this, false);
        PageNavigationView pageNavigationView = findViewById(R.id.pager_tab);
        // The three items are added in the same order as the adapter's pages, so item i selects
        // page i once setupWithViewPager binds them.
        NavigationController navigationController = pageNavigationView.custom()
                .addItem(newItem(R.drawable.ic_facebook_light, R.drawable.ic_facebook_dark, "Facebook"))
                .addItem(newItem(R.drawable.ic_web_light, R.drawable.ic_web_dark, "Browser"))
                .addItem(newItem(R.drawable.ic_download_light, R.drawable.ic_download_dark, "Downloads")).build();
        navigationController.setupWithViewPager(viewPager);
        navigationController.addSimpleTabItemSelectedListener(new SimpleTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
            }
        });
        initializeFBAds();
        int permissionCheck1 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheck2 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Ask for permission
        if (permissionCheck1 != PackageManager.PERMISSION_GRANTED || permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 1234, perms)
                            .setPositiveButtonText("Ok")
                            .setNegativeButtonText("Cancel")
                            .build());
        }
        boolean HOW_TO_SHOWN = Hawk.get("HOW_TO_SHOWN", false);
        if (!HOW_TO_SHOWN) {
            // The flag is saved before HowActivity starts, so the tutorial opens only on the first
            // launch, even if the user leaves it at once.
            Hawk.put("HOW_TO_SHOWN", true);
            startActivity(new Intent(this, HowActivity.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void showBrowserInViewPager(ShowBrowserInViewPager showBrowserInViewPager) {
        // Switches to page 1, which the adapter fills with FacebookFragment under the "Browser"
        // title. The handler runs on the main thread, as the ThreadMode requires, so it can touch
        // the view directly.
        viewPager.setCurrentItem(1);
    }

    private AdController adController;

    private void initializeFBAds() {
        // Loads two interstitial placements under string keys, with their ad IDs taken from string
        // resources. showAdOnResume later refers to them by these same keys.
        adController = new AdController(this);
        //Interstitial
        adController.initiateInterstitialAd("fb_interstitial_video_watched_1", getString(R.string.fb_interstitial_video_watched_1), null);
        adController.initiateInterstitialAd("fb_interstitial_video_watched_2", getString(R.string.fb_interstitial_video_watched_2), null);
    }

    /**
     * Shows the first placement if it is loaded, otherwise the second. It returns false when
     * neither is ready. The only caller ignores the result, so a missed ad is simply skipped.
     */
    private boolean showAdOnResume() {
        if (adController.isInterstitialLoaded("fb_interstitial_video_watched_1")) {
            adController.showInterstitialAd("fb_interstitial_video_watched_1");
            return true;
        } else if (adController.isInterstitialLoaded("fb_interstitial_video_watched_2")) {
            adController.showInterstitialAd("fb_interstitial_video_watched_2");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds one bottom-bar item: drawable is the icon when unselected and checkedDrawable the
     * icon when selected, with gray text turning black when selected.
     */
    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        NormalItemView normalItemView = new NormalItemView(this);
        normalItemView.initialize(drawable, checkedDrawable, text);
        normalItemView.setTextDefaultColor(Color.GRAY);
        normalItemView.setTextCheckedColor(Color.BLACK);
        return normalItemView;
    }

    private void showRatingDialog() {
        // A day is the wait used both before the first prompt and before a reminder.
        AppRate.with(this)
                .setStoreType(StoreType.GOOGLEPLAY)
                .setTimeToWait(Time.DAY, (short) 0)
                .setLaunchTimes((byte) 3)
                .setRemindTimeToWait(Time.DAY, (short) 2)
                .setRemindLaunchesNumber((byte) 1)
                .setSelectedAppLaunches((byte) 1)
                .setShowLaterButton(true)
                .set365DayPeriodMaxNumberDialogLaunchTimes((short) 10)
                .setVersionCodeCheck(true)
                .setVersionNameCheck(true)
                .setDebug(false)
                .setOnClickButtonListener(which -> {
                    // Logs which rating-dialog button was pressed, as its byte code.
                    Log.d(MainActivity.this.getLocalClassName(), Byte.toString(which));
                })
                .monitor();
        // Showing the dialog is wrapped in a try only for Google Play; other store types let
        // exceptions propagate.
        if (AppRate.with(this).getStoreType() == StoreType.GOOGLEPLAY) {
            try {
                AppRate.showRateDialogIfMeetsConditions(MainActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppRate.showRateDialogIfMeetsConditions(MainActivity.this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance receives a new intent, onCreate does not run again, so the
        // share is handled here. This lets a second share replace EXTERNAL_SHARED_TEXT.
        onSharedIntent(intent);
    }

    private void onSharedIntent(Intent receivedIntent) {
        String receivedAction = receivedIntent.getAction();
        String receivedType = receivedIntent.getType(); // MIME type
        // A plain launcher start has action MAIN and no MIME type, so it stops here and leaves the
        // stored text unchanged.
        if (receivedAction != null && receivedType != null) {
            Log.e("RECEIVED_ACTION", receivedAction);
            Log.e("RECEIVED_TYPE", receivedType);
            if (receivedAction.equals(Intent.ACTION_SEND)) {
                // check mime type
                if (receivedType.startsWith("text/")) {
                    String receivedText = receivedIntent.getStringExtra(Intent.EXTRA_TEXT);
                    Bundle textBundle = null;
                    if (receivedText != null) {
                        // The text goes through a Bundle and is read back before it is stored. A
                        // null EXTRA_TEXT leaves the Bundle null, so the stored value is kept.
                        textBundle = new Bundle();
                        textBundle.putString("TEXT", receivedText);
                        textBundle.putBoolean("EXTERNAL", true);
                    }
                    if (textBundle != null) {
                        String text = textBundle.getString("TEXT");
                        if (text != null) {
                            EXTERNAL_SHARED_TEXT = text;
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates dialog_facebook_help into an AlertDialog. The layout's Done button dismisses it by
     * hand. The neutral "Here!" button has an empty listener, but AlertDialog dismisses itself
     * after any of its own buttons is clicked.
     */
    public void showBrowserDownloadHelpDialog() {
        AlertDialog.Builder facebookHelpDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View facebookHelpDialogView = inflater.inflate(R.layout.dialog_facebook_help, null);
        facebookHelpDialogBuilder.setView(facebookHelpDialogView);
        final AlertDialog showBrowserDownloadHelpDialog = facebookHelpDialogBuilder.create();

        Button facebookHelpDone = facebookHelpDialogView.findViewById(R.id.btn_dialog_facebook_help_done);
        facebookHelpDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBrowserDownloadHelpDialog.dismiss();
            }
        });
        showBrowserDownloadHelpDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Here!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        showBrowserDownloadHelpDialog.show();
    }

    private void setUpViewPager() {
        viewPager = findViewById(R.id.viewPager);
        // With three pages, a limit of 3 keeps both non-visible pages alive.
        // FragmentStatePagerAdapter then never destroys a page's fragment and state while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout = findViewById(R.id.tabs);
        // This creates one tab per adapter page from getPageTitle, so it must follow setAdapter.
        // getTabAt(0..2) below is non-null only because getCount returns 3.
        tabLayout.setupWithViewPager(viewPager);
        //FACEBOOK
        View fb = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ((TextView) fb).setText("Facebook");
        tabLayout.getTabAt(0).setCustomView(fb);

        View web = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ((TextView) web).setText("Browser");
        tabLayout.getTabAt(1).setCustomView(web);

        View dwn = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ((TextView) dwn).setText("Downloads");
        tabLayout.getTabAt(2).setCustomView(dwn);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a swipe, so the keyboard is hidden and
                // the menu rebuilt throughout. Leaving delete mode goes through
                // clearShowDeleteMenu, which also tells the downloads list to refresh.
                hideKeyboard();
                if (SHOW_DELETE_MENU) {
                    clearShowDeleteMenu();
                } else {
                    invalidateOptionsMenu();
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void hideKeyboard() {
        // Uses the window token of the focused view. When nothing has focus, no keyboard can be
        // attached, so the method does nothing.
        View view = this.getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    FrameLayout simpleFrameLayout;

    private void setUpDrawer() {
        PrimaryDrawerItem howToDownload = new PrimaryDrawerItem();
        // Each item's tag is the string the click listener switches on, so a tag and its case
        // label must match exactly.
        howToDownload.withTag("HOW_TO_DOWNLOAD").withIcon(R.drawable.ic_question).withName("How to download");

        PrimaryDrawerItem rateThisApp = new PrimaryDrawerItem();
        rateThisApp.withTag("RATE_THIS_APP").withIcon(R.drawable.ic_star).withName("Rate the app");

        PrimaryDrawerItem shareThisApp = new PrimaryDrawerItem();
        shareThisApp.withTag("SHARE_THIS_APP").withIcon(R.drawable.ic_share_variant_outline).withName("Share this app");

        PrimaryDrawerItem moreApps = new PrimaryDrawerItem();
        moreApps.withTag("MORE_APPS").withName("More Apps");

        PrimaryDrawerItem settings = new PrimaryDrawerItem();
        settings.withTag("SETTINGS").withIcon(R.drawable.ic_cog).withName("Settings");

        PrimaryDrawerItem feedback = new PrimaryDrawerItem();
        feedback.withTag("FEEDBACK").withIcon(R.drawable.ic_feedback).withName("Feedback");

        //inflating the drawer view
        drawer = new DrawerBuilder().withActivity(this)
                .withHeader(R.layout.drawer_header)
                .addDrawerItems(howToDownload, rateThisApp, shareThisApp, settings, feedback,
                        new DividerDrawerItem())
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Dispatches on the item's tag rather than its position, so reordering the
                        // drawer items does not change what each one does.
                        String tag = drawerItem.getTag().toString();
                        Intent marketLinkIntent = new Intent(Intent.ACTION_VIEW);
                        switch (tag) {
                            case "HOW_TO_DOWNLOAD":
                                startActivity(new Intent(MainActivity.this, HowActivity.class));
                                break;
                            case "RATE_THIS_APP":
                                // The progress dialog is shown and dismissed within this one
                                // click, around the startActivity call for the market link.
                                pd.setMessage("Rate This App");
                                pd.show();
                                marketLinkIntent.setData(Uri.parse(getString(R.string.market_link)));
                                startActivity(marketLinkIntent);
                                pd.dismiss();
                                break;
                            case "SHARE_THIS_APP":
                                // The drawer is closed by hand here because the listener returns
                                // true. MaterialDrawer treats that as consumed and does not close
                                // the drawer by itself.
                                drawer.closeDrawer();
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Download Fastest Facebook Video Downloader For Free From Google Play Clicking " + getString(R.string.market_link));
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Download This App to download Facebook Videos by clicking go.example/app");
                                // Wrapping the share in a chooser makes the system list the apps
                                // that accept text/plain sends.
                                startActivity(Intent.createChooser(shareIntent, "Choose one"));
                                break;
                            case "SETTINGS":
                                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                                break;
                            case "FEEDBACK":
                                startActivity(new Intent(MainActivity.this, FeedbackActivity.class));
                                break;
                            case "MORE_APPS":
                                marketLinkIntent.setData(Uri.parse("market://search?q=pub:Sample Studio Apps"));
                                startActivity(marketLinkIntent);
                                break;
                        }
                        return true;
                    }
                })
                .build();
    }

    private void setUpToolbar() {
        // Installing the toolbar as the support action bar is what makes getSupportActionBar
        // non-null in onCreateOptionsMenu.
        toolbar = findViewById(R.id.toolbar_default);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        ActionBar actionBar = getSupportActionBar();
        int p = viewPager.getCurrentItem();
        // Delete mode is valid only on the downloads page, so any other page switches it off
        // before the menu is chosen.
        if (p != 2) {
            SHOW_DELETE_MENU = false;
        }
        if (!SHOW_DELETE_MENU) {
            getMenuInflater().inflate(R.menu.menu_main_activity, menu);
            actionBar.setTitle(R.string.app_name);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_delete_main_activity, menu);
            actionBar.setTitle("0 Selected");
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        if (menu != null && !SHOW_DELETE_MENU) {
            switch (p) {
                case 0:
                    menu.findItem(R.id.action_delete).setVisible(false);
                    break;
                case 1:
                    menu.findItem(R.id.action_facebook).setVisible(false);
                    break;
                case 2:
                    menu.findItem(R.id.action_help).setVisible(false);
                    menu.findItem(R.id.action_delete).setVisible(true);
                    break;
            }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void showDeleteOptionMenu(ShowDeleteOptionMenu showDeleteOptionMenu) {
        // The same event both enters and leaves delete mode, so posting it twice restores the
        // original menu.
        SHOW_DELETE_MENU = !SHOW_DELETE_MENU;
        invalidateOptionsMenu();
    }

    /**
     * Every branch ends by returning false, including the handled ones.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_facebook) {
            // The launch intent is null when the Facebook app is not installed. That case shows a
            // message instead of starting anything.
            Intent fbIntent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
            if (fbIntent != null) {
                fbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(fbIntent);
            } else {
                TST.normal("Please install Facebook first!");
            }
        } else if (item.getItemId() == android.R.id.home) {
            // In normal mode the home button shows the ic_menu icon, and pressing it opens the
            // drawer.
            drawer.openDrawer();
        } else if (item.getItemId() == R.id.action_help) {
            startActivity(new Intent(this, HowActivity.class));
        } else if (item.getItemId() == R.id.action_delete) {
            // action_delete exists only in the normal menu, so SHOW_DELETE_MENU is false here and
            // the toggle turns delete mode on. The two posted events then let the downloads list
            // redraw for selection and update its count.
            showDeleteOptionMenu(new ShowDeleteOptionMenu());
            EventBus.getDefault().post(new StartNotifyDownloadingDataChanged());
            EventBus.getDefault().post(new IncreaseDeleteSelectedCount());
        } else if (item.getItemId() == R.id.action_back) {
            clearShowDeleteMenu();
        } else if (item.getItemId() == R.id.action_select_all) {
            EventBus.getDefault().post(new SelectAllToDelete());
        } else if (item.getItemId() == R.id.action_delete_multiple) {
            // DownloadsFragment keeps the selection count in a static field. Zero means nothing is
            // selected, so no confirmation dialog is shown.
            if (DownloadsFragment.DELETE_SELECTED_COUNT == 0) {
                TST.normal("Please select items to delete first!");
                return false;
            }
            Drawable dialogIcon = getResources().getDrawable(R.drawable.ic_delete);
            if (deleteCustomDialog == null) {
                deleteCustomDialog = new CustomDialog(this, "Are you sure to delete?",
                        "Delete", "Cancel", dialogIcon) {
                    @Override
                    protected void onButtonClickListener(View clickedButton) {
                        // Only the Delete button posts PerformDeleteMultipleItems, which performs
                        // the removal. Both buttons dismiss the dialog, and because it is not
                        // cancelable, back or an outside tap cannot close it.
                        if (clickedButton.getId() == R.id.btn_cd_yes) {
                            EventBus.getDefault().post(new PerformDeleteMultipleItems());
                            dismiss();
                        } else if (clickedButton.getId() == R.id.btn_cd_no) {
                            dismiss();
                        }
                    }
                };
                deleteCustomDialog.setCancelable(false);
                deleteCustomDialog.show();
            } else {
                // A dialog that is already visible is not shown a second time.
                if (!deleteCustomDialog.isShowing()) {
                    deleteCustomDialog.show();
                }
            }
        }
        return false;
    }

    /**
     * Leaves delete mode, rebuilds the menu as the normal one, and posts an event so the downloads
     * list drops its selection display.
     */
    private void clearShowDeleteMenu() {
        SHOW_DELETE_MENU = false;
        invalidateOptionsMenu();
        EventBus.getDefault().post(new StartNotifyDownloadingDataChanged());
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            if (SHOW_DELETE_MENU) {
                clearShowDeleteMenu();
            } else {
                Drawable dialogIcon = getResources().getDrawable(R.drawable.ic_exit);
                CustomDialog customDialog = new CustomDialog(MainActivity.this, "Are you sure to exit this app?",
                        "Yes", "No", dialogIcon) {
                    @Override
                    protected void onButtonClickListener(View clickedButton) {
                        if (clickedButton.getId() == R.id.btn_cd_yes) {
                            this.dismiss();
                            finish();
                        } else if (clickedButton.getId() == R.id.btn_cd_no) {
                            this.dismiss();
                        }
                    }
                };
                customDialog.setCancelable(false);
                customDialog.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result to EasyPermissions, which calls onPermissionsGranted and/or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The download folder could not be made in onCreate before storage access was granted.
        new FileManager(this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denying any requested permission closes the activity.
        TST.normal("Permission Denied");
        finish();
    }

    @Override
    public void onNegativeButtonClicked() {
        TST.log("Negative");
    }

    @Override
    public void onNeutralButtonClicked() {
        TST.log("Neutral");
    }

    @Override
    public void onPositiveButtonClicked(int rateStar, final String review) {
        TST.log("Positive " + rateStar);
        // Only ratings above 4 open the store listing. The AH_CAN_SHOW_RATING_BAR flag is saved as
        // false first. Any lower rating just shows a message.
        if (rateStar > 4) {
            Hawk.put("AH_CAN_SHOW_RATING_BAR", false);
            Uri marketUri = Uri.parse("market://details?id=com.teldevex.videodownloaderfacebook");
            Intent showMarket = new Intent(Intent.ACTION_VIEW, marketUri);
            // The store opens as a separate document task that is not kept in this task's history.
            showMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(showMarket);
            } catch (ActivityNotFoundException e) {
                // If no app handles the market scheme, the same listing opens through a web URL.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.teldevex.videodownloaderfacebook")));
            }
        } else {
            TST.normal("Review Submitted!");
        }
    }

    /**
     * Supplies the three pages for viewPager. FragmentStatePagerAdapter calls getItem only when a
     * page needs a fresh fragment, so each call builds a new instance.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 is HomeFragment, page 1 is FacebookFragment and page 2 is DownloadsFragment.
            // The page indexes used elsewhere in this class (1 for the browser event, 2 for delete
            // mode) depend on this order.
            if (position == 0) {
                return new HomeFragment();
            } else if (position == 1) {
                return new FacebookFragment();
            } else if (position == 2) {
                return new DownloadsFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of cases in getItem and getPageTitle, and to the tab
            // and bottom-bar item setup, which all assume three pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles label the TabLayout tabs, which the custom tab views then replace with
            // the same text.
            if (position == 0) {
                return "Facebook";
            } else if (position == 1) {
                return "Browser";
            } else if (position == 2) {
                return "Downloads";
            }
            return null;
        }
    }
}
