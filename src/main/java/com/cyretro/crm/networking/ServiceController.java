/*
 * Sends JSON POST requests to a per-company order service through the application's Volley request
 * queue and hands each reply to a caller-supplied listener. Each endpoint method serializes its
 * arguments, with Gson or a hand-built JSONObject, and passes them to jsonObjectRequest or
 * jsonArrayRequest, using the function name as both request tag and URL suffix. Those two methods
 * build the URL with getUri, show a loading dialog, add a Cookie header from the cache, and
 * enqueue the request with a 60 second timeout and no retries. The dialog and the last tag are
 * instance state shared by every request made through one controller.
 */
package com.cyretro.crm.networking;

import android.content.Context;
import android.content.DialogInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyretro.crm.common.CRMApplication;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.GsonHelper;
import com.cyretro.crm.common.LogService;
import com.cyretro.crm.framework.MISALoadDialog;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.MyCookie;
import com.cyretro.crm.model.RequestGetDetailClosingQuantityInventoryItem;
import com.cyretro.crm.model.RequestGetInventoryItemByID;
import com.cyretro.crm.model.RequestGetInventoryItemListByCategoryList;
import com.cyretro.crm.model.RequestGetRevenuesByInventoryCategory;
import com.cyretro.crm.model.RequestGetRevenuesByOrganization;
import com.cyretro.crm.model.RequestGetRevenuesByTime;
import com.cyretro.crm.model.RequestGetSalePolicyPriceByCustomerAndInventoryItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceController {

	/**
	 * Callback for endpoints whose reply is a JSON array: onResponse gets the parsed array,
	 * onHandleError gets the Volley error, and the loading dialog is hidden after either one
	 * returns.
	 */
	public  interface ResponseJsonArrayListener {
		public void onResponse(JSONArray response);
		void onHandleError(VolleyError error);

	}
	/**
	 * Same contract as ResponseJsonArrayListener, for endpoints that reply with a single JSON
	 * object; a non-null object reply is also logged before it is delivered.
	 */
	public  interface ResponseJsonObjectListener {
		
		public void onResponse(JSONObject response);
		void onHandleError(VolleyError error);

	}
	private Context context;
	/**
	 * Per-attempt socket timeout in milliseconds, 60 seconds; the retry policy pairs it with zero
	 * retries, so a request fails after a single 60 second wait.
	 */
	private  int MY_SOCKET_TIMEOUT_MS=60*1000;
	/**
	 * Created lazily by the first showLoading and reused for every later request on this
	 * controller.
	 */
	private MISALoadDialog pDialog;
	private boolean isUsingDialog=true;
	private boolean isUsingDialogOnece=false;
	/**
	 * Read only when the dialog is first created, so it must be set before the first showLoading
	 * to take effect.
	 */
	private boolean isCancelable=false;
	/**
	 * Tag of the most recently enqueued request; the dialog's cancel listener reads it, so
	 * cancelling the dialog targets that tag and not earlier requests still pending.
	 */
	private String currentTag;

	public ServiceController(Context context) {
		this.context = context;

	}
	
	public boolean isUsingDialog() {
		return isUsingDialog;
	}


	public void setUsingDialog(boolean isUsingDialog) {
		this.isUsingDialog = isUsingDialog;
	}


	public boolean isCancelable() {
		return isCancelable;
	}


	public void setCancelable(boolean isCancelable) {
		this.isCancelable = isCancelable;
	}

	public boolean isUsingDialogOnece() {
		return isUsingDialogOnece;
	}



	public void setUsingDialogOnece(boolean isUsingDialogOnece) {
		this.isUsingDialogOnece = isUsingDialogOnece;
	}



	/**
	 * Does nothing when isUsingDialog is false; otherwise builds the dialog once with the loading
	 * message and cancel behaviour, then shows it, and later calls reuse the same instance.
	 */
	public void showLoading()
	{
		if(isUsingDialog)
		{
			if(pDialog==null)
			{

				pDialog = new MISALoadDialog(context);
				pDialog.setMessage(context.getResources().getString(R.string.loadingdata));


				pDialog.setCancelable(isCancelable);
				pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface arg0) {
						// Reads the field when the cancel happens, not when the dialog was built,
						// so it follows whichever tag was set last.
						CRMApplication.getInstance().cancelPendingRequests(currentTag);
					}
				});
			}
			pDialog.show();
		}

	}
	/**
	 * Dismisses the shared dialog only when dialogs are enabled and one exists; because all
	 * requests share one dialog, a single dismiss hides it for all of them.
	 */
	public void hideLoading() {

		 if(isUsingDialog)
		 {
			 if (pDialog != null) {

				 pDialog.dismiss();


			 }
		 }








	}

	/**
	 * Posts strJson as a JSON object to functionName and delivers a JSONObject reply; method code
	 * 1 is Volley's POST. If strJson does not parse, for example the empty string GetRoleCRM
	 * passes, the stack trace is printed and an empty object {} is sent instead.
	 */
	public void jsonObjectRequest(final String currentTag,String functionName, final ResponseJsonObjectListener listener ,final String strJson) {
		showLoading();
		String url = getUri(functionName);

		JSONObject jsonObject=new JSONObject();
		try {
			// Logs the URL and the raw body before parsing, so unparsable input is still logged.
			LogService.logJSonService(url, strJson);
			jsonObject=new JSONObject(strJson);

		} catch (JSONException e) {
			e.printStackTrace();
		}



		final JsonObjectRequest req = new JsonObjectRequest(1, url, jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						if (response != null) {
							LogService.logJSonService("", response.toString());

						}
						// The listener runs before hideLoading, so the dialog stays visible while
						// the reply is handled; an exception thrown by the listener would skip
						// hideLoading.
						listener.onResponse( response);
						hideLoading();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogService.logJSonService("", error.toString());

						listener.onHandleError(error);
						hideLoading();

					}
				}
		) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers= new HashMap<String, String>();
				if(CRMCache.getSingleton().contains("Cookie"))
				{
					Type listCookieType = new TypeToken<ArrayList<MyCookie>>(){}.getType();

					List<MyCookie> listCookie = GsonHelper.createWcfGson().fromJson(CRMCache.getSingleton().getString(CRMCache.LISTCOOKIE),listCookieType);
					String strCookie="";
					for(MyCookie c:listCookie)
					{
						strCookie=strCookie+c.getValue()+";";
					}
					headers.put("Cookie", strCookie);
				}


				return headers;
			}

		};
		// 60 second timeout, 0 retries, default backoff multiplier: the request is attempted
		// exactly once.
		req.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Stored just before enqueueing so that a dialog cancel targets this request.
		this.currentTag=currentTag;
		CRMApplication.getInstance().addToRequestQueue(req,currentTag);
	}



	/**
	 * Same flow as jsonObjectRequest, but the reply is parsed as a JSONArray by
	 * MyJsonArrayRequest, and neither the request nor the reply is logged.
	 */
	public void jsonArrayRequest(final String currentTag,String functionName, final ResponseJsonArrayListener listener ,String strJson) {
		showLoading();
		String url = getUri(functionName);

		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject=new JSONObject(strJson);

		} catch (JSONException e) {
			e.printStackTrace();
		}



		final MyJsonArrayRequest req = new MyJsonArrayRequest(1, url, jsonObject,
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						
						listener.onResponse( response);
						hideLoading();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						
						listener.onHandleError(error);

						hideLoading();

					}
				}
		) {
			// Builds the same Cookie header as jsonObjectRequest.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers= new HashMap<String, String>();
				if(CRMCache.getSingleton().contains("Cookie"))
				{
					Type listCookieType = new TypeToken<ArrayList<MyCookie>>(){}.getType();

					List<MyCookie> listCookie = GsonHelper.createWcfGson().fromJson(CRMCache.getSingleton().getString(CRMCache.LISTCOOKIE),listCookieType);
					String strCookie="";
					for(MyCookie c:listCookie)
					{
						strCookie=strCookie+c.getValue()+";";
					}
					headers.put("Cookie", strCookie);
				}


				return headers;
			}


		};
		req.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		this.currentTag=currentTag;
		CRMApplication.getInstance().addToRequestQueue(req,currentTag);
	}



 
 

	private String getUri(String funcName) {
		String companyCode = CRMCache.getSingleton().getString("companycode", null);
		String strVersionCode = CRMCommon.getAMISVersion();
		if (!strVersionCode.equalsIgnoreCase("")) {
			strVersionCode = strVersionCode + "/";
		}
		String domain = "";
		domain = "https://" + companyCode + ".amis.vn/";

		String url = "";
		if (funcName.contains("WebService/MobilePushService.svc")) {
			url = domain + "" + strVersionCode + funcName;
		} else {
			url = domain + "" + strVersionCode + "CRM/services" + "/CRMMobileOrderService.svc/" + funcName;
		}
		return url;

	}


	/**
	 * Builds the paging and keyword payload by hand. Any exception raised while building or
	 * sending it goes to CRMCommon.handleException rather than to the listener.
	 */
	public void getOrderList(ResponseJsonArrayListener listener, int loatType, int pageIndex , int pageSize, String keySearch) {
		try {
			// Load type 2 is sent to the server as 5
			int INREQUEST =loatType;
			if (loatType ==2){
				 INREQUEST = 5;
			}else {
				INREQUEST = loatType;
			}

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("LoadType", INREQUEST);
			jsonObject.put("pageIndex",pageIndex);
			jsonObject.put("pageSize",pageSize);
			jsonObject.put("keyword",keySearch);

			// The function name doubles as the request tag, as in every wrapper here, so requests
			// are tagged by endpoint.
			this.jsonArrayRequest("GetOrderList","GetOrderList", listener, jsonObject.toString());

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}
	/**
	 * Forwards a JSON string built by the caller, unchanged.
	 */
	public void GetAnalysisByOppStageFunnel(ResponseJsonArrayListener listener, String requestJson) {
		try {

			this.jsonArrayRequest("GetAnalysisByOppStageFunnel","GetAnalysisByOppStageFunnel", listener, requestJson);

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	public void GetRevenuesByInventoryCategory(RequestGetRevenuesByInventoryCategory body,ResponseJsonArrayListener listener){
		try {
			// Serializes the request model with a default Gson instance; the other model-based
			// wrappers below follow the same pattern.
			Gson gson = new Gson();
			String strData = gson.toJson(body);
			this.jsonArrayRequest("GetRevenuesByInventoryCategory","GetRevenuesByInventoryCategory", listener, strData);

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	public void getRevenuesByTime(RequestGetRevenuesByTime body,ResponseJsonArrayListener listener){
		try {
			Gson gson = new Gson();
			String strData = gson.toJson(body);
			this.jsonArrayRequest("GetRevenuesByTime","GetRevenuesByTime", listener, strData);

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	public void getRevenuesByOrganization(RequestGetRevenuesByOrganization body,ResponseJsonArrayListener listener){
		try {
			Gson gson = new Gson();
			String strData = gson.toJson(body);
			this.jsonArrayRequest("GetRevenuesByOrganization","GetRevenuesByOrganization", listener, strData);

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	public void GetInventoryItemListByCategoryList(RequestGetInventoryItemListByCategoryList body,ResponseJsonArrayListener listener){
		try {
			Gson gson = new Gson();
			String strData = gson.toJson(body);
			this.jsonArrayRequest("GetInventoryItemListByCategoryList","GetInventoryItemListByCategoryList", listener, strData);

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	/**
	 * One of the wrappers that expect a single JSON object reply rather than an array.
	 */
	public void GetSalePolicyPriceByCustomerAndInventoryItem(RequestGetSalePolicyPriceByCustomerAndInventoryItem body,ResponseJsonObjectListener listener){
		try {
			Gson gson = new Gson();
			String strData = gson.toJson(body);
			this.jsonObjectRequest("GetSalePolicyPriceByCustomerAndInventoryItem","GetSalePolicyPriceByCustomerAndInventoryItem", listener, strData);

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	public void GetRoleCRM (ResponseJsonObjectListener listener){
		try {
			// The server function name differs from this method's name, and the empty body is
			// replaced by {} in jsonObjectRequest.
			this.jsonObjectRequest("GetSC_CRMPermision","GetSC_CRMPermision", listener, "");

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	public void GetInventoryItemByID (RequestGetInventoryItemByID body,ResponseJsonObjectListener listener){
		try {
			Gson gson = new Gson();
			String strData = gson.toJson(body);
			this.jsonObjectRequest("GetInventoryItemByID","GetInventoryItemByID", listener, strData);

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}

	public void GetDetailClosingQuantityInventory(RequestGetDetailClosingQuantityInventoryItem body, ResponseJsonObjectListener listener ){
		try {
			Gson gson = new Gson();
			String strData = gson.toJson(body);
			// The server function name ends in Item, unlike this method's name.
			this.jsonObjectRequest("GetDetailClosingQuantityInventoryItem","GetDetailClosingQuantityInventoryItem", listener, strData);

		} catch (Exception e) {
			CRMCommon.handleException(e);
		}
	}
}
