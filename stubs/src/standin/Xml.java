/*
 * Part of the backend stand-in (see Backend): builds the reply XML, a <Response> with the status
 * fields and, for lists, a container element holding one element of leaf tags per record.
 */
package standin;

import java.util.Collection;
import java.util.Map;

public class Xml {

    private final StringBuilder out = new StringBuilder("<Response>");

    /** A reply with only the status fields. */
    public static String status(String status, String title, String message) {
        return new Xml().field("RETURN_STATUS", status).field("MESSAGE_TITLE", title).field("MESSAGE", message).end();
    }

    /** Adds one leaf tag. */
    public Xml field(String tag, String value) {
        out.append('<').append(tag).append('>').append(escape(value)).append("</").append(tag).append('>');
        return this;
    }

    /** Adds each entry of the map as a leaf tag. */
    public Xml fields(Map<String, String> values) {
        for (Map.Entry<String, String> e : values.entrySet()) {
            field(e.getKey(), e.getValue());
        }
        return this;
    }

    /** Opens an element that holds others. */
    public Xml open(String tag) {
        out.append('<').append(tag).append('>');
        return this;
    }

    public Xml close(String tag) {
        out.append("</").append(tag).append('>');
        return this;
    }

    /** Adds a container element holding one item element of leaf tags per record. */
    public Xml records(String container, String item, Collection<? extends Map<String, String>> records) {
        open(container);
        for (Map<String, String> r : records) {
            open(item).fields(r).close(item);
        }
        return close(container);
    }

    public String end() {
        return out.append("</Response>").toString();
    }

    static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
