/*
 * Screen shown after login or signup that offers to invite suppliers or connect to an existing
 * one. Each button opens a new screen with its own slide animation. Going back returns RESULT_OK
 * with "isLoginSignupDone" set to true, so the caller can tell this step was passed.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import unnamed.FontManager;
import unnamed.AppUtils;

public class LinkToSupplier extends Activity {

    public TextView titleText;

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.link_to_supplier);
        if (AppUtils.checkSession(this)) {
            setupViews();
        }
    }

    public final void setupViews() {
        // click builds its intents from this context, so it is only valid after setupViews has
        // run.
        context = LinkToSupplier.this;
        titleText = (TextView) findViewById(R.id.txtAlmostThere);
        titleText.setTypeface(FontManager.getInstance().getTypeface());
    }

    public void click(View v) {

        Intent intent;
        switch (v.getId()) {
            case R.id.relMenu:
                intent = new Intent(context, MainMenu.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
            case R.id.ibtnInviteSuppliers:
                intent = new Intent(context, InviteSupplierToSwiftcloud.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.ibtnConnectSuppliers:
                // The "caller" extra tells the next screen which screen opened it.
                intent = new Intent(context, ConnectWithExistingSupplier.class).putExtra("caller","LinkToSupplier");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isLoginSignupDone",true);
        // setResult must come before super.onBackPressed, which finishes the activity and delivers
        // the result to the caller.
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }
}
