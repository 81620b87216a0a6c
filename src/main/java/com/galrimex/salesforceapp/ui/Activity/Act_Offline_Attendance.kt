package com.galrimex.salesforceapp.ui.Activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.galrimex.salesforceapp.R
import com.galrimex.salesforceapp.data.InternalDB.AppRoomDatabase
import com.galrimex.salesforceapp.data.Model.OfflineAttendance
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.util.LocationHelper
import app.util.Utility

/** Records the day's attendance in the local database while there is no internet: one row a day. */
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
            val dao = AppRoomDatabase.getDatabase(applicationContext).attendanceDao
            if (dao.getByCreateDate(today) != null) {
                Utility.showToast(this@Act_Offline_Attendance, "Already saved", "Today's attendance is already saved", R.drawable.ic_warning, 2)
            } else {
                dao.insert(attendance)
                Utility.showToast(this@Act_Offline_Attendance, "Successful", "Your offline attendance has been saved", R.drawable.pic_confirm, 1)
            }
        }
    }
}
