// Stands in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (not served by a
// registry). The request is always written the .NET way (the method element in its namespace as the
// default namespace, parameters as plain child elements), whatever dotNet says. A reply element with
// text and no child elements becomes a SoapPrimitive; one with child elements, or with neither, a
// SoapObject whose properties are its children in order, named by their local names.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        writer.setPrefix("", request.namespace);
        writer.startTag(request.namespace, request.name);
        for (int i = 0; i < request.getPropertyCount(); i++) {
            Object value = request.getProperty(i);
            writer.startTag(request.namespace, request.names.elementAt(i));
            if (value != null)
                writer.text(value.toString());
            writer.endTag(request.namespace, request.names.elementAt(i));
        }
        writer.endTag(request.namespace, request.name);
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        // A soap:Fault body becomes a SoapObject named Fault here, whereas ksoap2 parses it into a
        // SoapFault (SoapFault12 for SOAP 1.2) and makes that bodyIn.
        bodyIn = read(parser);
    }

    /** Reads the element whose start tag the parser is on, up to its end tag. */
    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG)
                object.addProperty(parser.getName(), read(parser));
            else if (event == XmlPullParser.TEXT)
                text.append(parser.getText());
            else if (event == XmlPullParser.END_DOCUMENT)
                throw new XmlPullParserException("unterminated element " + object.name);
        }
        // Whitespace alone (layout between tags) is not text.
        if (object.getPropertyCount() == 0 && text.toString().trim().length() > 0)
            return new SoapPrimitive(object.namespace, object.name, text.toString());
        return object;
    }
}
