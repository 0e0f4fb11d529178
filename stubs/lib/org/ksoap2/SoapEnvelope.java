// Stand-in for the ksoap2 library (org.ksoap2) used by this project: a SOAP 1.1 envelope.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	protected abstract void writeBody(StringBuilder sb);

	/** Called with the parser on Body's first child element, or on Body's end tag if it has none. */
	protected abstract void parseBody(XmlPullParser p) throws XmlPullParserException, IOException;

	public String toXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(ENV).append("\" xmlns:i=\"").append(XSI).append("\"><soap:Body>");
		writeBody(sb);
		return sb.append("</soap:Body></soap:Envelope>").toString();
	}

	public void parse(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParserFactory f = XmlPullParserFactory.newInstance();
		f.setNamespaceAware(true);
		XmlPullParser p = f.newPullParser();
		p.setInput(in, null);
		// Finds the first Body in the envelope namespace anywhere in the reply; ksoap2 instead
		// requires an Envelope root with the Body inside it.
		while (p.next() != XmlPullParser.START_TAG || !"Body".equals(p.getName()) || !ENV.equals(p.getNamespace())) {
			if (p.getEventType() == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("No SOAP Body in the response");
		}
		p.nextTag();
		parseBody(p);
	}

	public static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
}
