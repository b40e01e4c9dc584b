/*
 * Maps stored directory server ids to stored public key JSON strings, which c.infoForServerId
 * reads. The unmodifiable table is built once when the class loads. b decodes each key with g.a,
 * compares it case-insensitively with the requested id and returns the decoded value of the first
 * match. When no key matches, including for a null id, it throws the unknown-directory-server
 * error.
 */
package atd.x;

import atd.r0.g;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Resolves the public key JSON of directory servers.
 */
public final class d {

    private static final Map<String, String> keysByServer = Collections.unmodifiableMap(buildKeyMap());

    private static String decode(String value) {
        return g.a(value);
    }

    private static Map<String, String> buildKeyMap() {
        Map<String, String> map = new HashMap<>();
        map.put(atd.s0.a.a(-649663803556399L), atd.s0.a.a(-649835602248239L));
        map.put(atd.s0.a.a(-656213628682799L), atd.s0.a.a(-656385427374639L));
        map.put(atd.s0.a.a(-658949522850351L), atd.s0.a.a(-659121321542191L));
        map.put(atd.s0.a.a(-665499347976751L), atd.s0.a.a(-665671146668591L));
        map.put(atd.s0.a.a(-672577454080559L), atd.s0.a.a(-672749252772399L));
        map.put(atd.s0.a.a(-678659127771695L), atd.s0.a.a(-678830926463535L));
        map.put(atd.s0.a.a(-684740801462831L), atd.s0.a.a(-684912600154671L));
        map.put(atd.s0.a.a(-691290626589231L), atd.s0.a.a(-691462425281071L));
        map.put(atd.s0.a.a(-697462494593583L), atd.s0.a.a(-697634293285423L));
        return map;
    }

    public static String b(String serverId) {
        // Every key passed is decoded on each call, so the cost of a lookup grows with the table
        // size rather than using the map's hashing.
        for (Map.Entry<String, String> entry : keysByServer.entrySet()) {
            String key = decode(entry.getKey());
            if (key.equalsIgnoreCase(serverId)) {
                return decode(entry.getValue());
            }
        }
        throw atd.y.c.UNKNOWN_DIRECTORY_SERVER.a();
    }
}
