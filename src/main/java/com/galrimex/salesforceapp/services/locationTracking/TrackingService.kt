/*
 * Runs a foreground location tracker. onCreate posts the ongoing notification, takes a partial
 * wake lock and calls startTracking, which starts a polling thread and connects a Google API
 * client for fused updates. Every 15 minutes the thread takes the most accurate last-known fix
 * from the enabled LocationManager providers. For a logged-in user inside the daily window it
 * inserts that fix into Room and then uploads all stored rows through sendStoredLocations. The
 * fused listener only fills lastLocation, which the thread just logs. onDestroy and onTaskRemoved
 * schedule a restart while the shared-preferences tracking flag reads YES.
 */
package com.galrimex.salesforceapp.services.locationTracking

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.media.MediaPlayer
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.galrimex.salesforceapp.R
import com.galrimex.salesforceapp.data.Model.LocationTracking
import com.galrimex.salesforceapp.ui.Activity.Act_Splash_Screen
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderApi
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.galrimex.salesforceapp.data.InternalDB.AppRoomDatabase
import java.util.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.util.Utility
import app.util.Resource
import app.util.ResourceStatus
import app.viewmodel.AttendanceViewModel

/**
 * Works only as a started service: onBind returns null, so no client can bind to it.
 */
class TrackingService : Service(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {
    /**
     * The service writes this flag in onDestroy and the polling thread writes it when interrupted,
     * while the thread's loop reads it. Volatile makes a cleared flag visible to the loop, so the
     * loop ends.
     */
    @Volatile
    private var running = false
    /**
     * Holds the latest fused fix from locationListener. The polling thread only logs its accuracy;
     * stored positions come from getCurrentLocation.
     */
    private var lastLocation: Location? = null

    /**
     * These lateinit fields are set in onCreate and startTracking, so onDestroy only works after
     * onCreate has finished.
     */
    private lateinit var googleApiClient: GoogleApiClient
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationManager: LocationManager
    private lateinit var wakeLock: PowerManager.WakeLock
    private lateinit var locationThread: LocationPollingThread
    private val firstRequestCode = 73
    private val secondRequestCode = 74
    private val thirdRequestCode = 75
    private val fourthRequestCode = 77
    private var requestId = 10001
    private val fusedLocationApi: FusedLocationProviderApi = LocationServices.FusedLocationApi
    /**
     * With these values the fused request asks for one update every 20000 ms, but accepts updates
     * as often as every 14000 ms when other requests produce them.
     */
    private val updateInterval: Long = 20000 // 20 seconds
    private val fastestInterval: Long = 1000 * 14 // 14 seconds
    private var channelId =
        "com.galrimex.salesforceapp"
    private var message: String = ""

    private fun startTracking() {
        // Start the polling thread
        wakeLock.acquire()
        // A Thread can be started only once. The flag stops a second call from throwing
        // IllegalThreadStateException.
        if (!running) {
            running = true
            locationThread.start()
        }

        // Start Google Location Services
        locationRequest =
            LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(updateInterval).setFastestInterval(fastestInterval)
        // The polling thread reads this field only after its first 15-minute sleep, so setting it
        // after the thread starts is still in time.
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        googleApiClient =
            GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build()
        try {
            // connect returns at once. onConnected or onConnectionFailed follows later, and
            // onConnected uses the locationRequest built above.
            googleApiClient.connect()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Check for location enable setting
    private val isLocationEnabled: Boolean
        private get() {
            val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            // False only when both GPS and network providers are off. In that case reportLocation
            // shows an alert instead of reading a fix.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }

    // Push a notification to the status bar
    private fun showNotificationAlert(title: String, info: String, activityName: String) {
        // Each alert vibrates for 400 ms, plays the bundled alert sound and then the default
        // ringtone, all before the notification is posted.
        val v = (getSystemService(VIBRATOR_SERVICE) as Vibrator)
        v.vibrate(400)
        // Play the location alert sound
        val mp: MediaPlayer = MediaPlayer.create(applicationContext, R.raw.gps_alert)
        // Frees the player once playback ends, because nothing else keeps a reference to release
        // it.
        mp.setOnCompletionListener { it.release() }
        mp.start()
        // Play the default notification ringtone
        val notification: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val r: Ringtone = RingtoneManager.getRingtone(applicationContext, notification)
        r.play()
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A random id from 0 to 2999 makes successive alerts usually stack. When an id repeats,
        // the new alert replaces the old one.
        val id = Random().nextInt(3000)
        // Prepare intent which is triggered if the notification is selected;
        // the activity name only has to resolve to an existing class
        val intent: Intent? = try {
            // This lookup only checks that the class exists. In either case the notification opens
            // Act_Splash_Screen. On ClassNotFoundException the null intent falls back to the same
            // screen.
            Class.forName("com.galrimex.salesforceapp.ui.Activity.$activityName")
            Intent(this, Act_Splash_Screen::class.java)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            null
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ a notification posted to a missing channel is not shown, so
            // LOCATION_CHANNEL is created first. Creating an existing channel again does not reset
            // settings the user changed.
            setupChannels(notificationManager)
        }

        // Fall back to the splash screen when the named activity does not exist
        val intent1 = intent ?: Intent(this, Act_Splash_Screen::class.java)
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every alert share one PendingIntent, whose
        // contents are refreshed each time.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent1,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val bitmap = BitmapFactory.decodeResource(
            this.resources,
            R.drawable.margin
        )
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, "LOCATION_CHANNEL")
            .setSmallIcon(R.drawable.agree) //a resource for your custom small icon
            .setLargeIcon(bitmap) //the "large" icon
            .setContentTitle(title) //the "title" value
            .setAutoCancel(true)

            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(info)
            ) //the "text" value
            .setSound(defaultSoundUri)
            .setBadgeIconType(1)
            .setContentIntent(pendingIntent)

        notificationBuilder.setSmallIcon(R.drawable.agree)
        notificationManager.notify(id, notificationBuilder.build())

    }

    // Save the location to the local database
    private fun saveLocationToDb(ltSource: LocationTracking) {
        // Runs in GlobalScope off the polling thread, since Room by default rejects queries on the
        // main thread. The insert comes before the upload, so the new row is part of that upload.
        GlobalScope.launch {
            val db = AppRoomDatabase.getDatabase(applicationContext)
            db.locationTrackingDao.insert(ltSource)
            Log.e("TrackingService","saveLocationIntoInternalDb:")
            sendStoredLocations(applicationContext)

        }
    }

    /**
     * Builds LOCATION_CHANNEL with high importance, lights, vibration and badges. A null manager
     * skips creation, and below API 26 the method only logs.
     */
    private fun setupChannels(mNotificationManager: NotificationManager?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val adminChannelName = "New notification"
            val adminChannelDescription = "Device to device notification"
            var notificationManager = mNotificationManager

            val adminChannelId = "LOCATION_CHANNEL"
            var adminChannel: NotificationChannel
            adminChannel = NotificationChannel(adminChannelId, adminChannelName, NotificationManager.IMPORTANCE_HIGH)
            adminChannel.description = adminChannelDescription
            adminChannel.enableLights(true)
            adminChannel.lightColor = Color.RED
            adminChannel.enableVibration(true)
            adminChannel.setShowBadge(true)
            if (notificationManager != null) {
                    notificationManager.createNotificationChannel(adminChannel)
            }


        }else{
            Log.e("TrackingService","setupChannels:Toker else error")
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Order matters. The foreground notification comes first so the service enters the foreground
     * soon after startForegroundService. wakeLock and locationThread must exist before
     * startTracking uses them.
     */
    override fun onCreate() {
        super.onCreate()

        showForegroundNotification()

        // Create a new wake lock to avoid the service stop when the device is in sleep mode.
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        wakeLock =
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "medium:wakelock")
        locationThread = LocationPollingThread()
        startTracking()
    }

    inner class LocationPollingThread : Thread() {
        private var elapsedTicks: Long = 0
        /**
         * Keeps the fix with the smallest accuracy radius among enabled providers. For example,
         * gps at 8 m against network at 30 m returns gps. Providers with no last-known fix are
         * skipped, and when none have one the result is null.
         */
        private fun getCurrentLocation(): Location? {
            val providers = locationManager.getProviders(true)
            var bestLocation: Location? = null
            for (provider in providers) {
                val location = locationManager.getLastKnownLocation(provider)
                if (location == null) {
                    continue
                }
                if (bestLocation == null || location.accuracy < bestLocation.accuracy) {
                    bestLocation = location
                }
            }
            return bestLocation
        }

        private fun reportLocation() {
            if (!isLocationEnabled) {
                showNotificationAlert(
                    "Enable Location",
                    "Tracking Service: You need to enable device location for working this app properly",
                    "Act_Splash_Screen"
                )
            } else {
                try {
                    // When no provider has a fix, !! throws NullPointerException. The catch below
                    // handles it, and nothing is stored this tick.
                    val location = getCurrentLocation()!!
                    Log.wtf("TrackingService","Latitude:${location.latitude}\nLong${location.longitude}")
                    Log.d("accuracy", "${lastLocation?.accuracy}")
                    val sp: SharedPreferences =  applicationContext.getSharedPreferences(
                        applicationContext.packageName,
                        Context.MODE_PRIVATE
                    )

                    // A missing key reads as an empty string, which fails the length check below.
                    // So nothing is stored while no user is saved.
                    val username =  sp.getString("username","")

                    val currentDate = Utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss")

                    val ltSource = LocationTracking(
                        0,
                        location.latitude,
                        location.longitude,
                        username,
                        currentDate
                    )

                    val startTime = "07:00"
                    val endTime = "24:00"

                    // A row is stored only for a non-empty username and when the 07:00–24:00
                    // window check passes. Otherwise the fix is dropped and is not queued.
                    if (username!!.length > 0 && Utility.isWithinTimeFrame(
                            startTime,
                            endTime
                        )
                    ) {
                        saveLocationToDb(ltSource)

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        override fun run() {
            // The first report comes only after a full 15-minute sleep (1000 × 60 × 15 = 900000
            // ms), not at start. An interrupt from onDestroy ends the sleep, clears running and
            // exits the loop.
            while (running) {
                try {
                    sleep(1000 * 60 * 15.toLong())
                    // each 15 minutes
                    reportLocation()
                    elapsedTicks++
                } catch (e: InterruptedException) {
                    running = false
                }
            }
        }
    }

    /**
     * START_STICKY makes the system recreate the service after a kill. That runs onCreate again,
     * which restarts tracking; here the intent may be null.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Restart service if it has been killed by the OS
        return START_STICKY
    }

    override fun onConnectionSuspended(i: Int) {}
    override fun onConnectionFailed(connectionResult: ConnectionResult) {}
    override fun onConnected(bundle: Bundle?) {
        // The alert appears only when both fine and coarse permission are denied; either one is
        // enough to request fused updates. The empty activity name still leads to
        // Act_Splash_Screen.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) {
            showNotificationAlert("Enable Location", "Please turn on your location", "")
        } else {
            fusedLocationApi.requestLocationUpdates(
                googleApiClient,
                locationRequest,
                locationListener
            )
        }
    }

    /**
     * Teardown order: stop the thread, release the lock if held, remove fused updates only while
     * connected, then disconnect. After that a restart alarm may be set.
     */
    override fun onDestroy() {
        running = false
        locationThread.interrupt()
        if (wakeLock.isHeld) wakeLock.release()
        if (googleApiClient.isConnected) fusedLocationApi.removeLocationUpdates(googleApiClient, locationListener)
        googleApiClient.disconnect()
        // Only while check-in's flag stands: check-out removes it and stops the service for good.
        if (getSharedPreferences(packageName, MODE_PRIVATE).getString("Is_Location_Tracking_Running", "") != "YES") return
        val restartServiceIntent = Intent(applicationContext,TrackingService::class.java)
            .apply { setPackage(packageName) }
        // Request code 1 with FLAG_ONE_SHOT, fired through ELAPSED_REALTIME one second later. That
        // alarm type does not wake a sleeping device, so the restart waits until the device wakes.
        val restartServicePendingIntent: PendingIntent =
            PendingIntent.getService(this, 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        applicationContext.getSystemService(Context.ALARM_SERVICE)
        val alarmService: AlarmManager = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmService.set(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + 1000,
            restartServicePendingIntent
        )

    }

    /**
     * Runs when the app's task is removed from recents. It schedules the same one-second restart
     * as onDestroy, under the same flag.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        // Only while check-in's flag stands: check-out removes it and stops the service for good.
        if (getSharedPreferences(packageName, MODE_PRIVATE).getString("Is_Location_Tracking_Running", "") != "YES") return
        val restartServiceIntent = Intent(applicationContext,TrackingService::class.java)
            .apply { setPackage(packageName) }
        val restartServicePendingIntent: PendingIntent =
            PendingIntent.getService(this, 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        applicationContext.getSystemService(Context.ALARM_SERVICE)
        val alarmService: AlarmManager = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmService.set(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + 1000,
            restartServicePendingIntent
        )
    }

    /**
     * Posts the ongoing notification and moves the service to the foreground under id 2. Tapping
     * it opens battery-optimization settings.
     */
    private fun showForegroundNotification() {

        var intent: Intent? = null
        intent = Intent()
        // check if already white listed or not
        val pm: PowerManager = getSystemService(POWER_SERVICE) as PowerManager
        // An app already exempt gets the general exemption list. Otherwise the intent asks
        // directly to exempt this package, which needs the package URI.
        if (pm.isIgnoringBatteryOptimizations(applicationContext.packageName)) {
            intent?.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
        } else {
            intent?.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            intent?.data = Uri.parse("package:" + applicationContext.packageName)
        }
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val channelName = "Medium"


        // Instantiating the Notification channel class for notifications
        if (Build.VERSION.SDK_INT >= 26) {
            // Creates the channel that builder and startForeground use below. It must exist on API
            // 26+ or the foreground notification is not shown.
            val notificationChannel: NotificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)

            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(notificationChannel)
        }

        // Adding configurations to notifications
        val builder = NotificationCompat.Builder(this, channelId)
        val bitmap = BitmapFactory.decodeResource(
            this.resources,
            R.drawable.spm_logo
        )
        builder.setOngoing(true)
            .setSmallIcon(android.R.drawable.presence_online)
            .setLargeIcon(bitmap)
            .setContentTitle("উদাহরণ কোম্পানি, রপ্তানিতে শীর্ষে ২০ বছর")
            .setContentText("আপনার সেলস কার্যক্রম চলমান রয়েছে \n উদাহরণ অ্যাাপটি উদাহরণ কোম্পানি আইটি দ্বারা সংরক্ষিত। ")
            .setContentIntent(pendingIntent)
            .setPriority(NotificationManager.IMPORTANCE_HIGH)
            .setCategory(Notification.CATEGORY_SERVICE)

        // Setting an Identifier to call startForeground() function so a background service can run in the foreground
        val notification = builder.build()
        startForeground(2, notification)
    }

    /**
     * Receives the fused updates requested in onConnected. It only records the latest fix and logs
     * its accuracy.
     */
    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            lastLocation = location
            Log.v("MediumApp", location.accuracy.toString())
        }
    }

    companion object {
        /**
         * Sends each stored position through SendEmpGeoLoc and deletes it by its sid once the server
         * has answered; a failed send keeps it for the next tick. Both tracking services call it
         * after storing a position.
         */
        fun sendStoredLocations(context: Context) {
            // Each row is posted to the main looper, because LiveData.observeForever must be
            // called on the main thread. A row is deleted by SID only when the answer has SUCCESS
            // status, in a coroutine off the main thread. Rows with failed sends stay for the next
            // call.
            val dao = AppRoomDatabase.getDatabase(context).locationTrackingDao
            for (row in dao.getAll()) Handler(Looper.getMainLooper()).post {
                AttendanceViewModel().sendLocation(row.CreateBy.toString(), row.CreateDate.toString(), "${row.Latitude}", "${row.Longitude}")
                    .observeForever { if ((it as Resource<*>).status == ResourceStatus.SUCCESS) GlobalScope.launch { dao.deleteBySid(row.SID) } }
            }
        }
    }
}
