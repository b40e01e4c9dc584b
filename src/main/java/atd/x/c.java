/*
 * Produces a directory server info object (atd.g0.b) from public key JSON. As in atd.x.a, the
 * public a uses the id argument when it is non-empty; otherwise it reads both the id and the key
 * JSON from the config parameters and parses the JSON through atd.r0.a, while a given id takes its
 * JSON from d.b. parseInfo stores the server id in the JSON when one field is missing, then builds
 * the object with atd.g0.b.a. JSONException on either path becomes the unknown-directory-server
 * error.
 */
package atd.x;

import atd.r0.f;

import com.adyen.threeds2.parameters.ConfigParameters;
import com.adyen.threeds2.util.AdyenConfigParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolves directory server metadata.
 */
public final class c {

    private static atd.g0.b infoFromConfig(ConfigParameters configParameters) {
        f.a(configParameters, atd.y.a.CONFIG_PARAMETERS);
        String serverId = AdyenConfigParameters.getParamValue(configParameters, AdyenConfigParameters.DIRECTORY_SERVER_ID);
        String publicKeyJson = AdyenConfigParameters.getParamValue(configParameters, AdyenConfigParameters.DIRECTORY_SERVER_PUBLIC_KEY);

        try {
            JSONObject jsonObject = atd.r0.a.a().b(publicKeyJson);
            return parseInfo(jsonObject, serverId);
        } catch (JSONException e) {
            throw atd.y.c.UNKNOWN_DIRECTORY_SERVER.a(e);
        } catch (IllegalArgumentException ex) {
            throw atd.y.a.CONFIG_PARAMETERS.a();
        }
    }

    private static atd.g0.b infoForServerId(String directoryServerId) {
        f.a(directoryServerId, atd.y.a.DIRECTORY_SERVER_ID);
        String publicKeyJson = d.b(directoryServerId);
        try {
            return parseInfo(new JSONObject(publicKeyJson), directoryServerId);
        } catch (JSONException e) {
            throw atd.y.c.UNKNOWN_DIRECTORY_SERVER.a(e);
        }
    }

    public static atd.g0.b a(String directoryServerId, ConfigParameters configParameters) {
        if (directoryServerId == null || directoryServerId.isEmpty()) {
            return infoFromConfig(configParameters);
        }
        return infoForServerId(directoryServerId);
    }

    private static atd.g0.b parseInfo(JSONObject jsonObject, String serverId) throws JSONException {
        // When this field is present the JSON is used as given; otherwise serverId is written into
        // the object itself before it is built.
        if (jsonObject.has(atd.s0.a.a(-649629443818031L))) {
            return atd.g0.b.a(jsonObject);
        }

        jsonObject.put(atd.s0.a.a(-649646623687215L), serverId);
        return atd.g0.b.a(jsonObject);
    }
}
