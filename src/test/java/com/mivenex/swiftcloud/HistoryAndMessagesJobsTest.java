package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import org.junit.Test;

import java.io.OutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Issues 16 and 20: order and invoice history, templates, favourites, quotes, subscriptions, messages and notifications. */
public class HistoryAndMessagesJobsTest extends JobTest {

    @Test
    public void orderHistoryShowsAnOrderPlacedEarlier() throws Exception {
        MainMenu menu = signIn("anna@example.com", "secret1");
        String reply = post("InsertIntoCloudOrder", "<Msg><SUPP_ID>10</SUPP_ID></Msg>");
        String number = backend.data.table("orders").get(backend.data.table("orders").size() - 1).get("ORDER_NUMBER");
        assertTrue(reply, reply.contains(number));
        tap(menu, R.id.relHistory);
        History history = next(menu, History.class);
        ListView list = history.findViewById(R.id.listOrderHistory);
        waitFor("the orders", () -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        assertEquals(number, ((TextView) list.getChildAt(0).findViewById(R.id.txtOrderNoValue)).getText().toString());
    }

    /** Posts an action to the stand-in with the signed-in session, as the app would. */
    private String post(String module, String msg) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/apex/service/dbservices").openConnection();
        c.setDoOutput(true);
        String body = "p_module=" + module + "&p_usr_id=" + URLEncoder.encode(app.getSessionId(), "UTF-8")
                + "&p_msg=" + URLEncoder.encode(msg, "UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
