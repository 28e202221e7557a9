/*
 * Routes an entry to the QR screen: logged-out users go to the splash screen, logged-in users to
 * QRCodeActivity, and this activity finishes in onStop once the next screen covers it.
 */
package com.app.user.lib_zxing.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.api.UserSession;

import com.app.live.activity.SplashActivity;
import com.joyinme.cheezlive.R;

public class H5OpenQRActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_open_qr);
        if (!UserSession.instance.isLoggedIn()) {
            SplashActivity.start(this);
        } else {
            QRCodeActivity.start(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        finish();
    }
}
