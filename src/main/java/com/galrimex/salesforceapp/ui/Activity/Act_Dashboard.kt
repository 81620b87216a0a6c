/*
 * Runs the signed-in dashboard: the layout holds a navigation drawer and a nav host, and the
 * activity sends users without a stored user id to login instead. onCreate registers the
 * connectivity receiver, asks for permissions, builds the app bar configuration, fills the drawer
 * header, follows any "send_to" intent extra and then hides drawer items using stored user info.
 * Between onStart and onStop, a local broadcast with action "Act_Dashboard" switches to a report
 * screen. Logout stops the two tracking services if they run, removes stored credentials and
 * finishes the activity. Permission results can lead to a second request for the secondary
 * permissions.
 */
package com.galrimex.salesforceapp.ui.Activity

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.bumptech.glide.Glide
import com.galrimex.salesforceapp.R
import com.galrimex.salesforceapp.services.locationTracking.TrackingService
import com.galrimex.salesforceapp.services.locationTracking.TravelTrackingService
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import app.util.PermissionCodes
import de.hdodenhof.circleimageview.CircleImageView
import receiver.ConnectivityReceiver
import app.util.Utility
import app.network.RetrofitClientInstance

class  Act_Dashboard : AppCompatActivity(),
    ConnectivityReceiver.ConnectivityListener {

    /**
     * Set only in the branch of onCreate that has a user id, and read by onSupportNavigateUp, so
     * it must be assigned before the up action can be used.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration

    /**
     * Registered for the system connectivity-change action in onCreate and unregistered in
     * onDestroy; this activity becomes its listener in onResume.
     */
    private val networkReceiver = ConnectivityReceiver()

    /**
     * Receives local broadcasts with action "Act_Dashboard" only while the activity is started. A
     * "FRAGMENT" extra of "Leave" opens the leave report, and any other non-empty value, for
     * example "Late", opens the late report.
     */
    private val reportNavigationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Senders must attach extras, because the !! throws on an intent that has none.
            val msg = intent.extras!!.getString("FRAGMENT")

            // Only the empty string is skipped; any other value, including one not listed in the
            // when, leads to a navigation.
            if (msg != "") {
                val destinationId = when (msg) {
                    "Leave" -> R.id.nav_leave_report
                    else -> R.id.nav_late_report
                }
                navigateTo(destinationId)
            }

        }
    }

    /**
     * A false value shows the no-internet dialog; a true value does nothing.
     */
    override fun onConnectivityChanged(isConnected: Boolean) {
        handleSessionState(isConnected)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ConnectivityReceiver is registered on every onCreate, before the layout exists, and
        // unregistered in onDestroy.
        registerReceiver(networkReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        setContentView(R.layout.activity_act_dashboard)
        // Runs before the login check, so permissions are requested even when the user is then
        // sent to login.
        requestAppPermissions()

        val utility = Utility

        // No stored user info, or an empty user id, sends the user to login and skips all drawer
        // setup below.
        val userInfo = utility.getUserInfo(this@Act_Dashboard)!!

        if (userInfo.getUserId().isNullOrEmpty()) {
            // Opens the login screen by name; this activity is not finished here, and its
            // connectivity receiver stays registered until onDestroy.
            utility.openActivity(this@Act_Dashboard, "Act_Login")
        } else {

            // The toolbar must be the support action bar before setupActionBarWithNavController,
            // which drives that action bar.
            setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

            // Create navController for the nav host fragment
            val navController = findNavController(R.id.nav_host_fragment)

            // Passing each menu ID as a set of Ids because each
            // menu should be considered as top level destinations.
            val appBarConfiguration = AppBarConfiguration.Builder(
                setOf(
                    R.id.nav_retiler_report,
                    R.id.nav_add_attendance,
                    R.id.nav_attendance_report,
                    R.id.nav_tour_bill_list,
                    R.id.nav_att_summary,
                    R.id.nav_movement_plan,
                    R.id.nav_movement_plan_list,
                    R.id.nav_app_movement_plan,
                    R.id.nav_engineer_database,
                    R.id.nav_push_message,
                    R.id.nav_retiler_list,
                    R.id.nav_settings,
                    R.id.nav_message_list,
                    R.id.nav_leave_allocation,
                    R.id.nav_change_ac_move_plan,
                    R.id.nav_contractor_database,
                    R.id.nav_collection_auth,
                    R.id.nav_current_move_plan_report,
                    R.id.nav_payment_summary
                )
            )
                .setOpenableLayout(findViewById<DrawerLayout>(R.id.drawer_layout))
                .setFallbackOnNavigateUpListener {
                    // Returning false reports the up action as unhandled, so onSupportNavigateUp
                    // falls through to super.onSupportNavigateUp().
                    false
                }
                .build()

            // Copies the local value into the property that onSupportNavigateUp reads.
            this.appBarConfiguration = appBarConfiguration

            // Setting up the ActionBar with navController and the top level destinations
            setupActionBarWithNavController(navController, appBarConfiguration)

            // Connect the drawer's NavigationView with navController
            val navView = findViewById<NavigationView>(R.id.nav_view)
            // Selecting a drawer item navigates to the destination whose id matches the menu item
            // id.
            navView.setupWithNavController(navController)

            // Keep the original icon colors and set the background color
            navView.itemIconTintList = null;
            navView.setBackgroundColor(resources.getColor(R.color.white))

            // Reads the toolbar's current navigation icon after the action bar setup and tints it
            // purple; the icon must be non-null or the !! throws.
            val colorFilter: Drawable =
                findViewById<Toolbar>(R.id.toolbar).getNavigationIcon()!!
            colorFilter.setColorFilter(
                resources.getColor(R.color.purple_700),
                PorterDuff.Mode.SRC_ATOP
            )

            // Index 0 is the first header view, and the same one updateNavHeader fills; tapping
            // its profile image opens the change-profile destination.
            val headerView = navView.getHeaderView(0)
            val profileImg = headerView.findViewById<CircleImageView>(R.id.profile_image)
            profileImg.setOnClickListener { view ->
                navigateTo(R.id.nav_change_profile)
            }

            val logoutMenu = navView.menu.findItem(R.id.logout)
            // Logout is handled here instead of by navigation; returning true consumes the click,
            // so the drawer does not try to navigate to R.id.logout.
            logoutMenu.setOnMenuItemClickListener { menuItem ->
                showLogoutDialog()
                true
            }

            updateNavHeader()

            // Maps the "send_to" extra to a start screen, for example "Travel" to the travel
            // report and "push_notification" to the message list; any other non-null value opens
            // nav_retiler_report.
            val reportType = intent.getStringExtra("send_to")

            if (reportType != null) {
                if (userInfo.getUserId().toString() != "") {
                    val destinationId = when (reportType) {
                        "Late" -> R.id.nav_late_report
                        "Leave" -> R.id.nav_leave_report
                        "Travel" -> R.id.nav_travel_report
                        "push_notification" -> R.id.nav_message_list
                        else -> R.id.nav_retiler_report
                    }
                    navigateTo(destinationId)
                }
            }

            // Runs last, after the header and any deep link, and only hides items.
            setupMenuVisibility()
        }

    }

    /**
     * Fills the drawer header from stored user info. Any exception is logged, and a null or empty
     * image path keeps the layout's default image.
     */
    private fun updateNavHeader() {
        try {
            val utility = Utility
            // Reads user info again rather than reusing onCreate's copy; a null here throws inside
            // the try and is only logged.
            val userInfo = utility.getUserInfo(this@Act_Dashboard)!!
            val headerView = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
            if (!userInfo.getUserProfileImagePath().isNullOrEmpty()) {
                // The image URL is the base URL joined directly to the stored path with no
                // separator added between them; a failed load shows R.drawable.ic_profile.
                Glide.with(this@Act_Dashboard)
                    .load(RetrofitClientInstance.baseUrl + userInfo.getUserProfileImagePath())
                    .error(R.drawable.ic_profile)
                    .fitCenter()
                    .into(headerView.findViewById<CircleImageView>(R.id.profile_image))
            }
            headerView.findViewById<TextView>(R.id.txt_user_name).text = userInfo.getUserName()
            headerView.findViewById<TextView>(R.id.txt_user_desig).text = userInfo.getUserDesig()
            headerView.findViewById<TextView>(R.id.txt_app_version).text =
                "App Version: " + getAppVersionName()
            // The year comes from formatting the current time with the pattern "yyyy".
            headerView.findViewById<TextView>(R.id.txt_copyright).text =
                "Copyright @" + utility.formatCurrentTime("yyyy") + " Example Materials Ltd. All Right Reserved"
        } catch (ex: Exception) {
            Log.e("Act_Dashboard", "updateNavHeader: " + ex.message)
        }
    }

    /**
     * Shows a confirmation bottom sheet that cannot be cancelled, so only the Yes or No button
     * closes it.
     */
    private fun showLogoutDialog() {
        val bottomView =
            this@Act_Dashboard.layoutInflater.inflate(R.layout.confirm_logout, null)
        val bottomSheet = BottomSheetDialog(this@Act_Dashboard)
        // The dialog's window must exist at this point, as the !! requires.
        bottomSheet.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val btnYes = bottomView.findViewById<Button>(R.id.btnYes)
        val btnNo =
            bottomView.findViewById<Button>(R.id.btnNo)
        bottomSheet.setContentView(bottomView)
        bottomSheet.setCancelable(false)
        bottomSheet.show()

        // No only closes the sheet and changes nothing.
        btnNo.setOnClickListener { v: View? -> bottomSheet.dismiss() }
        btnYes.setOnClickListener { v: View? ->
            super@Act_Dashboard.onBackPressed()
            // Stop TrackingService if running
            if (isTrackingServiceRunning()) {
                val serviceIntent = Intent(this@Act_Dashboard, TrackingService::class.java)
                stopService(serviceIntent)
            }

            // Stop TravelTrackingService if running
            if (isTravelTrackingServiceRunning()) {
                val serviceIntent = Intent(this@Act_Dashboard, TravelTrackingService::class.java)
                stopService(serviceIntent)
            }

            // Disabling Yes keeps a second tap from repeating the logout while the rest of this
            // handler runs.
            btnYes.isEnabled = false
            val utility2 = Utility
            // Removes the saved username, password and user info under these three preference
            // keys, then closes the sheet and finishes the activity.
            utility2.removePreference(this@Act_Dashboard, "username")
            utility2.removePreference(this@Act_Dashboard, "pass")
            utility2.removePreference(this@Act_Dashboard, "UserInfo")
            bottomSheet.dismiss()
            this@Act_Dashboard.finish()
        }
    }


    /**
     * Scans the running-service list, with no limit, for an entry whose class name equals
     * TrackingService. On newer Android versions this call lists only the calling app's own
     * services.
     */
    private fun isTrackingServiceRunning(): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (TrackingService::class.java.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Same scan as isTrackingServiceRunning, but for TravelTrackingService.
     */
    private fun isTravelTrackingServiceRunning(): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (TravelTrackingService::class.java.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * With the drawer layout set in appBarConfiguration, up at a top-level destination opens the
     * drawer and elsewhere pops the back stack; if neither applies, super decides.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        return navController.navigateUp(
            appBarConfiguration
        ) || super.onSupportNavigateUp()
    }

    override fun onStart() {
        super.onStart()
        // Broadcasts sent while the activity is stopped are not received, because registration
        // lasts only from onStart to onStop.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(reportNavigationReceiver, IntentFilter("Act_Dashboard"))
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reportNavigationReceiver)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy(), matching the registerReceiver call in onCreate.
        unregisterReceiver(networkReceiver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Set again on each resume, so this activity is the listener whenever it returns to the
        // foreground.
        ConnectivityReceiver.setConnectivityListener(this)
    }

    /**
     * Receives the connectivity flag from onConnectivityChanged; only false has an effect.
     */
    private fun handleSessionState(isLoggedIn: Boolean) {
        if (!isLoggedIn) {
            Utility
                .showNoInternetDialog(this@Act_Dashboard)
        }
    }

    /**
     * Reads the versionName of this package with no extra flags, for the drawer header.
     */
    private fun getAppVersionName(): String {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        return packageInfo.versionName
    }

    /**
     * Looks up the controller each time, so it needs the nav host from setContentView and must not
     * be called before the layout is set.
     */
    private fun navigateTo(destinationId: Int) {
        val navController = findNavController(R.id.nav_host_fragment)
        navController.navigate(destinationId)
    }

    private fun requestAppPermissions() {
        try {
            // The spread passes the permission array as varargs; the request uses the location
            // request code and is made only when at least one permission is not granted.
            if (!hasAllPermissions(this, *PermissionCodes.permissions())) {
                ActivityCompat.requestPermissions(
                    this, PermissionCodes.permissions(), PermissionCodes.locationRequestCode()
                )
            }
        } catch (ex: java.lang.Exception) {
            // Exceptions from the check or the request are logged and not rethrown.
            Log.e(
                PermissionCodes.tag(),
                "appPermission: " + ex.message
            )
        }
    }

    /**
     * Returns false at the first permission that is not granted; an empty list returns true.
     */
    private fun hasAllPermissions(context: Context?, vararg permissions: String?): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    context!!,
                    permission!!
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For the location request code, a grant at index 1 starts the secondary request under the
        // background request code and returns. Any other code returns only when every result is
        // granted. For example, background results of [GRANTED, DENIED] reach the toast and call
        // requestAppPermissions again, which asks only if a primary permission is still missing.
        if (requestCode == PermissionCodes.locationRequestCode()) {
            // Checks only index 1 of the results, meaning the second entry of
            // PermissionCodes.permissions().
            if (grantResults.size != 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (!hasAllPermissions(this, *PermissionCodes.secondaryPermissions())) {
                    ActivityCompat.requestPermissions(
                        this,
                        PermissionCodes.secondaryPermissions(),
                        PermissionCodes.backgroundRequestCode()
                    )
                }
                return
            }
        } else if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            return
        }
        // Every result that reaches this point shows the toast and asks again, so repeated denials
        // lead to repeated requests.
        Toast.makeText(this, "All permissions not granted", Toast.LENGTH_LONG).show()
        requestAppPermissions()
    }

    private fun setupMenuVisibility() {
        val utility = Utility

        val userInfo = utility.getUserInfo(this@Act_Dashboard)!!

        val navigationView: NavigationView = findViewById(R.id.nav_view)
        val menu: Menu = navigationView.menu
        // Compares the string form of the attendance status; only "No" hides add-attendance, and
        // any other value, including the text "null", leaves it visible.
        val attStatus: String? = userInfo.getAtt_status().toString();
        if (attStatus == "No") {
            menu.findItem(R.id.nav_add_attendance).isVisible = false
        }

        // Reads user info again, and the string form of its access value drives applyMenuAccess.
        val userInfo1 = utility.getUserInfo(this@Act_Dashboard)!!
        val userAccessCheck = userInfo1.getUser_access().toString();
        applyMenuAccess(menu, userAccessCheck);
    }

    // Hides every menu entry whose access key is missing from the user's access string
    private fun applyMenuAccess(menu: Menu, menuAccessStr: String) {
        // Matching is by substring, so an access string containing only "nav_movement_plan_list"
        // also satisfies the "nav_movement_plan" check below, and both items stay visible.
        if (!menuAccessStr.contains("nav_retiler_list")) {
            menu.findItem(R.id.nav_retiler_list).isVisible = false
        }
        // The attendance summary item depends on the key "nav_att_approve", not on its own id
        // name.
        if (!menuAccessStr.contains("nav_att_approve")) {
            menu.findItem(R.id.nav_att_summary).isVisible = false
        }
        if (!menuAccessStr.contains("nav_movement_plan")) {
            menu.findItem(R.id.nav_movement_plan).isVisible = false
        }
        if (!menuAccessStr.contains("nav_movement_plan_list")) {
            menu.findItem(R.id.nav_movement_plan_list).isVisible = false
        }
        if (!menuAccessStr.contains("nav_engineer_database")) {
            menu.findItem(R.id.nav_engineer_database).isVisible = false
        }
        if (!menuAccessStr.contains("nav_message_list")) {
            menu.findItem(R.id.nav_message_list).isVisible = false
        }
        if (!menuAccessStr.contains("nav_push_message")) {
            menu.findItem(R.id.nav_push_message).isVisible = false
        }
        if (!menuAccessStr.contains("nav_app_movement_plan")) {
            menu.findItem(R.id.nav_app_movement_plan).isVisible = false
        }
        if (!menuAccessStr.contains("nav_change_ac_move_plan")) {
            menu.findItem(R.id.nav_change_ac_move_plan).isVisible = false
        }
        if (!menuAccessStr.contains("nav_collection_auth")) {
            menu.findItem(R.id.nav_collection_auth).isVisible = false
        }
        if (!menuAccessStr.contains("nav_current_move_plan_report")) {
            menu.findItem(R.id.nav_current_move_plan_report).isVisible = false
        }
        // The two promotional-offer items and nav_emp_wise_plan_report are not in the top-level
        // set of onCreate, so the action bar shows an up arrow on those screens instead of the
        // drawer icon.
        if (!menuAccessStr.contains("nav_promotional_offer_list")) {
            menu.findItem(R.id.nav_promotional_offer_list).isVisible = false
        }
        if (!menuAccessStr.contains("nav_running_promotional_offer_list")) {
            menu.findItem(R.id.nav_running_promotional_offer_list).isVisible = false
        }
        if (!menuAccessStr.contains("nav_attendance_report")) {
            menu.findItem(R.id.nav_attendance_report).isVisible = false
        }
        if (!menuAccessStr.contains("nav_tour_bill_list")) {
            menu.findItem(R.id.nav_tour_bill_list).isVisible = false
        }
        if (!menuAccessStr.contains("nav_leave_allocation")) {
            menu.findItem(R.id.nav_leave_allocation).isVisible = false
        }
        if (!menuAccessStr.contains("nav_payment_summary")) {
            menu.findItem(R.id.nav_payment_summary).isVisible = false
        }
        if (!menuAccessStr.contains("nav_emp_wise_plan_report")) {
            menu.findItem(R.id.nav_emp_wise_plan_report).isVisible = false
        }
        if (!menuAccessStr.contains("nav_settings")) {
            menu.findItem(R.id.nav_settings).isVisible = false
        }
        // Each check only hides an item; nothing here makes a hidden item visible again.
        if (!menuAccessStr.contains("nav_contractor_database")) {
            menu.findItem(R.id.nav_contractor_database).isVisible = false
        }
    }
}
