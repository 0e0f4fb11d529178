/*
 * Startup screen that decides whether to log in automatically with a cached URL and code1/code2
 * values, then always ends at LoginActivity. A background thread checks the network and, if
 * credentials are cached, authenticates and stores cookies. On the UI thread it then requests the
 * user's CRM role. Every path sets resultAuthen and calls showLoginForm, which forwards that value
 * as the "AuthenResult" extra and closes this screen. Each launch also increments a rating counter
 * until rating is recorded.
 */
package com.cyretro.crm.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.model.CRMRoleObject;
import com.cyretro.crm.model.MyCookie;
import com.cyretro.crm.networking.ServiceController;

import java.util.ArrayList;

import org.json.JSONObject;

public class SplashScreen extends Activity {
	CRMCache cache;
	LinearLayout lnAuthenTitle;
	/**
	 * Result code passed to the login screen. It stays 0 when no auto-login is attempted.
	 * Otherwise it becomes the login result, -4 on any exception or request error, -5 with no
	 * network, or -6 when the role forbids CRM use.
	 */
	int resultAuthen = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		cache = CRMCache.getSingleton();
		
		super.onCreate(savedInstanceState);
		
		updateIndexRating();

		setContentView(R.layout.splash);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		lnAuthenTitle = (LinearLayout) findViewById(R.id.lnAuthenTitle);
		
		// Auto-login is attempted only when all three cached values are non-null.
		final boolean needAuthen = cache.getString("URL") != null && CRMCommon.getStringFromCache("code1") != null && CRMCommon.getStringFromCache("code2") != null; 
		
		if (needAuthen) {
			lnAuthenTitle.setVisibility(View.VISIBLE);
		}
		
		
		
		// Open splash screen
		new Thread() {
			@Override
			public void run() {
				try {
						if(!CRMCommon.checkNetwork()){
							SplashScreen.this.resultAuthen =  -5;
							showLoginForm();
						}else  if (needAuthen) {
							resultAuthen = authentication();
							SplashScreen.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										if (resultAuthen == 1) {
											checkPermitEnterCRM();
										} else {
											showLoginForm();
										}
									} catch (Exception ex) {
										CRMCommon.handleException(ex);
										handleSplashException();
									}	
								}
							});
							
						} else {
							// Keeps the splash visible for about one second before moving on when
							// there is nothing to authenticate.
							Thread.sleep(1 * 1000);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showLoginForm();
								}
							});
						}
				} catch (Exception ex) {
					CRMCommon.handleException(ex);
					handleSplashException();
				}
			}
		}.start();
	}
	
	/**
	 * update index rating
	 */
	private void updateIndexRating() {
		try {
			CRMCache cache = CRMCache.getSingleton();
			boolean isRating = cache.getBoolean("RatingMISACRM", false);
			if (!isRating) {
				int indexRating = cache.getInt("INDEX_RATING_CRM");
				// A negative stored value is reset before incrementing. For example, -2 becomes 0
				// and is stored as 1.
				if (indexRating < 0) {
					indexRating = 0;
				}
				// tang len 1 index
				indexRating ++;
				cache.putInt("INDEX_RATING_CRM", indexRating);
			}
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}
	
	private int authentication() {
		AuthSvcClient authSvcClient = AuthSvcClient.getShared(cache.getString("URL"));
		// The stored cookies are written only when the result is 1; any other value is returned
		// unchanged as the result code.
		int authResult = authSvcClient.login(CRMCommon.getStringFromCache("code1"), CRMCommon.getStringFromCache("code2"), "", false);
		
		if (authResult == 1) {
			cache.putString("Cookie", authSvcClient.getCookieValue());
			ArrayList<MyCookie> listCookie = processCookies(authSvcClient.getCookies());
			cache.putString(CRMCache.LISTCOOKIE, new Gson().toJson(listCookie));
		} 
		return authResult;
	}
	
	/**
	 * Process cookies, remove cookie assist
	 * @param listCookie
	 * @return
	 */
	private ArrayList<MyCookie> processCookies(ArrayList<MyCookie> listCookie) {
		ArrayList<MyCookie> arrReturn = new ArrayList<MyCookie>();
		try {
			// The loop walks backwards so removing an element does not shift indexes still to be
			// visited.
			for (int count = listCookie.size() - 1; count >= 0; count--) {
				MyCookie item = listCookie.get(count);
				if (item.getKey().equalsIgnoreCase("Set-Cookie")
						&& item.getValue().startsWith(".ASPXAUTH=") && item.getValue().indexOf(";") == 10) {
					listCookie.remove(count);
				}
			}
			arrReturn.addAll(listCookie);
			// If an exception occurs before this point, the method returns the passed list,
			// possibly partly filtered, instead of a copy.
			listCookie = arrReturn;
		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
		return listCookie;
	}
	
	/**
	 * check enter crm permission
	 */
	private void checkPermitEnterCRM() {
		try {
			ServiceController serviceController = new ServiceController(this);
			// No progress dialog is shown, because the splash itself is the waiting screen.
			serviceController.setUsingDialog(false);
			serviceController.GetRoleCRM(checkPermitListener);
		} catch (Exception e) {
			CRMCommon.handleException(e);
			handleSplashException();
		}
	}
	
	/**
	 * handle check permit enter CRM 
	 */
	private ServiceController.ResponseJsonObjectListener checkPermitListener  = new ServiceController.ResponseJsonObjectListener() {
		
		@Override
		public void onResponse(JSONObject response) {
			try {
				
				CRMRoleObject roleObject = new Gson().fromJson(response.toString(), CRMRoleObject.class);
				// A null role object leaves resultAuthen at 1 and goes on to the login form
				// without storing a role.
				if (roleObject != null && !roleObject.getCanUserUseCRM()) {
					// can not user CRM, go back login
					resultAuthen = -6;
					Toast.makeText(getBaseContext(), getString(R.string.CRMNotRole), Toast.LENGTH_LONG).show();
				} else if (roleObject != null) {
					// The role is saved as JSON under "CRMRole" for later permission checks.
					cache.putString("CRMRole", new Gson().toJson(roleObject));
				} 
				
				showLoginForm();
				
			} catch (Exception e) {
				CRMCommon.handleException(e);
				handleSplashException();
			}
		}
		
		@Override
		public void onHandleError(VolleyError error) {
			// do not open CRM, go back login
			handleSplashException();
			Toast.makeText(getBaseContext(), getString(R.string.msgLoadingDataFail), Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * handle exception splash 
	 */
	private void handleSplashException() {
		// Marks the run as failed with -4 so the login screen can react, then leaves the splash.
		resultAuthen = -4;
		showLoginForm();
	}
	
	/**
	 * Open Login form
	 */
	protected void showLoginForm() {
		Intent act = new Intent(this,LoginActivity.class);
		// The login screen reads the outcome from this extra. finish() removes the splash so back
		// navigation does not return to it.
		act.putExtra("AuthenResult", resultAuthen);
		startActivity(act);
		finish();
	}

}
