/*
 * Main screen of the app: a navigation drawer whose item positions swap content fragments into one
 * container or open outside pages, plus the login, terms, exit, message and loading dialogs that
 * go with them. onCreate configures the shared image loader, wires the drawer, fetches the remote
 * config when online and shows the terms dialog until it has been accepted. Config, chat-status
 * and stream-status checks go through a RoboSpice manager, and their listeners write flags and
 * settings that later drawer taps read back. switchFragment adds back-stack entries and
 * switchMainFragment clears them, and onBackPressed uses that count to choose between popping a
 * screen and asking before leaving. Facebook lifecycle forwarding, Flurry sessions and a
 * background hit-tracking POST run alongside.
 */
package ro.ixvoza.romaniidanseaza.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import ro.ixvoza.romaniidanseaza.MainApplication;
import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.spice.BaseSpiceActivity;
import ro.ixvoza.romaniidanseaza.constants.Constant;
import ro.ixvoza.romaniidanseaza.fragments.CategoriesFragment;
import ro.ixvoza.romaniidanseaza.fragments.ChatWebView;
import ro.ixvoza.romaniidanseaza.fragments.ContestsFragment;
import ro.ixvoza.romaniidanseaza.fragments.DWTSFeedFragment;
import ro.ixvoza.romaniidanseaza.fragments.MainFragment;
import ro.ixvoza.romaniidanseaza.fragments.MyProfileFragment;
import ro.ixvoza.romaniidanseaza.fragments.NavigationDrawerFragment;
import ro.ixvoza.romaniidanseaza.fragments.RewardsFragment;
import ro.ixvoza.romaniidanseaza.fragments.StarsFragment;
import ro.ixvoza.romaniidanseaza.log.MainLog;
import ro.ixvoza.romaniidanseaza.network.Connectivity;
import ro.ixvoza.romaniidanseaza.network.requests.CheckChatRequest;
import ro.ixvoza.romaniidanseaza.network.requests.GetConfigRequest;
import ro.ixvoza.romaniidanseaza.network.responses.CheckChatResponse;
import ro.ixvoza.romaniidanseaza.network.responses.ConfigResponse;
import ro.ixvoza.romaniidanseaza.utils.Util;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentConfig;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentUser;

/**
 * Acts as the drawer's callback target and as the single click listener for the menu button and
 * the login and terms dialog buttons, which onClick tells apart by view id.
 */
public class MainActivity extends BaseSpiceActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener {

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Used to store the last screen title. For use in {@link #restoreActionBar()}.
     */
    private CharSequence mTitle;

    //facebook login helper
    private UiLifecycleHelper uiHelper;

    /**
     * Set to this activity in onCreate and used by the inner listeners and TrackTask in place of
     * the outer instance.
     */
    private Context mContext;
    /**
     * A single slot shared by the login, terms and exit dialogs. Each show method overwrites it, so
     * dialog.cancel() acts on the one of these created most recently. Message dialogs stay out of
     * it.
     */
    private Dialog dialog;
    private ActionBar actionBar;
    /**
     * Holds only the most recent loading dialog, so dismissLoadingDialog can reach that one alone.
     */
    private ProgressDialog progressDialog;
    private Button btnMenu;
    public RelativeLayout rlCover;

    /**
     * Static, so each new MainActivity's onCreate overwrites it; checkChat and checkStrem go
     * through it, while getConfig asks getSpiceManager() directly.
     */
    public static SpiceManager spiceManager;

    /** How many times in a row a failed config request is sent again. */
    private static final int CONFIG_RETRIES = 3;
    /**
     * Consecutive failures since the last successful config response; read and incremented in
     * SpiceListener and reset on success.
     */
    private int configRetries;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext = this;

        // An optional "notification" string extra in the launching intent is shown as a long
        // toast.
        if (getIntent().getStringExtra("notification") != null)
        {
            Toast.makeText(mContext, getIntent().getStringExtra("notification"), Toast.LENGTH_LONG).show();
        }

        File cacheDir = StorageUtils.getCacheDirectory(mContext);

        // Memory cache is an LRU of 52428800 bytes (50 × 1024 × 1024, i.e. 50 MiB); 12 loader
        // threads run at NORM_PRIORITY - 2 = 3, and LIFO order loads the most recently requested
        // image first. Disk files go to the app cache directory under hash-code names.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(12)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(52428800))
                .memoryCacheSize(52428800)
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .diskCacheSize(52428800)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(mContext))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();

