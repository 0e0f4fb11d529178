/*
 * Serializes the optional JSON object body to text for Volley, then decodes the raw reply bytes
 * into a JSONArray using the charset named in the response headers, falling back to Volley's
 * protocol charset. A decoding or JSON error is handed back to Volley as a ParseError instead of
 * being thrown, so it reaches the error listener.
 */
package com.cyretro.crm.networking;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Sends a JSON object body and expects a JSON array reply (Volley's JsonArrayRequest only takes an
 * array body).
 */
public class MyJsonArrayRequest extends JsonRequest<JSONArray> {

	public MyJsonArrayRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		// A null body becomes a null string, so the request is sent without content.
		super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
	}

	@Override
	protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			return Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}
}
