/*
 * Shows the user's late applications in a searchable list and lets the user approve or reject one
 * through a bottom sheet. onCreateView starts a shimmer, binds an activity-scoped LateViewModel
 * and calls loadApprovals. The result passes through onApprovalsLoaded to updateViews, which stops
 * the shimmer and shows either the list or a Lottie animation. A row button opens a dialog, and
 * confirming it calls submitApproval or submitRejection. Their observers show a toast and, when
 * the code is "200", restart the shimmer and reload. approvalList, itemAdapter and user carry
 * state between these steps.
 */
package com.galrimex.salesforceapp.ui.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.LateApprovalListAdapter
import app.factory.LateApproveViewModelFactory
import app.util.Resource
import app.util.ResourceStatus
import app.util.Utility
import app.viewmodel.LateViewModel

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.galrimex.salesforceapp.R
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse
import com.galrimex.salesforceapp.data.Model.LateApproveChild
import com.galrimex.salesforceapp.data.Model.LateApproveResponse
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale
import java.util.Objects

class Frag_Late_Approval : Fragment() {
    lateinit var lateApproveViewModel: LateViewModel
    /**
     * The full list from the last successful load, which filterApprovals searches; the adapter may
     * be showing a filtered copy instead.
     */
    lateinit var approvalList: ArrayList<LateApproveChild>
    lateinit var rootView: View
    /**
     * Read once in onCreateView from the "username" preference and reused for every reload after
     * an approval or rejection.
     */
    lateinit var user: String
    /**
     * Replaced by a new adapter on every setupRecyclerView call; callers check isInitialized
     * because a search can run before the first list is built.
     */
    lateinit var itemAdapter: LateApprovalListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Both submitting and every text change run the same filter; returning false leaves SearchView
     * free to do its own default handling.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView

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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be assigned first, because every later method finds its views through rootView.
        rootView = inflater.inflate(R.layout.fraghome_late_approval, container, false)
        setHasOptionsMenu(true)

