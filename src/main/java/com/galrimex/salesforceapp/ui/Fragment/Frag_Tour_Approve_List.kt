/*
 * Shows the travel applications waiting for the logged-in user's decision and lets that user
 * search them, approve them or reject them. onCreateView starts a shimmer, gets the
 * activity-scoped TourViewModel, reads the "username" preference and calls loadApprovals. A
 * successful load stores the full list in approvalList, and showApprovals either binds it through
 * setupRecycler or shows the Lottie placeholder, then stops the shimmer. Row taps open a bottom
 * sheet. Confirming it sends the decision through submitApproval or submitRejection, whose result
 * handlers show a toast, restart the shimmer and reload the list. All the lateinit fields are
 * filled in onCreateView or by a load, so nothing here may run before onCreateView.
 */
package com.galrimex.salesforceapp.ui.Fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.galrimex.salesforceapp.R
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse
import com.galrimex.salesforceapp.data.Model.TourApproveResponse
import com.galrimex.salesforceapp.data.Model.TourApproveResponseChild
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import de.hdodenhof.circleimageview.CircleImageView

import app.adapter.TravelApprovalAdapter
import app.util.Resource
import app.util.ResourceStatus
import app.util.Utility
import app.viewmodel.TourViewModel
import app.factory.TourViewModelFactory

import java.util.Locale
import java.util.Objects

/**
 * Fragment hosting the approval list, its search box and the approve and reject bottom sheets; it
 * is stateful through the lateinit fields below.
 */
