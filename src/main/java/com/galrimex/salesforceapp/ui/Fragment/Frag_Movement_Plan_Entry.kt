/*
 * Lets the user plan, for each day of the month after the current one, which routes they will
 * visit, and save that plan as a draft through MovementViewModel. onCreateView wires everything
 * up. It loads the month's plan and holidays, limits the calendar to that month, and sends each
 * picked day either to a list of its saved routes or to a full-screen dialog for choosing routes
 * from a grid. The fragment-wide selectedRoutes list holds the chosen routes as colon-separated
 * "number:name:code" text, and the dialog, chips, list setup and save all read and reset it.
 * Saving goes through a confirm bottom sheet, sends the comma-joined route codes, and then reloads
 * the month so the calendar reflects the new draft.
 */
package com.galrimex.salesforceapp.ui.Fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galrimex.salesforceapp.R
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse
import com.galrimex.salesforceapp.data.Model.HolidayResponse
import com.galrimex.salesforceapp.data.Model.HolidayResponseChild
import com.galrimex.salesforceapp.data.Model.MovRouteResponse
import com.galrimex.salesforceapp.data.Model.MovementPlanChild1
import com.galrimex.salesforceapp.data.Model.MovementPlanChild2
import com.galrimex.salesforceapp.data.Model.MovementPlanResponse
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

import java.util.Calendar

import app.util.HolidayDecorator
import app.util.Resource
import app.util.ResourceStatus
import app.util.Utility

import app.viewmodel.HrViewModel
import app.viewmodel.MovementViewModel

import app.adapter.MovementListAdapter
import app.adapter.RouteAdapter

import app.factory.CommonViewModelFactory
import app.factory.MovementViewModelFactory

/**
 * Every server call returns LiveData that is observed with viewLifecycleOwner, so results are only
 * delivered while this fragment's view exists.
 */
class Frag_Movement_Plan_Entry: Fragment() {

    lateinit var movementViewModel: MovementViewModel
    lateinit var commonViewModel: HrViewModel
    lateinit var loadingAnim: Dialog
    /**
     * Filled only by a successful loadRoutes; until then it is uninitialized, and the grid has no
     * adapter to click.
     */
    lateinit var empRouteList: ArrayList<String>
    /**
     * Entries use the "number:name:code" form that both setupRouteList and loadRoutes build, so
     * isRouteAdded can match a route already planned against a grid item. Other classes can read
     * it but only this fragment replaces it.
     */
    var selectedRoutes= ArrayList<String>()
        private set
    /**
     * Rebuilt by joinRouteCodes and checked by the confirm button before saving.
     */
    private var selectedRouteCodes= ArrayList<String>()
    private var movementPlans= ArrayList<MovementPlanChild1>()
    /**
     * Replaced only by a successful, non-empty holiday response; the date listener compares its
     * HolidayDate text with selectedDate.
     */
    private var holidays= ArrayList<HolidayResponseChild>()
    private val logTag: String= "Movement_Plan_Entry"
    private var userName: String= ""
    private var selectedYear: Int= 0
    private var selectedMonth: Int= 0
    /**
     * Stays empty until the first calendar pick; refreshPlanForDate treats an empty value as "no
     * day chosen".
     */
    private var selectedDate: String= ""
    /**
     * Month number as plain text (for example "1" for January), used to reload the plan after a
     * save.
     */
    private var selectedMonthText: String= ""
    /**
     * Only the value "Approved" changes behaviour, by blocking the add-route dialog.
     */
    private var planStatus: String= ""

    lateinit var rootView: View
    lateinit var routeAdapter: RouteAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // rootView must be inflated before the setup calls below, because they all look up views
        // through it.
        rootView= inflater.inflate(R.layout.fragment_movement_plan, container, false)
        loadingAnim= Utility.showLoadingDialog(requireActivity(), Dialog(requireActivity()), "P l e a s e    w a i t")
        // The !! throws if no username preference is stored; userName must be set before
        // setupCalendar, which sends it with the plan request.
        userName= Utility.getPreference(requireActivity(), "username")!!
        var movementViewModelFactory= MovementViewModelFactory()
        var commonViewModelFactory= CommonViewModelFactory()

        // initViewModels must run first, because setupCalendar immediately calls loadMovementPlan,
        // which needs movementViewModel.
        initViewModels()
        setupCalendar()
        setupCalendarListeners()

