/*
 * Shows the logged-in user's pending leave applications and lets them approve, reject, search,
 * filter by leave type or dial the applicant. When the view is created it reads the stored
 * username and asks the activity-scoped LeaveViewModel for the list. The result is kept in
 * approvalList and drawn through bindList, with a shimmer shown until the reply arrives. Search
 * text and the ml, cl and el chips each filter approvalList into a new list and rebind it, so
 * every filter starts again from the full list. Row actions open bottom sheets whose approve or
 * reject calls go back to the view model and, on a "200" code, reload the whole list.
 */
package com.galrimex.salesforceapp.ui.Fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.LeaveApplicationApproveAdapter
import app.util.ResourceStatus as Status
import app.util.Utility
import app.viewmodel.LeaveViewModel
import app.factory.LeaveViewModelFactory
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.galrimex.salesforceapp.R
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse
import com.galrimex.salesforceapp.data.Model.LeaveApproveChild
import com.galrimex.salesforceapp.data.Model.LeaveApproveResponse
import com.galrimex.salesforceapp.data.Model.LeaveConfirmResponse
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

class Frag_Leave_App_Auth : Fragment() {
    /**
     * Every helper looks up its views through rootView, so none of them may run before
     * onCreateView has assigned it.
     */
    lateinit var rootView: View
    lateinit var leaveApproveViewModel: LeaveViewModel
    lateinit var user: String
    /**
     * Full list from the last successful load; the search and type filters always read from it, so
     * a second filter never narrows the result of the first.
     */
    lateinit var approvalList: ArrayList<LeaveApproveChild>
    /**
     * Replaced by a new adapter on every bindList call, so it always belongs to whatever list is
     * on screen.
     */
    lateinit var itemAdapter: LeaveApplicationApproveAdapter


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_leave_authorization, container, false)
        // Without this, onCreateOptionsMenu is never called and the search box never appears.
        setHasOptionsMenu(true);

        // The shimmer stays visible until updateListState hides and stops it once the load has
        // answered.
        val shimmerLayout = rootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
        shimmerLayout.visibility = View.VISIBLE
        shimmerLayout.startShimmer()

        val viewModelFactory = LeaveViewModelFactory()
        // Must run before loadApprovals, which reads leaveApproveViewModel. The view model is
        // scoped to the activity, so other fragments of that activity share the same instance.
        initViewModel()

        // The double-bang throws if the "username" preference is missing, so the screen cannot
        // open without a stored user.
        user = Utility.getPreference(requireActivity(),"username")!!
        loadApprovals(user)

        // Starts with no chip highlighted, since the first list shown is unfiltered.
        resetFilterHighlights()
        rootView.findViewById<TextView>(R.id.ml).setOnClickListener{
            highlightFilter(rootView.findViewById<TextView>(R.id.ml))
            filterByType("ml")
        }
        rootView.findViewById<TextView>(R.id.cl).setOnClickListener{
            highlightFilter(rootView.findViewById<TextView>(R.id.cl))
            filterByType("cl")
        }
        rootView.findViewById<TextView>(R.id.el).setOnClickListener{

            highlightFilter(rootView.findViewById<TextView>(R.id.el))
            filterByType("el")
        }
        // Overwrites the host activity intent's "send_to" extra each time this view is created.
        requireActivity().intent.putExtra("send_to","")

        return rootView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)

        val menuItem = menu.findItem(R.id.action_search)
        val searchView = menuItem.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Typing replaces any chip filter with a text search, so the chip highlight is
                // cleared to match what is shown.
                resetFilterHighlights()
                filterApprovals(newText)
                // Returning false in both callbacks leaves the SearchView's own default handling
                // in place.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                filterApprovals(query)
                return false
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViewModel() {
        leaveApproveViewModel = ViewModelProviders.of(requireActivity(), LeaveViewModelFactory()).get(
            LeaveViewModel::class.java
        )

    }
    private fun loadApprovals(username:String){
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed. Each call,
        // including the reloads after approve or reject, attaches an observer to the LiveData that
        // this call returns.
        leaveApproveViewModel.fetchLeaveApprovals(username).observe(viewLifecycleOwner){result->
            when(result.status){
                Status.SUCCESS->{
                    val data: LeaveApproveResponse? = result.data
                    // If a success result carries no data, nothing here runs and the shimmer keeps
                    // playing.
                    data?.let {
                        approvalList = arrayListOf<LeaveApproveChild>()
                        approvalList = it.data

                        val recyclerView = rootView.findViewById<RecyclerView>(R.id.rvLeaveAuth)
                        val emptyAni = rootView.findViewById<LottieAnimationView>(R.id.txtLeaveAuthNoData)

                        updateListState(it,recyclerView,emptyAni)

                    }
                }
                Status.ERROR-> {

                    // Only SUCCESS and ERROR are handled; any other status, such as a loading
                    // state, changes nothing on screen.
                    Toast.makeText(requireContext(), result.message, Toast.LENGTH_LONG).show()
                }
                else->{
                }
            }

        }
    }

    private fun filterApprovals(searchText: String) {
        // Needs a loaded, non-empty list; the isInitialized check keeps a search typed before the
        // first reply from touching the unassigned lateinit field.
        if(::approvalList.isInitialized && approvalList.size > 0){
            val filteredList = ArrayList<LeaveApproveChild>()
            for (i in approvalList) {
                // Case-insensitive substring match on either the employee name or the leave type.
                // For example, the query "cl" keeps a row whose lvType is "CL". An empty query
                // keeps every row, because any string contains the empty string.
                if (i.lvEmpName!!.lowercase().contains(searchText.lowercase(Locale.getDefault())) || i.lvType!!.lowercase().contains(searchText.lowercase(Locale.getDefault()))) {
                    filteredList.add(i)
                }
            }
            // When nothing matches, only a toast is shown and the list already on screen stays as
            // it was.
            if (filteredList.isEmpty()) {
                Utility.showToast(requireActivity(), "Sorry", "No data found",R.drawable.ic_error,0)
            } else {
                val recyclerView = rootView.findViewById<RecyclerView>(R.id.rvLeaveAuth)
                bindList(recyclerView,filteredList)
            }
            if (::itemAdapter.isInitialized) itemAdapter.notifyDataSetChanged()
        } else{
            //no data found
            Utility.showToast(requireActivity(), "Sorry", "No data found",R.drawable.ic_error,2)
        }

    }

    private fun showApproveDialog(item:LeaveApproveChild){
        // Inflated without a parent because the bottom sheet becomes its container in
        // setContentView.
        val leaveApproveDialog = layoutInflater.inflate(R.layout.leave_application_confirm,null)
        val dialog = BottomSheetDialog(requireContext())
        // Adjust-resize lets the sheet move up with the soft keyboard instead of being covered by
        // it.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        val btnApprove = leaveApproveDialog.findViewById<MaterialButton>(R.id.btnApplicationApprove)
        val btnReject = leaveApproveDialog.findViewById<MaterialButton>(R.id.btnApplicationReject)
        val txtCancel = leaveApproveDialog.findViewById<TextView>(R.id.txtCancel)
        val appMessage = leaveApproveDialog.findViewById<TextView>(R.id.txtMessage)
        val product_image = leaveApproveDialog.findViewById<CircleImageView>(R.id.imgConfirm)
        var approveMessage = ""

        // Picks singular or plural wording: lvDays 3 gives "3 days leave application", lvDays 1
        // gives "1 day leave application". The double-bang throws if lvDays is null.
        if(item.lvDays!! > 1){
            approveMessage = "You are going to approve "+item.lvEmpName+" "+item.lvDays+" days leave application"
        }else{
            approveMessage = "You are going to approve "+item.lvEmpName+" "+item.lvDays+" day leave application"
        }
        appMessage.text = approveMessage

        val context = leaveApproveDialog.context
        // The picture URL goes through a string template, so a null lvEmpPic becomes the text
        // "null", fails to load and falls back to the person icon.
        Glide.with(context)
            .load("${item.lvEmpPic}")
            .error(R.drawable.ic_person_black_24dp)
            .fitCenter()
            .placeholder(R.drawable.ic_person_black_24dp)
            .into(product_image)

        dialog.setContentView(leaveApproveDialog)
        dialog.setCancelable(true)
        dialog.show()

        // Cancel and Reject only close this sheet; an approval is sent only from the approve
        // button.
        txtCancel.setOnClickListener {
            dialog.dismiss()
        }

        btnReject.setOnClickListener {
            dialog.dismiss()

        }

        btnApprove.setOnClickListener {
            dialog.dismiss()
            if(item.lvDays!! > 1){
                // The message is rebuilt in past tense here and shown only after the server
                // confirms the approval.
                approveMessage = "You  approved "+item.lvEmpName+" "+item.lvDays+" days leave application"
            }else{
                approveMessage = "You approved "+item.lvEmpName+" "+item.lvDays+" day leave application"
            }

            // String concatenation turns each field into text before it is sent, so a null field
            // is passed as the text "null".
            submitApproval(""+item.lvEmp,""+item.lvTrno,""+item.lvAppRow,""+item.lvFdate,""+item.lvTdate,approveMessage)

        }
    }
    private fun submitApproval(lvEmp:String,lvTrno:String,appRow:String,fdate:String,tdate:String,appmsg:String){
        // Each approval observes its own LiveData; the toast is shown only when the reply's code
        // equals the string "200".
        leaveApproveViewModel.approveLeave(lvEmp,lvTrno,appRow,fdate,tdate,).observe(viewLifecycleOwner){result ->
            when(result.status){
                Status.SUCCESS->{
                    val data: LeaveConfirmResponse? = result.data
                    data?.let {
                        if (it.code == "200") {
                            Utility.showToast(requireActivity(), "Approved Successfully", appmsg, R.drawable.ic_check, 1)

                            // The shimmer is shown again while the list reloads; updateListState
                            // hides it when the fresh list arrives.
                            val shm = rootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout);
                            shm.visibility = View.VISIBLE

                            shm.startShimmer()

                            // Reloads from the server instead of removing the row locally, so the
                            // list and approvalList both reflect the server's current state.
                            loadApprovals(user)

                        } else {
                            //failed to save
                            Utility.showToast(
                                requireActivity(),
                                "Failed",
                                "Sorry failed to approve this leave application",
                                R.drawable.ic_error,
                                0
                            )

                        }
                    }

                }
                Status.ERROR->{
                    Toast.makeText(requireContext(), result.message, Toast.LENGTH_LONG).show()
                }
                else->{
                }
            }
        }
    }
    /**
     * A rejection is sent only with a non-empty reason. The No button just closes the sheet.
     */
    private fun showRejectDialog(item:LeaveApproveChild){
        var appmsg = ""
        val leaveRejectDialog = layoutInflater.inflate(R.layout.leave_application_reject,null)
        val dialog = BottomSheetDialog(requireContext())
        // Adjust-resize keeps the reason field visible above the soft keyboard while typing.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val yesButton = leaveRejectDialog.findViewById<MaterialButton>(R.id.btnAppYes)
        val noButton = leaveRejectDialog.findViewById<MaterialButton>(R.id.btnAppNo)
        val rejMsg = leaveRejectDialog.findViewById<TextView>(R.id.rejMessage)
        val imgAppReject = leaveRejectDialog.findViewById<CircleImageView>(R.id.imgAppReject)
        val rejReason = leaveRejectDialog.findViewById<TextInputEditText>(R.id.txtRejectReason)
        val layoutRejReason = leaveRejectDialog.findViewById<TextInputLayout>(R.id.layoutRejectReason)

        // Same singular or plural choice as the approve sheet, based on whether lvDays is greater
        // than 1.
        if(item.lvDays!! > 1){
            appmsg = "You are going to reject"+item.lvEmpName+" "+item.lvDays+" days leave application"
        }else{
            appmsg = "You are going to reject"+item.lvEmpName+" "+item.lvDays+" day leave application"
        }
        rejMsg.text = appmsg

        val context = leaveRejectDialog.context
        Glide.with(context)
            .load("${item.lvEmpPic}")
            .error(R.drawable.ic_person_black_24dp)
            .fitCenter()
            .placeholder(R.drawable.ic_person_black_24dp)
            .into(imgAppReject)

        dialog.setContentView(leaveRejectDialog)
        dialog.setCancelable(true)
        dialog.show()

        noButton.setOnClickListener {

            dialog.dismiss()

        }

        yesButton.setOnClickListener {
            // Clears the error from an earlier tap first, so a reason entered after a refused tap
            // is accepted without a stale error showing.
            layoutRejReason.setError(null)
            layoutRejReason.setErrorEnabled(false)

            val txtReason = rejReason.text
            // Only an empty field is refused; a reason made only of spaces passes and is sent.
            if (txtReason == null || txtReason.length == 0) {
                //put error
                layoutRejReason.setError("Please provide a reason for rejecting this leave application ")
                layoutRejReason.setErrorEnabled(true)

            } else {
                dialog.dismiss()

                if(item.lvDays!! > 1){
                    appmsg = "You  rejected"+item.lvEmpName+" "+item.lvDays+" days leave application."
                }else{
                    appmsg = "You rejected"+item.lvEmpName+" "+item.lvDays+" day leave application."
                }
                // lvEmp and lvTrno go through double-bang, so a null value throws here, while
                // lvAppRow is turned into text. The reason is read again from the field at this
                // moment.
                submitRejection(item.lvEmp!!,item.lvTrno!!,""+item.lvAppRow,""+rejReason.text,appmsg)


            }

        }

    }
    private fun submitRejection(lvEmp:String, lvTrno:String, appRow:String, rejReason:String,message:String){
        // Mirrors submitApproval: success with code "200" shows the message and reloads, and any
        // other code shows the server's message.
        leaveApproveViewModel.denyLeave(lvEmp,lvTrno,appRow,rejReason).observe(viewLifecycleOwner){result->
            when(result.status){
                Status.SUCCESS->{
                    val data: CommonSaveResponse? = result.data
                    data?.let {
                        if (it.code == "200") {
                            Utility.showToast(
                                requireActivity(),
                                "Successful",
                                message,
                                R.drawable.ic_check,
                                1
                            )
                            //refresh list

                            val shm =
                            rootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout);
                            // Show the shimmer again until the reload's reply reaches
                            // updateListState.
                            shm.visibility = View.VISIBLE

                            shm.startShimmer()

                            loadApprovals(user)

                        } else {
                            //failed to save
                            Utility.showToast(
                                requireActivity(),
                                "Failed",
                                "${it.message}",
                                R.drawable.ic_error,
                                0
                            )

                        }

                    }
                }
                Status.ERROR->{
                    Toast.makeText(requireContext(), result.message, Toast.LENGTH_LONG).show()
                }
                else->{
                }
            }

        }
    }
    private fun updateListState(it: LeaveApproveResponse, RecyclerView: RecyclerView, emptyAni: LottieAnimationView){
        // The list and filter bar appear only for a "200" code with at least one row; any other
        // code or an empty list shows the empty animation instead.
        if(it.code.equals("200") && it.data.size > 0){
            emptyAni.visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.filterLayout).visibility = View.VISIBLE

            RecyclerView.visibility = View.VISIBLE
            bindList(RecyclerView, it.data)

        }else{
            //Show empty Animation
            emptyAni.visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(R.id.filterLayout).visibility = View.GONE
            RecyclerView.visibility = View.GONE
        }
        // Runs on both branches, so the loading shimmer ends whatever the server answered.
        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout).visibility = View.GONE
        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout).stopShimmer()
    }

    private fun highlightFilter(it: View) {
        // A TextView only finds itself by its own id, which tells which filter was tapped
        when {
            // Branches are tried in order cl, then ml; anything else, including the el chip, falls
            // through to the el highlight.
            it.findViewById<TextView>(R.id.cl) == rootView.findViewById<TextView>(R.id.cl) -> {
                // The chosen chip gets the primary colour with white text, and the other two go
                // back to the grey rounded background with black text.
                rootView.findViewById<TextView>(R.id.cl).setBackgroundResource(R.color.colorPrimary)
                rootView.findViewById<TextView>(R.id.cl).setTextColor(Color.parseColor("#FFFFFF"))
                rootView.findViewById<TextView>(R.id.ml).setBackgroundResource(R.drawable.button_rectangle_rounded_gray)
                rootView.findViewById<TextView>(R.id.ml).setTextColor(Color.parseColor("#000000"))
                rootView.findViewById<TextView>(R.id.el).setBackgroundResource(R.drawable.button_rectangle_rounded_gray)
                rootView.findViewById<TextView>(R.id.el).setTextColor(Color.parseColor("#000000"))
            }
            it.findViewById<TextView>(R.id.ml) == rootView.findViewById<TextView>(R.id.ml) -> {
                rootView.findViewById<TextView>(R.id.ml).setBackgroundResource(R.color.colorPrimary)

                rootView.findViewById<TextView>(R.id.ml).setTextColor(Color.parseColor("#FFFFFF"))

                rootView.findViewById<TextView>(R.id.cl).setBackgroundResource(R.drawable.button_rectangle_rounded_gray)
                rootView.findViewById<TextView>(R.id.cl).setTextColor(Color.parseColor("#000000"))

                rootView.findViewById<TextView>(R.id.el).setBackgroundResource(R.drawable.button_rectangle_rounded_gray)
                rootView.findViewById<TextView>(R.id.el).setTextColor(Color.parseColor("#000000"))

            }
            else -> {
                rootView.findViewById<TextView>(R.id.el).setBackgroundResource(R.color.colorPrimary)
                rootView.findViewById<TextView>(R.id.el).setTextColor(Color.parseColor("#FFFFFF"))
                rootView.findViewById<TextView>(R.id.ml).setBackgroundResource(R.drawable.button_rectangle_rounded_gray)
                rootView.findViewById<TextView>(R.id.ml).setTextColor(Color.parseColor("#000000"))
                rootView.findViewById<TextView>(R.id.cl).setBackgroundResource(R.drawable.button_rectangle_rounded_gray)
                rootView.findViewById<TextView>(R.id.cl).setTextColor(Color.parseColor("#000000"))
            }
        }
    }
    private fun resetFilterHighlights() {
        // Puts all three chips back to the grey background with black text, the same look
        // highlightFilter gives unselected chips.
        rootView.findViewById<TextView>(R.id.ml).setBackgroundResource(R.drawable.button_rectangle_rounded_gray)
        rootView.findViewById<TextView>(R.id.cl).setBackgroundResource(R.drawable.button_rectangle_rounded_gray)
        rootView.findViewById<TextView>(R.id.el).setBackgroundResource(R.drawable.button_rectangle_rounded_gray)
        rootView.findViewById<TextView>(R.id.ml).setTextColor(Color.parseColor("#000000"))
        rootView.findViewById<TextView>(R.id.cl).setTextColor(Color.parseColor("#000000"))
        rootView.findViewById<TextView>(R.id.el).setTextColor(Color.parseColor("#000000"))
    }
    private fun filterByType(type:String){
        // Reads approvalList directly, so it expects a load to have assigned it before any chip is
        // tapped.
        if(approvalList.size > 0){

            val filteredList = ArrayList<LeaveApproveChild>()

            for (i in approvalList){
                // Exact match after lowercasing lvType: "CL" equals "cl", but a type such as "CL
                // half" does not.
                if( i.lvType!!.lowercase(Locale.getDefault()) == type){
                    filteredList.add(i)
                }
            }
            // No match shows a toast naming the type and leaves the current list on screen
            // unchanged.
            if(filteredList.size == 0){
                Utility.showToast(requireActivity(),"Sorry","No data found for "+type +" ",R.drawable.ic_error,0)
            } else {
                val recyclerView = rootView.findViewById<RecyclerView>(R.id.rvLeaveAuth)
                bindList(recyclerView, filteredList)

            }

        } else{
            //no data found
            Utility.showToast(requireActivity(), "Sorry", "No data found",R.drawable.ic_error,2)
        }

    }
    /**
     * Binds the given list, not approvalList, so the click positions below index into the subset
     * actually shown.
     */
    private fun bindList(recyclerView: RecyclerView, filteredList: ArrayList<LeaveApproveChild>) {

        if(filteredList.size > 0){
            recyclerView.visibility = View.VISIBLE
            // A fresh adapter is made for every bind instead of updating the old one in place.
            itemAdapter = LeaveApplicationApproveAdapter(filteredList)
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            recyclerView.adapter = itemAdapter

            itemAdapter.setOnItemClickListener(object: LeaveApplicationApproveAdapter.OnItemClickListener{
                override fun onPrimaryAction(view: View, position: Int) {
                    // The position comes from the adapter built on this same filteredList, so it
                    // picks the row the user tapped.
                    val leaveItem: LeaveApproveChild = filteredList.get(position)
                    showApproveDialog(leaveItem);
                }

                override fun onSecondaryAction(view: View, position: Int) {
                    // ACTION_DIAL opens the dialer with the applicant's number filled in; the call
                    // is not placed until the user confirms it.
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:"+filteredList.get(position).lvPhone)
                    startActivity(intent)
                }

                override fun onTertiaryAction(view: View, position: Int) {
                    val leaveItem: LeaveApproveChild = filteredList.get(position)
                    // The reject sheet requires a reason before anything is sent to the server.
                    showRejectDialog(leaveItem);
                }

            })

        } else{
            // An empty list hides both the list and the filter bar and shows the empty animation,
            // the same state as an empty load.
            recyclerView.visibility = View.GONE
            rootView.findViewById<LottieAnimationView>(R.id.txtLeaveAuthNoData).visibility = View.VISIBLE

            rootView.findViewById<LinearLayout>(R.id.filterLayout).visibility = View.GONE
        }
    }
}
