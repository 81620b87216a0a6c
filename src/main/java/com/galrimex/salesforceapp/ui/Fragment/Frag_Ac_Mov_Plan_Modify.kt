/*
 * Lets a user walk down an employee hierarchy, open one employee's actual movement plan for today,
 * change its routes and save them. onCreateView loads the logged-in user's subordinates, and the
 * breadcrumb list records the path of employee codes shown so far. A primary tap on an employee
 * chains loadActualPlan, showActualRouteDialog, loadRoutes and bindRouteAdapter, which fill a
 * full-screen dialog with a route grid and chips for the routes already in the plan. Adding a
 * route opens a confirm sheet, and confirmEmpChange then sends the chosen route codes through
 * submitMovementPlan. The shared fields selectedRouteList, empRouteList, routeAdapter and
 * actualMovDialog link these steps, so the route fetch must succeed before grid taps or chip
 * seeding can happen.
 */
package com.galrimex.salesforceapp.ui.Fragment

import app.viewmodel.MovementViewModel
import app.factory.MovementViewModelFactory
import app.util.Resource
import app.util.ResourceStatus
import app.util.Utility
import app.adapter.BreadCrumbAdapter
import app.adapter.AcPlanEmpSelectionAdapter
import app.adapter.RouteAdapter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galrimex.salesforceapp.R
import com.galrimex.salesforceapp.data.Model.ActualPlnResponse
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse
import com.galrimex.salesforceapp.data.Model.EmpInfo
import com.galrimex.salesforceapp.data.Model.EmpResponse
import com.galrimex.salesforceapp.data.Model.MovRouteResponse
import com.galrimex.salesforceapp.data.Model.MovementPlanChild2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

