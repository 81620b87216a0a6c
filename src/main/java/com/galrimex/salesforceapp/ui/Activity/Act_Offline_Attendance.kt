package com.galrimex.salesforceapp.ui.Activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.factory.AttendanceViewModelFactory
import app.util.Resource
import app.util.ResourceStatus
import app.viewmodel.AttendanceViewModel
import com.galrimex.salesforceapp.R
import com.galrimex.salesforceapp.data.InternalDB.AppRoomDatabase
import com.galrimex.salesforceapp.data.Model.Att
import com.galrimex.salesforceapp.data.Model.OfflineAttendance
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.util.LocationHelper
import app.util.Utility

/** Records the day's attendance in the local database while there is no internet: one row a day for each user. */
class Act_Offline_Attendance : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_offline_attendance)
        findViewById<TextView>(R.id.tvDate).text = Utility.formatCurrentTime("EEE, MMM dd yyyy")
        findViewById<TextView>(R.id.tvTime).text = Utility.formatCurrentTime("hh:mm a")
        findViewById<Button>(R.id.btnAttendance).setOnClickListener { saveAttendance() }
    }

    private fun saveAttendance() {
        val location = LocationHelper(this).getLocation()
        if (location == null) {
            Utility.showAlertMessage(this, "Error", "Location not found", Toast.LENGTH_SHORT)
            return
        }
        val today = Utility.formatCurrentTime("yyyy-MM-dd")
        val attendance = OfflineAttendance(0, location.latitude, location.longitude, Utility.getPreference(this, "username"),
            Utility.formatCurrentTime("HH:mm:ss"), null, today, false)
        GlobalScope.launch {
            saveLock.withLock {
                val dao = AppRoomDatabase.getDatabase(applicationContext).attendanceDao
                if (dao.getAll().any { it.CreateDate == today && it.CreateBy == attendance.CreateBy }) {
                    Utility.showToast(this@Act_Offline_Attendance, "Already saved", "Today's attendance is already saved", R.drawable.ic_warning, 2)
                } else {
                    dao.insert(attendance)
                    Utility.showToast(this@Act_Offline_Attendance, "Successful", "Your offline attendance has been saved", R.drawable.pic_confirm, 1)
                }
            }
        }
    }

    companion object {
        private val saveLock = Mutex()

        /**
         * Sends the stored rows through the check-in's AttendanceEntry call as att_type "Offline", with the
         * shift of the day's attendance row and the row's photo (an empty one where it keeps none), and
         * deletes them by their date once the server has answered; a failed send keeps them. The dashboard
         * and the attendance screen call it when they open.
         */
        fun sendStored(activity: FragmentActivity, att: Att) {
            val viewModel = ViewModelProvider(activity, AttendanceViewModelFactory())[AttendanceViewModel::class.java]
            val dao = AppRoomDatabase.getDatabase(activity.applicationContext).attendanceDao
            GlobalScope.launch {
                for (row in dao.getAll()) activity.runOnUiThread {
                    val photo = File(row.AttImagePath ?: File(activity.cacheDir, "no_photo.jpg").apply { createNewFile() }.path)
                    viewModel.submitAttendance(row.CreateBy.toString(), row.CreateDate.toString(), "${row.CreateDate} ${row.AttTime}.000",
                        "${att.shift_no}", "${att.shift}", photo, "${row.Latitude}", "${row.Longitude}", "Offline").observe(activity) {
                        if ((it as Resource<*>).status == ResourceStatus.SUCCESS) GlobalScope.launch { dao.deleteByCreateDate(row.CreateDate) }
                    }
                }
            }
        }
    }
}
