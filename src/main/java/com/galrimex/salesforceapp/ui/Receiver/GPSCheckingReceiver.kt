/*
 * Reacts to a broadcast by checking whether the GPS location provider is off while TrackingService
 * is running, and alerts the user only then. The alert combines a short vibration, a bundled sound
 * clip and a high-importance notification that opens Act_Splash_Screen when tapped. onReceive
 * stores its context in mContext first, and the private helpers read that field, so they must not
 * run before onReceive. On Android O and later, the LOCATION_CHANNEL channel is created just
 * before each notification is posted, because the builder targets that channel id.
 */
package com.galrimex.salesforceapp.ui.Receiver

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.LocationManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Vibrator
import android.util.Log

import androidx.core.app.NotificationCompat

import com.galrimex.salesforceapp.R
import com.galrimex.salesforceapp.services.locationTracking.TrackingService
import com.galrimex.salesforceapp.ui.Activity.Act_Splash_Screen

import java.util.Random

class GPSCheckingReceiver : BroadcastReceiver() {
    /**
     * Set at the start of every onReceive; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext : Context

    override fun onReceive(context: Context, intent: Intent) {
        mContext = context

        // Both conditions must hold, so GPS being off with no tracking running does nothing; the
        // GPS check runs first, so the service scan is skipped whenever GPS is on.
        if (!isGpsEnabled(mContext) && isTrackingServiceRunning()) {
            showNotification("Enable Location","GPS Checking: Please enable location for working this app properly")
        }
    }

    private fun isTrackingServiceRunning(): Boolean {
        val manager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE asks for every running service the system will report, and a match is made
        // on the fully qualified class name.
        for (service: ActivityManager.RunningServiceInfo in manager.getRunningServices(Int.MAX_VALUE)) {
            if (TrackingService::class.java.name == service.service.className) {
                return true
            }
        }
        return false
    }

    fun isGpsEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so network-based location being on still yields false
        // here.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun showNotification(title: String, text: String) {
        val vibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(400)
        val mp = MediaPlayer.create(mContext, R.raw.gps_alert)
        // Releases the player once the clip finishes, so each alert frees its own player.
        mp.setOnCompletionListener { it.release() }
        mp.start()
        val mNotificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Ids fall in 0..2999, so repeated alerts usually stack as separate notifications; an id
        // collision replaces the earlier one instead.
        val mNotificationId = Random().nextInt(3000)
        val intent = Intent(mContext, Act_Splash_Screen::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createLocationChannel(mNotificationManager)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every alert; the
        // mutability flag is required for apps targeting Android 12 and later.
        val contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val icon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher)
        val toll: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val mBuilder: NotificationCompat.Builder = NotificationCompat.Builder(mContext, "LOCATION_CHANNEL")
            .setLargeIcon(icon)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setSound(toll)
            .setContentIntent(contentIntent)
        mBuilder.setSmallIcon(R.drawable.ic_location)
        mNotificationManager.notify(mNotificationId, mBuilder.build())
    }

    private fun createLocationChannel(mNotificationManager: NotificationManager?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance: Int = NotificationManager.IMPORTANCE_HIGH
            // Re-creating an existing channel id does not reset an importance the user has already
            // changed.
            val mChannel: NotificationChannel = android.app.NotificationChannel("LOCATION_CHANNEL", "New notification", importance)
            mChannel.description = "Device to device notification"
            mChannel.enableLights(true)
            mChannel.lightColor = Color.RED
            mChannel.enableVibration(true)
            mChannel.setShowBadge(true)
            mNotificationManager?.createNotificationChannel(mChannel)
        } else {
            Log.e("TrackingService", "setupChannels:Toker else error")
        }
    }
}
