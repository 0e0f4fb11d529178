/*
 * Shows a bundled local HTML about page in a WebView with JavaScript enabled; the WebView is
 * looked up by id in the about layout that SpecifyFormList hands to the FormListActivity base.
 */
package com.cyretro.crm.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.cyretro.crm.framework.FormListActivity;

public class AboutActivity extends FormListActivity {
	WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webView = (WebView) findViewById(R.id.webContent);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/about.html");

	}

	@Override
	public int SpecifyFormList() {
		return R.layout.about;
	}
}
