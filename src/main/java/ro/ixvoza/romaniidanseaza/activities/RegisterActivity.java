/*
 * Registers a new account from first name, last name, email and phone, which a Facebook login can
 * prefill. Create account stays disabled until the rules checkbox is ticked. Tapping the terms
 * text opens the registration link from the stored config, or a fixed document when there is no
 * config. UiLifecycleHelper gets the resume, pause and activity-result calls so Facebook session
 * changes reach onSessionStateChange, which fetches the Graph user and fills the form. Submitting
 * sends a RegisterRequest that carries the stored device token. SpiceListener stores the user and
 * returns RESULT_OK on status 1, and shows duplicate email or phone toasts for 4016 and 4017.
 */
package ro.ixvoza.romaniidanseaza.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Arrays;

import ro.ixvoza.romaniidanseaza.MainApplication;
import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.spice.BaseSpiceActivity;
import ro.ixvoza.romaniidanseaza.log.MainLog;
import ro.ixvoza.romaniidanseaza.network.Connectivity;
import ro.ixvoza.romaniidanseaza.network.requests.RegisterRequest;
import ro.ixvoza.romaniidanseaza.network.responses.LoginResponse;
import ro.ixvoza.romaniidanseaza.utils.Util;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentConfig;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentUser;
import ro.ixvoza.romaniidanseaza.utils.ui.AutoResizeTextView;

public class RegisterActivity extends BaseSpiceActivity implements View.OnClickListener {

