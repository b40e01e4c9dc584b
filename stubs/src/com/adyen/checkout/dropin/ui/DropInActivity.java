/*
 * Stand-in for the Adyen drop-in screen (see service.DropInService). It lists the payment methods
 * and, when one is tapped, has the app's drop-in service make the payment with it (the card
 * details themselves are the payment provider's, which can't be had here). A finished payment
 * opens the result intent with the result code; an error or a refused payment ends the screen with
 * RESULT_CANCELED.
 */
package com.adyen.checkout.dropin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.adyen.checkout.dropin.DropIn;
import com.adyen.checkout.dropin.service.DropInService;
import com.adyen.checkout.dropin.service.DropInServiceResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class DropInActivity extends Activity {

    public static final String PAYMENT_METHODS = "payment_methods";
    public static final String SERVICE = "service";
    public static final String RESULT_INTENT = "result_intent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        try {
            JSONArray methods = new JSONObject(getIntent().getStringExtra(PAYMENT_METHODS)).optJSONArray("paymentMethods");
            for (int i = 0; methods != null && i < methods.length(); i++) {
                final JSONObject method = methods.getJSONObject(i);
                Button button = new Button(this);
                button.setText(method.optString("name"));
                button.setOnClickListener(v -> pay(method.optString("type")));
                list.addView(button);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(list);
    }

    /** Has the service make the payment of the method type, off the main thread. */
    public void pay(final String type) {
        new AsyncTask<Void, Void, DropInServiceResult>() {
            @Override
            protected DropInServiceResult doInBackground(Void... params) {
                try {
                    // Built by reflection, not started or bound, so the service has no Android
                    // context and its onCreate never runs; Adyen's drop-in binds to it.
                    DropInService service = (DropInService) Class.forName(getIntent().getStringExtra(SERVICE)).newInstance();
                    return service.makePaymentsCall(new JSONObject().put("paymentMethod", new JSONObject().put("type", type)));
                } catch (Exception e) {
                    return new DropInServiceResult.Error(e.toString(), null, true);
                }
            }

            @Override
            protected void onPostExecute(DropInServiceResult result) {
                if (result instanceof DropInServiceResult.Finished
                        && !((DropInServiceResult.Finished) result).result.equalsIgnoreCase("Refused")) {
                    Intent resultIntent = getIntent().getParcelableExtra(RESULT_INTENT);
                    if (resultIntent != null) {
                        resultIntent.putExtra(DropIn.RESULT_KEY, ((DropInServiceResult.Finished) result).result);
                        startActivity(resultIntent);
                    }
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        }.execute();
    }
}
