/*
 * Turns Firebase Cloud Messaging messages into system notifications that open SplashActivity.
 * handleRemoteMessage reads fields from the data payload and, separately, from the notification
 * payload, then calls showNotification for each. showNotification builds on createDefaultBuilder,
 * attaches a PendingIntent carrying the mid and did extras, and creates the channel before
 * posting. Every notification uses id 0, so a later one replaces any still on screen.
 */
@file:JvmName("NotificationHelper")

package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.valvovia.tsal.R
import com.valvovia.tsal.activitysplash.SplashActivity
import com.valvovia.tsal.utils.AnalyticsConstants

private fun createNotificationChannel(
    context: Context,
    notificationManager: NotificationManager,
    channelId: String,
    importance: Int,
) {
    // Channels exist only on API 26 and up; below that, the builder ignores the channel id.
    // Creating an existing channel again is allowed, but that channel keeps its first importance.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        notificationManager.createNotificationChannel(
            NotificationChannel(
                channelId,
                context.resources.getString(R.string.default_notification_channel_name),
                importance,
            )
        )
    }
}

internal fun handleRemoteMessage(context: Context, message: RemoteMessage) {
    val dataPayload = message.data
    val title = dataPayload[AnalyticsConstants.TITLE_ALT_KEY]
    val txt = dataPayload[AnalyticsConstants.MSG_KEY]
    val uri = dataPayload[AnalyticsConstants.URL_ALT_KEY]
    val mid = dataPayload[AnalyticsConstants.MID_KEY]
    val did = dataPayload[AnalyticsConstants.DID_KEY]
    val mediaAttachmentUrl = dataPayload[AnalyticsConstants.MEDIA_ATTACHMENT_URL_KEY]

    // Data-payload notifications are posted only when both title and text are non-blank.
    if (!title.isNullOrBlank() && !txt.isNullOrBlank() && !mediaAttachmentUrl.isNullOrBlank()) {
        val t = title ?: ""
        val txt = txt ?: ""

        showNotification(context, t, txt, uri ?: "", mid, did)
    } else if (!title.isNullOrBlank() && !txt.isNullOrBlank()) {
        val t = title ?: ""
        val txt = txt ?: ""

        showNotification(context, t, txt, uri ?: "", mid, did)
    }

    // The notification payload is handled on its own, regardless of the data payload. A missing
    // title or body becomes "", and no mid or did extras are attached.
    val notification = message.notification

    if (notification != null) {
        val t = notification.title ?: ""
        val txt = notification.body ?: ""

        showNotification(context, t, txt)
    }
}

/**
 * Only API 29 (Q) gets the alternative small icon and colour; every other version uses the second
 * pair.
 */
private fun createDefaultBuilder(context: Context, channelId: String) =
    NotificationCompat.Builder(context, channelId)
        .setSmallIcon(
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) R.drawable.ic_notification_logo else R.drawable.ic_push_notification_logo
        )
        .setColor(ContextCompat.getColor(context, if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) R.color.accentColor else R.color.vistara_purple))
        .setAutoCancel(true) // dismiss notification on tap
        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        .setDefaults(
            Notification.DEFAULT_ALL
        )

/**
 * The default values let the notification-payload path omit uri, mid and did. A null mid or did is
 * still put into the intent as a null extra.
 */
private fun showNotification(context: Context, title: String, messageBody: String, uri: String = "", mid: String? = null, did: String? = null) {
    val intent = Intent(context, SplashActivity::class.java)
    intent.putExtra(AnalyticsConstants.MID_KEY, mid)
    intent.putExtra(AnalyticsConstants.DID_KEY, did)
    val pendingIntent =
        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

    val channelId = context.getString(R.string.default_notification_channel_id)
    val importance =
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_MIN

    val builder = createDefaultBuilder(context, channelId)
        .setContentTitle(title)
        .setContentText(messageBody)
        .setPriority(if (importance == NotificationManager.IMPORTANCE_HIGH) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_MIN)
        .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody)
        )
        .setContentIntent(pendingIntent)

    val notificationManager =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.getSystemService(
            NotificationManager::class.java
        ) else context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager

    notificationManager?.let {
        createNotificationChannel(context, it, channelId, importance)
        it.notify(
            0,
            builder.build()
        )
    }
}
