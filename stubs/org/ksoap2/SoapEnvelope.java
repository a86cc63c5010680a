// Stands in for ksoap2-android's org.ksoap2.SoapEnvelope (not served by a registry): the SOAP 1.1
// envelope around a request body and a reply body.
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The reply body: its first element, or a SoapFault; null before a call or for an empty Body. */
    public Object bodyIn;
    public Object bodyOut;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("soap", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    protected void writeBody(XmlSerializer writer) throws IOException {
    }

    /** Reads a reply; the parser must have namespace processing on. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        int event;
        while ((event = parser.next()) != XmlPullParser.START_TAG
                || !ENV.equals(parser.getNamespace()) || !"Body".equals(parser.getName())) {
            if (event == XmlPullParser.END_DOCUMENT)
                throw new XmlPullParserException("no soap:Body in reply");
        }
        if (parser.nextTag() != XmlPullParser.START_TAG)
            return;
        if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            SoapFault fault = new SoapFault();
            fault.parse(parser);
            bodyIn = fault;
        } else {
            parseBody(parser);
        }
    }

    /** Called on the Body's first start tag. */
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
    }
}
