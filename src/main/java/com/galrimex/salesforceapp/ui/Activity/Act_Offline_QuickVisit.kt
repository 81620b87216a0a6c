/*
 * Records offline quick visits to clients and lists the ones saved today from the local Room
 * database. On creation the list is shown and location permissions are checked; only once they are
 * granted does populateForm fill in the date, time, client type dropdown and a one-off location
 * reading, and wire the submit button. Submit runs validateInputs, then a bottom sheet asks for
 * confirmation, and confirmVisit builds an OfflineQuickVisit and saves it on a coroutine before
 * the list is rebuilt. The fields clientType, latitude and longitude carry the form state between
 * these steps.
 */
package com.galrimex.salesforceapp.ui.Activity

import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.OfflineQuickVisitAdapter
import com.galrimex.salesforceapp.R
import com.galrimex.salesforceapp.data.Model.OfflineQuickVisit
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galrimex.salesforceapp.data.InternalDB.AppRoomDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.util.PermissionCodes
import app.util.LocationHelper
import app.util.Utility

class Act_Offline_QuickVisit: AppCompatActivity() {

    /**
     * Filled by setupClientTypeAdapter; entry 0 is the prompt that onClientTypeSelected treats as
     * no choice.
     */
    lateinit var clientTypes : ArrayList<String>
    /**
     * 0.0 doubles as "no location yet"; validateInputs rejects the form while latitude is still
     * 0.0.
     */
    private var latitude = 0.0
    private var longitude = 0.0

    /**
     * Maps view ids to views already found by findCachedView, so each id is looked up in the
     * layout at most once after a hit.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Requested first, under the location request code.
     */
    private val requiredPermissions = PermissionCodes.permissions()

    /**
     * Requested only after the first set is granted, and only on API levels above P.
     */
    private val backgroundPermissions = PermissionCodes.secondaryPermissions()

