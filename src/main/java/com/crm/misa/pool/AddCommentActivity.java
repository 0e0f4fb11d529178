/*
 * Full-screen editor for adding a comment to a pool item whose ID arrives in the POOL_ID intent
 * extra. onCreate inflates the layout, wires the back, send and text listeners, then schedules the
 * keyboard to open. Either send button passes the text to callServiceAddComment. That method
 * builds a PoolCommentEntity from cached user data and the current time. When a network is
 * connected, it then calls CRMService.AddComment on a worker thread behind a non-cancelable
 * loading dialog. On a result ID of 1 the entity goes back to the caller under the "comment" extra
 * and the screen closes.
 */
package com.crm.misa.pool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.MISALoadDialog;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.UpdateResult;
import com.cyretro.crm.services.CRMService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AddCommentActivity extends AppCompatActivity {

    private EditText edComment;
    private TextView tvSendTop, tvSend;
    private ImageButton btnBack;
    /**
     * Target pool item ID read from the POOL_ID extra; it is null when the caller omits the extra
     * and is passed to the service as is.
     */
    private String poolID;

    public static final String POOL_ID = "POOL_ID";
    private CRMService sv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Autofill is excluded for the whole view tree, and only on API 26 and later where the
            // autofill API exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            }
            setContentView(R.layout.activity_add_comment);
            poolID = getIntent().getStringExtra(POOL_ID);
            // initView must follow setContentView because it looks views up in the inflated
            // layout, and initData uses edComment, which initView assigns.
            initView();
            initData();
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    private void initData() {
        try {
            // Posted to this thread's Handler with a 150 ms delay, so it runs after onCreate
            // returns; SHOW_FORCED opens the keyboard and focus moves to the comment box.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        edComment.requestFocus();
                    } catch (Exception e) {
                        CRMCommon.handleException(e);
                    }
                }
            }, 150);
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    private void callServiceAddComment(String itemId, String itemName) {
        try {
            // The entity only echoes the comment back to the caller: just itemId and itemName are
            // sent to the service, and missing cache entries become empty strings.
            final PoolCommentEntity poolComment = new PoolCommentEntity();
            poolComment.setComment(itemName);
            poolComment.setOrganizationUnitName(CRMCache.getSingleton().getString(CRMConstant.MyOrganizationUnitName, ""));
            poolComment.setFullName(CRMCache.getSingleton().getString("FullName", ""));
            Calendar c = Calendar.getInstance();
            Locale locale = Locale.getDefault();
            // The creation time is day/month/year with 24-hour time, taken in the device's default
            // locale and time zone.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", locale);
            String strDate = sdf.format(c.getTime());
            poolComment.setCreatedDateLocal(strDate);
            // With no connected network the method ends here, without calling the service or
            // showing anything to the user.
            if (isNetworkAvailable()) {
                sv = new CRMService();
                final MISALoadDialog dialog = new MISALoadDialog(AddCommentActivity.this);
                dialog.setMessage(getResources().getString(R.string.add_comment_loading));
                // The user cannot dismiss the dialog, so it stays up until the worker thread
                // dismisses it, on success, on failure or on an exception.
                dialog.setCancelable(false);
                dialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CRMService sv = new CRMService();
                            final UpdateResult updateResult = sv.AddComment(itemId, itemName);
                            Log.e("Result", updateResult.toString());
                            dialog.dismiss();
                            // Only result ID 1 counts as success; any other value just closes the
                            // dialog and leaves the screen open with the text intact.
                            if (updateResult.getResultID() == 1) {
                                Intent intent = new Intent();
                                // The caller gets the locally built entity, not data returned by
                                // the service.
                                intent.putExtra("comment", poolComment);
                                setResult(RESULT_OK, intent);

                                // Keyboard hiding has its own try, so a failure there still lets
                                // finish run.
                                try {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edComment.getWindowToken(), 0);
                                } catch (Exception e) {
                                    CRMCommon.handleException(e);
                                }
                                finish();
                            }
                        } catch (Exception e) {
                            // On an exception no result is set, so if the user then leaves, the
                            // caller sees the default canceled result.
                            dialog.dismiss();
                            CRMCommon.handleException(e);
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    private void initView() {
        try {
            btnBack = (ImageButton) findViewById(R.id.btnBack);
            tvSendTop = (TextView) findViewById(R.id.tvSendTop);
            tvSend = (TextView) findViewById(R.id.tvSend);
            edComment = (EditText) findViewById(R.id.edComment);
            // Listeners are attached only after all four views have been found.
            initListener();
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    private void initListener() {
        try {
            btnBack.setOnClickListener(backListener);
            tvSend.setOnClickListener(sendListener);
            tvSendTop.setOnClickListener(sendListener);
            edComment.addTextChangedListener(commentChangeListener);
        } catch (Exception e) {
            CRMCommon.handleException(e);
        }
    }

    private TextWatcher commentChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Both send buttons are disabled and dimmed to half opacity while the box is empty
                // and restored otherwise; until the first edit they keep whatever state the layout
                // gives them.
                if (CRMCommon.isNullOrEmpty(edComment.getText().toString())) {
                    tvSend.setEnabled(false);
                    tvSendTop.setEnabled(false);
                    tvSend.setAlpha(0.5f);
                    tvSendTop.setAlpha(0.5f);
                } else {
                    tvSend.setEnabled(true);
                    tvSendTop.setEnabled(true);
                    tvSend.setAlpha(1f);
                    tvSendTop.setAlpha(1f);
                }
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    public boolean isNetworkAvailable() {
        // Returns true as soon as any network reported by ConnectivityManager is CONNECTED; a
        // missing service, a null array or an empty array gives false.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr == null)
            return false;
        NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();
        if (netInfo != null) {
            for (int i = 0; i < netInfo.length; i++)
                if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                    return true;
        }
        return false;
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Acts like the system back key, so the activity closes without a result unless
                // one was set earlier.
                onBackPressed();
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };

    private View.OnClickListener sendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The current text is sent unchanged, paired with the pool ID from the launching
                // intent.
                String comment = edComment.getText().toString();
                callServiceAddComment(poolID, comment);
            } catch (Exception e) {
                CRMCommon.handleException(e);
            }
        }
    };
}
