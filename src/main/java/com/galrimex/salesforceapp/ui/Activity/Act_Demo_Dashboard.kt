/*
 * Writes a fixed demo profile into the preferences and hands over to the dashboard by activity
 * name.
 */
package com.galrimex.salesforceapp.ui.Activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.util.Utility
import com.galrimex.salesforceapp.data.Model.Data
import com.google.gson.Gson

/** The demo account's dashboard: the dashboard's screens for a sample user, opened without a server login. */
class Act_Demo_Dashboard : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both preferences are written before the dashboard is opened. The username matches the
        // profile's user_id.
        Utility.savePreference(this, "username", "E00-000000")
        // Keys missing from DEMO_USER, such as user_dept, user_location and user_join, come back
        // null from Data's getters.
        Utility.saveUserInfo(Gson().fromJson(DEMO_USER, Data::class.java), this)
        Utility.openActivity(this, "Act_Dashboard")
    }

    private companion object {
        /**
         * This is a raw string, so the quotes need no escaping. Its user_profile_image_path is
         * empty.
         */
        const val DEMO_USER = """{"user_id": "E00-000000", "user_name": "Demo User", "user_desig": "Demo",
            "user_profile_image_path": "", "att_status": "Yes", "loc_track_status": "No",
            "user_access": "nav_retiler_list nav_att_approve nav_movement_plan_list nav_engineer_database nav_message_list nav_push_message nav_app_movement_plan nav_change_ac_move_plan nav_collection_auth nav_current_move_plan_report nav_promotional_offer_list nav_running_promotional_offer_list nav_attendance_report nav_tour_bill_list nav_leave_allocation nav_payment_summary nav_emp_wise_plan_report nav_settings nav_contractor_database"}"""
    }
}