    private Context mContext;
    private LinearLayout bottom;
    private Button btnCreateAccount, btnBack;
    private ProgressDialog pDialog;
    private EditText etEmail, etPhone, etFirstName, etLastName;
    private LoginButton authButton;
    private UiLifecycleHelper uiHelper;
    private CheckBox ckRules;
    private AutoResizeTextView tvRules;
    /**
     * Log tag for the Facebook session open and close messages.
     */
    private String TAG = "facebook";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_register);
        getSupportActionBar().hide();

        mContext = this;
        /*
        * Set orientation for tablets
        * */
        if (Util.isTablet(mContext)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etLastName = (EditText) findViewById(R.id.etLastName);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPhone = (EditText) findViewById(R.id.etPhone);

        btnCreateAccount = (Button) findViewById(R.id.btnCreateAccount);
        btnCreateAccount.setOnClickListener(this);

        /*
        * Facebook login
        * */
        uiHelper = new UiLifecycleHelper(this, callback);
        authButton = (LoginButton) findViewById(R.id.btnFbLogin);
        // Asks for email and public profile. The email matters because onSessionStateChange only
        // fills the form when the Graph user has one.
        authButton.setReadPermissions(Arrays.asList("email", "public_profile"));


        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        // Disabled from the start. Only the rules checkbox listener enables it, so an account
        // can't be submitted without ticking the rules.
        btnCreateAccount.setEnabled(false);

        ckRules= (CheckBox) findViewById(R.id.ckRules);
        // Keeps the button's enabled state equal to the checkbox state, so unticking disables it
        // again.
        ckRules.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    btnCreateAccount.setEnabled(true);
                }
                else{
                    btnCreateAccount.setEnabled(false);
                }
            }
        });

        tvRules = (AutoResizeTextView) findViewById(R.id.tvTerms);
        tvRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Connectivity.isNetworkAvailable(mContext)){
                    // The config is loaded once to test for null and again to read the link. When
                    // it is null, the fixed terms document is opened instead.
                    if(PersistentConfig.load(mContext).getConfig() != null){
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(PersistentConfig.load(mContext).getConfig().getLinkReg()));
                        startActivity(i);
                    } else {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("http://terms-host.example/dancing/app/webroot/regulament/termeni_conditii_RomaniiDanseaza.pdf"));
                        startActivity(i);
                    }
                }else{
                    // Neither link is opened without a network connection.
                    Toast.makeText(mContext, "Conexiune la internet inexistenta!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        pDialog = new ProgressDialog(mContext);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        // Cancelable, so back dismisses the dialog while the request goes on running.
        pDialog.setCancelable(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session tracking needs the lifecycle forwarded to UiLifecycleHelper; otherwise callback
        // would not report state changes.
        uiHelper.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the Facebook login started by the LoginButton finish and open
        // its session.
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    /**
     * Only delegates to onSessionStateChange, with the same arguments.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };

    public void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // An opened session triggers a Graph request for the current user, and a closed one is
        // only logged. Other states do nothing.
        if (state.isOpened()) {
            Log.i(TAG, "Logged in...");
            Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser user, Response response) {
                    // The fields are filled only when the Graph user has an email. A null user or
                    // a user without email shows the retry toast and leaves the form unchanged.
                    // The phone is always left for the user to type.
                    if (user != null && user.asMap() != null && user.asMap().get("email") != null) {
                        etEmail.setText(user.asMap().get("email").toString());
                        etLastName.setText(user.getLastName());
                        etFirstName.setText(user.getFirstName());
                        Toast.makeText(mContext, "Completeaza numarul de telefon si creeaza apoi contul!", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(mContext, "Conexiune intrerupta, te rugam sa reincerci", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Sends the Graph request asynchronously, so onCreate and the UI are not blocked while
            // it runs.
            Request.executeBatchAsync(request);
        } else if (state.isClosed()) {
            Log.i(TAG, "Logged out...");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnCreateAccount:
                // All four fields are required, and each only needs a length above zero, so no
                // format is checked.
                if (etEmail.getText().length() > 0 && etPhone.getText().length() > 0
                        && etFirstName.getText().length() > 0 && etLastName.getText().length() > 0) {
                    RegisterRequest registerRequest = new RegisterRequest(mContext, etEmail.getText().toString(),
                            etFirstName.getText().toString(), etLastName.getText().toString(),
                            MainApplication.deviceToken.getValue(mContext) + "", etPhone.getText().toString());
                    getSpiceManager().execute(registerRequest, new SpiceListener());
                    pDialog.show();
                } else {
                    Toast.makeText(mContext, "Campurile de mai sus sunt obligatorii!", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    private class SpiceListener implements RequestListener<LoginResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Same rule as login: a cancelled request is ignored, and any other failure shows a
            // toast and closes the dialog.
            if (!(spiceException instanceof RequestCancelledException)) {
                Toast.makeText(mContext, "Failed to load data.", Toast.LENGTH_SHORT).show();
                pDialog.cancel();
            }
        }

        @Override
        public void onRequestSuccess(LoginResponse loginResponse) {
            // Success needs a response, a user and status 1. Registering then logs the user in
            // just as LoginActivity does.
            if (loginResponse != null && loginResponse.getUser() != null && loginResponse.getStatus() == 1) {
                //Save current user
                PersistentUser persistentUser = new PersistentUser();
                persistentUser.user = loginResponse.getUser();
                persistentUser.save(mContext);

                // Consider the user as logged in
                MainApplication.isUserLoggedIn.setValue(mContext, 1);

                MainLog.logMsg("userlogin", loginResponse.getUser().toString());

                Toast.makeText(mContext, "Contul tau a fost creat cu succes!", Toast.LENGTH_LONG).show();
                // When LoginActivity opened this screen with FLAG_ACTIVITY_FORWARD_RESULT, this
                // RESULT_OK goes to the activity that started LoginActivity.
                setResult(RESULT_OK);
                pDialog.cancel();
                finish();
            } else {
                // Only 4016 and 4017 get their own toasts. A null response or any other status,
                // for example 0, shows no toast and only closes the dialog.
                if (loginResponse != null) {
                    MainLog.logMsg("statusserver", loginResponse.getStatus());
                }
                if (loginResponse != null && loginResponse.getStatus() == 4016) {
                    Toast.makeText(mContext, "Adresa de E-mail este folosita!", Toast.LENGTH_SHORT).show();
                }
                if (loginResponse != null && loginResponse.getStatus() == 4017) {
                    Toast.makeText(mContext, "Numarul de telefon  este folosit!", Toast.LENGTH_SHORT).show();
                }
                pDialog.cancel();
            }
        }
    }

}
