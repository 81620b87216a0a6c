/*
 * Runs a selfie-based check-in and check-out screen. On creation it loads the stored attendance
 * record and uses its in-time and out-time to show a Check Out button, hide the button, or open
 * the camera straight away for check-in. The camera writes to a temp file whose path is kept in
 * imagePath, and onActivityResult decodes that file, fills in coordinates, saves a scaled copy to
 * MediaStore and submits it through AttendanceViewModel. The ViewModel's LiveData results drive
 * the loading dialog, alerts, starting or stopping TrackingService, and navigation to the
 * dashboard, while every resume rechecks the activity's intent and location settings.
 */
package com.galrimex.salesforceapp.ui.Fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import app.viewmodel.AttendanceViewModel
import app.factory.AttendanceViewModelFactory
import app.res.ResourceIds
import app.util.Resource
import app.util.ResourceStatus
import app.util.Utility
import com.galrimex.salesforceapp.data.Model.Att
import com.galrimex.salesforceapp.data.Model.AttendanceResponse
import com.galrimex.salesforceapp.services.locationTracking.TrackingService
import com.galrimex.salesforceapp.ui.Activity.Act_Offline_Attendance
import com.galrimex.salesforceapp.ui.Activity.Act_Splash_Screen
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task

import java.io.File
import java.io.IOException

/**
 * Holds the screen state shared between the camera round trip and the ViewModel callbacks: att
 * decides the check-in or check-out branch, imagePath carries the photo file across
 * startActivityForResult, and latitude and longitude are filled by whichever location source
 * answers first.
 */
class Frag_Live_Attendance : Fragment() {
    private lateinit var atteViewModel: AttendanceViewModel
    private val logTag = "Frag_Live_Attendance"
    private lateinit var mFusedLocationClient: FusedLocationProviderClient
    private lateinit var rootView: View
    /**
     * Set in initialize before any code reads it; showCompletedState, updateCheckInState and
     * onActivityResult all need it, and reading it earlier throws because it is lateinit.
     */
    private lateinit var att: Att
    /**
     * Points to the MediaStore copy of the photo, not the temp file the camera wrote to.
     */
    private lateinit var finalFile: File
    /**
     * Created once in initialize and reused by every submission; LOADING states show it and the
     * result handlers dismiss it.
     */
    private lateinit var loadingAnim: Dialog
    /**
     * Written by openCamera and read by onActivityResult, so it only holds a usable path after the
     * temp file was created.
     */
    private var imagePath = ""

