/*
 * Shows the signed-in user's leave balance and leave applications for the current year, and lets
 * them apply for leave in a bottom sheet. onCreateView reads the stored username, starts a shimmer
 * and asks LeaveViewModel for the leave type summary. applyLeaveSummary then fills the header from
 * the stored selection and requests that type's applications, which are listed in a RecyclerView
 * whose rows open a detail sheet. The apply sheet requests the approval hierarchy, then the
 * substitutes, validates the form and submits through saveLeave; a successful save reloads both
 * the list and the summary. Picked images arrive in onActivityResult, go into attachedImages and
 * are previewed in the sheet held in dialogView. Most fields are shared between these callbacks,
 * so the order summary, then hierarchy, then submit matters.
 */
package com.galrimex.salesforceapp.ui.Fragment

import com.galrimex.salesforceapp.R
import app.factory.LeaveViewModelFactory
import app.adapter.LeaveApplicationAdapter
import app.util.FileUtils
import app.util.Resource
import app.util.ResourceStatus
import app.util.Utility
import app.viewmodel.LeaveViewModel

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galrimex.salesforceapp.data.Model.HierarchyChild
import com.galrimex.salesforceapp.data.Model.HierarchyResponse
import com.galrimex.salesforceapp.data.Model.LeaveApplication
import com.galrimex.salesforceapp.data.Model.LeaveApplicationResponse
import com.galrimex.salesforceapp.data.Model.LeaveSaveResponse
import com.galrimex.salesforceapp.data.Model.LeaveTypeSummaryChild
import com.galrimex.salesforceapp.data.Model.LeaveTypeSummaryResponse
import com.galrimex.salesforceapp.data.Model.Subordinate
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson

import java.io.File
import java.util.Calendar

/**
 * Holds the state that every callback below shares. Its view-bound fields are set in onCreateView,
 * so any method that uses rootView or loadingAnim must run after it.
 */
class Frag_Leave_List : Fragment(){
    /**
     * Shared across every apply-leave sheet opened from this fragment. It is reset when a sheet
     * opens and written by the to-date picker.
     */
    private var dayDifference: Int = 0
    /**
     * The content view of the most recently opened apply sheet. onActivityResult puts previews
     * into it, so a pick always lands in the last sheet shown. It stays null until the first sheet
     * opens.
     */
    private var  dialogView:View?=null
    /**
     * Is 0 until the first leave summary response is applied, then 1. applyLeaveSummary uses it to
     * call initLeaveSummaryView once and updateLeaveSummaryView for every later response.
     */
    private var summaryLoaded =0;
    private val log_tag = "Frag_Leave_List"
    private var appToken: String = ""
    /**
     * The leave type code whose applications are listed. The summary views set it, to CL when
     * nothing is stored, and a successful save reuses it to reload the list.
     */
    private var leaveCode: String = ""
    private var pageIndex: Int = 1
    private lateinit var rootView: View
    /**
     * Leave types from the latest summary response with code 200. They fill the leave type
     * dropdown and are searched in updateLeaveSummaryView.
     */
    private  var leaveSummaries= ArrayList<LeaveTypeSummaryChild>()
    /**
     * The leave type the apply sheet opens with. It is lateinit, so onApplyClicked checks
     * isInitialized before it reads it.
     */
    private lateinit var selectedLeaveInfo:LeaveTypeSummaryChild
    /**
     * A progress dialog built once in onCreateView. It is shown when a valid form is submitted and
     * dismissed on both the success and the error result of the save.
     */
    private lateinit var loadingAnim: Dialog
    /**
     * repCode of the first entry in the last successful hierarchy response.
     */
    private var approverCode:String=""
    /**
     * fromDate and toDate are the leave start and end sent by saveLeave, in yyyy-MM-dd order. Each
     * apply sheet resets both to today and the date pickers overwrite them. Values from the
     * pickers are not zero-padded, so month 3 and day 5 become -3-5 rather than -03-05.
     */
    private var fromDate: String = ""
    private var toDate: String = ""
    /**
     * Read from preferences in onCreateView. Every request in this fragment is made for this user.
     */
    private var username :String=""
    /**
     * The request code that ties the picker started in openImagePicker to its result in
     * onActivityResult.
     */
    private  val imagePickCode =200
    /**
     * Scoped to the activity in initViewModel, so it outlives this fragment's view.
     */
    private lateinit var leaveViewModel:LeaveViewModel
    private var leaveItems = ArrayList<LeaveApplication>()
    /**
     * Holds the files from the latest image pick in the open sheet and is cleared when a sheet
     * opens. It is sent with the next submission and checked by validation.
     */
    private  var attachedImages:ArrayList<File>  = arrayListOf();
    /**
     * The approval hierarchy from the last successful hierarchy response. The first entry's
     * repCode is sent as the authorising code, and the names fill the substitute dropdown.
     */
    private  var  hierarchyChildren=  ArrayList<HierarchyChild>();

    /**
     * Requests the substitute data for a date and module. Each emitted Resource goes to
     * applySubordinateResult together with the apply sheet's view.
     */
    private fun loadSubordinates(username: String, dateTime: String, module: String,view: View) {
        // The observer is tied to the fragment view, so it stops receiving updates once the
        // view is destroyed.
        leaveViewModel.fetchSubordinates(username, dateTime,module).observe(viewLifecycleOwner) {
                resource -> applySubordinateResult(view,resource)
        }
    }

