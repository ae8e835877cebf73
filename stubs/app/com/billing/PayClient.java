// Stand-in for the billing SDK: no payment service is reachable, so games stay unpaid unless a test
// marks one paid.
package com.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Billing stand-in: answers unpaid and never completes a payment. */
public final class PayClient {
    private static final Set<String> PAID = Collections.synchronizedSet(new HashSet<String>());

    private PayClient() {
    }

    public static boolean isPaid(String crcSignId) {
        return PAID.contains(crcSignId);
    }

    /** Only tests call this. */
    public static void markPaid(String crcSignId) {
        PAID.add(crcSignId);
    }

    public static void pay(Context context, String gameId) {
        Log.i("PayClient", "pay for game " + gameId + ": no billing service, left unpaid");
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, "支付服务不可用，未完成支付", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
