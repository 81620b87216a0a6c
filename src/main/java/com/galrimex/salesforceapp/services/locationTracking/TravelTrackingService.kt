/*
 * Runs a foreground service that holds a wake lock, subscribes to high-accuracy fused location
 * updates and, on a background thread, every 30 minutes stores the most accurate last-known
 * location together with the saved username and a timestamp in the Room database. onCreate first
 * posts the foreground notification, then creates the wake lock and the thread, which
 * startTracking needs; the GoogleApiClient connect callback then registers the fused listener.
 * That listener only sets lastLocation and logs; the stored fix comes from LocationManager. When
 * the task is removed or the service is destroyed while the "Is_Travel_Tracking_Running"
 * preference is "YES", an alarm fires TravelServiceRepeater one second later.
 */
package com.galrimex.salesforceapp.services.locationTracking

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.PowerManager
import android.os.SystemClock
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.galrimex.salesforceapp.R
import com.galrimex.salesforceapp.data.Model.Att
import com.galrimex.salesforceapp.data.Model.LocationTracking
import com.galrimex.salesforceapp.ui.Activity.Act_Splash_Screen
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderApi
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.galrimex.salesforceapp.data.InternalDB.AppRoomDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.util.Utility
import java.util.Random

class TravelTrackingService : Service(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {
    /**
     * Created in onCreate before startTracking, which dereferences it with !!, so that order must
     * be kept.
     */
    private var trackingThread: TrackingThread? = null

    /**
     * Assigned in startTracking and read without a check in onDestroy, so it has to be built
     * before the service can be torn down.
     */
    private lateinit var apiClient: GoogleApiClient
    private var locationRequest: LocationRequest? = null
    private var locationManager: LocationManager? = null

    /**
     * Shared between the main thread and TrackingThread: it is the thread's loop condition, it
     * keeps startTracking from starting the same Thread twice (which would throw), and onDestroy
     * or an interrupt clears it.
     */
    private var running = false
    private val notificationId = 10001
    /**
     * Id of the foreground notification's channel, which is separate from the
     * "TRAVEL_LOCATION_CHANNEL" used by the alerts.
     */
    private val channelId = "Travel_Channel"

    /**
     * Written by the fused listener callback and read in reportLocation only to log its accuracy.
     */
    private var lastLocation: Location? = null

    private lateinit var wakeLock: PowerManager.WakeLock

    /**
     * The wake lock is acquired without a timeout and is only released in onDestroy. connect()
     * returns at once, and its result arrives later in onConnected or onConnectionFailed.
     */
    private fun startTracking() {
        wakeLock.acquire()
        if (!running) {
            running = true
            trackingThread!!.start()
        }
        // Must be built before onConnected runs, because that callback passes it with !!.
        locationRequest = LocationRequest.create()

        locationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest!!.interval = updateInterval
        locationRequest!!.fastestInterval = fastestInterval

        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        apiClient = GoogleApiClient.Builder(this).addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this).build()

        try {
            apiClient.connect()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Returns true if either GPS or the network provider is on; with both off, reportLocation
     * shows an alert instead of recording a fix.
     */
    private fun isGpsOrNetworkEnabled(): Boolean {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Called after apiClient connects. Registration goes ahead if either fine or coarse permission
     * is granted, and the alert is shown only when both are missing.
     */
    override fun onConnected(p0: Bundle?) {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showAlertNotification("Enable Location", "Please turn on your location", "")
        } else {
            fusedLocationApi.requestLocationUpdates(apiClient, locationRequest!!, locationListener)
        }

    }


    /**
     * Vibrates for 400 ms, plays the gps_alert sound (the player releases itself on completion)
     * plus the default notification ringtone, then posts an alert. The id is random in 0..2999, so
     * a new alert usually does not replace an earlier one.
     */
    private fun showAlertNotification(title: String, message: String, activityName: String) {
        val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        v.vibrate(400)

        val mp = MediaPlayer.create(applicationContext, R.raw.gps_alert)
        mp.setOnCompletionListener { it.release() }
        mp.start()

        val defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        RingtoneManager.getRingtone(applicationContext, defaultUri).play()


        val notifID = Random().nextInt(3000)

        val childcls: Class<*>
        // Both branches of the class lookup build an intent for Act_Splash_Screen.
        val resultIntent: Intent? = try {
            childcls = Class.forName("com.galrimex.salesforceapp.ui.Activity.$activityName")
            Intent(this, Act_Splash_Screen::class.java)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            Intent(this, Act_Splash_Screen::class.java)
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // On API 26+ the channel must exist before posting to "TRAVEL_LOCATION_CHANNEL"; creating
        // it again with the same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createTravelLocationChannel(notificationManager)
        }


        resultIntent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)


        // Request code 0 with FLAG_UPDATE_CURRENT makes each alert reuse one matching
        // PendingIntent rather than stacking new ones.
        val pendingIntent =
            PendingIntent.getActivity(
                this,
                0,
                resultIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.color_logo_icon)

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)


        val notificationBuilder = NotificationCompat.Builder(this, "TRAVEL_LOCATION_CHANNEL")
            .setSmallIcon(R.drawable.ic_tracker_normal)
            .setLargeIcon(bitmap)
            .setContentTitle(title)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setSound(soundUri)
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            .setContentIntent(pendingIntent)

        // The last setSmallIcon call wins, so this replaces the icon set in the builder above.
        notificationBuilder.setSmallIcon(R.drawable.ic_tracker)

        notificationManager.notify(notifID, notificationBuilder.build())


    }


    override fun onConnectionSuspended(i: Int) {

    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }


    /**
     * Order matters: the foreground notification goes up first, and the wake lock and thread must
     * exist before startTracking touches them.
     */
    override fun onCreate() {
        super.onCreate()
        startForegroundNotification()
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(1, "tour:wakelock")

        trackingThread = TrackingThread()
        startTracking()
    }
    /**
     * START_STICKY lets the system recreate the service after a kill, which runs onCreate again
     * and restarts tracking; the intent contents are not used.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
         return START_STICKY
    }


    // Schedules the repeater receiver to bring tracking back one second later
    override fun onTaskRemoved(rootIntent: Intent) {
        // Only the exact string "YES" schedules a restart; a missing key yields "" and nothing is
        // scheduled.
        val notTour = applicationContext.getSharedPreferences(applicationContext.packageName, MODE_PRIVATE).getString("Is_Travel_Tracking_Running", "")

        if (notTour == "YES") {

                    val intentService = Intent(applicationContext, TravelServiceRepeater::class.java)
                    intentService.setPackage(packageName)

                    // Request code 1 with FLAG_IMMUTABLE; the broadcast targets
                    // TravelServiceRepeater inside this package only.
                    val pendingService = PendingIntent.getBroadcast(
                        this,
                        1,
                        intentService,
                        PendingIntent.FLAG_IMMUTABLE

                    )

                    val alarmService = applicationContext.getSystemService(Context.ALARM_SERVICE)

                    val alarmManager = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                    // ELAPSED_REALTIME does not wake a sleeping device, and set() is inexact on
                    // newer APIs, so one second is a lower bound on the delay.
                    alarmManager.set(
                        AlarmManager.ELAPSED_REALTIME,
                        SystemClock.elapsedRealtime() + 1000,
                        pendingService
                    )
        }

    }

    // Schedules the repeater receiver to bring tracking back one second later
    override fun onDestroy() {
        // Clearing the flag and interrupting wakes a sleeping thread through InterruptedException,
        // so it ends instead of sleeping out up to 30 minutes.
        running = false
        trackingThread?.interrupt()
        // Updates are removed only while connected; disconnect is still called either way.
        if (apiClient.isConnected) {
            fusedLocationApi.removeLocationUpdates(apiClient, locationListener)
        }
        apiClient.disconnect()
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        // Uses the same "YES" check and the same request code 1 as onTaskRemoved, so both build a
        // pending intent for the same repeater receiver.
        val notTour = applicationContext.getSharedPreferences(
            applicationContext.packageName,
            MODE_PRIVATE
        ).getString("Is_Travel_Tracking_Running", "")

        if (notTour == "YES") {
            val intentService =
                Intent(applicationContext, TravelServiceRepeater::class.java)
            intentService.setPackage(packageName)
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
            val pendingService = PendingIntent.getBroadcast(
                this,
                1,
                intentService,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmService = applicationContext.getSystemService(ALARM_SERVICE)
            val alarmManager = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager
            alarmManager.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                pendingService
            )
        }
    }



    /**
     * Runs in a GlobalScope coroutine, off the calling thread and not tied to the service
     * lifecycle. The insert completes before TrackingService.sendStoredLocations is called, so the
     * new row is already stored at that point.
     */
    private fun saveLocationIntoDb(location: LocationTracking) {
        GlobalScope.launch {
            AppRoomDatabase.getDatabase(applicationContext).locationTrackingDao.insert(location)
            Log.e("TravelTrackingService", "saveLocationIntoInternalDb:")
            TrackingService.sendStoredLocations(applicationContext)
        }
    }

    /**
     * Inner class, so it reads the service's running flag and locationManager directly.
     */
    inner class TrackingThread : Thread() {
        /**
         * Counts completed sleep-and-report cycles.
         */
        private var ticks:Long = 0



        /**
         * Needs locationManager, which startTracking assigns long before the first report, 30
         * minutes after start.
         */
        private fun reportLocation() {

            if (!isGpsOrNetworkEnabled()) {
                showAlertNotification(
                    "Enable Location",
                    "Tracking Service: You need to enable device location for working this app properly",
                    "Act_Splash_Screen"
                )
            } else {
                try {
                    // If no provider has a last-known fix, mLoc is null and the !! below throws;
                    // the catch swallows it, so nothing is saved and no alert is shown.
                    @SuppressLint("MissingPermission") val mLoc =
                        findBestLastLocation()

                    Log.wtf(
                        "TrackingService",
                        "Latitude:" + mLoc!!.latitude + "\nLong" + mLoc.longitude
                    )

                    Log.d("accuracy",lastLocation?.accuracy.toString())

                    // The row is saved only when a non-empty username is stored, so tracking
                    // before login records nothing.
                    val userId =
                        applicationContext.getSharedPreferences(
                            applicationContext.packageName,
                            MODE_PRIVATE
                        )
                            .getString("username", "")

                    val objLocation = LocationTracking(
                        0, mLoc.latitude, mLoc.longitude,
                        userId, Utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss")
                    )

                    if (userId!!.isNotEmpty()) {
                        saveLocationIntoDb(objLocation)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        @SuppressLint("MissingPermission")
        private fun findBestLastLocation(): Location? {
            var bestResult: Location? = null
            for (provider in locationManager!!.getProviders(true)) {
                val lastLocation = locationManager!!.getLastKnownLocation(provider)
                if (lastLocation != null && (bestResult == null || lastLocation.accuracy < bestResult.accuracy)) {
                    bestResult = lastLocation
                }
            }
            return if (bestResult == null) null else bestResult
        }


        /**
         * Sleeps 30 × 60 × 1000 = 1,800,000 ms (30 minutes) before each report, so the first
         * location is stored half an hour after start. Only an interrupt ends the loop early.
         */
        override fun run() {
            while (running) {
                try {
                    sleep((1000*60)*30.toLong())
                    reportLocation()
                    ticks++

                } catch (e: InterruptedException) {
                    running = false
                }
            }
        }
    }

    /**
     * The channel has high importance, red lights, vibration and a badge; a null manager is
     * skipped through ?.
     */
    private fun createTravelLocationChannel(notificationManager: NotificationManager?) {
        if (Build.VERSION.SDK_INT >= 26) {
            val channelName: CharSequence = "Tour notification"
            val descriptionText = "Device to device notification"
            val channel = NotificationChannel(
                "TRAVEL_LOCATION_CHANNEL",
                channelName, NotificationManager.IMPORTANCE_HIGH
            )
            channel.description = descriptionText
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.enableVibration(true)
            channel.setShowBadge(true)
            notificationManager?.createNotificationChannel(channel)
        } else {
            Log.e("TrackingService", "setupChannels:Toker else error")
        }
    }


    private val fusedLocationApi: FusedLocationProviderApi = LocationServices.FusedLocationApi


    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private val updateInterval: Long = 20000


    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private val fastestInterval: Long = 14000

    /**
     * Receives the fused updates requested in onConnected, at roughly 20 s intervals and never
     * faster than 14 s.
     */
    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            lastLocation = location
            Log.v("MediumApp", location.accuracy.toString())
        }
    }

    /**
     * The "Tour" preference is read as "number|label". For example, "A7|North route" gives tourNo
     * "A7" and the title "Your journey has been started on North route .". A non-empty value
     * without "|" makes index 1 throw.
     */
    private fun startForegroundNotification() {
        val tour =
            applicationContext.getSharedPreferences(applicationContext.packageName, MODE_PRIVATE)
                .getString("Tour"
                    , "")
        var tourNo = ""
        var title = "Your journey has been started on"
        if (tour != "") {
            tourNo = tour!!.split("|")[0]
            title = "Your journey has been started on ${tour.split("|")[1]} ."
        }

        var att = applicationContext.getSharedPreferences(applicationContext.packageName, MODE_PRIVATE)
            .getString("AttInfo",
                "")

        // With the default "", Gson returns null, so the check below falls back to the tour number
        // from the "Tour" preference; a non-empty tour_no from AttInfo overrides it.
        var attObj = Gson().fromJson(att, Att::class.java)

        if(attObj != null && attObj.tour_no != ""){
            tourNo = attObj.tour_no.toString()
        }

        val intent = Intent()

        // If the app is already exempt, tapping opens the battery optimisation list; otherwise it
        // opens the exemption request for this package.
        val pm = getSystemService(POWER_SERVICE) as PowerManager
            if (pm.isIgnoringBatteryOptimizations(applicationContext.packageName)){
                intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
            } else {
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                intent.data = Uri.parse("package:" + applicationContext.packageName)
            }

        val pendingIntent = PendingIntent.getActivity(
            this, 0,
            intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )


        if (Build.VERSION.SDK_INT >= 26) {
            val channelName: CharSequence = "TourChannel"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channelId, channelName, importance)
            val notificationManagerCompat =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManagerCompat.createNotificationChannel(mChannel)
        }
        val bitmap =
            BitmapFactory.decodeResource(resources, R.drawable.ic_notification_transparent)
        @Suppress("DEPRECATION") val notification: Notification =
            NotificationCompat.Builder(this, channelId)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_tracker_normal)
                .setLargeIcon(bitmap)
                .setContentTitle("Your tour is running: Tour No: $tourNo")
                .setContentText(title)
                .setContentIntent(pendingIntent)
                .setPriority(4)
                .setCategory(Notification.CATEGORY_SERVICE).build()

        // Called first from onCreate, so the service is in the foreground before any tracking
        // starts; id 1 is reused, so later calls update the same notification.
        startForeground(1, notification)
    }
}
