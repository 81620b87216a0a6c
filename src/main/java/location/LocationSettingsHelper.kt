/*
 * Checks whether the device's location settings satisfy a given LocationRequest and reports the
 * outcome as a boolean through SettingCallback. Success reports true straight away. A resolvable
 * failure launches the fix-it dialog from the fragment with request code 2, and its answer arrives
 * later, so the hosting fragment must pass its onActivityResult calls on to this helper's
 * onActivityResult.
 */
package location

import android.app.Activity
import android.content.IntentSender

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

class LocationSettingsHelper(private val fragment: SettingsFragment, val settingCallback: SettingCallback) {
    /**
     * Tags the resolution dialog so onActivityResult can tell its result apart from the fragment's
     * other requests.
     */
    private val requestCode = 2


    interface SettingCallback {
        fun onSettingResult(granted: Boolean)
    }

     fun checkLocationSettings(locationRequest: LocationRequest) {
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
        val settingsClient: SettingsClient = LocationServices.getSettingsClient((fragment.activity as Activity))
        val task: Task<LocationSettingsResponse> = settingsClient.checkLocationSettings(builder.build())
        // Listeners are bound to the activity, so Play services drops them when that activity
        // stops.
        task.addOnSuccessListener((fragment.activity as Activity), object : OnSuccessListener<LocationSettingsResponse?> {
            override fun onSuccess(locationSettingsResponse: LocationSettingsResponse?) {
                settingCallback.onSettingResult(true)
            }
        })
        // Only resolvable failures open the dialog. Other failures, or a failed launch, report
        // false through the callback.
        task.addOnFailureListener((fragment.activity as Activity), object : OnFailureListener {
            override fun onFailure(e: Exception) {
                if (e is ResolvableApiException) {
                    try {
                        // Launched through the fragment rather than the activity so the result
                        // reaches the fragment's onActivityResult; the null fill-in intent and
                        // zero flags send the resolution unchanged.
                        fragment.startIntentSenderForResult(
                            e.resolution.intentSender,
                            requestCode,
                            null,
                            0,
                            0,
                            0,
                            null
                        )
                    } catch (sendEx: IntentSender.SendIntentException) {
                        settingCallback.onSettingResult(false)
                    }
                } else {
                    settingCallback.onSettingResult(false)
                }
            }
        })

    }

    fun onActivityResult(requestCode: Int, resultCode: Int) {
        // Results for any other request code are ignored and trigger no callback; for this code,
        // RESULT_OK means the user accepted the change, while a cancel or any other code reports
        // false.
        if (requestCode == this.requestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> settingCallback.onSettingResult(true)
                else -> settingCallback.onSettingResult(false)
            }
        }
    }
}
