/*
 * Builds the list of X509 certificates for a directory server. The public a picks the source of
 * the id: a null or empty argument makes it read the id from the config parameters, otherwise the
 * given id is used, and each path hands its input with an error code to f.a first.
 * parseCertificates then asks b.b for the server's stored strings and converts each one with h.a.
 * A CertificateException on any entry aborts the whole lookup with the unknown-directory-server
 * error, so callers get every certificate or none.
 */
package atd.x;

import atd.i0.h;
import atd.r0.f;

import com.adyen.threeds2.parameters.ConfigParameters;
import com.adyen.threeds2.util.AdyenConfigParameters;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves directory server certificates.
 */
public final class a {

    private static List<X509Certificate> certificatesFromConfig(ConfigParameters configParameters) {
        f.a(configParameters, atd.y.a.CONFIG_PARAMETERS);
        // The id read from the config is not checked for emptiness here; b.b throws the
        // unknown-directory-server error when it matches no key.
        String serverId = AdyenConfigParameters.getParamValue(configParameters, AdyenConfigParameters.DIRECTORY_SERVER_ID);
        return parseCertificates(serverId);
    }

    private static List<X509Certificate> certificatesForServer(String directoryServerId) {
        f.a(directoryServerId, atd.y.a.DIRECTORY_SERVER_ID);
        return parseCertificates(directoryServerId);
    }

    public static List<X509Certificate> a(String directoryServerId, ConfigParameters configParameters) {
        if (directoryServerId == null || directoryServerId.isEmpty()) {
            return certificatesFromConfig(configParameters);
        }
        return certificatesForServer(directoryServerId);
    }

    private static List<X509Certificate> parseCertificates(String directoryServerId) {
        List<X509Certificate> certificates = new ArrayList<>();
        List<String> urls = b.b(directoryServerId);

        // Certificates keep the order of the list returned by b.b.
        for (String url : urls) {
            try {
                certificates.add(h.a(url));
            } catch (CertificateException e) {
                throw atd.y.c.UNKNOWN_DIRECTORY_SERVER.a(e);
            }
        }
        return certificates;
    }
}