    private val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    private val cameraRequestCode = 101
    /**
     * Passed to ActivityCompat.requestPermissions; onRequestPermissionsResult does not compare
     * against it.
     */
    private var permissionRequestCode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The call order matters: initialize fills att and may set the button to Check Out, and
     * showCompletedState then runs after it and can hide the button again once a check-out time
     * exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(ResourceIds.frag_live_attendance, container, false)
        initialize()
        showCompletedState()
        setupClickListeners()
        return rootView
    }

    /**
     * The fused client must exist before fetchLastLocation uses it, and loadingAnim must exist
     * before updateCheckInState, which may open the camera whose result later shows that dialog.
     */
    private fun initialize() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        fetchLastLocation()
        val factory = AttendanceViewModelFactory()
        setupViewModel()
        // Without stored att info an empty one is read, which leads to the check-in.
        att = Utility.getAttInfo(requireActivity())!!
        // Hands the freshly read record to Act_Offline_Attendance.sendStored before this screen
        // decides its own state.
        Act_Offline_Attendance.sendStored(requireActivity(), att)
        loadingAnim = Utility.showLoadingDialog(requireActivity(), Dialog(requireActivity()), "P l e a s e    w a i t")
        updateCheckInState()
    }

    /**
     * Returns true when either the GPS or the network provider is on, so a device with only
     * network location counts as enabled.
     */
    private fun isLocationEnabled(): Boolean {
        val manager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    private var lastLatLng: LatLng? = null
    /**
     * Zero acts as "no fix yet": onActivityResult falls back to getBestLastLocation only while
     * latitude is still 0.0.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * Receives the single update requested by startLocationUpdates and overwrites the same fields
     * that onLastLocation fills.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            val lastLocation = locationResult.lastLocation
            lastLatLng = LatLng(lastLocation!!.latitude, lastLocation.longitude)
            latitude = lastLocation.latitude
            longitude = lastLocation.longitude

            Log.d(logTag, "onLocationResult: $latitude | $longitude")
        }
    }

    /**
     * Looks up the file system path of a MediaStore item through its DATA column; a null uri or a
     * failed query ends in the catch, which shows an alert and returns the initial result value.
     */
    private fun getRealPathFromUri(contentUri: Uri?): String? {
        var result = ""
        try {
            if (requireActivity().contentResolver != null) {
                val cursor: Cursor? =
                    requireActivity().contentResolver.query(contentUri!!, null, null, null, null)
                if (cursor != null) {
                    // Only the first row is read, as a single-image uri yields one row.
                    cursor.moveToFirst()
                    val column_index: Int = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    result = cursor.getString(column_index)
                    cursor.close()
                    return result
                }
            }
        } catch (e: java.lang.Exception) {
            Utility.showAlertMessage(requireActivity(), "Error", "Can not process image", 0)
        }
        return result
    }

    /**
     * Fits the longer side to maxSize and keeps the aspect ratio; for example 1600x1200 gives
     * ratio 1.333, so width 800 and height 600, while 1200x1600 gives ratio 0.75, so height 800
     * and width 600. A square image takes the else branch and becomes 800x800, and smaller images
     * are scaled up the same way.
     */
    private fun scaleBitmap(bm: Bitmap, maxSize: Int): Bitmap? {
        var width = bm.width
        var height = bm.height
        val aspRatio = width.toFloat() / height
        if (aspRatio > 1) {
            width = maxSize
            height = (width / aspRatio).toInt()
        } else {
            height = maxSize
            width = (height * aspRatio).toInt()
        }
        return Bitmap.createScaledBitmap(bm, width, height, true)
    }

    /**
     * Scans the running services for TrackingService by class name; startTrackingService uses it
     * so a second copy is not started.
     */
    private fun isTrackingServiceRunning(): Boolean {
        val manager = requireActivity().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE))
            if (TrackingService::class.java.name == service.service.className)
                return true
        return false
    }
    /**
     * Picks, among the enabled providers, the cached fix with the smallest accuracy radius,
     * skipping providers that have none; it returns null when no provider has a cached fix.
     */
    private fun getBestLastLocation(): Location? {
        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = locationManager.getProviders(true)
        var bestLocation: Location? = null
        for (provider in providers) {
            val l = locationManager.getLastKnownLocation(provider) ?: continue
            if (bestLocation == null || l.accuracy < bestLocation.accuracy) {
                bestLocation = l
            }
        }
        return bestLocation
    }
    /**
     * Stores a copy scaled to at most 800 pixels on its longer side in MediaStore under the given
     * title and returns its content uri, which getRealPathFromUri then turns into a file path.
     */
    private fun saveBitmapToUri(context: Context, bitmap: Bitmap, title: String): Uri? {
        var scaledBitmap = scaleBitmap(bitmap, 800)
        val uri = MediaStore.Images.Media.insertImage(context.contentResolver, scaledBitmap, title, null)
        return Uri.parse(uri)
    }
    @SuppressLint("MissingPermission")
    private fun fetchLastLocation() {
        if (isLocationEnabled()) {
            val locationTask: Task<Location> = mFusedLocationClient.lastLocation
            locationTask.addOnCompleteListener(requireActivity()) { task -> onLastLocation(task) }
        } else
            requestLocationSettings()
    }
    /**
     * A null cached fix triggers a one-shot live request, whose answer arrives later in
     * locationCallback.
     */
    private fun onLastLocation(task: Task<Location>) {
        if (task.result == null)
            startLocationUpdates()
        else {
            lastLatLng = LatLng(task.result!!.latitude, task.result!!.longitude)
            latitude = task.result!!.latitude
            longitude = task.result!!.longitude

            Log.d(logTag, "onLocationResult: $latitude | $longitude")
            if (latitude.toString().isNotEmpty())
                // Marks on screen that coordinates are available.
                rootView.findViewById<ImageView>(ResourceIds.imgLocationStatus).visibility = View.VISIBLE
        }
    }

    /**
     * Posted from onResume. When the activity's intent equals null, it restarts the app at the
     * splash screen, with transitions set to 0 on both sides of finish so nothing animates;
     * otherwise it only re-prompts for location settings when location is off.
     */
    private fun ensureSessionAndLocation() {
        if (requireActivity().intent.equals(null)) {
            val intent = Intent(requireActivity(), Act_Splash_Screen::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
            requireActivity().overridePendingTransition(0, 0)
            requireActivity().finish()
            requireActivity().overridePendingTransition(0, 0)
            startActivity(intent)
        }
        else if (!isLocationEnabled())
            requestLocationSettings()
    }

    /**
     * An in-time that is set and not the 2999-12-31 value means the user has already checked in,
     * so the button becomes Check Out; any other in-time opens the camera at once, which starts
     * check-in without a tap.
     */
    private fun updateCheckInState() {
        if (att.intime != null && att.intime!!.isNotEmpty() && att.intime.toString() != "2999-12-31 00:00:00.0") {
            rootView.findViewById<Button>(ResourceIds.btnAttendance).visibility = View.VISIBLE
            rootView.findViewById<Button>(ResourceIds.btnAttendance).text = "Check Out"
            rootView.findViewById<TextView>(ResourceIds.tvCheckInTime).text = Utility.changeDateFormat(
                att.intime.toString(),"yyyy-MM-dd HH:mm:ss",
                "EEE dd MMM yyyy hh:mm:ss a"
            )
            // The in-time is compared again after formatting, and a match hides the button; for
            // the raw value "2999-12-31 00:00:00.0" the formatted text would be "Fri 31 Dec 2999
            // 12:00:00 AM".
            if (rootView.findViewById<TextView>(ResourceIds.tvCheckInTime).text.toString().contains("31 Dec 2999 12:00:00 AM")) {
                rootView.findViewById<Button>(ResourceIds.btnAttendance).visibility = View.GONE
            }
            else {
                rootView.findViewById<Button>(ResourceIds.btnAttendance).visibility = View.VISIBLE
            }
        }
        else
            openCamera()
    }

    /**
     * Shows the check-out time and hides the button once an out-time exists that does not contain
     * "1900-01-01", which leaves the user with nothing to press.
     */
    private fun showCompletedState() {
        if (att.intime.toString() != "") {
            if (att.outtime.toString() != "") {
                if (!att.outtime!!.contains("1900-01-01")) {
                    rootView.findViewById<TextView>(ResourceIds.tvCheckOutTime).text = Utility.changeDateFormat(
                        att.outtime.toString(),"yyyy-MM-dd HH:mm:ss",
                        "EEE dd MMM yyyy hh:mm:ss a"
                    )
                    rootView.findViewById<Button>(ResourceIds.btnAttendance).visibility = View.GONE
                }
            }
        }
    }

    /**
     * The temp file lives in the app's external Pictures directory and is shared through the
     * FileProvider authority, and EXTRA_OUTPUT makes the camera write the full image there instead
     * of returning it in the result intent.
     */
    private fun openCamera() {
        val imagesFolder = File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath)
        var image: File? = null
        try {
            image = File.createTempFile("photo.jpg", ".jpg", imagesFolder)
            // Kept for onActivityResult, since the result intent does not carry this path.
            imagePath = image.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // If createTempFile failed, image is still null and this line throws.
        val uri = FileProvider.getUriForFile(requireActivity(), "com.galrimex.salesforceapp.fileprovider", image!!)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, 0)
    }

    /**
     * Asks the settings client whether a high-accuracy request (10 s interval, 5 s fastest) can be
     * served; a resolvable failure opens the system dialog to turn location on.
     */
    private fun requestLocationSettings() {
        val locationRequest = LocationRequest.create()
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 5000
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        val settingsClient = LocationServices.getSettingsClient(requireActivity())
        val locationSettingsResponseTask = settingsClient.checkLocationSettings(builder.build())
        locationSettingsResponseTask.addOnSuccessListener { response -> onLocationSettingsSuccess(response) }
        locationSettingsResponseTask.addOnFailureListener { e -> onLocationSettingsFailure(e) }
    }

    /**
     * Only ResolvableApiException can be fixed by the user; any other failure is ignored here.
     */
    private fun onLocationSettingsFailure(e: Exception) {
        if (e is ResolvableApiException) {
            try {
                e.startResolutionForResult(requireActivity(), 100)
            } catch (sendIntentException: IntentSender.SendIntentException) {
                Log.e(logTag,  "requestDeviceLocationSettings: "+sendIntentException.message)
            }
        }
    }

    /**
     * Nothing to do when settings already satisfy the request.
     */
    private fun onLocationSettingsSuccess(response: LocationSettingsResponse) {}

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        val locationRequest = LocationRequest()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 0
        locationRequest.fastestInterval = 0
        locationRequest.numUpdates = 1

        // Permissions are requested only when all three checks fail, and the update request below
        // is made either way.
        if (ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions()
        }
        mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper()!!)
    }

    private fun requestPermissions() {
        ActivityCompat.requestPermissions(
            requireActivity(),
            arrayOf<String>(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            permissionRequestCode
        )
    }

    private fun setupViewModel() {
        atteViewModel = ViewModelProvider(requireActivity(), AttendanceViewModelFactory())[AttendanceViewModel::class.java]
    }

    private fun setupClickListeners() {
        rootView.findViewById<Button>(ResourceIds.btnAttendance).setOnClickListener { v -> onActionButtonClick(v) }
    }

    /**
     * The same button does check-in and check-out; onActivityResult decides which one by reading
     * att.intime.
     */
    private fun onActionButtonClick(v: View) {
        openCamera()
    }

    /**
     * Success is detected by the exact message text, not by a code. Tracking starts only when the
     * stored user's att_status is "Yes", and the preference flag is saved before the service
     * starts.
     */
    private fun handleCheckInResponse(response: AttendanceResponse) {
        if (response.message.equals("Attendance Entered Successfully")) {
            val d = Utility.getUserInfo(requireActivity())!!
            if (d.att_status.equals("Yes")) {
                Utility.savePreference(requireActivity(), "Is_Location_Tracking_Running", "YES")
                startTrackingService()
            }
            loadingAnim.dismiss()
            Utility.showAlertMessage(requireActivity(), "Check In", "Attendance Entered Successfully", 1)
            rootView.findViewById<Button>(ResourceIds.btnAttendance).visibility = View.GONE
            rootView.findViewById<TextView>(ResourceIds.tvCheckInTime).text =
                Utility.formatCurrentTime("EEE hh:mm a dd.MMM.yy")
            Utility.openActivity(requireActivity(), "Act_Dashboard")
        }
        else {
            Utility.showAlertMessage(requireActivity(), "Sorry", response.message.toString(), 2)
            loadingAnim.dismiss()
        }
    }

    /**
     * Success here is response.code equal to the string "200"; it clears the tracking flag, stops
     * TrackingService, hides the button and moves to the dashboard.
     */
    private fun handleCheckOutResponse(response: AttendanceResponse) {
        loadingAnim.dismiss()
        if (response.code == "200") {
            Utility.removePreference(requireActivity(), "Is_Location_Tracking_Running")
            val serviceIntent = Intent(requireContext(), TrackingService::class.java)
            requireActivity().stopService(serviceIntent)
            rootView.findViewById<Button>(ResourceIds.btnAttendance).visibility = View.GONE
            rootView.findViewById<TextView>(ResourceIds.tvCheckOutTime).text =
                Utility.formatCurrentTime("EEE hh:mm:ss a dd.MMM.yy")
            Utility.showAlertMessage(requireActivity(), "Check Out Completed", response.message.toString(), 1)
            Utility.openActivity(requireActivity(), "Act_Dashboard")
        }
        else {
            loadingAnim.hide()
            Utility.showAlertMessage(requireActivity(), "Sorry", response.message.toString(), 2)
        }
    }

    /**
     * Maps the check-in LiveData states onto the dialog. A SUCCESS with null data changes nothing,
     * and exceptions from handleCheckInResponse are only logged after the dialog is dismissed.
     */
    private fun handleCheckInState(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                val response = resource.data as AttendanceResponse?
                if (response != null) {
                    try {
                        loadingAnim.dismiss()
                        handleCheckInResponse(response)
                    } catch (e: Exception) {
                        loadingAnim.dismiss()
                        Log.e(logTag, "attendanceEntry: " + e.message)
                    }
                }
            }

            ResourceStatus.LOADING -> loadingAnim.show()
            ResourceStatus.ERROR -> {
                loadingAnim.dismiss()
                Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Same state mapping for check-out, but without a try around the response handler.
     */
    private fun handleCheckOutState(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                val response = resource.data as AttendanceResponse?
                if (response != null) {
                    handleCheckOutResponse(response)
                }
            }

            ResourceStatus.LOADING -> loadingAnim.show()
            ResourceStatus.ERROR -> {
                loadingAnim.dismiss()
                Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Shown when automatic time or automatic time zone is off. setCancelable(false) and the key
     * listener, which consumes back-key releases, mean neither back nor an outside tap closes it.
     */
    private fun showTimeWarning() {
        val dialog = layoutInflater.inflate(ResourceIds.time_warning, null)
        val customDialog = Dialog(dialog.context, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
        customDialog.window!!.statusBarColor = ContextCompat.getColor(dialog.context, ResourceIds.black)
        customDialog.setContentView(dialog)
        customDialog.setCancelable(false)
        customDialog.show()
        // Back key keeps the warning on screen
        customDialog.setOnKeyListener { dialogInterface, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP)) {
                customDialog.show()
                true
            }
            else false
        }
    }


    /**
     * Starts TrackingService only when a username is stored and the service is not already
     * running; from Android O on it must go through startForegroundService.
     */
    private fun startTrackingService() {
        val username = Utility.getPreference(requireActivity(), "username")
        if (username!!.isNotEmpty()) {
            if (!isTrackingServiceRunning()) {
                val serviceIntent = Intent(requireContext(), TrackingService::class.java)
                serviceIntent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    requireActivity().startForegroundService(serviceIntent)
                else
                    requireActivity().startService(serviceIntent)
            }
        }
    }

    /**
     * Only the first result is checked; with the array sent by requestPermissions that entry is
     * CAMERA.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchLastLocation()
        }
    }

    override fun onResume() {
        super.onResume()
        // Posting defers the check until the current message, the resume itself, has finished.
        Handler().post { ensureSessionAndLocation() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Used for check-out: it calls updateAttendance and routes every emitted state to
     * handleCheckOutState. Each call registers a new observer with the fragment as its owner.
     */
    private fun submitAttendanceOffline(
        username: String,
        date: String,
        time: String,
        shiftNo: String,
        shift: String,
        file: File,
        latitude: String,
        longitude: String
    ) {
        atteViewModel.updateAttendance(
            username,date,time,shiftNo,shift,file,latitude,longitude).observe(this) { resource ->
            handleCheckOutState(resource as Resource<*>)
        }
    }

    /**
     * Used for check-in: it calls submitAttendance with mode "Online" and routes its states to
     * handleCheckInState.
     */
    private fun submitAttendanceOnline(
        username: String,
        date: String,
        time: String,
        shiftNo: String,
        shift: String,
        file: File,
        latitude: String,
        longitude: String
    ) {
        atteViewModel.submitAttendance(
            username,date,time,shiftNo,shift,file,latitude,longitude,"Online").observe(this) { resource ->
            handleCheckInState(resource as Resource<*>)
        }
    }

    /**
     * The requestCode is not checked, so any OK result is treated as a finished photo. Both
     * automatic time and automatic time zone must be on before anything is sent, and otherwise the
     * warning screen appears.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_CANCELED)
            Utility.showAlertMessage(requireActivity(), "Failed", "failed to take picture", 0)
        else if (resultCode == Activity.RESULT_OK) {
            if (Utility.isAutoTimeEnabled(requireActivity())) {
                if (Utility.isAutoTimeZoneEnabled(requireActivity())) {
                    try {
                        loadingAnim.show()
                        // Reads the full-size image the camera wrote to the temp file from
                        // openCamera.
                        val bitmap = BitmapFactory.decodeFile(imagePath)
                        // With no fix from either fused callback, the best cached provider fix is
                        // used; if none exists, the null throws inside the try and the catch shows
                        // its message.
                        if (latitude == 0.0) {
                            latitude = getBestLastLocation()!!.latitude
                            longitude = getBestLastLocation()!!.longitude
                        }
                        // This is the same in-time test as updateCheckInState: a set, non-sentinel
                        // in-time means this photo is the check-out.
                        if (att.intime != null && att.intime!!.isNotEmpty() && !att.intime.equals("") &&
                            att.intime != "2999-12-31 00:00:00.0") {
                            val username = Utility.getPreference(requireActivity(), "username")
                            // The MediaStore title is the username plus today's date as yyyyMMdd
                            // plus "out", so the check-in and check-out photos of one day get
                            // different titles.
                            val title = "$username${Utility.formatCurrentTime("yyyyMMdd")}out"
                            val uri = saveBitmapToUri(requireContext(), bitmap!!, title)
                            finalFile = File(getRealPathFromUri(uri)!!)
                            rootView.findViewById<ImageView>(ResourceIds.imgSelfie).setImageBitmap(
                                bitmap
                            )

                            val date = Utility.formatCurrentTime("yyyy-MM-dd").toString()
                            val in_out_time =
                                "${Utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss")}.000"
                            val shift_no = "${att.shift_no}"
                            val shift = "${att.shift}"
                            // Same path as finalFile, taken as a new File from its string form.
                            val myFile = File("${finalFile}")
                            submitAttendanceOffline(
                                username!!,
                                date,
                                in_out_time,
                                shift_no,
                                shift,
                                myFile,
                                latitude.toString(),
                                longitude.toString()
                            )
                        } else {
                            val username = Utility.getPreference(requireActivity(), "username")
                            // Same steps as the check-out branch, but the title ends in "in" and
                            // the result goes to the check-in handler.
                            val title = "$username${Utility.formatCurrentTime("yyyyMMdd")}in"
                            val uri = saveBitmapToUri(requireContext(), bitmap!!, title)
                            finalFile = File(getRealPathFromUri(uri)!!)
                            rootView.findViewById<ImageView>(ResourceIds.imgSelfie).setImageBitmap(
                                bitmap
                            )

                            val date = Utility.formatCurrentTime("yyyy-MM-dd").toString()
                            val in_out_time =
                                "${Utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss")}.000"
                            val shift_no = "${att.shift_no}"
                            val shift = "${att.shift}"
                            val myFile = File("${finalFile}")
                            submitAttendanceOnline(
                                username!!,
                                date,
                                in_out_time,
                                shift_no,
                                shift,
                                myFile,
                                latitude.toString(),
                                longitude.toString()
                            )
                        }
                    }
                    catch (e: java.lang.Exception) {
                        loadingAnim.dismiss()
                        Utility.showAlertMessage(requireActivity(), "Failed", e.message.toString(), 0)
                    }
                }
                else
                    showTimeWarning()
            }
            else
                showTimeWarning()
        }
    }
}