        // Works out next month for the holiday request: in month 12, month becomes 13, so the year
        // goes up by one and month resets to 1. selectedYear then holds that target year, which
        // the save reloads with.
        selectedYear= Utility.formatCurrentTime("yyyy")!!.toInt()
        var month= Utility.formatCurrentTime("MM")!!.toInt()+1
        if (month > 12){
            selectedYear= selectedYear+1
            month= 1
        }
        loadHolidays(userName, selectedYear.toString(), month.toString())

        // Opens the route dialog for the day already picked, turning its yyyy-MM-dd text into the
        // longer display form.
        rootView.findViewById<ExtendedFloatingActionButton>(R.id.fabAddRoute).setOnClickListener {
            var date= Utility.changeDateFormat(selectedDate, "yyyy-MM-dd", "EEE, dd MMM yyyy")
            showAddRouteDialog(date.toString())
        }

        return rootView
    }

    private fun initViewModels(){
        movementViewModel= ViewModelProvider(requireActivity(), MovementViewModelFactory()).get(MovementViewModel::class.java)
        commonViewModel= ViewModelProvider(requireActivity(), CommonViewModelFactory()).get(HrViewModel::class.java)
    }

    /**
     * Picks the target month and loads its plan. It then restricts the calendar to that month, so
     * only days of next month can be selected.
     */
    private fun setupCalendar() {
        val currentMonth = Utility.formatCurrentTime("MM")!!.toInt()
        var year = Utility.formatCurrentTime("yyyy")!!.toInt()
        // The plan is entered for the month after the current one
        if (currentMonth == 12) {
            selectedMonth = 1
            year++
        } else {
            selectedMonth = currentMonth + 1
        }

        selectedMonthText = selectedMonth.toString()
        loadMovementPlan(userName, year.toString(), selectedMonth.toString())

        // getDaysInMonth expects a 1-based month. For example, selectedMonth 2 gives 28 or 29 as
        // the last selectable day.
        var endDay = getDaysInMonth(year, selectedMonth)

        // CalendarDay.from is given a 0-based month here, hence selectedMonth - 1, matching the +1
        // the date listener adds back.
        rootView.findViewById<MaterialCalendarView>(R.id.calendarView).state()
            .edit()
            .setMinimumDate(CalendarDay.from(year, (selectedMonth - 1), 1))
            .setMaximumDate(CalendarDay.from(year, (selectedMonth - 1), endDay))
            .setFirstDayOfWeek(Calendar.SATURDAY)
            .setCalendarDisplayMode(CalendarMode.MONTHS)
            .commit()
    }

    /**
     * Marks holidays on the calendar. A non-200 or empty response leaves the previous holiday list
     * and decorators in place.
     */
    private fun loadHolidays(userName: String, year: String, month: String) {
        commonViewModel.fetchHolidays(userName, year, month)
            ?.observe(viewLifecycleOwner, Observer<Resource<Any>> { result ->
                when (result.status) {
                    ResourceStatus.SUCCESS -> {
                        if (result.data != null) {
                            var holidayRes = result.data as HolidayResponse
                            if (holidayRes.code.toString().equals("200") && holidayRes.data.size > 0) {
                                holidays= ArrayList<HolidayResponseChild>()
                                holidays= holidayRes.data

                                // Old decorators are cleared first so that repeated loads don't
                                // stack, leaving one HolidayDecorator per holiday.
                                rootView.findViewById<MaterialCalendarView>(R.id.calendarView).removeDecorators()
                                for(row in holidays){
                                    // HolidayDate is split on "-" as year, month and day; the
                                    // month is made 0-based to fit the calendar. The !! throws if
                                    // a holiday has no date.
                                    val calDay = CalendarDay.from(row.HolidayDate!!.split("-")[0].toInt(), (row.HolidayDate!!.split("-")[1].toInt()-1), row.HolidayDate!!.split("-")[2].toInt())
                                    rootView.findViewById<MaterialCalendarView>(R.id.calendarView).addDecorator(HolidayDecorator(activity, calDay))
                                }
                            }
                        }
                    }
                    ResourceStatus.ERROR -> {
                        Toast.makeText(requireContext(), result.message, Toast.LENGTH_LONG).show()
                    }
                    else -> {}
                }
            })
    }

    /**
     * Turns a 1-based month into its day count through Calendar's actual maximum for that month.
     */
    fun getDaysInMonth(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, 1) // Month is 0-based, so subtract 1
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * On a 200 response it replaces the stored plans and status and redraws the currently picked
     * day. Because selectedDate is empty on the first load, that first redraw opens no dialog.
     */
    private fun loadMovementPlan(userName: String, year: String, month: String) {
        movementViewModel.fetchMonthlyMovement(userName, year, month)
            ?.observe(viewLifecycleOwner, Observer<Resource<Any>> { result ->
                when (result.status) {
                    ResourceStatus.SUCCESS -> {
                        if (result.data != null) {
                            var movementPlanRes = result.data as MovementPlanResponse
                            if (movementPlanRes.code.toString().equals("200")) {
                                planStatus= movementPlanRes.plnStatus.toString()
                                movementPlans= ArrayList<MovementPlanChild1>()
                                movementPlans.addAll(movementPlanRes.data)
                                refreshPlanForDate(selectedDate)
                            }
                            // The loading dialog is closed whether or not the code is 200, but
                            // only when data is present.
                            loadingAnim.dismiss()
                        }
                    }
                    ResourceStatus.ERROR -> {
                        loadingAnim.dismiss()
                        Toast.makeText(requireContext(), result.message, Toast.LENGTH_LONG).show()
                    }
                    else -> {}
                }
            })
    }

    /**
     * If the date has routes, they are listed with the add button. Otherwise "no data" is shown,
     * and the add dialog opens when a date is selected, from an empty selection. An empty date
     * never opens the dialog.
     */
    private fun refreshPlanForDate(date: String) {
        // Cleared so that a day without routes opens the dialog with no chips. For a day with
        // routes, setupRouteList refills it from that day's plan.
        selectedRoutes= ArrayList<String>()
        if(movementPlans.size > 0) {
            var routeDetails = findRouteDetails(movementPlans, date)
            if (routeDetails != null && routeDetails.size > 0) {
                rootView.findViewById<ExtendedFloatingActionButton>(R.id.fabAddRoute).visibility = View.VISIBLE
                showRoutes(routeDetails)
            } else {
                rootView.findViewById<ExtendedFloatingActionButton>(R.id.fabAddRoute).visibility = View.GONE
                rootView.findViewById<RecyclerView>(R.id.rvMovement).visibility = View.GONE
                rootView.findViewById<TextView>(R.id.txtNoData).visibility = View.VISIBLE
                rootView.findViewById<ExtendedFloatingActionButton>(R.id.fabAddRoute).visibility = View.GONE
                // Only a picked day opens the dialog, so the redraw after the first plan load does
                // not.
                if(date.length > 0){
                    var date = Utility.changeDateFormat(date, "yyyy-MM-dd", "EEE, dd MMM yyyy")
                    showAddRouteDialog(date.toString())
                }
            }
        }
        else{
            rootView.findViewById<ExtendedFloatingActionButton>(R.id.fabAddRoute).visibility= View.GONE
            if(date.equals("")){
                rootView.findViewById<TextView>(R.id.txtNoData).visibility= View.VISIBLE
            }else{
                var date= Utility.changeDateFormat(date, "yyyy-MM-dd", "EEE, dd MMM yyyy")
                showAddRouteDialog(date.toString())
            }
        }
    }

    /**
     * Returns the route list of the first plan whose plnDate text exactly equals date, so both
     * must use the same date format. With no match, the initial empty list is returned, and
     * callers check for both null and empty.
     */
    private fun findRouteDetails(movementPlans: ArrayList<MovementPlanChild1>, date: String): ArrayList<MovementPlanChild2>? {
        var routeDetails: ArrayList<MovementPlanChild2>? = ArrayList<MovementPlanChild2>()

        for (plan in movementPlans) {
            if(plan.plnDate.toString().equals(date)){
                routeDetails= plan.routeDetails
                break
            }
        }

        return routeDetails
    }

    /**
     * Shows either the route list or the no-data label, never both, and binds the list only when
     * there are routes.
     */
    private fun showRoutes(routeDetails: ArrayList<MovementPlanChild2>?) {
        if (routeDetails != null && routeDetails.isNotEmpty()) {
            rootView.findViewById<RecyclerView>(R.id.rvMovement).visibility= View.VISIBLE
            rootView.findViewById<TextView>(R.id.txtNoData).visibility= View.GONE

            val movementList = rootView.findViewById<RecyclerView>(R.id.rvMovement)
            setupRouteList(routeDetails, movementList)
        } else {
            rootView.findViewById<RecyclerView>(R.id.rvMovement).visibility= View.GONE
            rootView.findViewById<TextView>(R.id.txtNoData).visibility= View.VISIBLE
        }
    }

    private fun setupCalendarListeners(){
        var calendarView= rootView.findViewById<MaterialCalendarView>(R.id.calendarView)
        // Builds the date from the widget's selection, adding 1 to its 0-based month, then passes
        // it through changeDateFormat with the same pattern on both sides before storing it. The
        // stored text is what plan and holiday dates are compared with.
        calendarView.setOnDateChangedListener { widget, date, selected ->
            var selectedDate= "${calendarView.selectedDate!!.year}-${(calendarView.selectedDate!!.month)+1}-${calendarView.selectedDate!!.day}"
            var selectedDate_ = Utility.changeDateFormat(selectedDate, "yyyy-MM-dd", "yyyy-MM-dd")
            Log.d(logTag, "selectedDate: ${selectedDate_}")
            this.selectedDate= selectedDate_.toString()

            // The header shows the day in the "EEE, dd MMM yyyy" display form.
            rootView.findViewById<TextView>(R.id.txtSelectedDate).text= Utility.changeDateFormat(selectedDate_, "yyyy-MM-dd", "EEE, dd MMM yyyy")

            var isError= false
            // A picked day that equals any holiday's HolidayDate text is refused: the selection is
            // cleared and the list is hidden. Any other day goes to refreshPlanForDate.
            if(holidays.size > 0){
                for(row in holidays){
                    if(this.selectedDate.equals(row.HolidayDate.toString())){
                        isError= true
                        break
                    }
                }

                if(isError){
                    Utility.showAlertMessage(requireActivity(), "Error", "You can't add movement plan on a holiday", 2)
                    selectedRoutes= ArrayList<String>()
                    rootView.findViewById<ExtendedFloatingActionButton>(R.id.fabAddRoute).visibility = View.GONE
                    rootView.findViewById<RecyclerView>(R.id.rvMovement).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.txtNoData).visibility = View.VISIBLE
                }
                else
                    refreshPlanForDate(this.selectedDate)
            }
            else
                refreshPlanForDate(this.selectedDate)
        }

        calendarView.setOnRangeSelectedListener { widget, dates ->
        }
    }

    /**
     * Copies the day's saved routes into selectedRoutes, skipping repeats. That way, opening the
     * add dialog from the FAB starts with the day's existing routes as chips.
     */
    private fun setupRouteList(routeDetails: ArrayList<MovementPlanChild2>, movementList: RecyclerView?) {
        selectedRoutes= ArrayList<String>()
        for(row in routeDetails){
            // This matches the "routeNo:routeName:routeCode" layout of empRouteList, so a grid
            // item for a route already planned is caught as a duplicate.
            var text= "${row.rtHrc5}:${row.routeName}:${row.rtCode}"
            if (!isRouteAdded(text)) {
                selectedRoutes.add(text)
            }
        }

        var movementAdapter = MovementListAdapter(routeDetails)
        movementList!!.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        movementList.adapter = movementAdapter

        movementAdapter.setOnClickListener(object : MovementListAdapter.MovementListListener {
            override fun onItemClick(view: View, position: Int) {
                // handle item click events here
            }
        })
    }

    /**
     * Shows a full-screen dialog in which the user picks routes for the given display date. The
     * grid fills in later, once loadRoutes returns, and each grid pick adds a chip and an entry to
     * selectedRoutes.
     */
    private fun showAddRouteDialog(date: String) {
        var row= -1
        val popupTypeView= layoutInflater.inflate(R.layout.movement_route_add, null)
        val mDialog = Dialog(popupTypeView.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val btnMost: MaterialButton = popupTypeView.findViewById(R.id.btnAdd)
        val addRouteChip: ChipGroup = popupTypeView.findViewById(R.id.routeChipGroup)
        val closeTypeBtn: TextView =  popupTypeView.findViewById(R.id.txtMovCancel)
        val modelDate: TextView =  popupTypeView.findViewById(R.id.txtSelDate)
        val routeList: GridView =  popupTypeView.findViewById(R.id.idGRV)
        modelDate.text= date

        loadRoutes(userName, routeList, popupTypeView.context)

        mDialog.setContentView(popupTypeView)
        mDialog.setCancelable(true)
        mDialog.show()

        // Draws one chip for each route already in the selection, for example the routes the day
        // already has.
        for(route in selectedRoutes) {
            addRouteChip(route, addRouteChip)
        }

        // An approved plan cannot be changed, so the dialog is dismissed right after it is shown.
        if(planStatus.equals("Approved")){
            mDialog.dismiss()
            Utility.showToast(popupTypeView.context as Activity, "Movement Plan Already Approved", "Approved plan can not be modify", R.drawable.ic_error, Toast.LENGTH_SHORT)
        }

        // Cancelling clears the selection so it does not carry over into the next dialog.
        closeTypeBtn.setOnClickListener {
            selectedRoutes= ArrayList<String>()
            mDialog.dismiss()
        }

        // Add moves on to the confirm sheet only when at least one route is selected.
        btnMost.setOnClickListener {
            if(selectedRoutes.size > 0)
                showConfirmSheet(mDialog)
            else
                Utility.showAlertMessage(popupTypeView.context as Activity, "Error", "Please select minimum one route", 2)
        }

        routeList.setOnItemClickListener { parent, view, position, id ->
            row = position
            // A route already in the selection raises an error instead of being added twice.
            if(!isRouteAdded(empRouteList[position])) {
                selectedRoutes.add(empRouteList[position])
                addRouteChip(empRouteList[position], addRouteChip)

                routeAdapter.notifyDataSetChanged()
            }
            else
                Utility.showAlertMessage(requireActivity(), "Error", "already added this route", 2)
        }
    }

    /**
     * Each call observes a fresh request. On a 200 response with routes, it rebuilds empRouteList
     * as "routeNo:routeName:routeCode" strings and fills the grid; otherwise it shows the server's
     * message.
     */
    private fun loadRoutes(userName: String, routeList: GridView, context: Context) {
        movementViewModel.fetchMovRoutes(userName)
            ?.observe(viewLifecycleOwner, Observer<Resource<Any>> { result ->
                when (result.status) {
                    ResourceStatus.SUCCESS -> {
                        if (result.data != null) {
                            var movRouteResponse = result.data as MovRouteResponse
                            if(movRouteResponse.code.toString().equals("200") && movRouteResponse.data.size > 0) {
                                empRouteList= ArrayList<String>()
                                for(row in movRouteResponse.data){
                                    var routeName= "${row.routeNo}:${row.routeName}:${row.routeCode}"
                                    empRouteList.add(routeName)
                                }
                                setupRouteGrid(routeList, context)
                            }
                            else{
                                Utility.showAlertMessage(requireActivity(), "No route plan found", movRouteResponse.message.toString(), 2)
                            }
                        }
                    }
                    ResourceStatus.ERROR -> {
                        Toast.makeText(requireContext(), result.message, Toast.LENGTH_LONG).show()
                    }
                    else -> {}
                }
            })
    }

    /**
     * The adapter is created only for a non-empty list, so routeAdapter stays uninitialized until
     * routes have loaded.
     */
    private fun setupRouteGrid(routeList: GridView, context: Context){
        if(empRouteList.size > 0) {
            routeAdapter = RouteAdapter(empRouteList, context)
            routeList.adapter = routeAdapter
        }
    }

    /**
     * A linear search for an exact text match against the current selection.
     */
    private fun isRouteAdded(route: String): Boolean {
        for (r in selectedRoutes){
            if(route.equals(r))
                return true
        }
        return false
    }

    /**
     * The chip shows only the first colon-separated part of the route, for example "12" for
     * "12:North:R07". Its full text is still what gets removed from the selection.
     */
    private fun addRouteChip(route: String, addRouteChip: ChipGroup) {
        addRouteChip.clearCheck()
        val chip = Chip(requireContext())
        chip.text = route.split(":")[0]
        chip.textSize= 11f
        chip.chipIcon = ContextCompat.getDrawable(requireContext(), R.drawable.baseline_place_24)
        chip.setChipIconTintResource(R.color.mainColor)
        addRouteChip.addView(chip)

        // Tapping a chip fades it out over 250 ms. Only when the animation ends is the chip
        // removed and its route dropped from selectedRoutes.
        chip.setOnClickListener {
            val fadeOut = AlphaAnimation(1f, 0f).apply {
                duration = 250
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        addRouteChip.removeView(it)

                        for (c in selectedRoutes) {
                            // Removes the first selected entry that equals this chip's route and
                            // then stops. The break matters because the list is
                            // changed while it is being iterated.
                            if(c.equals(route)) {
                                selectedRoutes.remove(c)
                                break
                            }
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
            }
            it.startAnimation(fadeOut)
        }
    }

    /**
     * On a 200 response it reloads next month's plan, closes both the confirm sheet and the route
     * dialog, and clears the selection. On any other code it only shows the server's message and
     * keeps the selection.
     */
    private fun saveMovementPlan(userName: String, selectedDate: String, routes: String, dialog: Dialog, mDialog: Dialog) {
        movementViewModel.saveMovementDraft(userName, selectedDate, routes)
            ?.observe(viewLifecycleOwner, Observer<Resource<Any>> { result ->
                when (result.status) {
                    ResourceStatus.SUCCESS -> {
                        if (result.data != null) {
                            var commonResponse = result.data as CommonSaveResponse
                            if (commonResponse.code.toString().equals("200")) {
                                loadMovementPlan(userName, selectedYear.toString(), selectedMonthText)

                                dialog.dismiss()
                                mDialog.dismiss()

                                selectedRoutes= ArrayList<String>()

                                Utility.showToast(requireActivity(), "Successful", commonResponse.message.toString(), R.drawable.ic_success, Toast.LENGTH_LONG)
                            } else
                                Utility.showToast(requireActivity(), "Error", commonResponse.message.toString(), R.drawable.ic_error, Toast.LENGTH_SHORT)
                            // Closes the loading dialog that the confirm button opened, for both
                            // success and rejection.
                            loadingAnim.dismiss()
                        }
                    }
                    ResourceStatus.ERROR -> {
                        loadingAnim.dismiss()
                        Toast.makeText(requireContext(), result.message, Toast.LENGTH_LONG).show()
                    }
                    else -> {}
                }
            })
    }

    /**
     * Asks the user to confirm before saving. Both dialogs are passed on so a successful save can
     * dismiss them again.
     */
    private fun showConfirmSheet(mDialog: Dialog) {
        val layout= layoutInflater.inflate(R.layout.confirm_movement_plan_dialog, null)
        val dialog= BottomSheetDialog(requireContext())
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        var confirmBtn= layout.findViewById<Button>(R.id.btnConfirm)
        val closeTypeBtn: ImageView =  layout.findViewById(R.id.imgClose)
        dialog.setContentView(layout)
        dialog.setCancelable(true)
        dialog.show()

        closeTypeBtn.setOnClickListener {
            dialog.dismiss()
        }

        confirmBtn.setOnClickListener {
            dialog.dismiss()
            mDialog.dismiss()
            // The button is disabled so that a second tap cannot send the same plan twice.
            confirmBtn.isEnabled= false

            val routesStr = joinRouteCodes()
            // The save is sent only when at least one code was extracted. With an empty selection,
            // nothing is sent and the loading dialog is never shown.
            if(selectedRouteCodes.size > 0){
                loadingAnim.show()
                saveMovementPlan(userName, selectedDate, routesStr, dialog, mDialog)
            }
        }
    }

    /**
     * Takes the third colon-separated part of each selected route and joins the parts with commas.
     * For example, "12:North:R07" and "15:East:R09" give "R07,R09". An empty selection returns ""
     * and leaves selectedRouteCodes as it was.
     */
    private fun joinRouteCodes(): String{
        var routesStr= ""
        if(selectedRoutes.size > 0) {
            selectedRouteCodes = ArrayList<String>()
            for (element in selectedRoutes) {
                var selectedRouteCode = element.trim().toString().split(":")[2]
                selectedRouteCodes.add(selectedRouteCode)
            }

            routesStr = selectedRouteCodes.joinToString(",")
        }
        return routesStr
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
