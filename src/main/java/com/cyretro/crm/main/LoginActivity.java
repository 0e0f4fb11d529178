/*
 * Signs a user in to the CRM server, then fills the local cache and SQLite store before opening
 * MainActivity. On launch, checkLogined either shows the login form or, when saved credentials are
 * found, goes straight to handleAfterLogined. A manual sign-in runs actionLogin, then
 * getSystemVersion, then login, which checks the credentials and looks up the employee on a worker
 * thread. After that comes the role check in checkPermitListener, which calls handleAfterLogined
 * again with isLogined false so that initDatabase runs. initDatabase saves the session in CRMCache
 * and calls CreateDatabase_LoadData, which rebuilds the local tables from server data while adding
 * to a shared progress total.
 */
package com.cyretro.crm.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.CRMProgressDialog;
import com.cyretro.crm.framework.MISALoadDialog;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.Aspnet_membership;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.Campaign;
import com.cyretro.crm.model.ChangeRevenuStatusPermission;
import com.cyretro.crm.model.Contract;
import com.cyretro.crm.model.EditPermisionOfCurrentUser;
import com.cyretro.crm.model.InventoryCategory;
import com.cyretro.crm.model.Lead;
import com.cyretro.crm.model.MyCookie;
import com.cyretro.crm.model.ObjectSystem;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.OpportunityPool;
import com.cyretro.crm.model.OrderObject;
import com.cyretro.crm.model.OrderStatus;
import com.cyretro.crm.model.OrganizationUnitJSon;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.SaleProcess;
import com.cyretro.crm.model.SaleStage;
import com.cyretro.crm.model.UseMutilCurrency;
import com.cyretro.crm.networking.ServiceController;
import com.cyretro.crm.networking.api.MISAService;
import com.cyretro.crm.networking.api.SystemResponse;
import com.cyretro.crm.services.CRMService;
import com.cyretro.crm.services.OrderServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.core4j.Enumerable;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    EditText txtURL, txtUserName, txtPassword;
    Button btnLogin;
    Button btnHelp;
    TextView txtError;

    /**
     * Created with the activity on the main thread. Runnables posted through it therefore update
     * the progress dialog on the UI thread, even when setDowloadProgress is called from the
     * loading worker.
     */
    private Handler progressBarHandler = new Handler();
    /**
     * Running total of progress points added by setDowloadProgress. initDatabase resets it to 0,
     * and a full load adds 108, so the total passes the bar's maximum of 100 near the end.
     */
    private int progressBarStatus = 0;

    CRMProgressDialog progressBar;
    /**
     * Shared order-service client that CreateDatabase_LoadData uses for the option, permission,
     * status, customer and opportunity downloads.
     */
    OrderServices oSV = new OrderServices();

    /**
     * Credentials of the current attempt. checkLogined, actionLogin and SetContentView write them
     * on the UI thread, and the login and loading worker threads read them. Setting pass to null
     * forces a fresh sign-in.
     */
    String username = null;
    String pass = null;
    String url = null;
    /**
     * Copy of the cached LogOut flag. A value of 1 keeps the login form up even when credentials
     * are saved, and initDatabase writes 0 once a sign-in leads to a data load.
     */
    int logout = 0;
    CRMCache cache;

    /**
     * Employee record that the login thread fetches after authentication. It is null for a session
     * restored from saved credentials, and initDatabase then leaves the cached user fields
     * untouched.
     */
    Aspnet_membership userinfo = null;
    /**
     * Chooses the branch in handleAfterLogined. It is true after a saved session is restored, and
     * false after an interactive sign-in so that the data load runs.
     */
    boolean isLogined = false;

    /**
     * Excludes the window and every view in it from the system autofill service on Android 8.0 and
     * later. It then takes the shared cache and decides whether to show the form or resume a
     * session.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(
                    View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        cache = CRMCache.getSingleton();
        checkLogined();
    }

    private void checkLogined() {
        // A negative AuthenResult extra means this screen was reopened after an authentication
        // failure, so the form is shown with the error and no automatic attempt is made.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getIntExtra("AuthenResult", 0) < 0) {
            SetContentView();
        } else if (cache != null && cache.getSize() > 0) {

            // code1 and code2 hold the saved user name and password, read through CRMCommon
            // helpers rather than straight from the cache.
            username = CRMCommon.getStringFromCache("code1");
            pass = CRMCommon.getStringFromCache("code2");
            url = cache.getString("URL", null);
            logout = cache.getInt("LogOut");

            // A cache with no stored version marker also fails this comparison, which forces a new
            // sign-in.
            if (!cache.getString(CRMConstant.crmversion, "").equals(CRMConstant.crmversionValue)) {
                // Neu co su thay doi dang nhap giua cac phien ban thi phai
                // dang nhap lai
                pass = null;
            }

            // Automatic sign-in needs all three values. If any one is missing, the code falls back
            // to the form with the password cleared.
            if (username != null && pass != null & url != null) {
                if (logout == 1) { // Nếu đã chủ động đăng xuất
                    // SetContentView fills the password box with an empty string here, and pass is
                    // set to null again, so no saved password survives an explicit sign-out.
                    SetContentView();
                    pass = null;
                    txtPassword.requestFocus();
                } else {
                    // A resumed session makes no server call; the saved cookie and cache entries
                    // are reused as they stand.
                    isLogined = true;
                    handleAfterLogined();
                }
            } else {
                pass = null;
                SetContentView();
            }
        } else
            SetContentView();
    }

    /**
     * Asks the server for the user's CRM role without showing a dialog. The answer arrives in
     * checkPermitListener, which either stops with a toast or continues to handleAfterLogined.
     */
    final void checkPermitEnterCRM() {
        ServiceController controller = new ServiceController(LoginActivity.this);
        controller.setUsingDialog(false);
        controller.GetRoleCRM(checkPermitListener);
    }

    /**
     * Disables the login button for 250 ms so that a quick second tap cannot start another
     * attempt. The re-enable is posted to a handler created on the calling UI thread.
     */
    final void delayEnableButtonLogin() {
        btnLogin.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnLogin.setEnabled(true);
            }
        }, 250);
    }

    /**
     * Reached from two places. checkLogined calls it after restoring saved credentials, with
     * isLogined true. checkPermitListener calls it after an interactive sign-in, with isLogined
     * false, so initDatabase runs.
     */
    private void handleAfterLogined() {
        if (isLogined) {
            // An AuthenResult of -6 in the launching intent keeps the user on the form, even when
            // a saved session exists.
            if (getIntent().getIntExtra("AuthenResult", 0) != -6) {
                // CreateDatabase_LoadData sets LoadSuccess to false at its start and to true only
                // at its end, so false here means the last load never finished. A missing key
                // counts as true.
                if (cache.getBoolean("LoadSuccess", true) == false) {
                    // SetContentView overwrites pass with an empty string, so the saved password
                    // is put back before initDatabase writes it to code2 again.
                    String savedPass = pass;
                    SetContentView();
                    pass = savedPass;
                    initDatabase();
                } else {
                    // Organization data is fetched on a separate thread that nothing waits for.
                    // MainActivity starts at once, and finish removes this screen.
                    Thread loadOrg = new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    CRMCommon.getMyOrganizationUnit();
                                }
                            });
                    loadOrg.start();
                    Intent intent = new Intent(LoginActivity.this,
                            MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else {
                SetContentView();
            }

        } else {
            initDatabase();
        }
    }

    /**
     * Shared by the login and help buttons, and dispatches on the view ID. Any exception from
     * either action is logged and shown as a generic processing error rather than ending the app.
     */
    private View.OnClickListener OnClick_Login = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btnLogin: {
                        actionLogin(v);
                        break;
                    }
                    case R.id.btnHelpLogin:
                        // Opens the help address held in a string resource, using whatever app
                        // handles ACTION_VIEW.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getContext().getResources().getString(R.string.websitemisa)));
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
                CRMCommon.ShowMessageBox(v.getContext(), v.getResources()
                        .getString(R.string.msgErrorProcessing));
            }

        }
    };

    /**
     * Runs on the UI thread, from the button or the keyboard Done action. It blocks double taps,
     * clears the last error and refuses to start without a network. It then validates and
     * normalises the input before the version probe.
     */
    private void actionLogin(View v) {
        delayEnableButtonLogin();
        txtError.setText("");
        if (!CRMCommon.checkNetwork()) {
            txtError.setText(getResources().getString(
                    R.string.msgNetworkNotAl));
        } else {
            InputMethodManager controlSoftkeyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            controlSoftkeyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // The fields are checked in the order URL, user name, password, and only the first
            // blank one is reported and focused. Because of trim, input made only of spaces counts
            // as blank.
            if (txtURL.getText() != null
                    && txtURL.getText().toString().trim().length() == 0) {
                txtURL.requestFocus();
                CRMCommon.ShowNotifation(v.getContext(), "Đường dẫn truy cập không được để trống.");
            } else if (txtUserName.getText() != null
                    && txtUserName.getText().toString().trim()
                    .length() == 0) {
                txtUserName.requestFocus();
                CRMCommon.ShowNotifation(v.getContext(), "Tên đăng nhập không được để trống.");
            } else if (txtPassword.getText() != null
                    && txtPassword.getText().toString().trim()
                    .length() == 0) {
                txtPassword.requestFocus();
                CRMCommon.ShowNotifation(v.getContext(), "Mật khẩu không được để trống.");
            } else {
                url = txtURL.getText().toString().trim();

                // The fixed domain suffix is added when missing, so an entry of "acme" becomes
                // "acme" followed by the suffix. A full host name containing the suffix is kept as
                // typed.
                if (!url.toLowerCase().contains("amis.vn")) {
                    url = url + ".amis.vn";
                }

                username = txtUserName.getText().toString().trim();
                pass = txtPassword.getText().toString().trim();

                // The old session cookie and URL are dropped so that the previous session does not
                // carry over into this attempt. Only a successful authentication writes a new
                // cookie.
                cache.clear("Cookie"); // Xóa cookie trên cache
                cache.clear("URL"); // Xóa Url trên cache

                // login treats a null userinfo as failure and sets it only after a successful
                // authentication. Resetting it here stops a record from an earlier attempt from
                // letting a failed attempt through.
                CRMCommon.mConsumer = null;
                userinfo = null;

                getSystemVersion();
            }
        }
    }

    /**
     * Probes which server generation the company runs and stores the answer under
     * AMIS_VERSION_CACHE before calling login. The value is "V2" only when the call succeeds and
     * its data flag is true; otherwise it is empty. The error callback and the response callback
     * both go on to login, so a failed probe does not stop sign-in.
     */
    private void getSystemVersion() {
        try {
            String url1 = url;
            // Cuts the eight-character domain suffix off to get the bare company code, so "acme"
            // plus the suffix gives back "acme". A URL without the suffix is passed on unchanged.
            url1 = url1.toLowerCase().contains("amis.vn") ? url1.substring(0, (url1.length() - 8)) : url1;
            MISAService.getSystem(url1, new MISAService.OnResponse() {
                @Override
                public void onError(Throwable error) {
                    CRMCache.getSingleton().putString("AMIS_VERSION_CACHE", "");
                    login();
                }

                @Override
                public <T> void onResponse(T response) {
                    SystemResponse sysResponse = (SystemResponse) response;
                    if (sysResponse != null && sysResponse.isSuccess()) {
                        if (sysResponse.isData()) {
                            CRMCache.getSingleton().putString("AMIS_VERSION_CACHE", "V2");
                        } else {
                            CRMCache.getSingleton().putString("AMIS_VERSION_CACHE", "");
                        }
                    } else {
                        CRMCache.getSingleton().putString("AMIS_VERSION_CACHE", "");
                    }
                    login();
                }

                @Override
                public void onCallReload() {
                }
            });
        } catch (Exception ex) {
            // An exception thrown while issuing the request is only logged. login is not reached,
            // and the user can press the button again.
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Shows a modal wait dialog and runs the credential check and the employee lookup on a worker
     * thread, then reports the result on the UI thread. A sign-in succeeds only when
     * authentication succeeds and the lookup returns a record with a user name. Otherwise the
     * authentication code selects the error text.
     */
    private void login() {
        final MISALoadDialog loading = new MISALoadDialog(LoginActivity.this);
        loading.setMessage("Chứng thực người dùng...");
        loading.show();
        loading.setCancelable(false);
        Thread loginthread = new Thread(
                new Runnable() {
                    // These live in the runnable so that the UI-thread callback can write the same
                    // values back to the cache after the lookup.
                    String cookie = "";
                    String companyCode = "";

                    @Override
                    public void run() {
                        try {
                            // Both calls block on the network, which is why they run here on the
                            // worker thread and not on the UI thread.
                            int authenResult = authentication();
                            // The company code is the URL without its eight-character suffix. It
                            // is cached before the result is checked, so it is stored even when
                            // authentication fails.
                            if (url.toLowerCase().contains("amis.vn")) {
                                companyCode = url.substring(0,
                                        (url.length() - 8));
                            } else {
                                companyCode = url;
                            }
                            cache.putString("companycode", companyCode);
                            if (authenResult == CRMConstant.AT_SUCCESS) {
                                cookie = cache.getString("Cookie");

                                CRMService crmService = new CRMService(url,
                                        companyCode, cache.getString("Cookie"));
                                // The lookup uses the cookie that authentication has just saved,
                                // so it runs only after AT_SUCCESS.
                                userinfo = crmService.getEmployeeInfo();
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (userinfo != null) {
                                        Log.d("userinfo", userinfo.getUserName());
                                    } else {
                                        Log.d("userinfo", "null");
                                    }
                                    if (userinfo == null
                                            || userinfo.getUserName() == null) {
                                        showMessageLoginFult(authenResult);
                                    } else {
                                        if (userinfo.getOrganizationUnitID() != null) {
                                            cache.putString(
                                                    CRMConstant.MyOrganizationUnitID,
                                                    userinfo.getOrganizationUnitID().toString());
                                            cache.putString(
                                                    CRMConstant.MyOrganizationUnitName,
                                                    userinfo.getOrganizationUnitName());
                                        }
                                        cache.putString("companycode",
                                                companyCode);
                                        cache.putString("Cookie", cookie);
                                        // Setting isLogined to false makes the later
                                        // handleAfterLogined call run initDatabase and download
                                        // data, instead of jumping to MainActivity.
                                        isLogined = false;
                                        delayEnableButtonLogin();
                                        // The role check has to pass before anything is
                                        // downloaded. A user without CRM rights stops at the
                                        // toast, with the cookie and company code already cached.
                                        checkPermitEnterCRM();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            // A failure anywhere in the thread, the lookup included, shows the
                            // generic processing error. The dialog is dismissed on this path as
                            // well as on the normal one.
                            CRMCommon.handleException(e);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    txtError.setText(getResources().getString(
                                            R.string.msgErrorProcessing));
                                }
                            });
                            loading.dismiss();
                        }
                        loading.dismiss();
                    }
                });
        loginthread.start();
    }

    /**
     * Maps the four known authentication failure codes to messages. Any other code leaves txtError
     * as it was, and actionLogin has already emptied it for an interactive attempt.
     */
    final void showMessageLoginFult(int authenResult) {
        switch (authenResult) {
            case CRMConstant.AT_ERROR:
                txtError.setText(getResources().getString(R.string.msgErrorAuth));
                break;
            case CRMConstant.AT_NOT_NETWORK:
                txtError.setText(getResources().getString(R.string.msgNetworkNotAl));
                break;
            case CRMConstant.AT_USERPASS_INCORRECT:
                txtError.setText(getResources().getString(R.string.msgUserNameFault));
                break;
            case CRMConstant.AT_URL_INCORRECT:
                txtError.setText(getResources().getString(R.string.msgURLFault));
                break;
        }
    }

    /**
     * Runs on the login worker thread. On AT_SUCCESS it caches the cookie value under Cookie and
     * stores the filtered cookie list as JSON under CRMCache.LISTCOOKIE. On any other code the
     * cache stays as actionLogin left it, and the code is returned for showMessageLoginFult.
     */
    final int authentication() {
        AuthSvcClient wcf = AuthSvcClient.getShared(url);
        int result = wcf.login(username, pass, "", false);
        if (result == CRMConstant.AT_SUCCESS) {
            cache.clear("Cookie"); // Xóa cookie trên cache
            cache.putString("Cookie", wcf.getCookieValue());
            ArrayList<MyCookie> myCookies = processCookies(wcf.getCookies());
            cache.putString(
                    CRMCache.LISTCOOKIE,
                    new Gson().toJson(myCookies));

        }
        return result;
    }

    /**
     * Drops Set-Cookie entries that carry an empty .ASPXAUTH value. The prefix ".ASPXAUTH=" is 10
     * characters long, so a first semicolon at index 10 means nothing sits between the equals sign
     * and the semicolon. For example, ".ASPXAUTH=; path=/" is removed, while ".ASPXAUTH=AB12;
     * path=/", with its semicolon at 14, is kept.
     */
    private ArrayList<MyCookie> processCookies(ArrayList<MyCookie> cookies) {
        ArrayList<MyCookie> resultCookies = new ArrayList<MyCookie>();
        try {
            // Remove empty .ASPXAUTH cookies
            for (int i = (cookies.size() - 1); i >= 0; i--) {
                if (cookies.get(i).getKey().equalsIgnoreCase("Set-Cookie") && (cookies.get(i).getValue().startsWith(".ASPXAUTH=")
                        && cookies.get(i).getValue().indexOf(";") == 10)) {
                    cookies.remove(i);
                }
            }
            // The input list is filtered in place and then copied into a new list, which is
            // returned. If an exception is raised before the copy, the input list is returned as
            // filtered so far.
            resultCookies.addAll(cookies);
            cookies = resultCookies;
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
        return cookies;
    }

    /**
     * Writes the session into the cache and rebuilds the local database on a worker thread, behind
     * a progress dialog that cannot be cancelled. It is called after a fresh sign-in, with
     * userinfo set. It is also called for a resumed session whose last load failed; userinfo is
     * then null, and the earlier user fields stay in the cache.
     */
    private void initDatabase() {

        try {

            progressBar = new CRMProgressDialog(this);
            progressBar.setCancelable(false);
            progressBar.setMessage(getResources().getString(
                    R.string.msgInitData));
            progressBar.setProgressStyle(1);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.setIndeterminate(false);
            progressBar.show();

            // Reset so that the total counts only this load; the check against 100 further down
            // depends on it.
            progressBarStatus = 0;

            Thread LoadData = new Thread(new Runnable() {
                @Override
                public void run() {
                    try /* Khoi tao database */ {

                        setDowloadProgress(4);
                        // Choices kept from the previous session are removed so that the new
                        // session starts from defaults.
                        cache.clear("AVGAge");
                        /* Khoi tao cac thong so */
                        cache.clear("InventoryCategory");
                        cache.clear("OptionAddOpportunity");

                        cache.clear("SaleProcessSelected");

                        // The URL and user name are stored before the download, so they stay
                        // cached even if the load fails. Only the password is cleared on failure.
                        if (url != null)
                            cache.putString("URL", url);
                        if (username != null)
                            CRMCommon.setStringToCache("code1", username);

                        String companyCode = null;
                        // url is checked for null here because a resumed session reaches this
                        // point with values read from the cache.
                        if (url != null && url.toLowerCase().contains("amis.vn")) {
                            companyCode = url.substring(0, (url.length() - 8));
                        } else {
                            companyCode = url;
                        }

                        cache.clear("companycode");
                        if (companyCode != null)
                            cache.putString("companycode", companyCode);

                        if (userinfo != null)
                            cache.putString("FullName", userinfo.getFullName());


                        if (userinfo != null)
                            cache.putString("JobPositionName",
                                    userinfo.getJobPositionName());

                        if (userinfo != null)
                            cache.putString(CRMConstant.UserInfo_Obj,
                                    new Gson().toJson(userinfo));


                        // code2 is written only here, so a password is saved only when a data load
                        // starts.
                        if (pass != null)
                            CRMCommon.setStringToCache("code2", pass);

                        // Stamping the current version marker lets checkLogined accept these
                        // credentials on the next launch.
                        cache.putString(CRMConstant.crmversion,
                                CRMConstant.crmversionValue);
                        if (userinfo != null) {
                            cache.putString("UserID", userinfo.getUserId()
                                    .toString());
                            cache.putString("UserEmail", userinfo.getEmail());
                            cache.putString("UserTitle",
                                    userinfo.getJobPositionName());
                            cache.putString("UserMobile",
                                    userinfo.getMobilePhone());
                            cache.putString("UserAddress",
                                    userinfo.getHomeAddress());
                            cache.putBoolean("IsManager",
                                    userinfo.getIsManager());
                        }

                        // Writing 0 to LogOut turns automatic sign-in back on for the next start.
                        cache.putInt("LoadType", 0);
                        cache.putInt("LogOut", 0);

                        int result = CreateDatabase_LoadData();

                        // On failure the saved password is removed, so the next launch cannot
                        // resume and the user must type it again. The dialog is dismissed from the
                        // worker thread, and the message is shown on the UI thread.
                        if (result == -1) {
                            // reset password de dang nhap lai
                            pass = null;
                            cache.clear("code2");

                            progressBar.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    CRMCommon
                                            .ShowMessageBox(
                                                    LoginActivity.this,LoginActivity.this.getString(R.string.msgLoadingDataFail));
                                }
                            });
                        }

                        // A complete run adds 4 here plus 104 in CreateDatabase_LoadData, 108 in
                        // all. Only a load that finished every step reaches 100 with a result of
                        // 1 and opens MainActivity; an early return of -1 leaves the user on this
                        // screen.
                        if (result == 1 && progressBarStatus >= 100) {
                            progressBar.dismiss();
                            Intent intent = new Intent(LoginActivity.this,
                                    MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                    } catch (Exception ex) {
                        CRMCommon.handleException(ex);
                    }

                }
            });
            LoadData.start();

        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Runs on the initDatabase worker thread and rebuilds the local tables from the server in a
     * fixed order, adding to the progress total as it goes. It returns 1 once every step has run.
     * It returns -1 as soon as a step with a -1 exit fails, while the option, permission, order
     * and prefix steps only log their errors and the load carries on.
     */
    private int CreateDatabase_LoadData() {
        // Set to false first so that handleAfterLogined sees an interrupted load on the next
        // launch and runs it again. It becomes true only just before return 1.
        cache.putBoolean("LoadSuccess", false);
        CRMService crmService = new CRMService();

        // After 100 seconds the dialog becomes cancelable, so a user stuck on a slow load can
        // dismiss it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setCancelable(true); //make progress cancel de nguoi ta thao tac duoc
                    }
                });

            }
        }).start();


        setDowloadProgress(1);

        /*--------------------------LƯU THỜI GIAN UPDATE-------------------------------*/
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. The hour is on a 24-hour clock and no part is
        // zero-padded, so 14:07:09 is stored as "14:7:9".
        String latestTimeStamp = "Ngày cập nhật: " + " " + c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR) + " " +
                " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
        // Stored before any download, so the timestamp is updated even when the load fails.
        cache.putString("LatestTimeToUpdate", latestTimeStamp);
        SQLDataSource sqlDataSouce;

        try {
            //---LOAD User----//
            sqlDataSouce = new SQLDataSource(this);
            // Each table is emptied before the new rows are written, so the local copy holds only
            // what this load wrote.
            sqlDataSouce.DeleteAllData("User");
            Enumerable<Aspnet_membership> aspnetMembers = crmService.getUserInGroup();
            if (aspnetMembers != null) {
                for (Aspnet_membership aspnetMem : aspnetMembers) {
                    sqlDataSouce.createUser(aspnetMem);
                }
            }

        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }


        setDowloadProgress(2);
        //---LOAD OpportunityPoolStatus-----//
        if (false == oSV.cacheOpportunityPoolStatus()) {
            return -1;
        }



        //---GET ORIGIN OPP-----//
        try {
            // Only ClientProtocolException and IOException are caught here. They are printed, and
            // the load goes on without these options.
            oSV.cachOriginOpp();
            oSV.cachTypeOpp();
            oSV.cacheIsDisplayPriceAfterTax();
            oSV.cacheReasonWinLost();
            oSV.cachRequiredFieldConfig();
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        setDowloadProgress(2);

        //---LOAD ORDERSTATUS---//
        try {
            sqlDataSouce.DeleteAllData("OrderStatus");
            ArrayList<OrderStatus> orderStatus = oSV.GetOrderStatus();
            for (int i = 0; i < orderStatus.size(); i++) {
                sqlDataSouce.createOrderStatus(orderStatus.get(i));

            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }

        setDowloadProgress(2);
        //----Load EditPermison Of Current User-----//
        try {
            // The server call comes before the clears, so when it fails the permission flags from
            // the previous session stay in the cache. The currency and revenue-status blocks below
            // follow the same order.
            EditPermisionOfCurrentUser permision = oSV.GetEditPermisionOfCurrentUser();
            cache.clear("CanAddNew");
            cache.clear("CanDelete");
            cache.clear("CanEdit");
            cache.putBoolean("CanAddNew", permision.isCanAddNew());
            cache.putBoolean("CanDelete", permision.isCanDelete());
            cache.putBoolean("CanEdit", permision.isCanEdit());

        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }

        //----Load IsUseMutilCurrency-----//
        try {
            UseMutilCurrency muc = oSV.IsUseMutilCurrency();
            cache.clear("IsUseMutilCurrency");

            cache.putBoolean("IsUseMutilCurrency", muc.isBooleanObjectValue());
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }

        //----Load GetChangeRevenuStatusPermission Of Current User-----//
        try {
            ChangeRevenuStatusPermission changerevenueStatus = oSV.GetChangeRevenuStatusPermission();
            cache.clear("FromBookedToNotBooked");
            cache.clear("FromDocToRequest");
            cache.clear("FromNotBookedToDocOrRequest");
            cache.clear("FromRequestToBookedOrNotBooked");

            cache.putBoolean("FromBookedToNotBooked", changerevenueStatus.isFromBookedToNotBooked());
            cache.putBoolean("FromDocToRequest", changerevenueStatus.isFromDocToRequest());
            cache.putBoolean("FromNotBookedToDocOrRequest", changerevenueStatus.isFromNotBookedToDocOrRequest());
            cache.putBoolean("FromRequestToBookedOrNotBooked", changerevenueStatus.isFromRequestToBookedOrNotBooked());

        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }

        //--------------Insert OrderStatus into sqlite-------------------------
        try {
            ArrayList<OrderStatus> orderStatus = oSV.GetOrderStatus();
            for (int i = 0; i < orderStatus.size(); i++) {
                sqlDataSouce.createOrderStatus(orderStatus.get(i));

            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }

        //---LOAD ORDERLIST---//
        try {
            sqlDataSouce.DeleteAllData("OrderList");
            OrderServices service = new OrderServices();
            ArrayList<OrderObject> orderlist = service.GetOrderList(5, 1, 10, "");
            for (int i = 0; i < orderlist.size(); i++) {
                sqlDataSouce.createOrderList(orderlist.get(i));
            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
        //---------------LOAD OPPORTUNITYPOOL--------------//
        try {
            sqlDataSouce.DeleteAllData("Pool");
            // The pool, contract, lead, campaign and opportunity downloads all use
            // CRMCommon.loadType with the arguments 10 and 0. Unlike the order steps above, a
            // failure in any of them ends the load.
            Enumerable<OpportunityPool> poolOpportunities = crmService.GetOpportunityPool_ExceptStatus(
                    CRMCommon.loadType, 10, 0, 1);
            for (OpportunityPool opportunityPool : poolOpportunities) {
                sqlDataSouce.createPool(opportunityPool);
            }

        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }
        //---------------LOAD CONTRACT--------------//
        try {

            setDowloadProgress(4);
            sqlDataSouce.DeleteAllData("Contract");
            sqlDataSouce.DeleteAllData("ContractContact");
            sqlDataSouce.DeleteAllData("ContractInventory");
            Enumerable<Contract> contracts = crmService.getContract(
                    CRMCommon.loadType, 10, 0, false);
            for (Contract contract : contracts) {
                sqlDataSouce.createContract(contract);
            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }
        setDowloadProgress(4);

        //---------------LOAD TẤT CẢ SALEPROCESSS--------------//
        Enumerable<SaleProcess> listAllSaleProcess;
        // Both sale process lists are fetched before the table is emptied, so a failed download
        // leaves the old rows in place. The account, stage, lead, campaign, opportunity and
        // inventory steps also fetch before deleting.
        try {
            listAllSaleProcess = crmService.GetAllSaleProcess();
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }

        Enumerable<SaleProcess> listSaleProcessByUser = null;
        try {
            setDowloadProgress(2);
            listSaleProcessByUser = crmService.GetSaleProcessByUser();
        } catch (Exception ex) {
            return -1;
        }

        try {
            setDowloadProgress(2);
            sqlDataSouce.DeleteAllData("SaleProcess");

            // Every process is written with the apply flag off first. The user's own processes are
            // then written again with it on.
            for (SaleProcess saleProcess : listAllSaleProcess) {
                saleProcess.setApply(false);
                sqlDataSouce.createSaleProcess(saleProcess);
            }
            for (SaleProcess saleProcess : listSaleProcessByUser) {
                saleProcess.setApply(true);
                sqlDataSouce.createSaleProcess(saleProcess);
            }

            setDowloadProgress(4);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }

        //---LOAD ACCOUNT---//
        ArrayList<Object> list_ac;
        try {
            // The untyped result is cast to AccountObject elements inside the next try. An element
            // of another type throws there and ends the load with -1.
            list_ac = oSV.GetCustomer(CRMCommon.loadType, 10, 0, "", true);
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return -1;
        }

        try {
            setDowloadProgress(5);

            sqlDataSouce.DeleteAllData("AccountObject");
            setDowloadProgress(4);

            sqlDataSouce.DeleteAllData("AccContact");
            sqlDataSouce.DeleteAllData("Accinventory");
            for (AccountObject new_ac : (ArrayList<AccountObject>) (ArrayList<?>) list_ac) {
                sqlDataSouce.createAccount(new_ac);
            }
            setDowloadProgress(3);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }

        //---------------LOAD SALESTAGE--------------//
        Enumerable<SaleStage> saleStage;
        try {
            saleStage = crmService.GetSaleStage();
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }
        try {
            setDowloadProgress(2);
            sqlDataSouce.DeleteAllData("SaleStage");
            for (SaleStage ss : saleStage) {
                sqlDataSouce.createSaleStage(ss);
            }
            setDowloadProgress(4);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }

        //---------------LOAD INITPREFIX--------------//
        try {
            // The prefix, title and department lists come from CRMCommon, not the server. Any
            // failure here is ignored and only skips 4 progress points, which still leaves the
            // total at 104.
            ArrayList<ObjectSystem> objectSystem = (ArrayList<ObjectSystem>) (ArrayList<?>) CRMCommon.intPrefix();
            for (ObjectSystem objectsystem : objectSystem) {
                sqlDataSouce.createObjectSystem(objectsystem);
            }
            //Khoi tao du lieu danh xung
            objectSystem = (ArrayList<ObjectSystem>) (ArrayList<?>) CRMCommon.intTitle();
            for (ObjectSystem objectsystem : objectSystem) {
                sqlDataSouce.createObjectSystem(objectsystem);
            }
            //Khoi tao du lieu don vi
            objectSystem = (ArrayList<ObjectSystem>) (ArrayList<?>) CRMCommon.intDep();
            for (ObjectSystem objectsystem : objectSystem) {
                sqlDataSouce.createObjectSystem(objectsystem);
            }

            setDowloadProgress(4);
        } catch (Exception ex) {
        }

        //---------------LOAD ORGANIZATION--------------//
        try {
            // The organization table is emptied before the inner try, so a failed download leaves
            // it empty and the load ends with -1.
            sqlDataSouce.DeleteAllData("Organization");
            try {
                OrderServices order_services = new OrderServices();

                List<OrganizationUnitJSon> orgUnits = order_services.getOrgRoleTopLevelByUser();
                if (orgUnits != null && orgUnits.size() > 0) {
                    // A unit whose ID equals the fixed ID string becomes both the root and the
                    // current organization. If no unit matches, the first unit flagged top-level
                    // is used. If the list is null or empty, the user's own unit from userinfo is
                    // used instead.
                    boolean isFind = false;
                    for (OrganizationUnitJSon org : orgUnits) {
                        sqlDataSouce.createOrgUnit(org);

                        if (org.getOrganizationUnitID().toString()
                                .equals("00000000-0000-0000-0000-000000000000")) {
                            isFind = true;
                            cache.putString("RootOrgID",
                                    org.getOrganizationUnitID().toString());
                            cache.putString("OrgID", org
                                    .getOrganizationUnitID().toString());
                            cache.putString("OrgName", org.getOrganizationUnitName());
                            cache.putString("RootOrgName",
                                    org.getOrganizationUnitName());
                        }
                    }

                    // Nếu không có 000000 thì lấy root là khối mặc định.
                    if (isFind == false)
                    {
                        for (OrganizationUnitJSon org : orgUnits) {
                            if (isFind == false && org.isIsOrgTopLevel()) {
                                cache.putString("RootOrgID",
                                        org.getOrganizationUnitID().toString());
                                cache.putString("OrgID", org
                                        .getOrganizationUnitID().toString());
                                cache.putString("OrgName", org.getOrganizationUnitName());
                                cache.putString("RootOrgName",
                                        org.getOrganizationUnitName());
                                break;
                            }
                        }
                    }
                } else {
                    cache.putString("RootOrgID", userinfo
                            .getOrganizationUnitID().toString());
                    cache.putString("OrgID", userinfo.getOrganizationUnitID()
                            .toString());
                    cache.putString("OrgName", userinfo.getOrganizationUnitName());
                    cache.putString("RootOrgName",
                            userinfo.getOrganizationUnitName());
                }

                // Each load that gets this far resets the report filters to fixed defaults, with
                // the year set to the current one.
                cache.putInt("Report_SalesBy", 0);
                cache.putInt("Report_ViewBy", 0);
                cache.putInt("Report_Period", 0);
                cache.putInt("Report_Range", 3);

                Calendar now = Calendar.getInstance();
                cache.putInt("Report_Year", now.get(Calendar.YEAR));

            } catch (Exception ex) {
                CRMCommon.handleException(ex);
                return -1;
            }

            setDowloadProgress(5);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }

        //-------------LoadLead---------------------
        Enumerable<Lead> lstLead;
        try {
            lstLead = crmService.GetLead(CRMCommon.loadType, 10, 0, false);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }
        try {
            setDowloadProgress(6);
            sqlDataSouce.DeleteAllData("Lead");
            if (lstLead != null) {
                for (Lead leadObject : lstLead) {
                    sqlDataSouce.createLead(leadObject);
                }
            }
            setDowloadProgress(3);

        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }

        try {
            // The CampaignMemberStatus and CampaignMember tables are only emptied; nothing is
            // downloaded for them.
            sqlDataSouce.DeleteAllData("CampaignMemberStatus");
            setDowloadProgress(3);

        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }

        //-------------LoadCampaign---------------------
        Enumerable<Campaign> listPC;
        try {
            listPC = crmService.GetCampaign(CRMCommon.loadType, 10, 0, false);

        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }
        try {
            setDowloadProgress(7);
            sqlDataSouce.DeleteAllData("Campaign");
            for (Campaign PC : listPC) {
                sqlDataSouce.createCampaign(PC);
            }

            setDowloadProgress(5);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }

        //-------------Load CampaignMember---------------------
        try {
            sqlDataSouce.DeleteAllData("CampaignMember");
            setDowloadProgress(5);

        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }
        //---LOAD OPPORTUNITY---//
        ArrayList<Object> list_op;
        try {
            list_op = oSV.GetOpportunity(CRMCommon.loadType, 10, 0, "", false, 0);
        } catch (Exception e) {
            CRMCommon.handleException(e);
            return -1;
        }
        try {

            setDowloadProgress(10);

            // The opportunity child tables are emptied along with Opportunity, so no contact or
            // inventory rows remain from the previous load.
            sqlDataSouce.DeleteAllData("Oppcon");
            sqlDataSouce.DeleteAllData("Oppinventory");
            sqlDataSouce.DeleteAllData("Opportunity");

            for (Opportunity new_opp : (ArrayList<Opportunity>) (ArrayList<?>) list_op) {
                sqlDataSouce.createOpportunity(new_opp);
            }
            try {
                // The average opportunity age goes to its own SharedPreferences file, not to
                // CRMCache, and commit writes it synchronously. A null result fails when it is
                // unboxed and ends the load with -1.
                Integer avgAge = crmService.getOppAvgAge();
                SharedPreferences settings = getSharedPreferences("AVGAge", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("value", avgAge);
                editor.commit();

            } catch (Exception ex) {
                CRMCommon.handleException(ex);
                return -1;
            }
            setDowloadProgress(5);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }


        //--LOAD Inventory PhanLoai---
        List<InventoryCategory> inventoryCategory;
        try {
            inventoryCategory = crmService.GetInventoryCategory();
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }
        try {
            setDowloadProgress(5);
            sqlDataSouce.DeleteAllData("InventoryCategory");
            for (InventoryCategory inventory : inventoryCategory) {
                Log.d("Inactive", inventory.isInactive() + "");
                Log.d("Inactive", inventory.getMisaCode() + "");
                sqlDataSouce
                        .createInventoryCategory(inventory);
            }
            setDowloadProgress(5);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            return -1;
        }
        // This point is reached only after every step above has returned normally, so a true
        // LoadSuccess means the load completed.
        cache.clear("LoadSuccess");
        cache.putBoolean("LoadSuccess", true);

        return 1;
    }


    /**
     * Adds to the shared total on the calling worker thread and posts the dialog update to the UI
     * thread. The posted runnable reads the total when it runs, so it may show a later value than
     * the one just added.
     */
    private void setDowloadProgress(int value) {
        progressBarStatus += value;
        progressBarHandler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progressBarStatus);
            }
        });
    }

    /**
     * Besides inflating the layout, it binds the views and listeners, locks portrait orientation
     * and refills the form from the cache. It overwrites username, pass and url, which is why
     * handleAfterLogined saves pass around the call.
     */
    private void SetContentView() {
        setContentView(R.layout.login_new_white);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        txtURL = (EditText) findViewById(R.id.txtCRMURL);
        txtUserName = (EditText) findViewById(R.id.txtUserName);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        txtError = (TextView) findViewById(R.id.txtLoginErrorInfo);
        txtPassword.setOnEditorActionListener(onEditterAction);

        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(OnClick_Login);
        btnHelp = (Button) findViewById(R.id.btnHelpLogin);
        btnHelp.setOnClickListener(OnClick_Login);

        // Bind data
        if (cache != null && cache.getSize() > 0) {
            username = CRMCommon.getStringFromCache("code1");
            int authenResult = getIntent().getIntExtra("AuthenResult", 0);
            // The password box stays empty unless the intent carries a negative AuthenResult. In
            // that case the saved password is filled back in and the failure message is shown.
            pass = "";
            if (authenResult < 0) {
                pass = CRMCommon.getStringFromCache("code2");
                showMessageLoginFult(authenResult);
            }

            url = cache.getString("URL", null);

            txtURL.setText(url);
            txtUserName.setText(username);
            txtPassword.setText(pass);
        }

    }

    /**
     * The keyboard Done action on the password box starts the same login path as the button.
     * Returning false does not consume the event, so the default handling for the action still
     * runs.
     */
    private TextView.OnEditorActionListener onEditterAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                actionLogin(v);
            }
            return false;
        }
    };

    /**
     * Handles the role reply. If the role says the user may not use the CRM, a toast is shown and
     * nothing is downloaded. A null role and an allowed role both continue, but only a non-null
     * role is stored as JSON under CRMRole.
     */
    private ServiceController.ResponseJsonObjectListener checkPermitListener = new ServiceController.ResponseJsonObjectListener() {
        @Override
        public void onResponse(JSONObject response) {
            Gson gson = new Gson();
            CRMRoleObject role = gson.fromJson(response.toString(), CRMRoleObject.class);
            if (role != null && !role.getCanUserUseCRM()) {
                Toast.makeText(LoginActivity.this.getBaseContext(), getString(R.string.CRMNotRole), Toast.LENGTH_LONG).show();
            } else {
                if (role != null)
                    cache.putString("CRMRole", gson.toJson(role));
                handleAfterLogined();
            }
        }

        @Override
        public void onHandleError(VolleyError error) {
            // A failed role request only shows a toast. The user stays on the form and can sign in
            // again.
            Toast.makeText(LoginActivity.this.getBaseContext(), getString(R.string.noLoadingData), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Back sends the user to the home screen instead of finishing this activity, so the login
     * screen stays in the task.
     */
    @Override
    public void onBackPressed() {
        Intent startMain = new Intent();
        startMain.setAction(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startActivity(startMain);
    }

}
