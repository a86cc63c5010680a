// Stands in for ksoap2-android's org.ksoap2.SoapFault (not served by a registry): a soap:Fault reply.
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public String faultactor;

    /** Reads the children of soap:Fault, from its start tag to its end tag. */
    void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            StringBuilder text = new StringBuilder();
            for (int depth = 1; depth > 0; ) {
                int event = parser.next();
                if (event == XmlPullParser.START_TAG) depth++;
                else if (event == XmlPullParser.END_TAG) depth--;
                else if (event == XmlPullParser.TEXT) text.append(parser.getText());
                else if (event == XmlPullParser.END_DOCUMENT)
                    throw new XmlPullParserException("unterminated soap:Fault");
            }
            // A detail child is read past but kept nowhere, while ksoap2's SoapFault keeps it in
            // its detail field and prints it in toString.
            if (name.equals("faultcode")) faultcode = text.toString();
            else if (name.equals("faultstring")) faultstring = text.toString();
            else if (name.equals("faultactor")) faultactor = text.toString();
        }
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "'";
    }
}
