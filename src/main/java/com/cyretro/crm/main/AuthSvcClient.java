/*
 * Wraps SOAP 1.1 calls to an authentication web service through ksoap2. Login sends the
 * credentials, records the response headers as MyCookie pairs, keeps the auth cookie header value,
 * and maps either the boolean reply or the error text to a CRMConstant status. Logout sends an
 * empty Logout request and returns the reply as text. One shared instance is used, and getShared
 * must be called first because it sets the static service address that both calls post to.
 */
package com.cyretro.crm.main;

import android.util.Log;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.model.MyCookie;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AuthSvcClient {

	public ArrayList<MyCookie> getCookies() {
		return cookies;
	}

	/**
	 * Each SOAP action is the namespace, the service path and the operation name, and must match
	 * the service contract.
	 */
	private static final String WSDL_TARGET_NAMESPACE = "http://asp.net/ApplicationServices/v200";
	private static final String LOGIN_OPERATION_NAME = "Login";
	private static final String LOGIN_SOAP_ACTION = WSDL_TARGET_NAMESPACE
			+ "/AuthenticationService/" + LOGIN_OPERATION_NAME;
	private static final String LOGOUT_OPERATION_NAME = "Logout";
	private static final String LOGOUT_SOAP_ACTION = WSDL_TARGET_NAMESPACE
			+ "/AuthenticationService/" + LOGOUT_OPERATION_NAME;
	private static String svcAddress;

	private static AuthSvcClient shared;

	public static AuthSvcClient getShared(String ip) {

		if (shared == null) {
			shared = new AuthSvcClient();
		}
		String newVersion = CRMCommon.getAMISVersion();
		if (!newVersion.equalsIgnoreCase(""))
			newVersion = "/" + newVersion;

		svcAddress = "https://" + ip + newVersion + "/Authentication.svc";

		return shared;
	}

	private AuthSvcClient() {

		super();
	}

	/**
	 * Null until a login call returns headers; each such login replaces the list, and a failed
	 * call leaves the previous list.
	 */
	private ArrayList<MyCookie> cookies;

	/**
	 * Đăng nhập vào hệ thống Amis
	 * 
	 * @param username
	 *            Tên đăng nhập
	 * @param password
	 *            Mật khẩu
	 * @param customCredential
	 *            Custom Credential
	 * @param isPersistent
	 *            IsPersistent
	 * @return Login Status
	 */
	public Integer login(String username, String password,
			String customCredential, boolean isPersistent) {
		SoapObject inputs = new SoapObject(WSDL_TARGET_NAMESPACE,
				LOGIN_OPERATION_NAME);
		inputs.addProperty("username", username);
		inputs.addProperty("password", password);
		inputs.addProperty("customCredential", customCredential);
		inputs.addProperty("isPersistent", isPersistent);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		// dotNet mode makes ksoap2 serialise the parameters the way a .NET service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(inputs);
		HttpTransportSE ht = new HttpTransportSE(svcAddress);

		try {

			List<HeaderProperty> headerList;
			
			
			// Null means no extra request headers; the returned list holds the response headers
			// read below.
			headerList = ht.call(LOGIN_SOAP_ACTION, envelope, null);
			cookies = new ArrayList<MyCookie>();
			for (int i = 0; i < headerList.size(); i++) {

				HeaderProperty hp = (HeaderProperty) headerList.get(i);
				// Headers without a key are skipped and are not added to cookies.
				if (hp.getKey() != null) {

					// Cookie values carry the session token and are not logged
					Log.w(hp.getKey(), hp.getKey().equalsIgnoreCase("Set-Cookie")
							? "<hidden>" : hp.getValue());

					if (hp.getKey().equalsIgnoreCase("Set-Cookie")) {
						// Only a Set-Cookie header holding the .ASPXAUTH cookie is stored as
						// cookieValue, and if several match, the last one wins. Every keyed
						// header, cookie or not, is still added to cookies.
						if (hp.getValue().contains(".ASPXAUTH=")) {
							setCookieValue(hp.getValue());
						}
					}
					cookies.add(new MyCookie(hp.getKey(), hp.getValue()));

				}
			}
			// The reply is parsed as a boolean: "true" means success, and any other text, such as
			// "false", means a wrong user or password. A null reply falls through to AT_ERROR.
			if (envelope.getResponse() != null) {
				if (Boolean.parseBoolean(envelope.getResponse().toString()))
					return CRMConstant.AT_SUCCESS;
				else
					return CRMConstant.AT_USERPASS_INCORRECT;

			}
		} catch (Exception e)

		{

			CRMCommon.handleException(e);
			// The error text picks the status: an HTTP 500 or an unresolvable host means a bad
			// address, as does any failure when the address lacks the portal domain. Every other
			// failure returns AT_ERROR.
			if (e.getMessage() != null
					&& e.getMessage().contains(
							"HTTP request failed, HTTP status: 500")) {
				return CRMConstant.AT_URL_INCORRECT;
			}
			else if (e.getMessage() != null
					&& e.getMessage().contains("No address associated with hostname")) {
				return CRMConstant.AT_URL_INCORRECT;
			}

			else if (!svcAddress.toLowerCase().contains(".crm-portal.example")) {
				return CRMConstant.AT_URL_INCORRECT;
			}
			return CRMConstant.AT_ERROR;

		}
		return CRMConstant.AT_ERROR;

	}

	/**
	 * Returns null when the call fails or when the reply is null, since the exception from
	 * toString is caught.
	 */
	public String logout() {
		SoapObject inputs = new SoapObject(WSDL_TARGET_NAMESPACE,
				LOGOUT_OPERATION_NAME);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(inputs);
		HttpTransportSE ht = new HttpTransportSE(svcAddress);
		String otp = null;
		try {
			ht.call(LOGOUT_SOAP_ACTION, envelope);
			otp = envelope.getResponse().toString();
			return otp;

		} catch (Exception e) {

			CRMCommon.handleException(e);

		}
		return otp;
	}

	/**
	 * Holds the full Set-Cookie value from the last login that returned the auth cookie; logout
	 * does not clear it.
	 */
	private String cookieValue;

	public String getCookieValue() {
		return cookieValue;
	}

	public void setCookieValue(String cookieValue) {
		this.cookieValue = cookieValue;
	}
}
