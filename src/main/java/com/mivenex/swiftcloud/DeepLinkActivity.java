package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Class that handles the routing to activities based on the deep link.
 */
public class DeepLinkActivity extends Activity{

    /**
     * When a link is clicked, this is called.
     */
    public final void handleDeepLink(Uri data) {
        data.getPath();
        Intent intent = null;
        // A non-empty session id counts as logged in, and the user is sent straight to the offer
        // categories.
        if(SwiftCloudApplication.getInstance()!=null &&
                !TextUtils.isEmpty(SwiftCloudApplication.getInstance().getSessionId())){
            //User already logged in redirect to offer category directly
            intent = new Intent(DeepLinkActivity.this, OffersCategories.class)
                    .putExtra("sid", SwiftCloudApplication.getInstance().supplierId);
        } else{
            //User not logged in, redirect to splash screen.
            intent = new Intent(DeepLinkActivity.this, Splash.class);
            // NEW_TASK with CLEAR_TOP removes activities above an existing Splash. NO_HISTORY
            // keeps Splash off the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no intent or no URI there is nothing to route, so the activity closes without
        // starting anything.
        if (intent == null || intent.getData() == null) {
            // This activity was started in error, exit immediately
            finish();
            return;
        }

        Uri data = intent.getData();
        handleDeepLink(data);
        // Finishes straight after routing, so this activity never stays in the back stack.
        finish();
    }

}
