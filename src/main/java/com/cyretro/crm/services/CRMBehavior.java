/*
 * Adds headers to every outgoing OData request: an app version tag, the company code, and a Cookie
 * header built from the stored cookie list. The transform runs once per request, with no state
 * changed between calls.
 */
package com.cyretro.crm.services;

import android.util.Log;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.model.MyCookie;

import java.util.List;

import org.odata4j.consumer.ODataClientRequest;
import org.odata4j.consumer.behaviors.OClientBehavior;

public class CRMBehavior implements OClientBehavior {

	private String mCompanyCode;
	private String mCookieValue;
	public static final String VersionCode = "VersionCode";
	private static String COMPANY_CODE = "CompanyCode";
	private static String COOKIE = "Cookie";
	/**
	 * Only the reference is kept, so cookies added to this list later show up in later requests.
	 */
	private List<MyCookie> listCookie;
	
	public CRMBehavior(String companyCode, String cookieValue, List<MyCookie> listCookie) {
		Log.d("COOKIE", companyCode + "");
		mCompanyCode = companyCode;
		this.listCookie = listCookie;
		mCookieValue = cookieValue;
	}

	@Override
	public ODataClientRequest transform(ODataClientRequest request) {
		// With a version name of "2.1", the header value is "ADR_2.1".
		request.header(VersionCode, "ADR_" + CRMCommon.getVersionName());
		request.header(COMPANY_CODE, mCompanyCode);
		// Each value is followed by ";", so values a and b give "a;b;". An empty list sends an
		// empty Cookie header.
		String strListCookie = "";
		for (MyCookie myCookie : listCookie) {
			strListCookie+=myCookie.getValue() + ";";
		}
		
        // Add a cookie param
        request.header(COOKIE, strListCookie);
        
        return request;
	}
}
