package com.evrorio.voltelte;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.lang.reflect.Field;

import unnamed.CompatActivity;
import unnamed.ContextPermissions;

/**
 * Shows the phone's network details from TelephonyManager. Like the SIM info screen, it needs
 * READ_PHONE_STATE, which MainActivity asks for.
 */
public class FeelUNetworkActivity extends CompatActivity {
    public TextView networkText;

    /**
     * The name of a TelephonyManager.NETWORK_TYPE_ constant, found by its value among the class's
     * fields, as DeviceActivity finds the OS name.
     */
    public static String networkTypeName(int type) {
        for (Field field : TelephonyManager.class.getFields()) {
            try {
                if (field.getName().startsWith("NETWORK_TYPE_") && field.getType() == int.class && field.getInt(null) == type) {
                    return field.getName().substring("NETWORK_TYPE_".length());
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return "UNKNOWN";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_feelu);
        networkText = findViewById(R.id.network_net);

        if (ContextPermissions.checkPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        networkText.setText("Operator Name  :  " + tMgr.getNetworkOperatorName() + "\nOperator Code  :  " + tMgr.getNetworkOperator()
                + "\nCountry ISO  :  " + tMgr.getNetworkCountryIso() + "\nData Network Type  :  " + networkTypeName(tMgr.getDataNetworkType())
                + "\nRoaming  :  " + (tMgr.isNetworkRoaming() ? "Yes" : "No"));
    }
}