    /**
     * Shows the substitute field only when the response code is 200. The dropdown names come from
     * hierarchyChildren, not from the Subordinate payload. A null payload, LOADING and any other
     * state leave the field as it is.
     */
    private fun applySubordinateResult(view: View,resource: Resource<*>){
        when(resource.status) {
            ResourceStatus.SUCCESS -> {
                 val subordinate = resource.data as Subordinate?
                if(subordinate != null){
                    if (subordinate!!.code == "200") {

                        view.findViewById<TextInputLayout>(R.id.layoutSubOrdinate)
                                .setVisibility(View.VISIBLE)
                        val subordinates = ArrayList<String>()

                        for (subElement in hierarchyChildren) {
                            subordinates.add("${subElement.repName}")
                        }

                        // A new adapter is built for each result. It is set on the field only if
                        // this view contains the field.
                        val subordinateAdapter = ArrayAdapter<String>(
                                requireContext(),
                                android.R.layout.simple_dropdown_item_1line,
                                subordinates
                        )

                        val tvSubordinate = view.findViewById<AutoCompleteTextView>(R.id.tv_substituted_employee)

                        if (tvSubordinate != null){
                            tvSubordinate!!.setAdapter(subordinateAdapter)
                        }


                        // The first name is preset only when the list has at least one entry, so
                        // with entries A and B the field starts as A. With an empty hierarchy the
                        // field stays blank, and validation then asks for a person.
                        if (hierarchyChildren.size > 0) {
                            view.findViewById<AutoCompleteTextView>(R.id.tv_substituted_employee)
                                    .setText(hierarchyChildren[0].repName)
                        }

                        subordinateAdapter.notifyDataSetChanged()
                    }else {
                        // Hiding the layout also exempts the field from validateLeaveForm, and the
                        // submitted substitute stays empty.
                        view.findViewById<TextInputLayout>(R.id.layoutSubOrdinate).setVisibility(View.GONE)
                    }
                }

            }
            ResourceStatus.ERROR->{
                Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
            }
            else -> {

            }
        }
    }

    /**
     * Requests the approval hierarchy and hands the results to handleHierarchyResult with the
     * apply sheet's view. Like the substitute request, it is observed against the view lifecycle.
     */
    private fun loadHierarchy(username: String, dateTime: String, module: String,view: View) {
        leaveViewModel.fetchHierarchy(username, dateTime,module).observe(viewLifecycleOwner) {
            resource ->  handleHierarchyResult(view,resource)
        }
    }

