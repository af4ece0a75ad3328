/*
 * Logs a user in with email and phone. The login button checks connectivity and that both fields
 * are non-empty, then runs a LoginRequest through the base class's spice manager while a progress
 * dialog is shown. SpiceListener receives the LoginResponse. A status of 1 with a user stores that
 * user, sets the shared login flag, returns RESULT_OK and finishes; any other reply shows an error
 * toast. The create-account button opens RegisterActivity and closes this screen.
 */
package ro.ixvoza.romaniidanseaza.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import ro.ixvoza.romaniidanseaza.MainApplication;
import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.activities.spice.BaseSpiceActivity;
import ro.ixvoza.romaniidanseaza.log.MainLog;
import ro.ixvoza.romaniidanseaza.network.Connectivity;
import ro.ixvoza.romaniidanseaza.network.requests.LoginRequest;
import ro.ixvoza.romaniidanseaza.network.responses.LoginResponse;
import ro.ixvoza.romaniidanseaza.utils.Util;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentUser;

public class LoginActivity extends BaseSpiceActivity implements View.OnClickListener {

    private Button btnCreateAccount, btnBack;
    private Context mContext;
    private LinearLayout bottom;
    private ProgressDialog progressDialog;
    private Button btnLogin;
    private EditText etEmail;
    private EditText etPhone;
    /**
     * Dialog shown while a login request runs. Every SpiceListener outcome closes it except a
     * cancelled request. It is cancelable, so the user can also dismiss it with back.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Hides the status bar for this screen, before the layout is set.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_login);

        mContext = this;

        /*
        * Set orientation for tablets
        * */
        if(Util.isTablet(mContext)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);

        // The action bar is hidden as well, so the layout fills the fullscreen window.
        getSupportActionBar().hide();

        etEmail = (EditText) findViewById(R.id.etEmail);
        etPhone = (EditText) findViewById(R.id.etPhone);

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);

        btnCreateAccount = (Button) findViewById(R.id.btnCreateAccount);
        btnCreateAccount.setOnClickListener(this);

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        pDialog = new ProgressDialog(mContext);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnLogin:
                // Connectivity is checked before the fields, so with no network the user sees the
                // offline toast even when both fields are empty.
                if(Connectivity.isNetworkAvailable(mContext)){
                    // The check only requires a length above zero. A single space passes, and no
                    // email or phone format is checked.
                    if(etEmail.getText().length() > 0 && etPhone.getText().length() >0){
                        LoginRequest loginRequest = new LoginRequest(mContext, etEmail.getText().toString(), etPhone.getText().toString());
                        // The request runs asynchronously and its outcome arrives on a new
                        // SpiceListener. The dialog is shown right after the request is queued.
                        getSpiceManager().execute(loginRequest, new SpiceListener());
                        pDialog.show();
                    }
                    else{
                        Toast.makeText(mContext, "Trebuie sa completezi campurile email si telefon!", Toast.LENGTH_SHORT).show();
                    }

                }
                else{
                    Toast.makeText(mContext, "Nu esti conectat la internet!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnCreateAccount:
                Intent i = new Intent(mContext, RegisterActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(i);
                // Login closes when moving to registration and hands its result on to it, so
                // pressing back there does not return to this screen.
                finish();
                break;
        }

    }

    private class SpiceListener implements RequestListener<LoginResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // A cancelled request is ignored and the dialog is left as it is. Any other failure
            // shows a toast and closes the dialog.
            if (!(spiceException instanceof RequestCancelledException)) {
                Toast.makeText(mContext, "Failed to load data.", Toast.LENGTH_SHORT).show();
                pDialog.cancel();
            }
        }

        @Override
        public void onRequestSuccess(LoginResponse loginResponse) {
            // All three conditions must hold. A null response, a missing user or any status other
            // than 1, for example 0, falls to the wrong-credentials toast.
            if (loginResponse != null && loginResponse.getUser() != null && loginResponse.getStatus() == 1) {
                Toast.makeText(mContext, "Login cu succes!", Toast.LENGTH_LONG).show();

                //Save current user
                PersistentUser persistentUser = new PersistentUser();
                persistentUser.user = loginResponse.getUser();
                // The user is stored before the login flag is set, so the flag is only raised once
                // a user has been saved.
                persistentUser.save(mContext);

                // Consider the user as logged in
                MainApplication.isUserLoggedIn.setValue(mContext, 1);

                MainLog.logMsg("userlogin", loginResponse.getUser().toString());

                Intent i = new Intent();
                // RESULT_OK, with an empty intent, tells the caller that login succeeded; no data
                // is carried back.
                setResult(RESULT_OK, i);
                pDialog.cancel();
                finish();
            }
            else {
                Toast.makeText(mContext, "Combinatia adresa de email telefon nu este corecta. Verifica datele introduse!", Toast.LENGTH_LONG).show();
                pDialog.cancel();
            }
        }
    }

}