class Frag_Tour_Approve_List : Fragment() {
    lateinit var tourViewModel: TourViewModel
    lateinit var rootView: View
    /**
     * Set from the "username" preference in onCreateView and reused for every reload after a
     * decision.
     */
    lateinit var user: String
    /**
     * Replaced by a new adapter on every setupRecycler call, whether from a load or a search.
     */
    lateinit var itemAdapter: TravelApprovalAdapter
    /**
     * Holds the full list from the last successful load and is only assigned in onApprovalsLoaded;
     * searches read it but never replace it, so each query filters the complete list rather than
     * the previous result.
     */
    lateinit var approvalList: ArrayList<TourApproveResponseChild>

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only called because onCreateView sets setHasOptionsMenu(true); the query is filtered on
     * submit and on every text change, and returning false leaves SearchView's default handling in
     * place.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)
        val myActionMenuItem = menu.findItem(R.id.action_search)
        val searchView = myActionMenuItem.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                filterApprovals(query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                filterApprovals(newText)
                return false
            }
        })
    }

    /**
     * Matches rows whose trEmpName or trEmp contains the query, ignoring case in the default
     * locale; for example the query "RA" matches a name "Ravi" because "ravi" contains "ra". An
     * empty query matches every row, which restores the full list. The `!!` calls require both
     * fields to be non-null on every row.
     */
    private fun filterApprovals(query: String) {
        if (::approvalList.isInitialized && approvalList.size > 0) {
            val newList = ArrayList<TourApproveResponseChild>()
            for (data in approvalList) {
                if (data.trEmpName!!.lowercase(Locale.getDefault())
                        .contains(query.lowercase(Locale.getDefault()))
                    || data.trEmp!!.lowercase(Locale.getDefault())
                        .contains(query.lowercase(Locale.getDefault()))
                ) newList.add(data)
            }
            // With no match the toast is shown and the recycler keeps its current adapter and
            // rows.
            if (newList.isEmpty()) {
                Utility.showToast(
                    requireActivity(),
                    "Sorry",
                    "No data found",
                    R.drawable.ic_assessment_24px,
                    0
                )
            } else {
                val recyclerView = rootView.findViewById<RecyclerView>(R.id.rvTourAuth)
                setupRecycler(recyclerView, newList)
            }
            // This is the newly built adapter when matches were found, otherwise the one already
            // attached.
            if (::itemAdapter.isInitialized) itemAdapter.notifyDataSetChanged()
        } else {
            // Reached before any load has finished or when the last load returned no rows; this
            // toast passes a different last argument to Utility.showToast than the no-match toast
            // does.
            Utility.showToast(
                requireActivity(),
                "Sorry",
                "No data found",
                R.drawable.ic_assessment_24px,
                2
            )
        }
    }

    private fun loadApprovals(emp: String) {
        // The observer is tied to this fragment's view lifecycle. Each call registers another one.
        tourViewModel.fetchTourApprovals(emp).observe(viewLifecycleOwner) { resource: Resource<*>
                                                                     ->
            onApprovalsLoaded(
                resource
            )
        }
    }

    /**
     * On SUCCESS with a non-null body, approvalList is replaced even when the response code is not
     * "200"; showApprovals then decides whether rows are shown. ERROR only toasts the message and
     * leaves the shimmer running, because only showApprovals hides it. Every other status is
     * ignored.
     */
    private fun onApprovalsLoaded(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                val data = resource.data as TourApproveResponse?
                if (data != null) {
                    approvalList = data.data
                    val recyclerView = rootView.findViewById<RecyclerView>(R.id.rvTourAuth)
                    val empty = rootView.findViewById<LottieAnimationView>(R.id.txtTourAuthNoData)
                    showApprovals(data, recyclerView, empty)
                }
            }

            ResourceStatus.ERROR -> Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
            else -> {}
        }
    }

    /**
     * Builds a fresh adapter over the given list, so the click callbacks below index into that
     * same list.
     */
    private fun setupRecycler(recyclerView: RecyclerView, data: ArrayList<TourApproveResponseChild>) {
        itemAdapter = TravelApprovalAdapter(data)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.adapter = itemAdapter
        // Positions refer to the list shown by this adapter, which may be a filtered one
        itemAdapter.setOnItemClickListener(object : TravelApprovalAdapter.OnItemClickListener {
            override fun onPrimaryAction(view: View?, position: Int) {
                val confirm = data[position]
                showApproveDialog(confirm)
            }

            override fun onSecondaryAction(view: View?, position: Int) {
                val reject = data[position]
                showRejectDialog(reject)
            }
        })
    }

    /**
     * Builds a new reject sheet for one row. The layout is inflated without a parent, which is why
     * the lint warning is suppressed. The sheet stays open until a reason is given or it is
     * cancelled.
     */
    private fun showRejectDialog(data: TourApproveResponseChild) {
        @SuppressLint("InflateParams") val layout_ref = layoutInflater.inflate(
            R.layout.bottom_sheet_application_reject, null
        )
        val dialog = BottomSheetDialog(requireContext())
        // Resize mode lets the reason field move above the keyboard; requireNonNull throws if the
        // dialog has no window.
        Objects.requireNonNull(dialog.window).setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        val btnYes = layout_ref.findViewById<MaterialButton>(R.id.btnAppYes)
        val btnNo = layout_ref.findViewById<MaterialButton>(R.id.btnAppNo)
        val dialogMessage = layout_ref.findViewById<TextView>(R.id.rejMessage)
        val dialogTitle = layout_ref.findViewById<TextView>(R.id.txtHeadTitle)
        dialogTitle.text = "Reject Travel Application"
        val img = layout_ref.findViewById<CircleImageView>(R.id.imgAppReject)
        val edtDenialReason = layout_ref.findViewById<TextInputEditText>(R.id.txtRejectReason)
        val layoutReason = layout_ref.findViewById<TextInputLayout>(R.id.layoutRejectReason)
        // Both dates are expected as yyyy-MM-dd and are shown in the "MMM, dd yyyy" pattern
        // through Utility.changeDateFormat.
        dialogMessage.text = "You are going to reject " + data.trEmpName + " " +
                Utility.changeDateFormat(
                    data.trFdt,
                    "yyyy-MM-dd",
                    "MMM, dd yyyy"
                )
                .toString() + "to " +
                Utility.changeDateFormat(
                    data.trTdt,
                    "yyyy-MM-dd",
                    "MMM, dd yyyy"
                )
                .toString() + " travel application."
        // Loads trEmpPic as a string, shows the user drawable while loading and on failure, and
        // crops the image to a circle.
        Glide.with(layout_ref.context)
            .load(data.trEmpPic.toString())
            .placeholder(R.drawable.user)
            .circleCrop()
            .error(R.drawable.user)
            .into(img)
        dialog.setContentView(layout_ref)
        dialog.setCancelable(true)
        dialog.show()
        btnNo.setOnClickListener { view: View? -> cancelReject(dialog, view) }
        // The tapped row is captured here, so the submission always refers to the row that opened
        // this sheet.
        btnYes.setOnClickListener { view: View? -> submitReject(layoutReason, edtDenialReason, dialog, data, view) }
    }

    private fun cancelReject(btnNo: BottomSheetDialog, view: View?) {
        // Each tap on a row builds a new sheet, so this one is dismissed.
        btnNo.dismiss()
    }

    /**
     * Clears any earlier error first, so a retry after typing a reason removes the message. Only a
     * null or zero-length reason is refused, so a reason made only of spaces passes. Kotlin's
     * toString on a null field yields the text "null", and that text is what gets sent.
     */
    private fun submitReject(
        layoutReason: TextInputLayout,
        edtDenialReason: TextInputEditText,
        btnYes: BottomSheetDialog,
        data: TourApproveResponseChild,
        view: View?
    ) {
        layoutReason.error = null
        layoutReason.isErrorEnabled = false
        if (edtDenialReason.text == null || edtDenialReason.text!!.length == 0) {
            layoutReason.error =
                "Please provide a reason for rejecting this travel application "
            layoutReason.isErrorEnabled = true
            return
        }
        // Dismissed only after validation passes, so a refused attempt keeps the typed text and
        // the sheet.
        btnYes.dismiss()
        val str = "You have rejected " + data.trEmpName + " " +
                Utility.changeDateFormat(
                    data.trFdt,
                    "yyyy-MM-dd",
                    "MMM, dd yyyy"
                )
                .toString() + "to" +
                Utility.changeDateFormat(
                    data.trTdt,
                    "yyyy-MM-dd",
                    "MMM, dd yyyy"
                )
                .toString() + " travel application."
        submitRejection(
            data.trEmp.toString(),
            data.trTrno.toString(),
            data.trAppRow.toString(),
            edtDenialReason.text.toString(),
            str
        )
    }

    /**
     * The ViewModel is keyed to the activity, so it outlives this fragment's view and is shared
     * with anything else in the same activity that asks for TourViewModel.
     */
    private fun initViewModel() {
        tourViewModel = ViewModelProviders.of(
            requireActivity(),
            TourViewModelFactory()
        )[TourViewModel::class.java]
    }

    /**
     * Rows are shown only when the code equals "200" and the list is non-empty; any other code, or
     * an empty list, shows the placeholder. Both branches then hide and stop the shimmer that
     * onCreateView or a decision handler started.
     */
    private fun showApprovals(
        data: TourApproveResponse,
        recyclerView: RecyclerView,
        noDataPlaceHolder: LottieAnimationView
    ) {
        if (data.code.equals("200", false) && data.data.size > 0) {
            noDataPlaceHolder.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            setupRecycler(recyclerView, data.data)
        } else {
            noDataPlaceHolder.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
        rootView.findViewById<View>(R.id.fav_shimmer_view_container).visibility = View.GONE
        rootView.findViewById<ShimmerFrameLayout>(R.id.fav_shimmer_view_container).stopShimmer()
    }

    /**
     * Sends the raw from and to dates along with the ids, and hands the prepared success text to
     * onApproveResult.
     */
    private fun submitApproval(
        emp: String,
        id: String,
        row: String,
        fromDate: String,
        toDate: String,
        message: String
    ) {
        tourViewModel.updateTourApproval(emp, id, row, fromDate, toDate)
            .observe(viewLifecycleOwner) { resource: Resource<*>
                                          ->
                onApproveResult(
                    message,
                    resource
                )
            }
    }

    /**
     * A "200" code toasts the prepared message, restarts the shimmer and reloads the list. Any
     * other code returns right after the failure toast, which shows the server's message. A null
     * body and statuses other than SUCCESS and ERROR do nothing.
     */
    private fun onApproveResult(message: String, resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                val response = resource.data as CommonSaveResponse?
                if (response != null) {
                    val isSuccess = response.code == "200"
                    if (isSuccess) {
                        Utility.showToast(
                            requireActivity(),
                            "Approved",
                            message,
                            R.drawable.ic_check_circle_outline_24px,
                            1
                        )
                        rootView.findViewById<View>(R.id.fav_shimmer_view_container).visibility =
                            View.VISIBLE
                        rootView.findViewById<ShimmerFrameLayout>(R.id.fav_shimmer_view_container)
                            .startShimmer()
                        // The reload uses the current value of user; the preference is read again
                        // only further down, so the new value takes effect on the next reload.
                        loadApprovals(user)
                    } else return Utility.showToast(
                        requireActivity(),
                        "Failed",
                        response.message.toString(),
                        R.drawable.ic_assessment_24px,
                        2
                    )
                    rootView.findViewById<View>(R.id.fav_shimmer_view_container).visibility =
                        View.VISIBLE
                    rootView.findViewById<ShimmerFrameLayout>(R.id.fav_shimmer_view_container)
                        .startShimmer()
                    // The user name is read from preferences again after every accepted decision;
                    // a refused one returns after its toast, leaving the list and no shimmer.
                    // The `!!` requires the "username" preference to exist.
                    user = Utility.getPreference(requireActivity(), "username")!!
                }
            }

            ResourceStatus.ERROR -> Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
            else -> {}
        }
    }

    /**
     * Sends the reason typed in the reject sheet with the same ids as an approval, and hands the
     * prepared text to onRejectResult.
     */
    private fun submitRejection(
        emp: String,
        tr_id: String,
        tr_row: String,
        denialReason: String,
        message: String
    ) {
        tourViewModel.denyTour(emp, tr_id, tr_row, denialReason)
            .observe(viewLifecycleOwner) { resource: Resource<*>
                                          ->
                onRejectResult(
                    message,
                    resource
                )
            }
    }

    /**
     * Follows the same rules as onApproveResult: a "200" code toasts, restarts the shimmer,
     * reloads the list and then re-reads user, while any other code returns after the failure
     * toast.
     */
    private fun onRejectResult(message: String, resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                val response = resource.data as CommonSaveResponse?
                if (response != null) {
                    val isSuccess = response.code == "200"
                    if (isSuccess) {
                        Utility.showToast(
                            requireActivity(),
                            "Successful",
                            message,
                            R.drawable.ic_check_circle_outline_24px,
                            1
                        )
                        rootView.findViewById<View>(R.id.fav_shimmer_view_container).visibility =
                            View.VISIBLE
                        rootView.findViewById<ShimmerFrameLayout>(R.id.fav_shimmer_view_container)
                            .startShimmer()
                        loadApprovals(user)
                    } else return Utility.showToast(
                        requireActivity(),
                        "Failed",
                        response.message.toString(),
                        R.drawable.ic_assessment_24px,
                        2
                    )
                    rootView.findViewById<View>(R.id.fav_shimmer_view_container).visibility =
                        View.VISIBLE
                    rootView.findViewById<ShimmerFrameLayout>(R.id.fav_shimmer_view_container)
                        .startShimmer()
                    user = Utility.getPreference(requireActivity(), "username")!!
                }
            }

            ResourceStatus.ERROR -> Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
            else -> {}
        }
    }

    /**
     * Builds a new approve sheet for one row, with the same inflation, keyboard mode, message and
     * avatar handling as the reject sheet.
     */
    private fun showApproveDialog(data: TourApproveResponseChild) {
        @SuppressLint("InflateParams") val layout_ref = layoutInflater.inflate(
            R.layout.bottom_sheet_application_confirm, null
        )
        val dialog = BottomSheetDialog(requireContext())
        Objects.requireNonNull(dialog.window).setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        val btnYes = layout_ref.findViewById<MaterialButton>(R.id.btnApplicationApprove)
        val btnNo = layout_ref.findViewById<MaterialButton>(R.id.btnApplicationReject)
        val tvCancel = layout_ref.findViewById<TextView>(R.id.txtCancel)
        val dialogMessage = layout_ref.findViewById<TextView>(R.id.txtMessage)
        val img = layout_ref.findViewById<CircleImageView>(R.id.imgConfirm)
        dialogMessage.text = "You are going to approve " + data.trEmpName + " " +
                Utility.changeDateFormat(
                    data.trFdt,
                    "yyyy-MM-dd",
                    "MMM, dd yyyy"
                )
                .toString() + "to " +
                Utility.changeDateFormat(
                    data.trTdt,
                    "yyyy-MM-dd",
                    "MMM, dd yyyy"
                )
                .toString() + " travel application."
        Glide.with(layout_ref.context)
            .load(data.trEmpPic.toString())
            .placeholder(R.drawable.user)
            .circleCrop()
            .error(R.drawable.user)
            .into(img)
        dialog.setContentView(layout_ref)
        dialog.setCancelable(true)
        dialog.show()
        tvCancel.setOnClickListener { view: View? -> cancelConfirm(dialog, view) }
        // The btnApplicationReject button only closes this sheet; a rejection is started only from
        // the row's secondary action.
        btnNo.setOnClickListener { view: View? -> hideConfirmSheet(dialog, view) }
        // Approval needs no input, so this tap dismisses the sheet and submits at once.
        btnYes.setOnClickListener { view: View? -> submitApprove(dialog, data, view) }
    }

    private fun cancelConfirm(btnNo: BottomSheetDialog, view: View?) {
        btnNo.dismiss()
    }

    private fun hideConfirmSheet(btnNo: BottomSheetDialog, v: View?) {
        btnNo.dismiss()
    }

    /**
     * The dialog text shows the formatted dates, but the request gets trFdt and trTdt unchanged
     * through toString.
     */
    private fun submitApprove(
        btnYes: BottomSheetDialog,
        data: TourApproveResponseChild,
        view: View?
    ) {
        btnYes.dismiss()
        val str = "You have approved  " + data.trEmpName + "  " +
                Utility.changeDateFormat(
                    data.trFdt,
                    "yyyy-MM-dd",
                    "MMM, dd yyyy"
                )
                .toString() + "to " +
                Utility.changeDateFormat(
                    data.trTdt,
                    "yyyy-MM-dd",
                    "MMM, dd yyyy"
                )
                .toString() + "  travel application."
        submitApproval(
            data.trEmp.toString(),
            data.trTrno.toString(),
            data.trAppRow.toString(),
            data.trFdt.toString(),
            data.trTdt.toString(),
            str
        )
    }

    /**
     * rootView must be inflated first, because every other method finds its views through it. The
     * shimmer is started before the load so that showApprovals has something to stop. The
     * ViewModel must exist before loadApprovals, and the `!!` requires the "username" preference
     * to be present.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_tour_approve_list, container, false)
        setHasOptionsMenu(true)
        rootView.findViewById<View>(R.id.fav_shimmer_view_container).visibility = View.VISIBLE
        rootView.findViewById<ShimmerFrameLayout>(R.id.fav_shimmer_view_container).startShimmer()
        TourViewModelFactory()
        initViewModel()
        user = Utility.getPreference(requireActivity(), "username")!!
        loadApprovals(user)
        // Overwrites the "send_to" extra on the hosting activity's intent each time this view is
        // created.
        requireActivity().intent.putExtra("send_to", "")
        return rootView
    }
}
