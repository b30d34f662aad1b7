package com.evrorio.voltelte;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Shows the phone's network details from TelephonyManager. Like the SIM info screen, it needs
 * READ_PHONE_STATE, which MainActivity asks for. The data network type is named as DeviceActivity
 * names the OS.
 */
public class FeelUNetworkActivity extends AppCompatActivity {
    public TextView networkText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_feelu);
        networkText = findViewById(R.id.network_net);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        networkText.setText("Operator Name  :  " + tMgr.getNetworkOperatorName() + "\nOperator Code  :  " + tMgr.getNetworkOperator()
                + "\nCountry ISO  :  " + tMgr.getNetworkCountryIso() + "\nData Network Type  :  " + DeviceActivity.constantName(TelephonyManager.class, "NETWORK_TYPE_", tMgr.getDataNetworkType())
                + "\nRoaming  :  " + (tMgr.isNetworkRoaming() ? "Yes" : "No"));
    }
}
