/*
 * Stand-in for the Qpay SDK. No billing service is reached: init answers 100 (ready) and every order
 * answers unpaid (402, failure) unless a test sets the next code. Paid orders are held in the order
 * queue.
 */
package com.google.purchase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Purchase {
    private static final Purchase instance = new Purchase();
    private final List<String> orders = new ArrayList<String>();
    private int nextCode = 402;

    public static Purchase getInstance() {
        return instance;
    }

    public static String getReason(int code) {
        switch (code) {
        case 100:
            return "初始化成功";
        case 102:
        case 104:
        case 1001:
            return "订购成功";
        case 401:
            return "用户取消";
        default:
            return "订购失败(" + code + ")";
        }
    }

    /** For tests only: the code of the next order (102, 104 or 1001 paid, 401 cancelled, other failed). */
    public void setNextCode(int code) {
        nextCode = code;
    }

    public void init(Context context, final OnPurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinish(100));
    }

    public void order(Context context, final String paycode, final OnPurchaseListener listener) {
        final int code = nextCode;
        nextCode = 402;
        final HashMap<String, String> result = new HashMap<String, String>();
        result.put("Paycode", paycode);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == 102 || code == 104 || code == 1001) {
                orders.add(paycode);
            }
            listener.onBillingFinish(code, result);
        });
    }

    public List<String> getOrderQueue(Context context) {
        return new ArrayList<String>(orders);
    }
}
