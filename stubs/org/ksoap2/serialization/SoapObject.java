// Stands in for ksoap2-android's org.ksoap2.serialization.SoapObject (not served by a registry):
// a request (method name and parameters) or a reply element with child elements, or an empty one.
// Properties keep their order; a reply property is a SoapPrimitive or a SoapObject.
package org.ksoap2.serialization;

import java.util.Vector;

public class SoapObject {
    String namespace;
    String name;
    // Vector.elementAt throws ArrayIndexOutOfBoundsException for a missing index, as in ksoap2.
    final Vector<String> names = new Vector<String>();
    final Vector<Object> values = new Vector<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.addElement(name);
        values.addElement(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public Object getProperty(int index) {
        return values.elementAt(index);
    }

    /** Throws a RuntimeException when there is no property of that name. */
    public Object getProperty(String name) {
        return values.elementAt(index(name, true));
    }

    public boolean hasProperty(String name) {
        return names.indexOf(name) >= 0;
    }

    /** The property's text; "" when it is absent or null. */
    public String getPropertySafelyAsString(String name) {
        return getPropertySafelyAsString(name, "");
    }

    /** The property's text; the default's text when it is absent, "" when it is null. */
    public String getPropertySafelyAsString(String name, Object defaultThing) {
        int i = index(name, false);
        if (i < 0) return defaultThing == null ? "" : defaultThing.toString();
        Object value = values.elementAt(i);
        return value == null ? "" : value.toString();
    }

    /** The text of a primitive property, "" for an object (e.g. empty) one; throws when absent. */
    public String getPrimitivePropertyAsString(String name) {
        Object value = values.elementAt(index(name, true));
        return value instanceof SoapObject || value == null ? "" : value.toString();
    }

    /** As getPrimitivePropertyAsString, but "" when absent. */
    public String getPrimitivePropertySafelyAsString(String name) {
        return index(name, false) < 0 ? "" : getPrimitivePropertyAsString(name);
    }

    private int index(String name, boolean required) {
        int i = names.indexOf(name);
        if (i < 0 && required) throw new RuntimeException("illegal property: " + name);
        return i;
    }

    /** As ksoap2: Name{a=1; b=2; } with object properties written inline. */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(name).append("{");
        for (int i = 0; i < values.size(); i++) {
            Object value = values.elementAt(i);
            if (value instanceof SoapObject) buf.append(value);
            else buf.append(names.elementAt(i)).append("=").append(value).append("; ");
        }
        return buf.append("}").toString();
    }
}
