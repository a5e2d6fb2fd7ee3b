/*
 * On each received broadcast, checks for a network and runs a background pass. The pass refreshes
 * wallet money, sends the FCM token when the user is logged in, and resends stored payment ids and
 * pending orders. It then posts a local "sync" broadcast. doSync stores context in a field that
 * Sync and sendBroadcast read, so doSync must run before either.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;
import AppUtil.InternetService;

import Model.PaymentModel;

import Service.PaymentIdService;
import Service.PendingOrderService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Syncs wallet money, the FCM token and payment ids and orders that were not sent
 */
public class AutoSync extends BroadcastReceiver {

    Context context;
    InternetService service;

    @Override
    public void onReceive(Context context, Intent intent) {
        doSync(context);

    }

    public void doSync(Context context) {
        this.context = context;
        try {
            // Without a network nothing runs. Exceptions from the check or from starting the task
            // are printed and dropped.
            if (new InternetService(context).haveNetworkConnection()) {
                new Sync().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendBroadcast() {
        Intent syncIntent = new Intent("sync");
        LocalBroadcastManager.getInstance(context).sendBroadcast(syncIntent);
    }

    public class Sync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            InternetService service = new InternetService(context);
            service.loadMoney(true);
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            // The token is sent only for a logged-in user.
            if (CommonUtils.isUserLoggedIn(context)) {
                service.changeFCMToken(refreshedToken);
            }
            // Payment ids and pending orders use separate try blocks, so a failure in the first
            // still lets orders be sent. An exception mid-loop skips the rest of that loop only.
            try {
                ArrayList<PaymentModel> paymentModels = new PaymentIdService(context).getAllItems();
                for (PaymentModel model : paymentModels) {
                    service.sendPayId(model, true);
                }
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
            try {
                ArrayList<JSONObject> pendOrders = new PendingOrderService(context).getPendOrdersJArray();
                for (JSONObject json : pendOrders) {
                    service.sendOrder(json, true);
                }
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
            return "done";
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // Runs on the main thread after the pass. Receivers such as AddToCart's syncReceiver
            // reload the wallet amount on it.
            sendBroadcast();
        }
    }

}
