/*
 * Stand-in for the app's backend service, which can't be had here. A small HTTP server on
 * 127.0.0.1 that answers POST /apex/service/dbservices by the form field p_module, reading the
 * session from p_usr_id and the request's fields from the <Msg> XML in p_msg. It keeps its data
 * in memory, seeded from stubs/data.txt, and answers in the tags the app's SAX handlers read.
 * The actions are registered by group in the *Actions classes beside this one.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Backend {

    public final Data data;
    private final HttpServer server;
    private final Map<String, Action> actions = new HashMap<>();

    private Backend(HttpServer server, Data data) {
        this.server = server;
        this.data = data;
        StartupActions.register(actions);
        CompanyActions.register(actions);
        CatalogueActions.register(actions);
        OrderingActions.register(actions);
        HistoryActions.register(actions);
    }

    /** Starts the stand-in on 127.0.0.1 at the given port (0 picks a free one), seeded from the data file. */
    public static Backend start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Backend backend = new Backend(server, Data.load());
        server.createContext("/apex/service/dbservices", backend::handle);
        server.createContext("/apex/service/imagetest/", backend::handleUpload);
        server.createContext("/pages/", backend::handlePage);
        server.createContext("/payment/", new PaymentPage(backend)::handle);
        // The payment paths the app calls under the base URL (getConfig, getPaymentMethods, initiatePayment), answered in JSON.
        server.createContext("/api/", e -> send(e, HistoryActions.api(backend, e.getRequestURI().getPath(),
                new String(readAll(e.getRequestBody()), StandardCharsets.UTF_8)), "application/json"));
        server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app posts to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1));
            Request request = new Request(this, form.get("p_module"), form.get("p_usr_id"), form.get("p_msg"));
            Action action = actions.get(request.module);
            reply = action == null
                    ? Xml.status("Fail", "Error", "Unknown action " + request.module)
                    : action.answer(request);
        } catch (RuntimeException e) {
            reply = Xml.status("Fail", "Error", String.valueOf(e));
        }
        send(exchange, reply);
    }

    /**
     * The logo upload: keeps the bytes under a new name, gives that name to the company the form's
     * p_cmp_id names, and answers "Ok" (which the app looks for) with the name.
     */
    private void handleUpload(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String name = "logo" + (data.uploads.size() + 1) + ".jpg";
        data.uploads.put(name, body);
        CompanyActions.logoUploaded(data, new String(body, StandardCharsets.ISO_8859_1), name);
        send(exchange, "Ok " + name);
    }

    /** A web page the app shows (terms, privacy policy): the row of table pages whose PAGE ends the path. */
    private void handlePage(HttpExchange exchange) throws IOException {
        Map<String, String> page = data.find("pages", "PAGE", exchange.getRequestURI().getPath().substring("/pages/".length()));
        send(exchange, page == null ? "<html><body>Not found</body></html>"
                : "<html><head><title>" + page.get("TITLE") + "</title></head><body>" + page.get("BODY") + "</body></html>", "text/html");
    }

    private static void send(HttpExchange exchange, String reply) throws IOException {
        send(exchange, reply, "text/xml");
    }

    private static void send(HttpExchange exchange, String reply, String type) throws IOException {
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
            }
        }
        return form;
    }

    /** Runs the stand-in alone: java standin.Backend [port]. */
    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in at " + backend.baseUrl());
    }
}
