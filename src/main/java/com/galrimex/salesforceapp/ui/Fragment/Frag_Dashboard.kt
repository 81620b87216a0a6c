/*
 * Starts five independent requests once the view exists. Each is observed on the view lifecycle
 * and passed through showError, which shows a toast for a failure and returns the body. Only
 * bodies with code "200" are used. The leave summary and the day's visit summary fill their lists,
 * and the attendance row is stored with Utility.saveAttInfo, which also starts sending attendance
 * kept offline when a row is present. The app name selects the project whose ad images fill the
 * slider and whose offers fill a list that opens each document through an ACTION_VIEW intent.
 */
package com.galrimex.salesforceapp.ui.Fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.LeaveTypeSummaryAdapter
import app.adapter.OfferListAdapter
import app.adapter.SalesVisitSummaryAdapter
import app.factory.AttendanceViewModelFactory
import app.factory.CommonViewModelFactory
import app.factory.LeaveViewModelFactory
import app.factory.SalesVisitViewModelFactory
import app.network.RetrofitClientInstance
import app.util.Resource
import app.util.ResourceStatus
import app.util.Utility
import app.viewmodel.AttendanceViewModel
import app.viewmodel.EmployeeMoveViewModel
import app.viewmodel.HrViewModel
import app.viewmodel.LeaveViewModel
import app.viewmodel.ProjectViewModel
import com.galrimex.salesforceapp.R
import com.galrimex.salesforceapp.data.Model.Attendance
import com.galrimex.salesforceapp.data.Model.DashboardResponse
import com.galrimex.salesforceapp.data.Model.LeaveTypeSummaryResponse
import com.galrimex.salesforceapp.data.Model.OfferResponse
import com.galrimex.salesforceapp.data.Model.SalesVisitSummary
import com.galrimex.salesforceapp.data.Model.SalesVisitSummaryResponse
import com.denzcoskun.imageslider.ImageSlider
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.models.SlideModel
import com.galrimex.salesforceapp.ui.Activity.Act_Offline_Attendance
import com.google.gson.Gson

/**
 * The home screen: the user's leave balance of each type and the day's planned sales visits; it keeps the day's attendance row (pref AttInfo).
 * It also shows the ad images and the offer documents of the app's project (the app's name).
 */
class Frag_Dashboard : Fragment() {

    /**
     * Only inflates here; all wiring happens in onViewCreated, where viewLifecycleOwner is
     * available.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val username = Utility.getPreference(requireActivity(), "username").toString()
        val rvLeave = view.findViewById<RecyclerView>(R.id.rvLeaveTypeSummary)
        val rvVisits = view.findViewById<RecyclerView>(R.id.rvSalesVisitSummary)
        rvLeave.layoutManager = LinearLayoutManager(requireContext())
        rvVisits.layoutManager = LinearLayoutManager(requireContext())

        // Fragment-scoped providers, so these view models belong to this fragment rather than to
        // the activity.
        val leaveViewModel = ViewModelProvider(this, LeaveViewModelFactory()).get(LeaveViewModel::class.java)
        // The leave and attendance queries send the current time with seconds, while the visit
        // summary sends only today's date.
        leaveViewModel.fetchLeaveTypeSummary(username, Utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss").toString())
            .observe(viewLifecycleOwner) { resource ->
                val response = showError(resource as Resource<*>) as LeaveTypeSummaryResponse?
                if (response?.code == "200") {
                    val adapter = LeaveTypeSummaryAdapter(response.data)
                    // The click listener gets its own copy of the rows together with this
                    // fragment.
                    adapter.setOnClickListener(LvInfoClickListener(ArrayList<Any>(response.data), this))
                    rvLeave.adapter = adapter
                }
            }

        // The day's attendance row, which the attendance screen and the tour-tracking restart read
        ViewModelProvider(this, AttendanceViewModelFactory()).get(AttendanceViewModel::class.java)
            .fetchAttendanceDetail(username, Utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss").toString())
            .observe(viewLifecycleOwner) { resource ->
                val response = showError(resource as Resource<*>) as Attendance?
                if (response?.code == "200") {
                    // saveAttInfo receives the data even when it is null; only sendStored, on the
                    // next line, is skipped in that case.
                    Utility.saveAttInfo(response.data, requireActivity())
                    // online again: the attendance kept offline goes up
                    response.data?.let { Act_Offline_Attendance.sendStored(requireActivity(), it) }
                }
            }

        val visitViewModel = ViewModelProvider(this, SalesVisitViewModelFactory()).get(EmployeeMoveViewModel::class.java)
        visitViewModel.fetchSalesVisitSummary(username, Utility.formatCurrentTime("yyyy-MM-dd").toString())
            .observe(viewLifecycleOwner) { resource ->
                val response = showError(resource as Resource<*>) as SalesVisitSummaryResponse?
                if (response?.code == "200") {
                    val adapter = SalesVisitSummaryAdapter(response.data, childFragmentManager)
                    // The listener gets the same rows the adapter shows, together with this
                    // fragment.
                    adapter.setListener(SalesVisitClickListener(response.data, this))
                    rvVisits.adapter = adapter
                }
            }

        // The app name serves as the project key for both the slider query and the offers query.
        val project = getString(R.string.app_name)
        val slider = view.findViewById<ImageSlider>(R.id.imageSlider)
        ViewModelProvider(this, CommonViewModelFactory()).get(ProjectViewModel::class.java).fetchDashboardImages(project)
            .observe(viewLifecycleOwner) { resource ->
                val response = showError(resource as Resource<*>) as DashboardResponse?
                if (response?.code == "200") {
                    // Each image path is relative and is appended to the Retrofit base URL to form
                    // the slide's address.
                    slider.setImageList(response.data.map { SlideModel(RetrofitClientInstance.baseUrl + it.imagePath, "", null) }, ScaleTypes.FIT)
                }
            }

        val rvOffers = view.findViewById<RecyclerView>(R.id.rvOffer)
        rvOffers.layoutManager = LinearLayoutManager(requireContext())
        ViewModelProvider(this, CommonViewModelFactory()).get(HrViewModel::class.java).fetchOffers(project, "Offer")
            .observe(viewLifecycleOwner) { resource ->
                val response = showError(resource as Resource<*>) as OfferResponse?
                if (response?.code == "200") {
                    // The click lambda indexes response.data, the same list given to this adapter,
                    // so a row's position matches its offer.
                    val adapter = OfferListAdapter(response.data)
                    // A tap opens the document in the viewer its row shows it in
                    adapter.setOnItemClickListener { _, position ->
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(OfferListAdapter.viewerUrl(response.data[position]))))
                    }
                    rvOffers.adapter = adapter
                }
            }
    }

    /** The answer of a call, after a toast of the message of a failed one. */
    private fun showError(resource: Resource<*>): Any? {
        // Other statuses pass through without a message. The body is returned in every case,
        // possibly null, and each caller checks the code with a safe call, so a null body is
        // skipped.
        if (resource.status == ResourceStatus.ERROR) {
            Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
        }
        return resource.data
    }

    /** Keeps the tapped visit for the call record screen, which reads it under "quickVisitInfo". */
    fun saveQuickVisitInfo(model: SalesVisitSummary, activity: Activity) {
        // commit writes synchronously, so the entry is stored before this method returns and a
        // screen opened right after can read it. The method is public, so code that holds this
        // fragment can call it.
        activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE).edit()
            .putString("quickVisitInfo", Gson().toJson(model)).commit()
    }
}