    /**
     * On success it fills the approver fields and only then asks for substitutes, so the
     * substitute dropdown is built from the hierarchy just stored. A null payload stops the chain
     * here.
     */
    private fun handleHierarchyResult(view: View,resource: Resource<*>){
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                val response = resource.data as HierarchyResponse?
                if (response != null) {
                   applyApprovers(response,view)
                   // The request parameters are today's date in yyyy-MM-dd form and the module
                   // name Leave.
                   loadSubordinates(username, Utility.formatCurrentTime("yyyy-MM-dd").toString(),"Leave",view)
                }
            }
            ResourceStatus.ERROR -> {
                Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
            }
            else -> {}
        }
    }
    /**
     * Requests the applications of one leave type for a year. The observer is tied to the
     * activity, so it keeps receiving after this fragment's view is gone. Each call registers a
     * new observer on the LiveData that call returns.
     */
    private fun loadLeaveApplications(username:String, year:String, leaveCode: String){
        leaveViewModel.fetchLeaveApplications(username, year,leaveCode).observe(requireActivity()) {
                leaveApplicationResource -> handleLeaveApplicationsResult(leaveApplicationResource)
        }
    }

    /**
     * On success the response goes to renderLeaveApplications, which also stops the shimmer. On
     * error the shimmer is stopped here and the message is shown.
     */
    private fun handleLeaveApplicationsResult(resource: Resource<*>){
            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    val response = resource.data as LeaveApplicationResponse?
                    if (response != null) {
                       renderLeaveApplications(response)
                    }
                }
                ResourceStatus.ERROR -> {
                    rootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).setVisibility(View.GONE)
                    rootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()
                    Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
                }
                else -> {}
            }
    }

    /**
     * Requests the per-type leave summary as of the given timestamp. Results go to
     * handleLeaveSummaryResult.
     */
    private fun loadLeaveSummary(username: String,dateTime: String){
        leaveViewModel.fetchLeaveTypeSummary(username, dateTime).observe(requireActivity()) {
                resourceLvByDate -> handleLeaveSummaryResult(resourceLvByDate)
        }
    }

    /**
     * Only a non-null success payload reaches applyLeaveSummary. An error shows a toast and leaves
     * the summary fields as they were.
     */
    private fun handleLeaveSummaryResult(resource: Resource<*>){
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                val response = resource.data as LeaveTypeSummaryResponse?
                if (response != null) {
                    applyLeaveSummary(response)
                }
            }
            ResourceStatus.ERROR -> {
                Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
            }
            else -> {}
        }
    }

    /**
     * Builds a read-only bottom sheet for one application. Dates arrive as yyyy-MM-dd and are
     * reformatted for display, and the hierarchy path string is also split into chips by
     * populateChips.
     */
    private fun showLeaveDetailSheet(leaveInfo: LeaveApplication){
        val view = layoutInflater.inflate(R.layout.leave_list_item_details, null)
        val sheet = BottomSheetDialog(requireContext())

        // The window resizes when the keyboard shows, so the sheet content stays reachable.
        sheet!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val tv_trno = view.findViewById<TextView>(R.id.tv_trno)
        val tv_lv_type = view.findViewById<TextView>(R.id.tv_lv_type)
        val tvLvFromDate = view.findViewById<TextView>(R.id.tv_fr_date)
        val tvLvToDate = view.findViewById<TextView>(R.id.tv_lvToDate)
        val tvLvDays = view.findViewById<TextView>(R.id.tv_lvDays)
        val tvLvPurpose = view.findViewById<TextView>(R.id.tv_lvPurpose)
        val tvAddress = view.findViewById<TextView>(R.id.tv_address)
        val tvLvStatus = view.findViewById<TextView>(R.id.tv_status)
        val btnClose = view.findViewById<TextView>(R.id.tv_btn_close)
        val tvHrCrtPath = view.findViewById<TextView>(R.id.tv_lv_hrcrtPath)
        val tv_lv_pending_to = view.findViewById<TextView>(R.id.tv_lv_pending_to)
        val chiGrp = view.findViewById<ChipGroup>(R.id.chiGroup)

        tv_trno.setText(leaveInfo.lvTrno)
        tv_lv_type.setText(leaveInfo.lvType)
        // The pattern EEE, MMM dd yyyy shows a short weekday, a short month name, a two-digit day
        // and the full year.
        tvLvFromDate.setText( Utility.changeDateFormat(leaveInfo.lvFdate, "yyyy-MM-dd","EEE, MMM dd yyyy"))
        tvLvToDate.setText( Utility.changeDateFormat(leaveInfo.lvTdate, "yyyy-MM-dd","EEE, MMM dd yyyy"))
        tvLvDays.setText("${leaveInfo.lvDays}")
        tvLvPurpose.setText(leaveInfo.lvPurpose)
        tvAddress.setText(leaveInfo.lvAdd)
        tvLvStatus.setText(leaveInfo.lvStat)
        tvHrCrtPath.setText(leaveInfo.lv_hrcpath)
        tv_lv_pending_to.setText(leaveInfo.lv_pending_to)

        // String interpolation turns a null path into the text null, which populateChips then
        // shows as a single chip.
        populateChips( "${leaveInfo.lv_hrcpath}",chiGrp)

        sheet!!.setContentView(view)
        sheet!!.setCancelable(true)

    //display the sheet
        sheet!!.show()

        //close the sheet if close button is clicked
        btnClose.setOnClickListener{it->
            hideSheet(sheet,it)
        }

    }

    /**
     * Dismisses the detail sheet. The clicked view passed in is not used.
     */
    private fun hideSheet( sheet: BottomSheetDialog,itemView: View) {
        sheet!!.dismiss()
    }

    /**
     * Builds and shows the apply-leave sheet for the given leave type. It resets the shared sheet
     * state, starts the hierarchy request and presets both dates to today, a count of one day. It
     * then wires the date pickers, the leave type dropdown, the attachment picker and the submit
     * button. currentLvInfo starts as lvInfo and changes when another type is picked; validation
     * and the balance check use it.
     */
    private fun showApplyLeaveForm( lvInfo: LeaveTypeSummaryChild) {
        val view = layoutInflater.inflate(R.layout.add_leave, null)
        val sheet = BottomSheetDialog(requireContext())
        var dateAlert: Dialog? = null
        sheet!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val submitButton = view.findViewById<Button>(R.id.btn_submit)

        val closeButton = view.findViewById<ImageView>(R.id.ig_closeLvForm)
        val tvApplyDate = view.findViewById<TextInputEditText>(R.id.tv_apply_date)
        val tvFromDate =view.findViewById<TextInputEditText>(R.id.tv_apply_from_date)
        val tvToDate= view.findViewById<TextInputEditText>(R.id.tv_apply_to_date)
        val tvNumberOfDays = view.findViewById<TextInputEditText>(R.id.tv_count_days)
        // The repCode of the chosen substitute. It is worked out again on every submit.
        var  subOrdinate = ""
        var currentLvInfo = lvInfo
        attachedImages = arrayListOf()

        // Fills the two range fields with the first and last day of the current year.
        setDefaultDateRange(tvFromDate,tvToDate)
        // Both results write into this sheet's view. The subordinate request is made once the
        // hierarchy result has filled hierarchyChildren, which applySubordinateResult builds its
        // dropdown from.
        loadHierarchy(username, Utility.formatCurrentTime("yyyy-MM-dd").toString(),"Leave",view)

        val tvLeaveToDate = view.findViewById<TextInputEditText>(R.id.tv_leave_to_date)
        var tvLvCodes = view.findViewById<AutoCompleteTextView>(R.id.tv_lv_codes)
        var tvApprover = view.findViewById<AutoCompleteTextView>(R.id.tv_substituted_employee)
        val tvAttachFile = view.findViewById<TextView>(R.id.tv_attach_file)

        // The start field and both stored dates default to today: the field in display form dd MMM
        // yyyy, the stored dates in request form yyyy-MM-dd.
        tvApplyDate.setText(Utility.formatCurrentTime("dd MMM yyyy"))
        fromDate  = Utility.formatCurrentTime("yyyy-MM-dd").toString()
        toDate  = Utility.formatCurrentTime("yyyy-MM-dd").toString()

        tvLeaveToDate.setText(Utility.formatCurrentTime("dd MMM yyyy"))
        // Both arguments are today, and the shown count is always the difference plus one, so an
        // equal start and end reads as one day.
        val showCount = Utility.daysBetween(Utility.formatCurrentTime("yyyy-MM-dd").toString(),Utility.formatCurrentTime("yyyy-MM-dd").toString());
        dayDifference = showCount
        // The suffix checks the difference before the +1, so a difference of 1 reads 2 Day and a
        // difference of 2 reads 3 Days.
        tvNumberOfDays.setText("${showCount+1}"+if(showCount > 1 ) " Days" else " Day")



        sheet!!.setContentView(view)
        sheet!!.setCancelable(true)

        //display the sheet
        sheet!!.show()
        // Stored after the sheet is shown, so that onActivityResult can put previews into this
        // sheet.
        dialogView = view



        //close the sheet if close button is clicked
        closeButton.setOnClickListener{
            dismissDialog(sheet,it)
        }

        // validate the form and submit the leave application
        submitButton.setOnClickListener{
            // Validation runs against currentLvInfo, the type picked in the dropdown, and against
            // the shared attachedImages and dayDifference.
            if(validateLeaveForm(view, currentLvInfo,sheet)){
                // Disabling the button stops a second tap from sending the same application while
                // the request runs. The sheet is dismissed on every handled result, so the button
                // is not re-enabled here.
                submitButton!!.setEnabled(false)
                subOrdinate =""
                // On submit the substitute is the hierarchy entry whose name is shown in the
                // dropdown, or the first entry when none matches. It is empty when the list is
                // empty or the substitute layout is hidden.
                if(view.findViewById<TextInputLayout>(R.id.layoutSubOrdinate).getVisibility() == View.VISIBLE)
                {

                    if(hierarchyChildren.size > 0){

                        // With entries A and B and the field showing B, B's repCode is sent. If
                        // the text matches no name, A's repCode is sent.
                        val picked = hierarchyChildren.firstOrNull { "${it.repName}" == tvApprover.text.toString() }
                        subOrdinate = "${(picked ?: hierarchyChildren[0]).repCode}"
                    }else{
                        subOrdinate = ""
                    }
                }

                // The authorising code is the first hierarchy entry's repCode, or empty when there
                // is no hierarchy.
                var worker = ""
                if(hierarchyChildren.size > 0){

                    worker = "${hierarchyChildren[0].repCode}"
                }
                loadingAnim.show()
                // The dates sent are the stored fromDate and toDate, not the display text. The
                // leave type is whatever text the leave type field holds.
                saveLeave(username,Utility.formatCurrentTime("yyyy-MM-dd").toString(),
                    fromDate,
                    toDate,
                    view.findViewById<AutoCompleteTextView>(R.id.tv_lv_codes).text!!.toString(),
                    view.findViewById<TextInputEditText>(R.id.tv_leavePurpose).text.toString(),
                    view.findViewById<TextInputEditText>(R.id.tv_leaveAddress).text.toString(),
                    view.findViewById<TextInputEditText>(R.id.tv_leaveMobile).text.toString(),
                    subOrdinate,
                    worker,view,sheet,attachedImages
                )

            }
        }

        // pick documents to attach
        view.findViewById<ImageView>(R.id.ig_attachFile).setOnClickListener{
            openImagePicker()
        }

        // Opens a date picker preset to today. A pick stores fromDate and clears the end date, so
        // the user must pick the end again, and that pick recomputes dayDifference and reruns the
        // checks.
        tvApplyDate.setOnClickListener{ it ->
            tvAttachFile.setVisibility(View.GONE)
            val myCalendar = Calendar.getInstance()
            val day = myCalendar.get(Calendar.DAY_OF_MONTH)
            val month = myCalendar.get(Calendar.MONTH)
            val year  = myCalendar.get(Calendar.YEAR)

            val dpd = DatePickerDialog(
                    requireContext(),
                    { datePicker: DatePicker, mYear: Int, mMonth: Int, mDay: Int ->
                        fromDate = "${mYear}-${mMonth + 1}-${mDay}"
                        // changeDateFormat parses the unpadded yyyy-MM-dd string built above and
                        // turns it into display form.
                        tvApplyDate.setText(Utility.changeDateFormat("${fromDate}", "yyyy-MM-dd","dd MMM yyyy"))
                        tvLeaveToDate.setText("")
                    },year, month, day
            )
            dateAlert = dpd
            dpd.show()

        }

        // Opens the end-date picker and clears any error on the end-date layout. A pick stores
        // toDate. If a start date is shown, it then recomputes dayDifference and runs the balance
        // check and the medical document check.
        tvLeaveToDate.setOnClickListener{ it ->
            view.findViewById<TextInputLayout>(R.id.il_fromDate).setErrorEnabled(false)
            view.findViewById<TextInputLayout>(R.id.il_fromDate).setError(null)

            val myCalendar2 = Calendar.getInstance()
            val day2 = myCalendar2.get(Calendar.DAY_OF_MONTH)
            val month2 = myCalendar2.get(Calendar.MONTH)
            val year2  = myCalendar2.get(Calendar.YEAR)

            val dpd2 = DatePickerDialog(
                    requireContext(),
                    { datePicker: DatePicker, yearX: Int, monthX: Int, dayX: Int ->
                        toDate = "${yearX}-${monthX + 1}-${dayX}"
                        tvLeaveToDate.setText(Utility.changeDateFormat("${toDate}", "yyyy-MM-dd","dd MMM yyyy"))

                        // Without a start date only toDate and its display field change, and the
                        // count and checks are skipped.
                        if(tvApplyDate.text!!.length > 0){
                            dayDifference=0

                           dayDifference = Utility.daysBetween(Utility.changeDateFormat("${tvApplyDate.text}", "dd MMM yyyy","yyyy-MM-dd").toString(),toDate)
                            // daysBetween counts either way round, so an end before the start is
                            // told by the dates themselves and clears the end date.
                            if (Utility.changeDateFormat(toDate, "yyyy-MM-dd", "yyyyMMdd") < Utility.changeDateFormat("${tvApplyDate.text}", "dd MMM yyyy", "yyyyMMdd")) {
                                tvLeaveToDate.setText("")
                                tvNumberOfDays.setText("")
                                return@DatePickerDialog
                            }
                            // For example, a start and end three days apart give dayDifference 3
                            // and the text 4 Days.
                            tvNumberOfDays.setText("${dayDifference+1}"+if(dayDifference+1 > 1 ) " Days" else " Day")
                            // remaining number of days
                            if(dayDifference+1-(currentLvInfo.lvDue!!-currentLvInfo.lvTkn!!) > 0){
                                // With lvDue 10 and lvTkn 8, two days remain. A 3-day request
                                // gives 3-2=1, which is above 0, so the notice is shown and both
                                // dates are cleared. A 2-day request gives 0 and hides the notice.
                                // Both !! throw if the summary lacks these values.
                                tvAttachFile.setVisibility(View.VISIBLE)
                                tvApplyDate.setText("")
                                tvLeaveToDate.setText("")
                            }
                            else{
                                tvAttachFile.setVisibility(View.GONE)
                            }

                            // The document layout appears only for ML when the day count reaches
                            // lvMinlv. With lvMinlv 3, a 3-day ML request shows it and a 2-day
                            // request hides it. validateLeaveForm applies the same test to require
                            // images.
                            if(dayDifference+1>=currentLvInfo.lvMinlv!! && currentLvInfo.lvCode.equals("ML")){
                                view.findViewById<View>(R.id.layoutAttachment).setVisibility(View.VISIBLE)

                            }else{
                                view.findViewById<View>(R.id.layoutAttachment).setVisibility(View.GONE)
                            }

                        }

                    },year2, month2, day2
            )
            dateAlert = dpd2
            dpd2.show()
        }



        // The leave type dropdown lists every code from the latest summary.
        val adapter3 = ArrayList<String>()

        for (element in leaveSummaries) {

            adapter3.add("${element.lvCode}")
        }
        val arrayAdapter3 = ArrayAdapter<String>(requireContext(), android.R.layout.simple_dropdown_item_1line, adapter3)
        if (tvLvCodes != null) {
            tvLvCodes.setAdapter(arrayAdapter3)
        }


        // The sheet's type is preselected only when its code is still in leaveSummaries; otherwise
        // the field stays empty.
        for (element in leaveSummaries) {
            if(lvInfo.lvCode == element.lvCode) {
                tvLvCodes.setText("${lvInfo.lvCode}")
            }
        }

        arrayAdapter3.notifyDataSetChanged()
        // Picking another type switches currentLvInfo to the summary entry with that code, and
        // keeps the old one if no code matches. It also clears both dates, so the checks run again
        // against the new balance.
        tvLvCodes!!.setOnItemClickListener { parent, view, position, id ->
            currentLvInfo = leaveSummaries.firstOrNull { "${it.lvCode}" == parent.getItemAtPosition(position).toString() } ?: currentLvInfo
            tvApplyDate.setText("")
            tvLeaveToDate.setText("")
        }



        // Position 0 is ignored, so choosing the first row keeps the preset text. The submit
        // handler sets subOrdinate again from the shown text before it sends, whatever this
        // listener stored.
        tvApprover.setOnItemClickListener{ parent, view,position,id ->
            if (position > 0) {
                val element = parent.getItemAtPosition(position)
                if (hierarchyChildren.any { it == element }) {
                    val el = element as HierarchyChild
                    tvApprover.setText("${el.repCode} | ${el.repName}")
                    subOrdinate = "${el.repCode}"
                }
            }
        }

    }
    /**
     * Closes the apply sheet without saving. attachedImages and the stored dates keep their values
     * until the next sheet opens and resets them.
     */
    private fun dismissDialog( sheet: BottomSheetDialog,view:View) {
        sheet!!.dismiss()
    }

    private fun onApplyClicked(view: View) {
        // selectedLeaveInfo is assigned only after a summary with a stored selection has been
        // applied. Before that a tap does nothing.
        if (!::selectedLeaveInfo.isInitialized) return
        showApplyLeaveForm(selectedLeaveInfo)
    }
    /**
     * Shows a long snackbar whose Dismiss action only closes it. Callers pass the sheet's decor
     * view, so the snackbar appears in the sheet's window.
     */
    fun showSnackbar(view: View, mess: String) {
        val snackBar = Snackbar.make(view, mess, Snackbar.LENGTH_LONG)
            .setAction("Dismiss", null)
        snackBar.setActionTextColor(Color.WHITE)
        val snackBarView = snackBar.view
        snackBarView.setBackgroundColor(Color.parseColor("#FC9E14"))
        val textView = snackBarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.setTextColor(Color.BLACK)
        textView.textSize = 14f
        snackBar.show()

    }


    /**
     * Starts the system document picker for images, with multiple selection allowed. The result
     * comes back to onActivityResult under imagePickCode.
     */
    private  fun openImagePicker(){
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        startActivityForResult(intent, imagePickCode)
    }
    /**
     * Sets a vertical layout manager and a new adapter on each call, so each reload replaces the
     * list. The second layout manager replaces the first. The click listener reads b by position,
     * so rows map to the list passed in.
     */
    private  fun  populateLeaveList(b: ArrayList<LeaveApplication>)
    {
        val adapter = LeaveApplicationAdapter(b!!)

        val linearLayoutManager = LinearLayoutManager(requireContext())
        rootView.findViewById<RecyclerView>(R.id.recy_leaveApplications)
            .setLayoutManager(linearLayoutManager)

        val linearLayoutManager_List = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rootView.findViewById<RecyclerView>(R.id.recy_leaveApplications)
            .setLayoutManager(linearLayoutManager_List)

        rootView.findViewById<RecyclerView>(R.id.recy_leaveApplications)
            .setAdapter(adapter)

        adapter!!.setOnClickListener(object : LeaveApplicationAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                var leaveInfo = b[position]
                showLeaveDetailSheet(leaveInfo)
            }
        })

    }
    /**
     * Asks for the summary stamped with the current time to the second.
     */
    private  fun reloadLeaveSummary(){
        loadLeaveSummary(username, Utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss").toString())
    }

    /**
     * Used for every summary after the first. It matches the stored selection's code against the
     * fresh leaveSummaries, takes selectedLeaveInfo and the header from the fresh entry, and
     * reloads that type's list. With no stored selection it lists CL. If no fresh entry matches,
     * leaveInfo!! throws.
     */
    private  fun updateLeaveSummaryView()
    {

        val selectedLvInfo = Utility.getPreference(requireActivity(),"selectedLvInfo")
        val gson = Gson()
        // Any non-empty stored text is parsed as the JSON of a LeaveTypeSummaryChild.
        if(selectedLvInfo.toString().length > 0){
            val localLvInfo = gson.fromJson(selectedLvInfo,LeaveTypeSummaryChild::class.java)

            var leaveInfo : LeaveTypeSummaryChild? = null
            // If several entries share the code, the last one wins.
            for (element in leaveSummaries) {
                if(localLvInfo.lvCode == element.lvCode) {
                    // selectedLeaveInfo now points to the fresh entry, so the next apply sheet
                    // checks against current balances.
                    selectedLeaveInfo = element
                    leaveInfo = element
                }

            }


            var mLeaveInfo = leaveInfo!!

            var lvType=""

            // Every code other than ML, EL and CL gets the Alternative heading.
            when ("${ mLeaveInfo!!.lvCode}") {
                "ML" -> lvType = "Medical Leave Allocation Summary"
                "EL" -> lvType = "Earn Leave Allocation Summary"
                "CL" -> lvType = "Casual Leave Allocation Summary"
                else -> lvType = "Alternative Leave Allocation Summary"
            }
            rootView.findViewById<TextView>(R.id.tv_total_allocation).setText ("${ mLeaveInfo!!.lvDue}")
            rootView.findViewById<TextView>(R.id.tv_lvTkn).setText("${ mLeaveInfo!!.lvTkn}")
            rootView.findViewById<TextView>(R.id.tv_lvType).setText ("${lvType}")


            //calculate remaining leave
            val mRemainingLv = mLeaveInfo!!.lvDue!!-mLeaveInfo!!.lvTkn!!
            // The remaining count is due minus taken, so 12 due and 5 taken show 7.
            rootView.findViewById<TextView>(R.id.tv_lvRemaining).setText ("${mRemainingLv}")
            leaveCode = "${mLeaveInfo!!.lvCode}"
            // The list is requested with the stored code, which is the code just matched.
            loadLeaveApplications(username,Utility.formatCurrentTime("yyyy")!!,"${localLvInfo!!.lvCode}")
        }else{

            leaveCode ="CL"
            loadLeaveApplications(username,Utility.formatCurrentTime("yyyy")!!,"CL")

        }
    }

    /**
     * Removes one trailing > if present, so A>B> becomes A>B. Null and empty strings come back
     * unchanged.
     */
    private fun stripTrailingArrow(s: String?): String? {
        var s = s
        if (s != null && s.length > 0) {
            val lastChar = s[s.length - 1]
            if (lastChar == '>') {
                s = s.substring(0, s.length - 1)
            }
        }
        return s
    }

    /**
     * Closes the sheet and the progress dialog first. The save counts as done only when the code
     * is 200 and the message is exactly the expected text. Success refreshes the list for
     * leaveCode and the summary. Code 500 shows the server's message, and anything else shows a
     * generic failure, including a 200 with any other message.
     */
    private fun handleSaveResponse(response: LeaveSaveResponse, view: View, sheet: Dialog) {
        sheet.dismiss()
        loadingAnim.dismiss()

        if (response?.code.equals("200") && response.message.equals("Leave Applied Successfully")) {

            // activity!! throws if the fragment is no longer attached when the result arrives.
            Utility.showToast(activity!!, "Successful", "Your application has been sent to your reporting boss.", R.drawable.ic_send, 1)
            // The shimmer covers the list until renderLeaveApplications stops it.
            rootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).setVisibility(View.VISIBLE)
            rootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmer()
            loadLeaveApplications(username,Utility.formatCurrentTime("yyyy")!!,leaveCode)
            //reload the leave summary
            reloadLeaveSummary()

        } else if (response?.code.equals("500")) {
            // The 500 branch shows the server's own message text.
            Utility.showToast(activity!!, "Failed", "${response.message}", R.drawable.ic_failed, 0)

        } else {
            Utility.showToast(requireActivity(), "Failed", "Sorry failed to process your leave application.", R.drawable.ic_failed, 2)
        }
    }

    /**
     * Submits the application with any attached files and sends each result to onSaveLeaveResult.
     * It is observed against the activity, so a result is still handled after this fragment's view
     * is gone.
     */
    private fun saveLeave(
        username: String,
        applyingDate: String?,
        fromDate: String,
        toDate: String,
        lvType: String?,
        lvPurpose: String,
        lvAdd: String,
        lvMobile: String,
        lvSubstEmpCode: String?,
        lvAuthCode: String?,
        view: View,
        sheet: Dialog,
        attachedImages: ArrayList<File>
    ) {
        leaveViewModel.submitLeaveRequest(
            username, applyingDate, fromDate, toDate, lvType,
            lvPurpose, lvAdd, lvMobile, lvSubstEmpCode, lvAuthCode, attachedImages
        ).observe(requireActivity()) { resource ->
            onSaveLeaveResult(
                sheet,
                view,
                resource
            )
        }
    }

    /**
     * A null success payload leaves the sheet and the progress dialog open. An error closes both
     * and logs the message. LOADING does nothing, since the progress dialog is already showing.
     */
    private fun onSaveLeaveResult(sheet: Dialog, view: View, resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                val response = resource.data as LeaveSaveResponse?

                if (response != null) {
                   handleSaveResponse(response,view, sheet)
                }
            }
            ResourceStatus.ERROR  -> {
                sheet!!.dismiss()
                Log.e(log_tag, "saveLeaveEntry: ${resource.message}")
                Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
                loadingAnim.dismiss()
            }
            else -> {}
        }
    }

    /**
     * Clears every error, then checks the fields in a fixed order and stops at the first failure,
     * so only one error shows per tap. The order is start date, end date, purpose, address,
     * mobile, then the substitute when its layout is visible. When all are filled, an ML request
     * of at least lvMinlv days needs one to three images. Returns true only when every check
     * passes.
     */
    private  fun validateLeaveForm(view: View,lvInfo: LeaveTypeSummaryChild, sheet: Dialog):Boolean
    {
        var validated: Boolean = false

        view.findViewById<TextInputLayout>(R.id.il_lvFromDate).setErrorEnabled(false)
        view.findViewById<TextInputLayout>(R.id.il_lvFromDate).setError(null)

        view.findViewById<TextInputLayout>(R.id.il_fromDate).setErrorEnabled(false)
        view.findViewById<TextInputLayout>(R.id.il_fromDate).setError(null)

        view.findViewById<TextInputLayout>(R.id.il_leavePurpose).setErrorEnabled(false)
        view.findViewById<TextInputLayout>(R.id.il_leavePurpose).setError(null)

        view.findViewById<TextInputLayout>(R.id.il_leaveAddress).setErrorEnabled(false)
        view.findViewById<TextInputLayout>(R.id.il_leaveAddress).setError(null)

        view.findViewById<TextInputLayout>(R.id.il_leaveMobile).setErrorEnabled(false)
        view.findViewById<TextInputLayout>(R.id.il_leaveMobile).setError(null)


        // The start date is read from the display field, not from fromDate. A cleared field
        // therefore fails here even though fromDate still holds an older value.
        if (view.findViewById<TextInputEditText>(R.id.tv_apply_date).text.toString().length ==0) {
            view.findViewById<TextInputLayout>(R.id.il_lvFromDate).setErrorEnabled(true)
            view.findViewById<TextInputLayout>(R.id.il_lvFromDate).setError("From date is required")
        }

        else if (view.findViewById<TextInputEditText>(R.id.tv_leave_to_date).text.toString().length ==0) {
            view.findViewById<TextInputLayout>(R.id.il_fromDate).setErrorEnabled(true)
            view.findViewById<TextInputLayout>(R.id.il_fromDate).setError("To date is required")
        }

        else if (view.findViewById<TextInputEditText>(R.id.tv_leavePurpose).text.toString().length ==0) {
            view.findViewById<TextInputLayout>(R.id.il_leavePurpose).setErrorEnabled(true)
            view.findViewById<TextInputLayout>(R.id.il_leavePurpose).setError("Leave purpose is required")

        }

        else if (view.findViewById<TextInputEditText>(R.id.tv_leaveAddress).text.toString().length ==0) {
            view.findViewById<TextInputLayout>(R.id.il_leaveAddress).setErrorEnabled(true)
            view.findViewById<TextInputLayout>(R.id.il_leaveAddress).setError("Leave address is required")

        }
        else if (view.findViewById<TextInputEditText>(R.id.tv_leaveMobile).text.toString().length ==0) {
            view.findViewById<TextInputLayout>(R.id.il_leaveMobile).setErrorEnabled(true)
            view.findViewById<TextInputLayout>(R.id.il_leaveMobile).setError("Mobile number is required")
        }

        else if (view.findViewById<TextInputLayout>(R.id.layoutSubOrdinate).getVisibility()
            == View.VISIBLE &&  view.findViewById<AutoCompleteTextView>(R.id.tv_substituted_employee).text.toString().length == 0){
            view.findViewById<TextInputLayout>(R.id.layoutSubOrdinate).setErrorEnabled(true)
            view.findViewById<TextInputLayout>(R.id.layoutSubOrdinate).setError("Please select a person in your absence")
        }
        else
        {
            // dayDifference is reset when the sheet opens and updated by each to-date pick.
            // Choosing a new start date alone does not update it.
            var numberDays = (dayDifference +1);
            // This is the same rule as in the end-date picker. With lvMinlv 3, a 4-day ML request
            // needs between one and three images, and a non-ML request passes without any.
            if(numberDays  >=lvInfo.lvMinlv !!     && lvInfo.lvCode.equals("ML")){
                if(attachedImages.size == 0){
                    this?.showSnackbar(sheet!!.window!!.decorView,"Please attach valid documents for your medical leave application")
                }else if(attachedImages.size > 3){
                    this?.showSnackbar(sheet!!.window!!.decorView,"Please attache maximum three images")

                }else{
                    validated =true
                }

            }else{
                validated = true
            }
        }

        return  validated
    }



    /**
     * Adds one chip for each >-separated part of the path, with every dash removed, so A-1>B gives
     * chips A1 and B. An empty path still yields one chip with empty text.
     */
    private fun  populateChips(hrc: String, chipGrp: ChipGroup) {
        val array = hrc.split(">")
        for (add in array) {
            chipGrp.addView(
                    Chip(requireContext()).apply {
                        text = add.replace("-", "")
                        chipIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_person_24)
                        setChipIconTintResource(R.color.colorMuted)
                    }
            )
        }
    }






    /**
     * Clears the view first, so a missing file leaves the view blank instead of showing an older
     * image.
     */
    private fun  showImagePreview(uri:File, iv: ImageView) {
        iv.setImageBitmap(null)

        // Set the selected image to the ImageView
        // The file is decoded with a sample size fitted to the view, or to the screen if the view
        // has no size yet.
        if (uri.exists()) {
            iv.setImageBitmap(Utility.decodeFitted(uri, iv))
        }
    }


    /**
     * Used for the first summary only. Unlike updateLeaveSummaryView, it fills the header from the
     * stored JSON itself rather than from the fresh summary, and it stores that parsed copy as
     * selectedLeaveInfo. With no stored selection it lists CL and leaves selectedLeaveInfo unset.
     */
    private fun  initLeaveSummaryView(){

        val selectedLvInfo = Utility.getPreference(requireActivity(),"selectedLvInfo")
        val gson = Gson()
        if(selectedLvInfo.toString().length > 0){
            val localLvInfo = gson.fromJson(selectedLvInfo,LeaveTypeSummaryChild::class.java)

            selectedLeaveInfo = localLvInfo
            var localLvType=""

            when ("${localLvInfo!!.lvCode}") {
                "ML" -> localLvType = "Medical Leave Allocation Summary"
                "EL" -> localLvType = "Earn Leave Allocation Summary"
                "CL" -> localLvType = "Casual Leave Allocation Summary"
                else -> localLvType = "Alternative Leave Allocation Summary"
            }
            rootView.findViewById<TextView>(R.id.tv_total_allocation).setText ("${ localLvInfo!!.lvDue}")
            rootView.findViewById<TextView>(R.id.tv_lvTkn).setText("${ localLvInfo!!.lvTkn}")
            rootView.findViewById<TextView>(R.id.tv_lvType).setText ("${localLvType}")


            //calculate remaining leave
            val mRemainingLv = localLvInfo!!.lvDue!!-localLvInfo!!.lvTkn!!
            rootView.findViewById<TextView>(R.id.tv_lvRemaining).setText ("${mRemainingLv}")
            leaveCode = "${localLvInfo!!.lvCode}"
            loadLeaveApplications(username,Utility.formatCurrentTime("yyyy")!!,"${localLvInfo!!.lvCode}")
        }else{

            leaveCode ="CL"
            loadLeaveApplications(username,Utility.formatCurrentTime("yyyy")!!,"CL")

        }
    }

    /**
     * Clears all three previews, then fills one slot per image when there are one to three images.
     * With more than three, nothing is previewed, but all files are kept, and validation rejects
     * more than three for ML.
     */
    private fun showSelectedImages(view: View) {
        view.findViewById<ImageView>(R.id.img1).setImageBitmap(null)
        view.findViewById<ImageView>(R.id.img2).setImageBitmap(null)
        view.findViewById<ImageView>(R.id.img3).setImageBitmap(null)
        if (attachedImages.size >= 1) {
            when (attachedImages.size) {
                1 -> {
                    // Load the first image
                    val imageUri1 = attachedImages[0]
                    val iv1 =   view.findViewById<ImageView>(R.id.img1)
                    showImagePreview(imageUri1!!,iv1)

                }
                2 -> {
                    // Load the first and second images
                    val imageUri1 = attachedImages[0]
                    val iv1 =   view.findViewById<ImageView>(R.id.img1)
                    showImagePreview(imageUri1!!,iv1)

                    val imageUri2 = attachedImages[1]
                    val iv2 = view.findViewById<ImageView>(R.id.img2)
                    showImagePreview(imageUri2!!,iv2)

                }
                3 -> {
                    val imageUri1 = attachedImages[0]
                    val iv1 =   view.findViewById<ImageView>(R.id.img1)
                    showImagePreview(imageUri1!!,iv1)

                    val imageUri2 = attachedImages[1]
                    val iv2 = view.findViewById<ImageView>(R.id.img2)
                    showImagePreview(imageUri2!!,iv2)

                    val imageUri3 = attachedImages[2]
                    val iv3 = view.findViewById<ImageView>(R.id.img3)
                    showImagePreview(imageUri3!!,iv3)

                }
                else -> {

                }
            }
        }
    }

    /**
     * The year is formatted as two digits, and toInt drops any leading zero, so a year ending in
     * 05 reads as 1 Jan 5.
     */
    private fun  setDefaultDateRange(tvFromDate: TextInputEditText, tvToDate: TextInputEditText)
    {
        val year = Utility.formatCurrentTime("yy")!!

        tvFromDate.setText("1 Jan ${year.toInt()}");
        tvToDate.setText("31 Dec ${year.toInt()}");
    }

    /**
     * The activity is the owner, so every fragment in that activity that asks for LeaveViewModel
     * this way gets the same instance.
     */
    private fun initViewModel(){
        //Initialize the view model
        leaveViewModel =  ViewModelProvider(requireActivity(), LeaveViewModelFactory()).get(LeaveViewModel::class.java)

    }

    /**
     * On code 200 it shows either the list or the empty-state text. On any other code both keep
     * their previous visibility. The shimmer stops in every case.
     */
    private  fun renderLeaveApplications(response: LeaveApplicationResponse){
        if (response!!.code.equals("200")) {
            if (response.data.size > 0) {
                rootView.findViewById<TextView>(R.id.tv_default_leave).setVisibility(View.GONE)
                rootView.findViewById<RecyclerView>(R.id.recy_leaveApplications)
                        .setVisibility(View.VISIBLE)


                populateLeaveList(response.data)
            } else {
                rootView.findViewById<TextView>(R.id.tv_default_leave).setVisibility(View.VISIBLE)
                rootView.findViewById<RecyclerView>(R.id.recy_leaveApplications)
                        .setVisibility(View.GONE)

            }
        }
        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).setVisibility(View.GONE)
        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()
    }
    /**
     * leaveSummaries is replaced only on code 200, but a view update runs either way, so a failed
     * response redraws from the previous list or from the stored selection.
     */
    private fun applyLeaveSummary(response: LeaveTypeSummaryResponse) {

        if (response.code.equals("200")) {
            leaveSummaries = ArrayList()
            leaveSummaries = response.data

        }
        if (summaryLoaded==0) {
            initLeaveSummaryView()
            summaryLoaded =1
        } else {
            updateLeaveSummaryView()
        }
    }

    /**
     * Submit is enabled only when a non-empty hierarchy arrives and is disabled otherwise, so an
     * application cannot be sent without an approver. With several entries the approver field
     * shows the names joined by >, such as A>B>C. With one entry it shows that name alone.
     */
    private fun applyApprovers(response: HierarchyResponse,view: View) {
        if (response.code.equals("200") && response.data.size > 0) {

            view.findViewById<Button>(R.id.btn_submit).setEnabled(true)


            approverCode = "${response.data[0].repCode}"

            // Stored before loadSubordinates runs, since the substitute list is built from it.
            hierarchyChildren = response.data

            if (response.data.size > 1) {
                var strApprovers = ""
                //Show all person description to participate in leave approval process
                for (element in response.data) {
                    // Each name gets a trailing >, and stripTrailingArrow removes the one after
                    // the last name.
                    strApprovers += "${element.repName}"+">"

                }

                view.findViewById<TextInputEditText>(R.id.tv_approving_authority).setText(stripTrailingArrow(strApprovers))            } else {
                //show only the first person name to participate in leave approval process

                view.findViewById<TextInputEditText>(R.id.tv_approving_authority).setText(response.data[0].repName)


            }
        } else {

            view.findViewById<Button>(R.id.btn_submit).setEnabled(false)
            Toast.makeText(requireContext(), "Leave application approval authority not found", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Handles only successful picks that carry data for imagePickCode; anything else, including a
     * cancelled picker, shows a failure toast. Each pick replaces attachedImages, so a second pick
     * drops the first. Each Uri is turned into a File through FileUtils.getPath.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == imagePickCode && data!= null) {
            // checking for multiple  selection
            attachedImages = arrayListOf()

            // Clip data is checked before the single Uri, so when both are present the clip items
            // are used.
            if(data!!.getClipData() != null){
                val imageCount = data!!.clipData!!.itemCount
                for (i in  0..imageCount-1){
                    val imageUri: Uri = data!!.clipData!!.getItemAt(i).getUri()
                    val filepath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES)
                    try {
                        filepath.mkdirs()

                        // If getPath returns null, the !! throws inside the try. That item is then
                        // skipped with a toast, and the other items still load.
                        val file = File(FileUtils.getPath(requireContext(), imageUri!!)!! )

                        attachedImages.add(file);

                    } catch (ex: Exception) {
                        Toast.makeText(requireContext(),ex.message,Toast.LENGTH_LONG).show()

                    }
                }
            }
            else if(data!!.getData() != null){
                val imagePath: String = data!!.getData()!!.path!!
                Log.e("imagePath",imagePath)
                val imageUri: Uri = data!!.getData()!!
                val filepath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES)
                try {
                    filepath.mkdirs()

                    val file = File(FileUtils.getPath(requireContext(), imageUri!!)!! )

                    attachedImages.add(file);

                } catch (ex: Exception) {
                    Toast.makeText(requireContext(),ex.message,Toast.LENGTH_LONG).show()

                }

            }
            else{
                // Reached when the result has neither clip data nor a single Uri.
                Utility.showToast(requireActivity(), "Failed", "Please do long press and select minimum one photo ", R.drawable.ic_failed, 2)

            }
            try {
                // dialogView!! throws when no sheet has been opened yet. The catch turns that, and
                // any preview failure, into a toast.
                showSelectedImages(dialogView!!)
            }catch (e:java.lang.Exception){
                Utility.showToast(requireActivity(), "Failed", "Can't process image,please try again after some times", R.drawable.ic_failed, 2)
            }
        }else {
            Utility.showToast(requireActivity(), "Failed", "Sorry, documents selection failed", R.drawable.ic_failed, 2)
        }


    }

    /**
     * Inflates the layout, builds the progress dialog, starts the shimmer and creates the view
     * model. It then reads the username and requests the summary, whose result drives the first
     * list load. The FAB opens the apply sheet only once a selection is known.
     */
    override  fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.fragment_leave_list, container, false)
        // The dialog is created once here and reused for every submission.
        loadingAnim = Utility.showLoadingDialog(requireActivity(), Dialog(requireActivity()), "P l e a s e    w a i t\n your leave application is applying")

        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).setVisibility(View.VISIBLE)
        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmer()


        val viewModelFactory = LeaveViewModelFactory()

        initViewModel()

        username = Utility.getPreference(requireActivity(),"username").toString();
        loadLeaveSummary(username, Utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss").toString())
        val fab: FloatingActionButton = rootView.findViewById(R.id.fab_addLeave)
        fab.setOnClickListener { view ->
            onApplyClicked(view)
        }



        return rootView
    }

}
