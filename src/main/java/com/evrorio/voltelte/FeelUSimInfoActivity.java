/*
 * Shows SIM and carrier details in two TextViews. onCreate loads a banner and fills carrierNetText
 * from the active subscriptions when the API level is 22 or higher and READ_PHONE_STATE is
 * granted. It then calls showSimInfo at once when both READ_PHONE_STATE and ACCESS_COARSE_LOCATION
 * are held, or asks for both with request code 200. onRequestPermissionsResult calls showSimInfo
 * once both are granted. Each onResume records the activity in the static currentActivity.
 */
package com.evrorio.voltelte;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.greedygame.core.adview.GGAdview;

import java.util.List;

import unnamed.AdLoadListener;
import unnamed.AdRequestError;

public class FeelUSimInfoActivity extends AppCompatActivity {
    public TextView simNetText, carrierNetText;
    /**
     * Static, so it keeps pointing at the last resumed instance of this screen.
     */
    public static Activity currentActivity;

    public final void closeScreen() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default handling already finishes the activity; closeScreen then calls finish() once
        // more.
        super.onBackPressed();
        closeScreen();
    }

    @Override
    public void onResume()
    {
        // Any exception from super.onResume or the assignment is caught and its text discarded, so
        // a resume failure leaves no trace.
        try {
            super.onResume();


            currentActivity = this;
        } catch (Exception e) {
            e.toString();
        }
    }


    /**
     * Both permissions go in one request, READ_PHONE_STATE first; onRequestPermissionsResult reads
     * grantResults by that order.
     */
    public final void requestPhonePermissions() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};
        ActivityCompat.requestPermissions(this, permissions, 200);
    }

    /**
     * Values that cannot be read stay null and print as "null", since string concatenation turns
     * null into that text. Nothing is shown unless READ_PHONE_STATE is granted.
     */
    public final void showSimInfo() {
        TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String simCoISO = null;
        String simOperator = null;
        String simOperatorName = null;
        String simSerialNumber = null;
        String subscriberId = null;
        String simState = null;

        if (tMgr != null) {
            simCoISO = tMgr.getSimCountryIso();
        }
        simOperator = tMgr.getSimOperator();
        simOperatorName = tMgr.getSimOperatorName();

        if (ContextCompat.checkSelfPermission(FeelUSimInfoActivity.this,
                android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // From API 22 the ICCID and subscription id come from SubscriptionManager; below that,
            // TelephonyManager gives the SIM serial and subscriber ID.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager localSubscriptionManager = (SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                List<SubscriptionInfo> subscriptionInfoList = localSubscriptionManager.getActiveSubscriptionInfoList();

                if (subscriptionInfoList != null) {
                    // Each non-null entry overwrites the previous one, so with two SIMs the second
                    // in the list is shown; an empty list leaves both values null.
                    for (SubscriptionInfo subInfo : subscriptionInfoList) {
                        if (subInfo != null) {
                            simSerialNumber = subInfo.getIccId();
                            // This is the numeric subscription id, an int such as 3 shown as "3",
                            // so the SubscriberId line holds a different kind of value on each
                            // branch.
                            subscriberId = String.valueOf(subInfo.getSubscriptionId());
                        }
                    }
                }

            } else {
                simSerialNumber = tMgr.getSimSerialNumber();
                subscriberId = tMgr.getSubscriberId();

            }


            //get the state string
            switch (tMgr.getSimState()) {
                // States not listed here, such as SIM_STATE_NOT_READY, print "Not Defined"; READY
                // and UNKNOWN keep a "STATE_" prefix in their labels.
                case TelephonyManager.SIM_STATE_ABSENT:
                    simState = "ABSENT";
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    simState = "NETWORK_LOCKED";
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    simState = "PIN_REQUIRED";
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    simState = "PUK_REQUIRED";
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    simState = "STATE_READY";
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    simState = "STATE_UNKNOWN";
                    break;
                default:
                    simState = "Not Defined";
                    break;
            }

            // append keeps the text already in the view, so every call adds another block below it
            // instead of replacing it.
            simNetText.append("\nSim CountryIso  :  " + simCoISO + "\nSim Operator  :  " + simOperator + "\nSim OperatorName  :  " + simOperatorName + "\nSim SerialNumber  :  " + simSerialNumber +
                    "\nSim SubscriberId  :  " + subscriberId + "\nSim StateString  :  " + simState);
        }
    }

    /**
     * True only when both permissions are granted; either one missing makes it false.
     */
    public final boolean hasPhonePermissions() {
        int phoneStatePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        int locationPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        return phoneStatePermission == PackageManager.PERMISSION_GRANTED && locationPermission == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_info_feelu);

        GGAdview ggAdview = findViewById(R.id.ggAdView_banner);


        ggAdview.loadAd(new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }

            @Override
            public void onAdLoadFailed(AdRequestError adRequestError) {
                Log.d("GGADS", "Ad Load Failed " + adRequestError);
            }

            @Override
            public void onUiiOpened() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void onReadyForRefresh() {
                Log.d("GGADS", "Ad Ready for refresh");
            }

            @Override
            public void onUiiClosed() {
                Log.d("GGADS", "Uii closed");
            }

        });


        simNetText = findViewById(R.id.sim_net);
        carrierNetText = findViewById(R.id.carrier_net);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager sm = SubscriptionManager.from(this);
            // Without READ_PHONE_STATE the list is not read, and the request below asks for it.
            List<SubscriptionInfo> subList = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    ? sm.getActiveSubscriptionInfoList() : null;

            // carrierNetText is overwritten on each pass, so only the last subscription in the
            // list stays visible. With no active SIM the list is null and the block stays empty.
            if (subList != null) {
                for (SubscriptionInfo si : subList) {

                    // getMnc and getMcc return ints, so leading zeros are dropped: an MNC of "02"
                    // prints as 2.
                    CharSequence carrierName = si.getCarrierName();
                    CharSequence displayName = si.getDisplayName();
                    int mnc = si.getMnc();

                    String number = si.getNumber();

                    int countryCode = si.getMcc();

                    carrierNetText.setText("Carrier Name  :  " + carrierName + "\nDisplay Name  :  " + displayName + "\nMCC (Mobile Country Code)  :  " + String.valueOf(countryCode)
                            + "\nMNC (Mobile Network Code)  :  " + String.valueOf(mnc) + "\nSubscription Info Number  :  " + number);
                }
            }
        }

        // The SIM block needs both permissions here, while the carrier block above needs only
        // READ_PHONE_STATE.
        if (hasPhonePermissions()) {
            showSimInfo();
        } else {
            requestPhonePermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 200 matches requestPhonePermissions; an empty grantResults, which the system sends when
        // the request is interrupted, is ignored.
        if (requestCode == 200 && grantResults.length > 0) {
            boolean readPhonePermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean readCoarsePermissionGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            if (readPhonePermissionGranted && readCoarsePermissionGranted) {
                showSimInfo();
            }
        }
    }


}