        // Configures the library's singleton; images displayed through ImageLoader.getInstance()
        // rely on this init having run first.
        ImageLoader.getInstance().init(config);
        if (Util.isTablet(mContext))
        {
            //set landscape orientation on tablet devices
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The drawer fragment is declared in the layout, so it exists once setContentView has run.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);


        // The action bar stays hidden; btnMenu below is the on-screen way to open and close the
        // drawer.
        getSupportActionBar().hide();

        mTitle = getTitle();

        MainLog.logMsg("phonetoken", "" + MainApplication.deviceToken.getValue(mContext));

        // Must be assigned before getConfig, checkChat or checkStrem send anything through the
        // static field.
        spiceManager = getSpiceManager();

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        actionBar = getSupportActionBar();

        rlCover = (RelativeLayout) findViewById(R.id.rlCover);

        btnMenu = (Button) findViewById(R.id.btnMenu);
        btnMenu.setOnClickListener(this);

        // Config is only fetched at start when online; drawer position 10 asks for it again on
        // demand.
        if(Connectivity.isNetworkAvailable(mContext))
            getConfig();


        // Created with no session callback; every lifecycle method below forwards to it so
        // Facebook dialog calls are tracked across pause and recreation.
        uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);

        // Called after setUp so the screen opens with the drawer shut.
        mNavigationDrawerFragment.closeDrawer();


        // Shown on every start until btnContinue in onClick stores 1 in acceptedTerms.
        if (!MainApplication.acceptedTerms.get(mContext))
        {
            showTermsDialog();
        }

    }


    /**
     * Reassigns the shared dialog field, so the dialog.cancel() calls in onClick for btnLogin and
     * btnCreateAccount close this dialog, as long as no other show method has replaced it since.
     */
    public void showLoginDialog()
    {

        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);

        Button btnLogin = (Button) dialog.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);

        Button btnCreateAccount = (Button) dialog.findViewById(R.id.btnCreateAccount);
        btnCreateAccount.setOnClickListener(this);

        dialog.show();
    }

    public void showTermsDialog()
    {
        // Skipped while the activity is finishing, since a dialog cannot be shown on a window that
        // is closing.
        if (!isFinishing())
        {
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_terms);
            // Back and touches outside cannot dismiss it; btnClose is hidden below, so checking
            // the box and pressing Continue is the only way out.
            dialog.setCancelable(false);

            // Final so the checkbox listener can reach it; its starting enabled state comes from
            // the layout, and after that it follows the checkbox.
            final Button btnContinue = (Button) dialog.findViewById(R.id.btnContinue);
            btnContinue.setOnClickListener(this);

            Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
            btnClose.setVisibility(View.GONE);

            CheckBox ckTerms = (CheckBox) dialog.findViewById(R.id.ckTerms);
            ckTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                    {
                        btnContinue.setEnabled(true);
                    } else
                    {
                        btnContinue.setEnabled(false);

                    }

                }
            });

            TextView tvHeader = (TextView) dialog.findViewById(R.id.tvDialogHeader);
            // Tapping the header opens the terms document in a browser, using the config's
            // linkCond when a config and that link are stored and the built-in document address
            // otherwise.
            tvHeader.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (Connectivity.isNetworkAvailable(mContext))
                    {
                        if (PersistentConfig.load(mContext).getConfig() != null && PersistentConfig.load(mContext).getConfig().getLinkCond() != null)
                        {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(PersistentConfig.load(mContext).getConfig().getLinkCond()));
                            startActivity(i);
                        }
                        else
                        {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("http://app.example/dancing/app/webroot/regulament/termeni_conditii_frontpage.pdf"));
                            startActivity(i);
                        }

                    }
                    else
                    {
                        showMessageDialog("Conexiune la internet inexistenta!");
                    }

                }
            });


            dialog.show();
        }
    }

    public void showMessageDialog(String message)
    {
        if (!isFinishing())
        {

            // This local variable shadows the field, so showing a message never changes which
            // dialog onClick and onBackPressed cancel.
            Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_message);

            TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
            tvMessage.setText(message);

            dialog.show();
        }
    }

    /**
     * Passing false does nothing; closing is left to dismissLoadingDialog. The dialog is
     * cancelable, so Back also closes it.
     */
    public void showLoadingDialog(boolean showDialog)
    {
        if (showDialog)
        {
            if (!isFinishing())
            {
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setMessage("Filmuletul se incarca...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setProgress(0);
                progressDialog.setCancelable(true);
                progressDialog.show();
            }
        }
    }

    public void dismissLoadingDialog()
    {
        // A no-op before the first loading dialog is created.
        if (progressDialog != null)
        {
            progressDialog.dismiss();

        }
    }



    /**
     * Position 0 goes through switchMainFragment and clears the back stack; the other fragment
     * positions use switchFragment and add an entry, so Back returns to the previous screen. Each
     * position except 0 first checks the network or login flag and shows a dialog instead when the
     * check fails.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position)
    {
        // update the main content by replacing fragments

        switch (position)
        {

            case 0:
                switchMainFragment(MainFragment.newInstance(0));

                break;
            case 1:
                if (Connectivity.isNetworkAvailable(mContext))
                    switchFragment(StarsFragment.newInstance(1));
                else
                    showMessageDialog("Conexiune la internet inexistenta!");
                break;
            case 2:
                if (Connectivity.isNetworkAvailable(mContext))
                    switchFragment(CategoriesFragment.newInstance(2));
                else
                    showMessageDialog("Conexiune la internet inexistenta!");
                break;
            case 3:
                if (Connectivity.isNetworkAvailable(mContext))
                    switchFragment(ContestsFragment.newInstance(3));
                else
                    showMessageDialog("Conexiune la internet inexistenta!");

                break;

            case 4:
                if (Connectivity.isNetworkAvailable(mContext))
                {
                    // Profile needs isUserLoggedIn == 1; otherwise the login dialog appears, and
                    // its buttons lead to LoginActivity or RegisterActivity.
                    if (MainApplication.isUserLoggedIn.getValue(mContext) == 1)
                        switchFragment(MyProfileFragment.newInstance(7));
                    else
                        showLoginDialog();
                }
                else
                   showMessageDialog("Conexiune la internet inexistenta!");
                break;

            case 5:
                if (Connectivity.isNetworkAvailable(mContext))
                {

                    // Opens an outside page through ACTION_VIEW rather than a fragment.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.facebook.com/example"));
                    startActivity(i);
                }
                else
                    showMessageDialog("Conexiune la internet inexistenta!");
                break;
            case 6:
                if (Connectivity.isNetworkAvailable(mContext))
                {
                    switchFragment(DWTSFeedFragment.newInstance(21));

                }
                else
                    showMessageDialog("Conexiune la internet inexistenta!");
                break;

            case 7:
                // Login is checked before the network, so a logged-out user who is offline still
                // gets the login dialog.
                if (MainApplication.isUserLoggedIn.getValue(mContext) == 1)
                {
                    if (Connectivity.isNetworkAvailable(mContext))
                    {
                        // The chat screen opens later, from ChatSpiceListener, once the status
                        // check answers.
                        checkChat();
                    }
                    else
                        showMessageDialog("Conexiune la internet inexistenta!");
                }
                else
                    showLoginDialog();
                break;
            case 8:
                if (Connectivity.isNetworkAvailable(mContext))
                    switchFragment(RewardsFragment.newInstance(22));
                else
                    showMessageDialog("Conexiune la internet inexistenta!");
                break;


            case 9:

                if (Connectivity.isNetworkAvailable(mContext))
                {
                    // Uses the stored config's linkReg when a config exists, otherwise a built-in
                    // document address.
                    if (PersistentConfig.load(mContext).getConfig() != null)
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(PersistentConfig.load(mContext).getConfig().getLinkReg()));
                        startActivity(i);

                    }
                    else
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("http://app.example/dancing/app/webroot/regulament/termeni_conditii_RomaniiDanseaza.pdf"));
                        startActivity(i);
                    }

                }
                else
                    showMessageDialog("Conexiune la internet inexistenta!");

                break;

            case 10:
                if (Connectivity.isNetworkAvailable(mContext))
                {
                    // The flag is written by StreamSpiceListener and ChatSpiceListener. Worked
                    // case: with the flag at 0, the first tap runs getConfig and checkStrem and
                    // shows the toast at once; if the check returns status 1 the flag becomes 1,
                    // and the next tap reaches the player.
                    if (MainApplication.streamAvailable.getValue(mContext) == 1)
                    {
                        if (PersistentConfig.load(mContext).getConfig() != null && PersistentConfig.load(mContext).getConfig().getLinkStream() != null)
                        {

                            // An empty link means no broadcast right now; the break inside this if
                            // leaves the whole switch, so no player is started.
                            if (PersistentConfig.load(mContext).getConfig().getLinkStream().equals(""))
                            {
                                Toast.makeText(mContext, "Momentan transmisiunea nu este disponibila.\nTe asteptam duminica, incepand cu ora 20:30!", Toast.LENGTH_LONG).show();
                                break;
                            }

                            // API 12 (HONEYCOMB_MR1) and up uses VideoPlay; older versions play
                            // through a web view activity. Both get the stream link under the
                            // "vimeoId" extra.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) { //android 3.1

                                Intent intent = new Intent(mContext, VideoPlay.class);
                                intent.putExtra("vimeoId", "" + PersistentConfig.load(mContext).getConfig().getLinkStream());
                                mContext.startActivity(intent);
                            }
                            else
                            {
                                Intent intent = new Intent(mContext, PlayVideoWebViewActivity.class);
                                intent.putExtra("vimeoId", "" + PersistentConfig.load(mContext).getConfig().getLinkStream());
                                mContext.startActivity(intent);
                            }
                        }
                        else
                        {
                            // A missing config or link only triggers a new fetch, with nothing
                            // shown to the user; a later tap can then use the saved result.
                            getConfig();
                        }
                    }
                    else
                    {

                        getConfig();
                        checkStrem();
                        Toast.makeText(mContext, "Momentan transmisiunea nu este disponibila.\nTe asteptam duminica, incepand cu ora 20:30!", Toast.LENGTH_LONG).show();
                    }
                }

                else
                    showMessageDialog("Conexiune la internet inexistenta!");
                break;
        }
    }


    /**
     * Sends the chat status request; ChatSpiceListener decides whether the chat fragment opens.
     */
    public void checkChat()
    {
        CheckChatRequest checkChatRequest = new CheckChatRequest(mContext);
        spiceManager.execute(checkChatRequest, new ChatSpiceListener());
    }

    /**
     * Sends the same chat status request, but StreamSpiceListener only updates the stream flag and
     * may show a toast; nothing is opened.
     */
    public void checkStrem()
    {
        CheckChatRequest checkChatRequest = new CheckChatRequest(mContext);
        spiceManager.execute(checkChatRequest, new StreamSpiceListener());
    }

    /**
     * Shows home with the back stack cleared. Saving an empty PersistentUser overwrites the stored
     * user before the logged-in flag is reset to 0.
     */
    public void logOut()
    {
        // Clears the back stack first, so after logging out Back brings up the exit dialog instead
        // of returning to a screen that needed login.
        switchMainFragment(MainFragment.newInstance(1));

        PersistentUser persistentUser = new PersistentUser();
        persistentUser.save(mContext);

        MainApplication.isUserLoggedIn.setValue(mContext, 0);
    }

    /**
     * Each call adds one back-stack entry, which onBackPressed counts. A fresh fragment has no tag
     * until it is added, so these entries are normally unnamed.
     */
    public void switchFragment(Fragment fragment)
    {
        if (!isFinishing())
        {
            try
            {
                getSupportFragmentManager()
                        .beginTransaction()
                        .addToBackStack(fragment.getTag())
                        .replace(R.id.container, fragment)
                        .commit();
            }
            catch (IllegalStateException e)
            {
                // commit() throws IllegalStateException once the activity state has been saved;
                // the switch is then dropped and only logged to Crashlytics.
                Crashlytics.log(e.toString());
            }

        }
    }

    /**
     * No back-stack entry and no isFinishing() check. Entries added earlier by switchFragment are
     * cleared, so Back on this screen asks before leaving.
     */
    public void switchMainFragment(Fragment fragment)
    {
        FragmentManager fm = getSupportFragmentManager();
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry; the pop is queued and runs
        // before the replace committed below.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().disallowAddToBackStack().
                replace(R.id.container, fragment)
                .commit();

    }

    /**
     * Maps a section number to the title later applied by restoreActionBar; numbers 5 and 6 share
     * title_section4, and any other number leaves mTitle as it was.
     */
    public void onSectionAttached(int number)
    {
        switch (number)
        {
            case 1:
                mTitle = getString(R.string.title_section5);
                break;
            case 2:
                mTitle = getString(R.string.title_section1);
                break;
            case 3:
                mTitle = getString(R.string.title_section2);
                break;
            case 4:
                mTitle = getString(R.string.title_section3);
                break;
            case 5:
                mTitle = getString(R.string.title_section4);
                break;
            case 6:
                mTitle = getString(R.string.title_section4);
                break;
        }
    }

    public void restoreActionBar()
    {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results go to uiHelper first so a pending Facebook share dialog is matched to its
        // outcome; the callback here only logs it.
        super.onActivityResult(requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback()
        {
            @Override
            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data)
            {
                Log.e("Activity", String.format("Error: %s", error.toString()));
            }

            @Override
            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data)
            {
                Log.i("Activity", "Success!");
            }
        });

        // 111 and 222 are the request codes onClick uses for LoginActivity and RegisterActivity;
        // on RESULT_OK the main fragment is added as a new back-stack entry, and a cancelled
        // result leaves the screen as it was.
        if (requestCode == 111 && resultCode == RESULT_OK)
        {
            switchFragment(MainFragment.newInstance(1));
        }

        if (requestCode == 222 && resultCode == RESULT_OK)
        {
            switchFragment(MainFragment.newInstance(1));
        }

    }


    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnLogin:
                // The dialog closes before the network check, so it is gone even when the offline
                // message follows.
                dialog.cancel();

                if (Connectivity.isNetworkAvailable(mContext))
                {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 111);

                    if (mContext instanceof MainActivity)
                    {
                        // Records a "Login" hit in the background through track and starts a timed
                        // Flurry event.
                        track("Login", mContext);
                        FlurryAgent.logEvent("[Action-Login]", true);
                    }
                }
                else
                    showMessageDialog("Conexiune la internet inexistenta!");
                break;
            case R.id.btnCreateAccount:
                dialog.cancel();

                if (Connectivity.isNetworkAvailable(mContext))
                {
                    Intent intent = new Intent(mContext, RegisterActivity.class);
                    startActivityForResult(intent, 222);
                    if (mContext instanceof MainActivity)
                    {
                        track("Register", mContext);
                        FlurryAgent.logEvent("[Action-Register]", true);
                    }
                }
                else
                    showMessageDialog("Conexiune la internet inexistenta!");
                break;

            case R.id.btnMenu:
                if (mNavigationDrawerFragment.isDrawerOpen())
                    mNavigationDrawerFragment.closeDrawer();
                else
                    mNavigationDrawerFragment.openDrawer();

                break;

            case R.id.btnContinue:
                // Stores acceptance, so onCreate skips the terms dialog on later starts.
                MainApplication.acceptedTerms.setValue(mContext, 1);
                if (dialog != null)
                    dialog.cancel();
                break;
            case R.id.btnClose:
                // Routed through onBackPressed, so with an empty back stack this opens the exit
                // dialog.
                onBackPressed();
                break;

        }

    }


    /**
     * SpiceListener handles the answer: it saves the config on success and resends the request on
     * failure.
     */
    public void getConfig()
    {
        GetConfigRequest configRequest = new GetConfigRequest(mContext);

        getSpiceManager().execute(configRequest, new SpiceListener());


    }



    @Override
    protected void onStart()
    {
        super.onStart();
        // The session begins in onStart and ends in onStop, so each visible period of the activity
        // counts as one session; location reporting is turned off.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setReportLocation(false);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Lets the helper save its pending dialog call so the result can still be matched after
        // recreation.
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }


    public void publishStory(String message, String link)
    {
        // Shares only when the Facebook share dialog can be presented; otherwise a short toast is
        // shown and nothing is posted.
        if (FacebookDialog.canPresentShareDialog(getApplicationContext(),
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG))
        {
            // Publish the post using the Share Dialog
            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
                    .setName(message)                   //The message from the user
                    .setPicture(Constant.LINK_SHARE_PICTURE)    //The image thumbnail to be uploaded
                    .setLink(link)                      //The link to be shared
                    .build();
            // Registers the pending call so the result that comes back in onActivityResult reaches
            // uiHelper's handling.
            uiHelper.trackPendingDialogCall(shareDialog.present());

        }
        else
        {
            Toast.makeText(mContext, "Aplicatia de facebook nu este instalata!", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Sends nothing when offline; context is used only for the connectivity check, while TrackTask
     * reads mContext.
     */
    public void track(String section, Context context)
    {

        if (Connectivity.isNetworkAvailable(context)) //internet connection present
        {
            new TrackTask().execute(section);
        }
    }

    /**
     * Inner class, so it holds the activity. doInBackground returns the response's toString() on
     * success, "" when one of the inner catches handles the error, and null, with the exception
     * stored, for anything else; onPostExecute ignores the result.
     */
    class TrackTask extends AsyncTask<String, Void, String>
    {
        private Exception exception;

        protected String doInBackground(String... section)
        {
            try
            {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://stats.example/hits_app.php");
                try
                {
                    PackageManager manager = mContext.getPackageManager();
                    PackageInfo pInfo = manager.getPackageInfo(mContext.getPackageName(), 0);

                    TelephonyManager telephonyManager = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                    nameValuePairs.add(new BasicNameValuePair("app_name", "" + mContext.getResources().getString(R.string.app_name)));
                    nameValuePairs.add(new BasicNameValuePair("app_ver", "" + pInfo.versionName));
                    nameValuePairs.add(new BasicNameValuePair("app_id", "YOUR_APP_ID"));

                    // getDeviceId needs phone-state permission; a SecurityException here would
                    // reach the outer catch and return null.
                    nameValuePairs.add(new BasicNameValuePair("id", "" + telephonyManager.getDeviceId()));
                    nameValuePairs.add(new BasicNameValuePair("platform", "Android"));

                    nameValuePairs.add(new BasicNameValuePair("section", "" + section[0]));

                    nameValuePairs.add(new BasicNameValuePair("version", "" + Build.VERSION.SDK_INT));
                    nameValuePairs.add(new BasicNameValuePair("model", "" + Build.MANUFACTURER + " " + Build.MODEL));

                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpclient.execute(httppost);

                    StringBuilder sb = new StringBuilder();

                    // A length of -1 (unknown or chunked body) or 0 skips reading, so sb stays
                    // empty and only the length and status are logged.
                    if (response.getEntity().getContentLength() > 0)
                    {
                        try
                        {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 65728);
                            String line = null;
                            while ((line = reader.readLine()) != null)
                            {
                                sb.append(line);
                            }
                            reader.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    MainLog.logMsg("tracservice", "" + response.getEntity().getContentLength());
                    MainLog.logMsg("tracservice", "" + sb.toString());

                    MainLog.logMsg("tracservice", "" + response.getStatusLine());
                    // Releases the client's connections; this line runs only on the success path.
                    httpclient.getConnectionManager().shutdown();
                    return response.toString();
                }
                catch (ClientProtocolException e)
                {
                }
                catch (IOException e)
                {

                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                this.exception = e;
                return null;
            }

            return "";
        }

        protected void onPostExecute(String result)
        {
        }

    }

    private class StreamSpiceListener implements RequestListener<CheckChatResponse>
    {

        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            // Cancellation stays silent; any other failure shows the toast and leaves the stored
            // flag unchanged.
            if (!(spiceException instanceof RequestCancelledException))
                Toast.makeText(mContext, "Momentan transmisiunea nu este disponibila.\nTe asteptam duminica, incepand cu ora 20:30!", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onRequestSuccess(CheckChatResponse response)
        {
            // Status 1 stores stream flag 1; a null response or any other status stores 0 and
            // shows the toast.
            if (response != null && response.getStatus() == 1)
            {
                MainApplication.streamAvailable.setValue(mContext, 1);
            }
            else
            {
                MainApplication.streamAvailable.setValue(mContext, 0);
                Toast.makeText(mContext, "Momentan transmisiunea nu este disponibila.\nTe asteptam duminica, incepand cu ora 20:30!", Toast.LENGTH_LONG).show();
            }
        }
    }


    private class ChatSpiceListener implements RequestListener<CheckChatResponse>
    {

        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            // Any failure other than cancellation still opens the chat screen.
            if (!(spiceException instanceof RequestCancelledException))
                switchFragment(ChatWebView.newInstance(1));
        }

        @Override
        public void onRequestSuccess(CheckChatResponse response)
        {
            // Worked cases: status 1 opens chat and sets the stream flag to 1; status 0 shows the
            // message, sets the flag to 0 and still opens chat; a null response or a status such
            // as 2 shows the message and sets 0 without opening chat.
            if (response != null && response.getStatus() == 1)
            {
                switchFragment(ChatWebView.newInstance(1));
                MainApplication.streamAvailable.setValue(mContext, 1);
            }
            else
            {
                showMessageDialog("Chat-ul este activ doar pe durata emisiunii!");
                MainApplication.streamAvailable.setValue(mContext, 0);

                if (response != null && response.getStatus() == 0)
                    switchFragment(ChatWebView.newInstance(1));

            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Zero entries means the current screen came from switchMainFragment or the first layout,
        // so leaving the app is confirmed through a dialog first.
        int index = getSupportFragmentManager().getBackStackEntryCount();
        if (index == 0)
        {
            try
            {
                // Reuses the shared dialog field, replacing any login or terms dialog it held.
                dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_exit);

                // The exit layout reuses the btnContinue id, but this button gets its own
                // listener, so the btnContinue case in onClick never runs for it.
                Button btnYes = (Button) dialog.findViewById(R.id.btnContinue);
                btnYes.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                        // Calls the base implementation directly; calling this.onBackPressed()
                        // would only show the dialog again.
                        MainActivity.super.onBackPressed();

                    }
                });

                Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.cancel();

                    }
                });

                dialog.show();
            }
            catch (Exception e)
            {
                Crashlytics.log(e.toString());
            }
        }
        else
        {
            super.onBackPressed();
        }
    }


    /**
     * Config listener. Any failure other than cancellation calls getConfig() again, which sends a
     * new request right away, at most CONFIG_RETRIES times in a row; a success starts the count
     * again. A success with a null response or null config keeps the config already saved.
     */
    private class SpiceListener implements RequestListener<ConfigResponse>
    {
        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            // The post-increment compares the old value: counts 0, 1 and 2 pass, so three resends
            // follow and the fourth failure in a row stops. Cancelled requests neither resend nor
            // count.
            if (!(spiceException instanceof RequestCancelledException) && configRetries++ < CONFIG_RETRIES)
                getConfig();
        }

        @Override
        public void onRequestSuccess(ConfigResponse response)
        {
            // Reset before the null check, so an empty response also starts the count again.
            configRetries = 0;
            if (response != null && response.getConfig() != null)
            {
                PersistentConfig persistentConfig = new PersistentConfig();
                persistentConfig.config = response.getConfig();
                persistentConfig.save(mContext);

            }
        }
    }


}
