/* Stand-in for the Qpay SDK's SIM helper: the SIM operator as the phone's TelephonyManager gives it. */
package com.google.purchase.mmsms;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SmsPay {
    public static String getSimOperator(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
    }
}
