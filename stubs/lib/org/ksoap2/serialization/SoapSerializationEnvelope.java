// Stand-in for the ksoap2 library (org.ksoap2) used by this project: writes a SoapObject, reads the response value.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** When true the children share the operation's default namespace, else they have none. */
	public boolean dotNet;
	private SoapObject bodyOut;
	private Object response;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = (SoapObject) soapObject;
	}

	/** The text of the response element's first child, or null if it has none. */
	public Object getResponse() {
		return response;
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\">");
		for (int i = 0; i < bodyOut.names.size(); i++) {
			String n = bodyOut.names.get(i);
			Object v = bodyOut.values.get(i);
			if (v == null)
				sb.append('<').append(n).append(" i:nil=\"true\" />");
			else
				sb.append('<').append(n).append('>').append(escape(v.toString())).append("</").append(n).append('>');
		}
		sb.append("</").append(tag).append('>');
	}

	@Override
	protected void parseBody(XmlPullParser p) throws XmlPullParserException, IOException {
		response = null;
		if (p.getEventType() != XmlPullParser.START_TAG)
			return;
		for (int ev; (ev = p.next()) != XmlPullParser.START_TAG; )
			if (ev == XmlPullParser.END_TAG || ev == XmlPullParser.END_DOCUMENT)
				return;
		StringBuilder text = new StringBuilder();
		for (int depth = 1; depth > 0; ) {
			int ev = p.next();
			if (ev == XmlPullParser.START_TAG)
				depth++;
			else if (ev == XmlPullParser.END_TAG)
				depth--;
			else if (ev == XmlPullParser.TEXT)
				text.append(p.getText());
			else if (ev == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("Unexpected end of the response");
		}
		response = text.toString();
	}
}
