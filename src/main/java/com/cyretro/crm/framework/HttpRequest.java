/*
 * Runs one HTTP GET on a background thread and hands the response body to an optional listener on
 * the UI thread. doInBackground returns the body only for a 200 status, and null for any other
 * status or I/O failure; onPostExecute passes that result on.
 */
package com.cyretro.crm.framework;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequest extends AsyncTask<String, String, String> {

	// callback receiving the response body, or null on failure
		public interface NetworkListener {
			public void networkRequestCompleted(String dataResponse);
		}
		
		private NetworkListener _listener;
		
		public void setLinstener(NetworkListener listener){
			_listener = listener;
		}
	
		//GET method
		@Override
		protected String doInBackground(String... param) {
			HttpClient httpClient = new DefaultHttpClient();
			// Only the first argument is used as the URL.
			HttpGet get = new HttpGet(param[0]);
			try {
				HttpResponse res = httpClient.execute(get);
				StatusLine statusLine = res.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if(statusCode == HttpStatus.SC_OK)
				{
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					res.getEntity().writeTo(outputStream);
					outputStream.close();
					// The no-argument toString decodes the bytes with the platform default
					// charset.
					return outputStream.toString();
				}else{
					if(res.getEntity() != null) {
						res.getEntity().getContent().close();
					}
					// This is caught just below, so a status such as 404 ends in the same null
					// result as a network error.
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (ClientProtocolException e) {
				// failures yield a null result
			} catch (IOException e) {
				// failures yield a null result
			} finally {
				// Each call builds its own client, and shutting it down here releases its
				// connections on every path.
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Set the listener before calling execute; if none is set, the result is discarded.
			if(_listener != null) {
				_listener.networkRequestCompleted(result);
			}
			
		}

}
