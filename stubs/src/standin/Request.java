/*
 * Part of the backend stand-in (see Backend): one request, with its action, its session and the
 * fields of its <Msg>.
 */
package standin;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class Request {

    public final Backend backend;
    public final Data data;
    public final String module;
    public final String sessionId;
    /** The leaf elements of <Msg> by tag name; the last one wins where a tag repeats. */
    public final Map<String, String> fields = new HashMap<>();
    /** Each element of <Msg> that holds leaf elements of its own, as a map of its leaves (e.g. the lines of a basket). */
    public final List<Map<String, String>> records = new ArrayList<>();

    Request(Backend backend, String module, String sessionId, String msg) {
        this.backend = backend;
        this.data = backend.data;
        this.module = module;
        this.sessionId = sessionId == null ? "" : sessionId;
        if (msg != null && !msg.trim().isEmpty()) {
            try {
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(msg.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
                collect(root);
            } catch (Exception e) {
                throw new IllegalArgumentException("p_msg is not XML: " + msg, e);
            }
        }
    }

    private void collect(Element element) {
        NodeList children = element.getChildNodes();
        Map<String, String> leaves = new HashMap<>();
        boolean hasChildElements = false;
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element) {
                hasChildElements = true;
                Element e = (Element) child;
                if (hasElementChildren(e)) {
                    collect(e);
                } else {
                    fields.put(e.getTagName(), e.getTextContent());
                    leaves.put(e.getTagName(), e.getTextContent());
                }
            }
        }
        if (hasChildElements && element.getParentNode() instanceof Element) {
            records.add(leaves);
        }
    }

    private static boolean hasElementChildren(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return true;
            }
        }
        return false;
    }

    /** A <Msg> field, or "" when it was not sent. */
    public String get(String tag) {
        String value = fields.get(tag);
        return value == null ? "" : value;
    }

    /** The signed-in user of this request's session, or null. */
    public Map<String, String> user() {
        String userId = data.sessions.get(sessionId);
        return userId == null ? null : data.find("users", "USR_ID", userId);
    }
}