        // The shimmer stays visible until updateViews hides it; an ERROR result only shows a toast
        // and leaves the shimmer running.
        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility = View.VISIBLE
        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).startShimmer()

        val viewModelFactory = LateApproveViewModelFactory()
        // Must run before loadApprovals, since lateApproveViewModel is lateinit and would throw if
        // read first.
        initViewModel()

        // The !! throws if no "username" preference is stored.
        user = Utility.getPreference(requireActivity(), "username")!!
        loadApprovals(user)

        // Overwrites the activity intent's send_to extra with an empty string.
        requireActivity().intent.putExtra("send_to", "")
        return rootView
    }

    /**
     * Matches items whose ltEmpName or ltEmp contains the query, ignoring case in the default
     * locale. For example, "AL" becomes "al" and matches a name "Alice". An empty query is
     * contained in every string, so it brings back the whole list. Both fields must be non-null
     * because of the !! calls.
     */
    private fun filterApprovals(query: String) {
        if (::approvalList.isInitialized && approvalList.size > 0) {
            val filteredList = ArrayList<LateApproveChild>()
            for (item in approvalList) {
                if (item.ltEmpName!!.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())) ||
                    item.ltEmp!!.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))
                ) {
                    filteredList.add(item)
                }
            }

            // When nothing matches, the toast is the only reaction and the previous list stays on
            // screen.
            if (filteredList.isEmpty()) {
                Utility.showToast(requireActivity(), "Sorry", "No data found", R.drawable.ic_cancel, 0)
            } else {
                val rv = rootView.findViewById<RecyclerView>(R.id.rvLateAuth)
                setupRecyclerView(rv, filteredList)
            }

            // Runs on whichever adapter is current, including a newly built one.
            if (::itemAdapter.isInitialized) itemAdapter.notifyDataSetChanged()
        } else {
            // Reached before the first load or when the last load returned no rows.
            Utility.showToast(requireActivity(), "Sorry", "No data found", R.drawable.ic_cancel, 2)
        }
    }

    private fun loadApprovals(userId: String) {
        // The fragment view is the lifecycle owner, so this observer is removed when the view is
        // destroyed.
        lateApproveViewModel.fetchLateApprovals(userId).observe(viewLifecycleOwner) {
            onApprovalsLoaded(it)
        }
    }

    /**
     * Only SUCCESS with non-null data and ERROR have an effect; every other status is ignored.
     */
    private fun onApprovalsLoaded(resource: Resource<LateApproveResponse>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                // approvalList is replaced even when the response code is not "200", so search
                // runs over whatever data came back.
                resource.data?.let { response ->
                    approvalList = response.data
                    val rv = rootView.findViewById<RecyclerView>(R.id.rvLateAuth)
                    val imageView = rootView.findViewById<LottieAnimationView>(R.id.txtLateAuthNoData)
                    updateViews(response, rv, imageView)
                }
            }
            ResourceStatus.ERROR -> {
                Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
            }
            else -> {}
        }
    }

    /**
     * The caller builds the success message in advance; it is shown only if the server answers
     * with code "200". Each call attaches a new observer bound to the view lifecycle.
     */
    private fun submitApproval(
        appFor: String,
        appTr: String,
        appRow: String,
        appDate: String,
        message: String
    ) {
        lateApproveViewModel.approveLate(
            appFor, appTr, appRow, appDate
        ).observe(viewLifecycleOwner)
        {
            onApproveResult(message, it)
        }
    }

    private fun onApproveResult(message: String, resource: Resource<CommonSaveResponse>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                resource.data?.let { response ->
                    if (response.code == "200") {
                        Utility.showToast(
                            requireActivity(),
                            "Approved",
                            message,
                            R.drawable.ic_check,
                            1
                        )
                        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                            View.VISIBLE
                        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).startShimmer()
                        loadApprovals(user)
                    } else {
                        Utility.showToast(
                            requireActivity(),
                            "Failed",
                            response.message.toString(),
                            R.drawable.ic_cancel,
                            2
                        )
                    }
                }
            }
            ResourceStatus.ERROR -> {
                Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
            }
            else -> {}
        }
    }

    /**
     * Unlike submitApproval, the fourth argument is the typed rejection reason, not the date.
     */
    private fun submitRejection(
        appFor: String,
        appTr: String,
        appRow: String,
        actMsg: String,
        message: String
    ) {
        lateApproveViewModel.denyLate(
            appFor, appTr, appRow, actMsg
        ).observe(viewLifecycleOwner)
        {
            onRejectResult(message, it)
        }
    }

    /**
     * Follows the same flow as onApproveResult; only the toast title, which comes from a string
     * resource, differs.
     */
    private fun onRejectResult(message: String, resource: Resource<CommonSaveResponse>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                resource.data?.let { response ->
                    if (response.code == "200") {
                        Utility.showToast(
                            requireActivity(),
                            getString(R.string.rejected),
                            message,
                            R.drawable.ic_check,
                            1
                        )
                        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility =
                            View.VISIBLE
                        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).startShimmer()
                        loadApprovals(user)
                    } else {
                        Utility.showToast(
                            requireActivity(),
                            "Failed",
                            response.message.toString(),
                            R.drawable.ic_cancel,
                            2
                        )
                    }
                }
            }
            ResourceStatus.ERROR -> {
                Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
            }
            else -> {}
        }
    }

    private fun setupRecyclerView(rv: RecyclerView, filteredList: ArrayList<LateApproveChild>) {
        // Each call builds a fresh adapter over the given list and replaces itemAdapter, so a new
        // search or reload discards the old one.
        itemAdapter = LateApprovalListAdapter(filteredList)
        rv.layoutManager = LinearLayoutManager(requireContext())
        // This second assignment is the layout manager in effect: a vertical list that is not
        // reversed.
        rv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rv.adapter = itemAdapter

        // positions refer to the list shown by the adapter
        itemAdapter.setClickListener(object : LateApprovalListAdapter.LateApprovalClickListener {
            // Despite the listener method names, onCancelClick opens the approve dialog and
            // onViewClick opens the reject dialog.
            override fun onCancelClick(view: View?, position: Int) {
                showApproveDialog(filteredList[position])
            }

            override fun onViewClick(view: View?, position: Int) {
                showRejectDialog(filteredList[position])
            }
        })
    }

    /**
     * Shows a bottom sheet asking to reject this application. It sends the rejection only after a
     * non-empty reason is typed.
     */
    private fun showRejectDialog(list: LateApproveChild) {

        val dialogView = layoutInflater.inflate(R.layout.dialog_application_reject, null)

        val dialog = BottomSheetDialog(requireContext())
        val view = dialog.window
        // ADJUST_RESIZE lets the keyboard shrink the sheet so the reason field stays visible;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(view)?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        val btnAppYes = dialogView.findViewById<MaterialButton>(R.id.btnAppYes)
        val btnAppNo = dialogView.findViewById<MaterialButton>(R.id.btnAppNo)
        val tvRejDesc = dialogView.findViewById<TextView>(R.id.rejMessage)
        val tvTraTitle = dialogView.findViewById<TextView>(R.id.txtHeadTitle)
        val imgAppReject = dialogView.findViewById<CircleImageView>(R.id.imgAppReject)
        val edtRejReason = dialogView.findViewById<TextInputEditText>(R.id.txtRejectReason)
        val tilRejReason = dialogView.findViewById<TextInputLayout>(R.id.layoutRejectReason)

        tvTraTitle.text = "Reject Late Application"
        // ltDt is expected in yyyy-MM-dd format and is shown as "MMM, dd yyyy".
        tvRejDesc.text =
            "You are going to reject ${list.ltEmpName} ${
                Utility.changeDateFormat(
                    list.ltDt,
                    "yyyy-MM-dd",
                    "MMM, dd yyyy"
                )
            } late application."

        // A failed or missing picture falls back to the placeholder, and the placeholder is also
        // shown while the picture loads.
        Glide.with(dialogView.context)
            .load(list.ltEmpPic.toString())
            .placeholder(com.galrimex.salesforceapp.R.drawable.ic_user_place_holder)
            .centerCrop()
            .error(com.galrimex.salesforceapp.R.drawable.ic_user_place_holder)
            .into(imgAppReject)

        dialog.setContentView(dialogView)
        dialog.setCancelable(true)
        dialog.show()

        // "No" only closes the sheet and sends nothing.
        btnAppNo.setOnClickListener { dialog.dismiss() }

        btnAppYes.setOnClickListener {
            // Clears the previous error first, so a corrected reason no longer shows the old
            // message.
            tilRejReason.error = null
            tilRejReason.isErrorEnabled = false

            // Only null or empty text is blocked; a reason of spaces alone passes.
            if (edtRejReason.text.isNullOrEmpty()) {
                tilRejReason.error = "Please provide a reason for rejecting this late application "
                tilRejReason.isErrorEnabled = true
            } else {
                // The sheet closes before the request is sent, and it does not reopen on failure;
                // the outcome arrives only as a toast.
                dialog.dismiss()
                val message =
                    "You have rejected ${list.ltEmpName} ${
                        Utility.changeDateFormat(
                            list.ltDt,
                            "yyyy-MM-dd",
                            "MMM, dd yyyy"
                        )
                    } late application."
                // The string templates turn a null ltEmp, ltTrno or ltAppRow into the text "null".
                submitRejection(
                    "${list.ltEmp}", "${list.ltTrno}", "${list.ltAppRow}",
                    edtRejReason.text.toString(), message
                )
            }
        }
    }

    private fun initViewModel() {
        val factory = LateApproveViewModelFactory()
        // Scoped to the activity, so the same LateViewModel instance is shared with other
        // fragments of that activity and outlives this fragment's view.
        lateApproveViewModel = ViewModelProviders.of(requireActivity(), factory).get(LateViewModel::class.java)
    }

    private fun updateViews(
        response: LateApproveResponse,
        rv: RecyclerView,
        imageView: LottieAnimationView
    ) {
        // The list is shown only when the code is "200" and at least one row came back; otherwise
        // the no-data animation is shown. The shimmer is stopped in both cases.
        if (response.code == "200" && response.data.size > 0) {
            imageView.visibility = View.GONE
            rv.visibility = View.VISIBLE
            setupRecyclerView(rv, response.data)
        } else {
            imageView.visibility = View.VISIBLE
            rv.visibility = View.GONE

        }
        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visibility = View.GONE
        rootView.findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).stopShimmer()
    }


    /**
     * Shows a confirmation sheet for approving this application. Cancel and the reject button both
     * only close it, and only the approve button sends a request.
     */
    private fun showApproveDialog(list: LateApproveChild) {

        val dialogView = layoutInflater.inflate(R.layout.dialog_application_confirm, null)

        val dialog = BottomSheetDialog(requireContext())
        val view = dialog.window
        Objects.requireNonNull(view)?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)


        val btnApplicationApprove = dialogView.findViewById<MaterialButton>(R.id.btnApplicationApprove)
        val btnApplicationReject = dialogView.findViewById<MaterialButton>(R.id.btnApplicationReject)
        val txtCancel = dialogView.findViewById<TextView>(R.id.txtCancel)
        val txtMessage = dialogView.findViewById<TextView>(R.id.txtMessage)
        val imgConfirm = dialogView.findViewById<CircleImageView>(R.id.imgConfirm)

        txtMessage.text =
            "You are going to approve ${list.ltEmpName} ${
                Utility.changeDateFormat(
                    list.ltDt,
                    "yyyy-MM-dd",
                    "MMM, dd yyyy"
                )
            } late application."

        Glide.with(dialogView.context)
            .load(list.ltEmpPic.toString())
            .placeholder(com.galrimex.salesforceapp.R.drawable.ic_user_place_holder)
            .centerCrop()
            .error(com.galrimex.salesforceapp.R.drawable.ic_user_place_holder)
            .into(imgConfirm)

        dialog.setContentView(dialogView)
        dialog.setCancelable(true)
        dialog.show()

        txtCancel.setOnClickListener { dialog.dismiss() }
        btnApplicationReject.setOnClickListener { dialog.dismiss() }

        btnApplicationApprove.setOnClickListener {
            dialog.dismiss()
            val message =
                "You have approved  ${list.ltEmpName}  ${
                    Utility.changeDateFormat(
                        list.ltDt,
                        "yyyy-MM-dd",
                        "MMM, dd yyyy"
                    )
                }  late application."

            // ltDt is sent as stored, not in the formatted form used in the message.
            submitApproval("${list.ltEmp}", "${list.ltTrno}", "${list.ltAppRow}", "${list.ltDt}", message)
        }
    }
}
