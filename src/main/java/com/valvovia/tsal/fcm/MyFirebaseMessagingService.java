/*
 * Firebase Cloud Messaging service that passes each incoming message to NotificationHelper and
 * saves each newly issued registration token in app preferences.
 */
package com.valvovia.tsal.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valvovia.tsal.utils.AppPrefs;

import notification.NotificationHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  private String notificationCode = "10010";

  public MyFirebaseMessagingService() {
  }

  @Override
  public void onDeletedMessages() {
    super.onDeletedMessages();
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    // All parsing and display happen in the helper, which gets this service as its context.
    NotificationHelper.handleRemoteMessage(this, remoteMessage);
  }

  @Override
  public void onNewToken(String s) {
    super.onNewToken(s);
    // Firebase calls this whenever it issues a new token, so saving it here keeps the stored value
    // current.
    AppPrefs.setFirebaseToken(this, s);
  }

}
