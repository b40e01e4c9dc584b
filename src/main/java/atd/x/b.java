/*
 * Holds a fixed table from stored directory server ids to one or more stored strings and answers
 * lookups against it. The table is built once when the class loads and is wrapped unmodifiable.
 * Keys and values are kept in their stored form: b decodes each key with g.a on every call,
 * compares it case-insensitively with the requested id, and decodes the matching values into a
 * fresh list. An id that matches no key raises the unknown-directory-server error, which
 * a.parseCertificates lets propagate.
 */
package atd.x;

import atd.r0.g;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps directory server ids to their certificates.
 */
public final class b {

    private static final Map<String, List<String>> urlsByServer = Collections.unmodifiableMap(buildUrlMap());

    private static String decode(String value) {
        return g.a(value);
    }

    private static Map<String, List<String>> buildUrlMap() {
        Map<String, List<String>> map = new HashMap<>();
        map.put(atd.s0.a.a(-355578802864687L), Collections.singletonList(atd.s0.a.a(-355750601556527L)));
        map.put(atd.s0.a.a(-387224121901615L), Collections.singletonList(atd.s0.a.a(-387395920593455L)));
        map.put(atd.s0.a.a(-418079166956079L), Collections.singletonList(atd.s0.a.a(-418250965647919L)));
        // This id is the one entry with two values, so a lookup for it returns a two-element list.
        map.put(atd.s0.a.a(-448934212010543L), Arrays.asList(
                atd.s0.a.a(-449106010702383L),
                atd.s0.a.a(-468175665496623L)));
        map.put(atd.s0.a.a(-497815234806319L), Collections.singletonList(atd.s0.a.a(-497987033498159L)));
        map.put(atd.s0.a.a(-528236488163887L), Collections.singletonList(atd.s0.a.a(-528408286855727L)));
        map.put(atd.s0.a.a(-547546661126703L), Collections.singletonList(atd.s0.a.a(-547718459818543L)));
        map.put(atd.s0.a.a(-565263401222703L), Collections.singletonList(atd.s0.a.a(-565435199914543L)));
        map.put(atd.s0.a.a(-594709697004079L), Collections.singletonList(atd.s0.a.a(-594881495695919L)));
        map.put(atd.s0.a.a(-618898952815151L), Collections.singletonList(atd.s0.a.a(-619070751506991L)));
        return map;
    }

    public static List<String> b(String serverId) {
        List<String> urls = new ArrayList<>();
        // The scan is linear over a HashMap, so if two keys decoded to the same id ignoring case,
        // whichever the iteration reaches first would be used.
        for (Map.Entry<String, List<String>> entry : urlsByServer.entrySet()) {
            String key = decode(entry.getKey());
            if (key.equalsIgnoreCase(serverId)) {
                List<String> rawUrls = entry.getValue();
                for (String rawUrl : rawUrls) {
                    urls.add(decode(rawUrl));
                }
                // Returns at the first match. A null serverId never matches, because
                // equalsIgnoreCase returns false for null, so such a call ends in the throw.
                return urls;
            }
        }
        throw atd.y.c.UNKNOWN_DIRECTORY_SERVER.a();
    }
}
