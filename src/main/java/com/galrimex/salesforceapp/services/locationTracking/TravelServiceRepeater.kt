/*
 * Broadcast receiver that starts TravelTrackingService when it is not already running and the
 * stored attendance row shows a tour started or running. It uses a foreground start on API 26+ and
 * a plain start below. Start failures are only logged.
 */
package com.galrimex.salesforceapp.services.locationTracking

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import app.util.Utility

class TravelServiceRepeater : BroadcastReceiver() {
    private lateinit var mContext: Context
    private val logTag = "LocationServiceRepeater"
    /**
     * Scans running services for TravelTrackingService's class name. On newer Android versions
     * getRunningServices lists only the caller's own services, which is enough here.
     */
    private fun isTravelServiceRunning(): Boolean {
        val manager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (TravelTrackingService::class.java.name == service.service.className) {
                return true
            }
        }
        return false
    }

    override fun onReceive(context: Context, intent: Intent?) {
        mContext = context
        val serviceIntent = Intent(context, TravelTrackingService::class.java)
        val utility = Utility
        // With no attendance row stored, an empty one is read, which starts nothing.
        val attRow = utility.getAttInfo(mContext)!!
        // Starts only if the service is not running and tour_start_st is "1" or tour_exec_st is
        // "2-Running". This keeps repeated broadcasts from starting it twice.
        if (!isTravelServiceRunning() &&
            (attRow.tour_start_st.toString() == "1" || attRow.tour_exec_st.toString() == "2-Running")
        ) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, serviceIntent)
                } else {
                    context.startService(serviceIntent)
                }
            } catch (e: Exception) {
                Log.e(logTag, "ERROR Service restarted: " + e.message)
            }
        }
    }
}
