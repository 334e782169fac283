/*
 * Relays one navigation. On creation it reads a route from the "start_route" extra and opens it
 * through ARouter with all the extras, using request code 0. It finishes when that screen returns
 * result code 0, which is RESULT_CANCELED. When it receives a new intent, it opens the TapPay card
 * page instead and finishes.
 */
package com.ixvovo.mmrmtappay;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/tappay/JumpControlActivity")
public class JumpControlActivity extends AppCompatActivity {

    private String startRoute;

    private void navigateStartRoute() {
        // Without extras nothing is opened and this activity stays on screen.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        startRoute = getIntent().getExtras().getString("start_route");
        ARouter.getInstance().build(startRoute).with(getIntent().getExtras()).navigation(this, 0);
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves this activity on screen.
        if (resultCode == 0) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump_control);
        navigateStartRoute();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ARouter.getInstance().build(TapPayReflectHelper.getInstance().getTapPayCardPagePath(JumpControlActivity.this)).navigation(JumpControlActivity.this);
        finish();
    }
}
