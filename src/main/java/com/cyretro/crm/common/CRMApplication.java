package com.cyretro.crm.common;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application (manifest android:name): gives static access to the application context
 * and holds the shared Volley queue.
 */
public class CRMApplication extends Application {

	public static final String TAG = CRMApplication.class.getSimpleName();
	private static CRMApplication mInstance;
	private RequestQueue mRequestQueue;

	/**
	 * Set here, before any provider or static initializer (MISALogManager) asks for the context.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		mInstance = this;
	}

	public static Context getCRMApplicationContext() {
		return mInstance;
	}

	public static synchronized CRMApplication getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}
}
