/*
 * Handles incoming push messages. For a logged-in user it reads the data fields image_url, type,
 * item_id, msg and descr, shows a system notification and saves it in the local notification
 * table. It then broadcasts a local "task" intent carrying the type, which SubCategory listens
 * for. Types 3, 12 and 13 count as wallet notifications with the item id forced to 0, and type 3
 * also reloads the wallet amount. Any exception while parsing or building is logged, and the rest
 * of the message is dropped.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;
import AppUtil.InternetService;

import Model.NotificationModel;

import Service.NotificationService;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class VangamFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        Map<String, String> data = remoteMessage.getData();
        // The payload is logged only when non-empty; processing continues either way.
        if (data.size() > 0) {
            Log.e(TAG, "Message data payload: " + data);
        }
        try {
            if (CommonUtils.isUserLoggedIn(this)) {
                String imgUrl = data.get("image_url");
                // A missing or non-numeric type throws NumberFormatException. The outer catch
                // swallows it, so no notification or broadcast follows.
                int type = Integer.parseInt(data.get("type"));
                // Parsed as a float and later cast to int when stored, so "12.0" becomes 12.
                float itemId = Float.parseFloat(data.get("item_id"));
                String title = data.get("msg");
                String description = data.get("descr");
                boolean isWallet = false;
                if (type == 3) {
                    //reload wallet money from server
                    new InternetService(this).loadMoney(true);
                    isWallet = true;
                    itemId = 0;
                } else {
                    boolean walletRef = type == 13 || type == 12;
                    if (walletRef) {
                        isWallet = true;
                        itemId = 0;
                    }
                }
                sendNotification(title, description, imgUrl, type, itemId, isWallet);
                // Runs only after sendNotification returns, so a failure there also suppresses the
                // broadcast.
                sendBroadcast(type);
            }
        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title, String messageBody, String imageUrl, int type, float itemId, boolean isWallet) {
        // Falls back to a fixed title when the payload has no "msg".
        if (title == null)
            title = "Storefront";
        // Construct the Intent to launch again this example on click
        Intent intent = CommonUtils.onReceivePushNotification(this, type, itemId, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // With request code 0, an equal pending intent that already exists has its extras replaced
        // by these (FLAG_UPDATE_CURRENT), and it can fire only once (FLAG_ONE_SHOT).
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap remote_picture = null;
        try {
            Log.e("imageUrl", InternetService.IMAGE_SERVICE_URL + imageUrl);
            // The image is fetched synchronously on this thread. On an IOException, including a
            // malformed URL, the picture stays null and the notification is built without it.
            remote_picture = BitmapFactory.decodeStream((InputStream) new URL(InternetService.IMAGE_SERVICE_URL + imageUrl).getContent());
        } catch (IOException e) {
            Log.e("exception", "image decoding failed");
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        // Large icon priority: the fetched picture, then the wallet icon for wallet types,
        // otherwise none.
        if (remote_picture != null)
            notificationBuilder.setLargeIcon(remote_picture);
        else if (isWallet)
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.notification_icon));
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed id of 0 means each new notification replaces the one currently shown.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        //add the notification into database
        NotificationModel notific = new NotificationModel();
        // For type 3, itemId is already 0; other types store the float truncated to int.
        notific.setProdId(type == 3 ? 0 : (int) itemId);
        notific.setMessage(messageBody);
        notific.setTitle(title);
        notific.setType(type);
        // remote_picture is null whenever the fetch or decode failed.
        notific.setImage(CommonUtils.getByteArrayFromBitmap(remote_picture));
        new NotificationService(getApplicationContext()).insert(notific);
    }

    /**
     * The type extra lets receivers of "task" tell wallet messages, type 3, from the rest.
     */
    public void sendBroadcast(int type) {
        Intent service = new Intent("task");
        service.putExtra("type", type);
        LocalBroadcastManager.getInstance(this).sendBroadcast(service);
    }
}
