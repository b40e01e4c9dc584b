/*
 * Part of the backend stand-in (see Backend): the card payment provider's form page, which can't
 * be had here. PaymentAPI (OrderingActions) gives the app this page's address and the key it
 * encrypts the payment's form data with; the app loads the page in a WebView:
 *   GET /payment/vspform-register.vsp?VPSProtocol=..&TxType=..&Vendor=..&Crypt=@HEX
 *     a plain page with the amount and two links, Pay (/payment/pay?TXNO) and Cancel
 *     (/payment/cancel?TXNO).
 *   /payment/pay?TXNO: the card is taken only if the test itself said so first (authorise);
 *     otherwise it is declined. Redirects to the return address: /payment/success?TXNO&Status=OK&crypt=@HEX
 *     or /payment/failure?TXNO&Status=NOTAUTHED|ABORT&crypt=@HEX.
 * A payment's STATUS in table payments goes Pending -> Authorised (the test's call) -> Paid (the
 * order placed with it), or Declined / Cancelled.
 */
package standin;

import static standin.CatalogueActions.value;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PaymentPage {

    private final Backend backend;

    PaymentPage(Backend backend) {
        this.backend = backend;
    }

    /** The test's own call: the card of this payment will be taken when the shopper pays. */
    public static void authorise(Backend backend, String txno) {
        backend.data.find("payments", "TXNO", txno).put("STATUS", "Authorised");
    }

    /** The 16-character AES key the app encrypts the form data of a payment with. */
    static String key(String txno) {
        String key = "0000000000000000" + txno;
        return key.substring(key.length() - 16);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
        try {
            if (path.endsWith("/vspform-register.vsp")) {
                page(exchange, query);
            } else if (path.endsWith("/pay") || path.endsWith("/cancel")) {
                String txno = query.split("&")[0];
                Map<String, String> pay = backend.data.find("payments", "TXNO", txno);
                if (pay == null) {
                    send(exchange, 404, "<html><body>Unknown payment</body></html>");
                    return;
                }
                boolean taken = path.endsWith("/pay") && value(pay, "STATUS").equals("Authorised");
                if (!taken) {
                    pay.put("STATUS", path.endsWith("/pay") ? "Declined" : "Cancelled");
                }
                String status = taken ? "OK" : path.endsWith("/pay") ? "NOTAUTHED" : "ABORT";
                exchange.getResponseHeaders().set("Location", backend.baseUrl() + "/payment/" + (taken ? "success" : "failure") + "?" + txno
                        + "&Status=" + status + "&crypt=" + encrypt(key(txno), "Status=" + status + "&VendorTxCode=" + txno));
                send(exchange, 302, "");
            } else if (path.endsWith("/success")) {
                send(exchange, 200, "<html><body>Thank you, your payment has been taken.</body></html>");
            } else if (path.endsWith("/failure")) {
                send(exchange, 200, "<html><body>Your payment has not been taken.</body></html>");
            } else {
                send(exchange, 404, "<html><body>Not found</body></html>");
            }
        } catch (Exception e) {
            send(exchange, 500, "<html><body>" + Xml.escape(String.valueOf(e)) + "</body></html>");
        }
    }

    /** The form page: finds the pending payment whose key opens the Crypt. */
    private void page(HttpExchange exchange, String query) throws Exception {
        String crypt = "";
        for (String pair : query.split("&")) {
            if (pair.startsWith("Crypt=")) {
                crypt = URLDecoder.decode(pair.substring("Crypt=".length()), StandardCharsets.UTF_8);
            }
        }
        for (Map<String, String> pay : backend.data.where("payments", "STATUS", "Pending")) {
            String txno = value(pay, "TXNO");
            String form;
            try {
                form = new String(Base64.getDecoder().decode(decrypt(key(txno), crypt)), StandardCharsets.UTF_8);
            } catch (Exception wrongKey) {
                continue;
            }
            if (form.contains("VendorTxCode=" + txno + "&")) {
                send(exchange, 200, "<html><body><h1>Card payment</h1><p>Amount: &pound;" + Xml.escape(value(pay, "AMOUNT")) + "</p>"
                        + "<a id=\"pay\" href=\"/payment/pay?" + txno + "\">Pay</a> <a id=\"cancel\" href=\"/payment/cancel?" + txno + "\">Cancel</a></body></html>");
                return;
            }
        }
        send(exchange, 400, "<html><body>The payment could not be read.</body></html>");
    }

    static String encrypt(String key, String text) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder("@");
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    static String decrypt(String key, String crypt) throws Exception {
        String hex = crypt.startsWith("@") ? crypt.substring(1) : crypt;
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return cipher;
    }

    private static void send(HttpExchange exchange, int code, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