class Frag_Ac_Mov_Plan_Modify : Fragment() {
    lateinit var rootView: View
    lateinit var movementViewModel: MovementViewModel
    /**
     * Replaced on each successful employee fetch. The list click handlers index into this field,
     * so a tapped position always refers to the most recently loaded list.
     */
    lateinit var empList: ArrayList<EmpInfo>
    lateinit var user: String
    lateinit var loadingAnim : Dialog
    /**
     * Holds entries in the form "routeNo:routeName:routeCode" built by loadRoutes. A grid position
     * is an index into this list.
     */
    lateinit var empRouteList: ArrayList<String>
    lateinit var routeAdapter: RouteAdapter
    lateinit var actualMovDialog:Dialog
    /**
     * Employee codes from the logged-in user (index 0) down to the level currently shown.
     * isInBreadcrumb keeps each code unique.
     */
    val breadCrumbList = ArrayList<String>()
    /**
     * Holds only the route codes extracted by buildRouteCodes. confirmEmpChange submits only when
     * this list is non-empty.
     */
    private var processedRouteList= ArrayList<String>()
    /**
     * Chosen routes in the same "no:name:code" form as empRouteList entries. It is reset for each
     * dialog and checked for duplicates before a chip is added.
     */
    private var selectedRouteList= ArrayList<String>()
    /**
     * Receives each existing plan entry passed to loadExistingData.
     */
    private var selectedRouteItems= ArrayList<MovementPlanChild2>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The view model must exist before requestEmployees runs. The username preference is required,
     * because the !! throws if it is missing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_ac_mov_plan_modify, container, false)
        MovementViewModelFactory()
        initViewModel()
        user=Utility.getPreference(requireActivity(), "username")!!
        breadCrumbList.clear()
        breadCrumbList.add(user)
        setupBreadcrumb()
        // Built once per view and reused: submitMovementPlan's caller shows it, and the save
        // response dismisses it.
        loadingAnim=Utility.showLoadingDialog(
            requireActivity(),Dialog(requireActivity()), "P l e a s e    w a i t")
        val currentDT = Utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss")
        requestEmployees(user,currentDT.toString())
        return rootView
    }
    private fun requestEmployees(empCode: String,loadDate:String) {
        // Each call attaches a new observer to the returned LiveData. If the result is null,
        // nothing is observed and the screen stays unchanged.
        val goalLiveData = movementViewModel.fetchEmployees(empCode,loadDate) as LiveData<Resource<*>>?
        // The observer is bound to the fragment view's lifecycle, so it is removed when the view
        // is destroyed.
        goalLiveData?.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    val employeeResponse: EmpResponse? = resource.data as EmpResponse?
                    employeeResponse?.let {
                        // Success needs the code text to equal "200" and at least one employee.
                        // Otherwise a toast is shown and the breadcrumb is rolled back.
                        if (employeeResponse.code.toString() == "200" && employeeResponse.data.size > 0) {
                            empList = arrayListOf()
                            empList.addAll(employeeResponse.data)
                            setupEmployeeList(employeeResponse.data)
                        }
                        else{
                            Utility.showToast(requireActivity(),
                                "No subordinate set yet",
                                employeeResponse.message.toString(),R.drawable.baseline_bar_chart_24,0)
                            // Drilling into an employee with no subordinates removes the crumb
                            // just added for them, so the trail ends at the last level that has a
                            // list. For example, [user, A] becomes [user] when A has none. The
                            // root user crumb is never removed here.
                            if (empCode != user) {
                                breadCrumbList.remove(empCode)
                            }
                            setupBreadcrumb()
                        }
                    }
                }
                ResourceStatus.ERROR -> {
                    // On a request error only a toast appears, and the breadcrumb and list are
                    // left as they were.
                    Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
                }
                else -> {}
                // Handle loading state if necessary
            }
        }
    }
    private fun initViewModel() {
        val factory = MovementViewModelFactory()
        // Scoped to the activity, so the same MovementViewModel instance is returned to anything
        // requesting it from that activity, and it survives this fragment's view.
        movementViewModel = ViewModelProvider(requireActivity(), factory).get(MovementViewModel::class.java)
    }
    /**
     * Each call builds a fresh adapter from the current list instead of notifying the old one.
     * Every caller mutates breadCrumbList first and then calls this to redraw.
     */
    private fun setupBreadcrumb() {
        if (breadCrumbList.size > 0) {
            val breadCrumbAdapter = BreadCrumbAdapter(breadCrumbList)
            var layoutMgr = LinearLayoutManager(requireContext())
            rootView.findViewById<RecyclerView>(R.id.rvBrdCrmb).layoutManager = layoutMgr

            layoutMgr = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            rootView.findViewById<RecyclerView>(R.id.rvBrdCrmb).layoutManager = layoutMgr

            rootView.findViewById<RecyclerView>(R.id.rvBrdCrmb).adapter = breadCrumbAdapter
            breadCrumbAdapter.setOnItemClickListener(object : BreadCrumbAdapter.BreadCrumbClickListener {
                override fun onItemClick(itemView: View, position: Int) {
                    // Example: with crumbs [user, A, B], tapping position 1 requests A's
                    // subordinates and trims the trail to [user, A].
                    val selEmpCode=breadCrumbList[position]
                    val currentDT = Utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss")
                    requestEmployees(selEmpCode,currentDT.toString())
                    // Drop every crumb after the clicked one
                    val elementsToRemove = breadCrumbList.subList(position + 1, breadCrumbList.size).toList()
                    for (element in elementsToRemove) {
                        val index = breadCrumbList.indexOf(element)
                        if (index != -1) {
                            breadCrumbList.removeAt(index)
                        }
                    }

                    // If the list is ever empty, the user is added back as the root crumb.
                    if(breadCrumbList.size==0){
                        breadCrumbList.add(user)
                    }
                    setupBreadcrumb()
                }
            })
        }
    }
    /**
     * The parameter hides the field of the same name. The click handlers read the field, which
     * requestEmployees filled with this same data just before.
     */
    private fun setupEmployeeList(empList: ArrayList<EmpInfo>) {
        if (empList.size > 0) {
            val adapter = AcPlanEmpSelectionAdapter(empList)
            val layoutMgr = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            rootView.findViewById<RecyclerView>(R.id.rvAcMovPlnEmp).layoutManager = layoutMgr
            rootView.findViewById<RecyclerView>(R.id.rvAcMovPlnEmp).adapter = adapter
            adapter.setOnItemClickListener(object : AcPlanEmpSelectionAdapter.OnItemClickListener {
                override fun onPrimaryAction(itemView: View, position: Int) {
                    val selEmpCode=this@Frag_Ac_Mov_Plan_Modify.empList[position].empId!!
                    // The plan is looked up by date only ("yyyy-MM-dd"), while employee fetches
                    // send a full timestamp.
                    val currentDateString =Utility.formatCurrentTime("yyyy-MM-dd")
                    loadActualPlan(selEmpCode,currentDateString.toString())
                }
                // Drills one level down by adding the employee's crumb, redrawing the trail and
                // loading that employee's subordinates.
                override fun onSecondaryAction(itemView: View, position: Int) {
                    val selEmpCode=this@Frag_Ac_Mov_Plan_Modify.empList[position].empId!!
                    // Each employee code appears in the breadcrumb at most once.
                    if (!isInBreadcrumb(selEmpCode)) {
                        breadCrumbList.add(selEmpCode)
                    }
                    setupBreadcrumb()
                    val currentDT = Utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss")
                    requestEmployees(selEmpCode,currentDT.toString())
                }
            })
        }
    }
    /**
     * Linear scan over the crumbs that compares whole strings.
     */
    private fun isInBreadcrumb(empCode: String): Boolean {
        for (crumb in breadCrumbList) {
            if (empCode == crumb) {
                return true
            }
        }
        return false
    }
    private fun loadActualPlan(empCode:String,mvDate: String) {
        val actualMovPlanLiveData = movementViewModel.fetchActualPlan(empCode,mvDate) as LiveData<Resource<*>>?
        actualMovPlanLiveData?.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    val actualPlnResponse: ActualPlnResponse? = resource.data as ActualPlnResponse?
                    actualPlnResponse?.let {
                        if (actualPlnResponse.code.toString() == "200" && actualPlnResponse.data.size > 0) {
                            // Only the first plan record is used, and its routeDetails seed the
                            // dialog's chips.
                            showActualRouteDialog(mvDate,actualPlnResponse.data[0].routeDetails,empCode)
                        }
                        else{
                            Utility.showToast(requireActivity(),
                                "Actual Movement Plan Not Found",
                                actualPlnResponse.message.toString(),R.drawable.baseline_bar_chart_24,0)
                        }
                    }
                }
                ResourceStatus.ERROR -> {
                    Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
                }

                else -> {}
                // Handle loading state if necessary
            }
        }
    }
    private fun showActualRouteDialog(mvDate: String, movPlanChldList: ArrayList<MovementPlanChild2>,empCode:String) {
        // Cleared so each dialog starts with no selection. loadExistingData then refills it from
        // the plan once the routes arrive.
        selectedRouteList= arrayListOf()
        val actualRouteDialogView = layoutInflater.inflate(R.layout.movement_actualt_route, null)
        actualMovDialog = Dialog(actualRouteDialogView.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val btnAddRoute = actualRouteDialogView.findViewById<MaterialButton>(R.id.btnAcAdd)
        val routeChipGroup = actualRouteDialogView.findViewById<ChipGroup>(R.id.routeAcChipGroup)
        val grdRoute=actualRouteDialogView.findViewById<GridView>(R.id.idAcGRV)
        // The route fetch starts before the dialog is shown, so the grid and chips stay empty
        // until the response is handled.
        loadRoutes(empCode,grdRoute,actualRouteDialogView.context,movPlanChldList,routeChipGroup)
        actualMovDialog.setContentView(actualRouteDialogView)
        actualMovDialog.setCancelable(true)
        actualMovDialog.show()
        btnAddRoute.setOnClickListener {
            onAddRouteClick(empCode,actualRouteDialogView)
        }

        // The grid only has items after bindRouteAdapter sets its adapter, so a tapped position
        // always indexes into the current empRouteList.
        grdRoute.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                onRouteItemClick(routeChipGroup, parent, view, position, id)
            }
    }
    /**
     * most receives the employee code from showActualRouteDialog.
     */
    private fun loadRoutes(most: String,grdRoute:GridView,context:Context,movPlanChldList:ArrayList<MovementPlanChild2>,routeChipGroup:ChipGroup) {
        val routeLiveData = movementViewModel.fetchMovRoutes(most) as LiveData<Resource<*>>?
        routeLiveData?.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    val routeResponse: MovRouteResponse? = resource.data as MovRouteResponse?
                    routeResponse?.let {
                        if (routeResponse.code.toString() == "200" && routeResponse.data.isNotEmpty()) {
                            empRouteList= arrayListOf()
                            for(empRte in routeResponse.data){
                                // Example: routeNo 5, routeName North and routeCode 12 give
                                // "5:North:12". addRouteChip reads part 0 and buildRouteCodes
                                // reads part 2, so this field order must stay the same.
                                val rteCodes=empRte.routeNo+":"+empRte.routeName+":"+empRte.routeCode
                                empRouteList.add(rteCodes)
                            }
                            bindRouteAdapter(grdRoute,context,routeChipGroup,movPlanChldList)
                        }
                        else{
                            // When no routes are found, the grid gets no adapter, and the existing
                            // plan's chips are not loaded either, because loadExistingData runs
                            // only from bindRouteAdapter.
                            Utility.showAlertMessage(requireActivity(),"Route not set up yet","No route found for movement plan",0)
                        }
                    }
                }
                ResourceStatus.ERROR -> {
                    Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
                }
                else -> {}
                // Handle loading state if necessary
            }
        }
    }
    private fun bindRouteAdapter(grdRoute:GridView,it:Context,routeChipGroup:ChipGroup,movPlanChldList:ArrayList<MovementPlanChild2>) {
        if (empRouteList.size > 0) {
            routeAdapter = RouteAdapter(empRouteList, it)
            grdRoute.setAdapter(routeAdapter)
            // Existing plan chips are added only after the grid is bound, so routeAdapter is
            // initialised before loadExistingData notifies it.
            loadExistingData(movPlanChldList,routeChipGroup)
        }
    }
    private fun loadExistingData(movPlanChldList: ArrayList<MovementPlanChild2>,routeChipGroup:ChipGroup) {
        for(empMov in movPlanChldList){
            // Built in the same "no:name:code" form as grid entries (rtHrc5, routeName, rtCode),
            // so a grid tap on an already planned route matches it and is rejected as a duplicate.
            val rteCode=empMov.rtHrc5+":"+empMov.routeName+":"+empMov.rtCode
            selectedRouteItems.add(empMov)
            addRouteChip(rteCode,routeChipGroup)
            routeAdapter.notifyDataSetChanged()
        }
    }
    private fun onRouteItemClick(
        routeChipGroup: ChipGroup,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        val selectedItem = empRouteList[position]
        // Duplicates are detected by exact string equality with earlier selections, including the
        // preloaded ones.
        if (!selectedRouteList.contains(selectedItem)) {
            addRouteChip(empRouteList[position],routeChipGroup)
            routeAdapter.notifyDataSetChanged()
        } else {
            Utility.showAlertMessage(
                requireActivity(),
                "Error",
                "already added this route",
                2
            )
        }
    }
    /**
     * Records the full route string as selected and shows only the part before the first colon on
     * the chip. For example, "5:North:12" displays "5".
     */
    private fun addRouteChip(routeTxt: String,routeChipGroup:ChipGroup) {
        selectedRouteList.add(routeTxt)
        // Unchecks any checked chip in the group before the new chip is added.
        routeChipGroup.clearCheck()
        val chip = Chip(requireContext())
        val routeTxt2=routeTxt.split(":")[0]
        chip.text = routeTxt2
        chip.textSize = 11f
        chip.setChipIconTintResource(R.color.black_100)
        routeChipGroup.addView(chip)
        chip.setOnClickListener { view -> fadeOutView(view) }
    }
    private fun fadeOutView(view: View) {
        // Runs an opacity animation from 1 to 0 on the tapped chip.
        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.duration = 250 // Set the duration of the animation (in milliseconds)
        view.startAnimation(fadeOut)
    }
    private fun onAddRouteClick(selEmpCode:String,actualRouteDialogView:View) {
        // At least one selection is needed, and chips preloaded from the existing plan count
        // toward it.
        if(selectedRouteList.size>0)
        {
            showConfirmSheet(actualMovDialog,selEmpCode)
        }
        else{
            Utility.showAlertMessage(
                actualRouteDialogView.context as Activity,
                "Error",
                "Please select minimum one route",
                2
            )
        }
    }
    /**
     * A new bottom sheet is built on every call. modifyMovDialog is the actualMovDialog passed in
     * from onAddRouteClick.
     */
    private fun showConfirmSheet(modifyMovDialog: Dialog,selEmpCode:String) {
        val modifyMovBottomSheetView = layoutInflater.inflate(R.layout.bottom_movement_plan_dialog, null)
        val modifyMovPlnBottomSheetDialog = BottomSheetDialog(requireContext())
        modifyMovPlnBottomSheetDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val btnCnfmMov = modifyMovBottomSheetView.findViewById<Button>(R.id.btnCnfmMov)
        val btnCnfmMovCls = modifyMovBottomSheetView.findViewById<ImageView>(R.id.btnCnfmMovCls)
        modifyMovPlnBottomSheetDialog.setContentView(modifyMovBottomSheetView)
        modifyMovPlnBottomSheetDialog.setCancelable(true)
        modifyMovPlnBottomSheetDialog.show()
        btnCnfmMovCls.setOnClickListener {
            dismissSheet(modifyMovPlnBottomSheetDialog)
        }
        btnCnfmMov.setOnClickListener {
            confirmEmpChange(modifyMovPlnBottomSheetDialog,modifyMovDialog,btnCnfmMov,selEmpCode,modifyMovBottomSheetView)
        }
    }
    private fun dismissSheet(bottomSDialog: BottomSheetDialog) {
        // Dismissed; a new sheet is built for each submit attempt.
        bottomSDialog.dismiss()
    }
    private fun confirmEmpChange(cnfmSheet: BottomSheetDialog,modifyMovDialog: Dialog,btnCnfmMov:Button,selEmpCode:String,modifyMovBottomSheetView:View) {
        // The sheet is dismissed, since a new one is built per attempt. The route dialog is hidden
        // rather than dismissed, so it can be shown again with its chips intact if the save fails.
        cnfmSheet.dismiss()
        modifyMovDialog.hide()
        // Disabled so the sheet cannot submit twice. A retry builds a new sheet with an enabled
        // button.
        btnCnfmMov.isEnabled=false
        val rteStr=buildRouteCodes()
        // onAddRouteClick already ensured selectedRouteList is non-empty, and buildRouteCodes
        // gives one code per selection, so this check passes on that path.
        if(processedRouteList.size>0){
            loadingAnim.show()
            val currentDateStr=Utility.formatCurrentTime("yyyy-MM-dd")
            submitMovementPlan(selEmpCode,currentDateString=currentDateStr.toString(),rteStr,cnfmSheet, modifyMovDialog,modifyMovBottomSheetView.context as Activity)
        }
    }
    /**
     * Example: ["5:North:12", "7:East:30"] gives processedRouteList [12, 30] and the string
     * "12,30".
     */
    private fun buildRouteCodes(): String {
        var routeCodeStr=""
        if(selectedRouteList.size>0){
            processedRouteList= arrayListOf()
            // Each entry is "routeNo:routeName:routeCode"; only the code is sent
            for(selectedRouteItem in selectedRouteList){
                // Each entry is trimmed, and the third colon-separated part is taken as the route
                // code.
                val selectedItem2=selectedRouteItem.trim().split(":")[2]
                processedRouteList.add(selectedItem2)
            }
            routeCodeStr=processedRouteList.joinToString(",")
        }
        return routeCodeStr
    }
    /**
     * Saves the route codes for the employee on today's date. On code "200" both dialogs close.
     * Any other code re-shows the hidden route dialog with its chips so the user can retry.
     */
    private fun submitMovementPlan(empCode: String, currentDateString: String, routeStr: String, cnfmSheet: BottomSheetDialog, modifyMovDialog: Dialog, hostActivity: Activity) {
        val submitDocLiveData = movementViewModel.saveRoutes(empCode,currentDateString,routeStr) as LiveData<Resource<*>>?
        submitDocLiveData?.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    val changeMovResponse: CommonSaveResponse? = resource.data as CommonSaveResponse?
                    changeMovResponse?.let {
                        if (changeMovResponse.code.toString() == "200") {
                            cnfmSheet.dismiss()
                            modifyMovDialog.dismiss()
                            Utility.showToast(requireActivity(),
                                "Successful", changeMovResponse.message.toString(),R.drawable.baseline_save_24,1)
                        } else {
                            modifyMovDialog.show()
                            // hostActivity is the route dialog view's context cast to Activity, so
                            // the alert is attached to that context.
                            Utility.showAlertMessage(hostActivity,"Error", changeMovResponse.message.toString(),2)
                        }
                        // The loading dialog is dismissed after either outcome of a parsed
                        // response. The ERROR branch dismisses it as well.
                        loadingAnim.dismiss()
                    }
                }
                ResourceStatus.ERROR -> {
                    loadingAnim.dismiss()
                    Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
                }
                else -> {}
                // Handle loading state if necessary
            }
        }

    }
}