    /**
     * Empty means no real client type chosen; validateInputs blocks submission in that case.
     */
    private var clientType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_offline_quickvisit)
        // The layout manager is set before showVisits attaches the adapter.
        findCachedView<RecyclerView>(R.id.rvOfflineQuickVisit).layoutManager = LinearLayoutManager(this)
        showVisits()

        // Leads to populateForm either directly, when everything is already granted, or later
        // through onRequestPermissionsResult.
        requestPermissions()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PermissionCodes.locationRequestCode(), -> {
                // The decision rests on the second entry of grantResults, the result for the
                // second permission in the requested array; an empty array means the request was
                // interrupted.
                if (grantResults.isEmpty() || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "All permissions not granted", Toast.LENGTH_LONG).show()
                } else if (!hasAllPermissions(this,
                        *backgroundPermissions) && Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                ) {
                    // Returning here defers populateForm until the background request answers,
                    // which lands in the else branch below.
                    ActivityCompat.requestPermissions(
                        this,
                        backgroundPermissions,
                        PermissionCodes.backgroundRequestCode()
                    )
                    return
                }
                populateForm()
            }
            else -> {
                // Handles the background request and any other code; a refusal leaves the form
                // unwired, so the submit button does nothing.
                if (grantResults.isEmpty() || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    return
                }
                populateForm()
            }
        }

    }

    private fun requestPermissions() {
        try {
            if (!hasAllPermissions(this, *requiredPermissions)) {
                ActivityCompat.requestPermissions(this,
                    requiredPermissions,
                    PermissionCodes.locationRequestCode()
                )
            } else {
                populateForm()
            }
        } catch (e: Exception) {
            e.message
        }
    }

    private fun populateForm() {
        val date = Utility.formatCurrentTime("EEE, MMM dd yyyy").toString()
        findCachedView<TextView>(R.id.tvDate).text = date

        val clientType = findCachedView<AutoCompleteTextView>(R.id.acOfflineClient)
        setupClientTypeAdapter(clientType)

        val rightNow = Utility.formatCurrentTime("hh:mm a").toString()
        findCachedView<TextView>(R.id.tvTime).text = rightNow

        // Location is read once per form setup; if it fails, latitude stays 0.0 and submission is
        // refused until the form is set up again.
        fetchLocation()

        clientType.setOnItemClickListener { parent, view, position, id ->
            onClientTypeSelected(parent, view, position, id)
        }

        findCachedView<Button>(R.id.btnQSignin).setOnClickListener {
            onSubmitClicked(it)
        }
    }


    private fun setupClientTypeAdapter(autoText: AutoCompleteTextView) {
        // The list is rebuilt on every call, so the prompt always stays at index 0.
        clientTypes = arrayListOf<String>().apply {
            add("Select Client Type")
            add("Dealer")
            add("Retailer")
            add("Engineer")
            add("IHBs")
            add("Mason")
            add("Contractor")
        }

        val adapter = ArrayAdapter(
            this, android.R.layout.simple_dropdown_item_1line, clientTypes
        )
        autoText.setAdapter(adapter)
        adapter.notifyDataSetChanged()
    }

    private fun onClientTypeSelected(
        parent: AdapterView<*>?, view: View?, position: Int, id: Long
    ){

        val selected = parent?.getItemAtPosition(position) as? String
        // Choosing "Dealer" sets clientType to "Dealer"; choosing the prompt "Select Client Type"
        // clears it.
        clientType = if (selected != null && selected != clientTypes[0]) selected else ""

    }


    private fun showConfirmDialog() {
        val dialogView = layoutInflater.inflate(R.layout.confirm_dialogue, null)

        val bottomSheetDialog = BottomSheetDialog(this)
        // Resize mode lets the sheet shrink when the soft keyboard opens.
        bottomSheetDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        val btnCallCancel = dialogView.findViewById<MaterialButton>(R.id.btnQCallCancel)
        val btnVisit = dialogView.findViewById<MaterialButton>(R.id.btnQVisit)
        val negative = dialogView.findViewById<TextView>(R.id.QCancel)

        bottomSheetDialog.setContentView(dialogView)
        bottomSheetDialog.setCancelable(true)
        bottomSheetDialog.show()



        // Both cancel controls only dismiss the sheet; nothing is saved.
        negative.setOnClickListener{
            dismissCallDialog(bottomSheetDialog, it)
        }

        btnCallCancel.setOnClickListener {
            dismissVisitDialog(bottomSheetDialog, it)
        }

        // Only this button leads to saveVisit.
        btnVisit.setOnClickListener {
            confirmVisit(bottomSheetDialog, this, it)
        }

    }

    private fun dismissCallDialog(bottomSheetDialog: BottomSheetDialog, view: View) {
        bottomSheetDialog.dismiss()
    }

    private fun dismissVisitDialog(bottomSheetDialog: BottomSheetDialog, view: View) {
        bottomSheetDialog.dismiss()
    }

    private fun confirmVisit(
        bottomSheetDialog: BottomSheetDialog, activity: Act_Offline_QuickVisit,view: View
    ) {
        bottomSheetDialog.dismiss()

        // Reads the stored preference value; toString turns it into text even if it is missing.
        val username = Utility.getPreference(activity, "username").toString()
        val clientName = findCachedView<TextInputEditText>(R.id.et_clientName).text.toString()

        val instituteName = findCachedView<TextInputEditText>(R.id.et_unitName).text.toString()

        // The create date uses the yyyy-MM-dd pattern that showVisits filters on, so a visit saved
        // today appears in the list.
        saveVisit(
            OfflineQuickVisit(
                0,
                clientType,
                clientName,
                latitude,
                longitude,
                username,
                Utility.formatCurrentTime("yyyy-MM-dd"),
                Utility.formatCurrentTime("HH:mm:ss"),
                instituteName
            )
        )
        // Clears the form for the next visit; latitude and longitude keep their values, so the
        // next visit reuses this location unless the form is set up again.
        clientType = ""
        findCachedView<TextInputEditText>(R.id.et_clientName).setText("")
        findCachedView<TextInputEditText>(R.id.et_unitName).setText("")
    }

    private fun saveVisit(visit: OfflineQuickVisit) {
        // The insert runs in a coroutine away from the main thread, while the list refresh is
        // posted back with runOnUiThread because the RecyclerView may only be touched there.
        GlobalScope.launch {
            val appDatabase = AppRoomDatabase.getDatabase(applicationContext)
            appDatabase.quickVisitDao.insert(visit)
            runOnUiThread { showVisits() }
            Utility.showToast(
                this@Act_Offline_QuickVisit,
                "Successful",
                "your offline quick visit has been saved",
                R.drawable.pic_confirm,
                Toast.LENGTH_LONG
            )
        }
    }

    /** Lists the visits saved today; a long click on one deletes it. */
    private fun showVisits() {
        val dao = AppRoomDatabase.getDatabase(applicationContext).quickVisitDao
        // Copies the DAO result into an ArrayList so the adapter and the long-click handler share
        // the same list.
        val visits = ArrayList(dao.getByCreateDate(Utility.formatCurrentTime("yyyy-MM-dd")))
        val adapter = OfflineQuickVisitAdapter(visits)
        adapter.setOnClickListener(object : OfflineQuickVisitAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {}

            override fun onItemLongClick(view: View, position: Int) {
                // Deletes by the row's QuickVisitSID, then rebuilds the whole list and a new
                // adapter rather than removing one item.
                dao.deleteBySid(visits[position].QuickVisitSID)
                showVisits()
            }
        })
        findCachedView<RecyclerView>(R.id.rvOfflineQuickVisit).adapter = adapter
    }

    private fun onSubmitClicked(view: View) {
        // Nothing happens on failure beyond the error validateInputs shows.
        if (validateInputs()) {
            // All validations passed - proceed
            showConfirmDialog()
        }
    }

    /**
     * Checks run in order and stop at the first failure, so at most one error shows at a time.
     */
    private fun validateInputs(): Boolean {
        // Clear previous errors
        findCachedView<TextInputLayout>(R.id.autoClientTypeLt).error = null
        // Errors from the previous attempt are cleared so a fixed field no longer shows one.
        findCachedView<TextInputLayout>(R.id.et_clientNameLt).error = null

        // Reset error state without visual error
        findCachedView<TextInputLayout>(R.id.autoClientTypeLt).apply {
            isErrorEnabled = false
        }
         findCachedView<TextInputLayout>(R.id.et_clientNameLt).apply {
            isErrorEnabled = false
        }
        // Validate client type
        if (clientType.isEmpty()) {
            findCachedView<TextInputLayout>(R.id.autoClientTypeLt).apply {
                error = "Select client type"
                isErrorEnabled = true
            }
            return false
        }

        // Validate client name
        if (findCachedView<TextInputEditText>(R.id.et_clientName).text.toString().isEmpty()) {
            findCachedView<TextInputLayout>(R.id.et_clientNameLt).apply {
                error = "Provide client name"
                isErrorEnabled = true
            }
            return false
        }

        // Validate location fetched
        if (latitude == 0.0) {
            Utility.showAlertMessage(
                this, "Error", "Location not found", Toast.LENGTH_SHORT
            )
            return false
        }
        return true
    }
    /**
     * The reading is stored only when the GPS provider is enabled and LocationHelper returns a
     * location; otherwise the user is asked to turn location on and the previous coordinates stay.
     */
    private fun fetchLocation() {
        val locationHelper = LocationHelper(this)

        val location = locationHelper.getLocation()

        if (isGpsEnabled() && location != null) {
            latitude = location.latitude
            longitude = location.longitude
        } else {
           Utility.showAlertMessage(this,
                "Location off",
                "Turn on your location ",
                Toast.LENGTH_SHORT
            )
        }
    }

    private fun hasAllPermissions(context: Context, vararg permissions: String): Boolean {
        // With no permissions passed, all returns true.
        return permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun isGpsEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    // UI field helper with caching
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(viewId: Int): T {
        // Only views that were found are cached, so a missing id is looked up again on every call.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        // The cast is unchecked; asking for the wrong view type fails where the caller uses the
        // result, not here.
        return view as T
    }
}
