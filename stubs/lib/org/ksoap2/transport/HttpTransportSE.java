// Stand-in for the ksoap2 library (org.ksoap2) used by this project: posts an envelope over HttpURLConnection.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		call(soapAction, envelope, null);
	}

	/** Returns every named response header, one entry per value. */
	public List<HeaderProperty> call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
			throws IOException, XmlPullParserException {
		byte[] body = envelope.toXml().getBytes("UTF-8");
		// No connect or read timeout is set, so the call can wait indefinitely, while ksoap2's
		// transport by default times out after 20 seconds.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setFixedLengthStreamingMode(body.length);
			c.setRequestProperty("SOAPAction", soapAction);
			c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			if (headers != null)
				for (HeaderProperty h : headers)
					c.setRequestProperty(h.getKey(), h.getValue());
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
			int code = c.getResponseCode();
			if (code != 200 && code != 202)
				throw new IOException("HTTP request failed, HTTP status: " + code);
			List<HeaderProperty> result = new ArrayList<HeaderProperty>();
			for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet())
				if (e.getKey() != null)
					for (String v : e.getValue())
						result.add(new HeaderProperty(e.getKey(), v));
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			InputStream in = c.getInputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; )
				reply.write(buf, 0, n);
			in.close();
			if (reply.size() > 0)
				envelope.parse(new ByteArrayInputStream(reply.toByteArray()));
			return result;
		} finally {
			c.disconnect();
		}
	}
}
