/*
 * Shows the stored user's push messages in a vertical list and opens a bottom sheet with one
 * message's details when a row is tapped. onCreateView inflates the layout, builds the loading
 * dialog, reads the saved username, gets the view model and starts the fetch. fetchMessages shows
 * the loading dialog and observes the LiveData the view model returns. handleResponse sorts each
 * emitted Resource by status and, on a "200" code, hands the list to bindMessages, which fills the
 * RecyclerView or shows the empty-state text. setupViewModel must run before fetchMessages,
 * because commonViewModel is lateinit.
 */
package com.galrimex.salesforceapp.ui.Fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PushMessageAdapter
import app.util.Resource
import app.util.ResourceStatus
import app.util.Utility
import app.viewmodel.HrViewModel
import app.factory.CommonViewModelFactory
import com.galrimex.salesforceapp.R
import com.galrimex.salesforceapp.data.Model.PushMessageResponse
import com.galrimex.salesforceapp.data.Model.PushMessageResponseChild
import com.google.android.material.bottomsheet.BottomSheetDialog

class Frag_Push_Message_List : Fragment() {

    lateinit var rootView: View
    lateinit var commonViewModel: HrViewModel
    lateinit var loadingAnim: Dialog
    private var username = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.frag_push_message_list, container, false)
        // Built once per view; fetchMessages shows it, and handleResponse dismisses it on success
        // or error.
        loadingAnim = Utility.instance.showLoadingDialog(requireActivity(), Dialog(requireActivity()), "P l e a s e    w a i t")

        //shared Preference
        username = Utility.instance.getPreference(requireActivity(), "username")!!

        val factory = CommonViewModelFactory()
        setupViewModel()

        fetchMessages(username)
        return rootView
    }

    /**
     * Fills the detail sheet from the tapped item, converting notTime from 24-hour "yyyy-MM-dd
     * HH:mm:ss" text to a 12-hour form with weekday and month name.
     */
    private fun showDetails(binding: PushMessageResponseChild) {

        val dialogView = layoutInflater.inflate(R.layout.frag_details_push_message, null)
        val dialog = BottomSheetDialog(requireContext())

        // Lets the sheet resize instead of being covered when the soft keyboard opens.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        val btn_back = dialogView.findViewById<TextView>(R.id.txtMCancel)
        val txtDateTime = dialogView.findViewById<TextView>(R.id.txtPMDate)
        val txtNotificationTitle = dialogView.findViewById<TextView>(R.id.txtMTitle)
        val txtNotificationDetail = dialogView.findViewById<TextView>(R.id.txtPMessageDetail)


        val timeTmp = Utility.instance.changeDateFormat(
            binding.notTime,
            "yyyy-MM-dd HH:mm:ss",
            "hh:mm a, EEE, dd MMM yyyy"
        )
        txtDateTime.text = timeTmp.toString()

        txtNotificationTitle.text = binding.notTitle.toString()
        txtNotificationDetail.text = binding.notDetail.toString()

        dialog.setContentView(dialogView)
        dialog.setCancelable(true)
        dialog.show()

        // Cancel only dismisses the sheet; because it is cancelable, tapping outside also closes
        // it.
        btn_back.setOnClickListener { hideDialog(dialog, it) }


    }

     private fun fetchMessages(username:String) {

         loadingAnim.show()
         val statusLiveData = commonViewModel.fetchPushMessages(username)!!
         // Tied to viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
         statusLiveData.observe(viewLifecycleOwner) { response ->
             handleResponse(this, response)
         }
     }

     /**
      * The list parameter is always this fragment, as passed by fetchMessages.
      */
     private fun handleResponse(list: Frag_Push_Message_List, response:Resource<*>) {

         when(response.status){

             // Nothing to do here, since fetchMessages already showed the loading dialog.
             ResourceStatus.LOADING->{

             }

             ResourceStatus.SUCCESS -> {
                 // Handle the PushMessageResponse data
                 val strResponse = response.data as PushMessageResponse?

                 strResponse?.let {

                     // The code is compared as text; any value other than "200" shows the server
                     // message in a failure toast instead of binding the list.
                     if (strResponse.code == "200"){
                         val rdPushMessage = list.rootView.findViewById<RecyclerView>(R.id.rdPushMessage)
                         bindMessages(rdPushMessage,strResponse.data)
                     }
                     else{
                        Utility.instance.showToast(requireActivity(),"Failed",
                            strResponse.message.toString(),R.drawable.ic_fail,0)
                     }
                     list.loadingAnim.dismiss()
                 }
             }

             ResourceStatus.ERROR -> {
                 // Handle error
                 list.loadingAnim.dismiss()
                 // The error text comes from the Resource, so a null message shows an empty toast.
                 Toast.makeText(requireContext(), response.message, Toast.LENGTH_LONG).show()
             }
         }

     }

     /**
      * An empty list shows txtNoData and hides the RecyclerView; otherwise the reverse, then the
      * adapter, layout manager and divider are attached.
      */
     private fun bindMessages(rdPushMessage: RecyclerView, items: ArrayList<PushMessageResponseChild>) {

         if (items.size > 0)
         {
             rootView.findViewById<TextView>(R.id.txtNoData).visibility = View.GONE
             rootView.findViewById<RecyclerView>(R.id.rdPushMessage).visibility = View.VISIBLE

             val adapter = PushMessageAdapter(items)
             rdPushMessage.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
             rdPushMessage.adapter = adapter

             rdPushMessage.addItemDecoration(
                 DividerItemDecoration(
                     rdPushMessage.context,
                     (rdPushMessage.layoutManager as LinearLayoutManager).orientation
                 )
             )


             // The click listener is set after the adapter is attached to the RecyclerView, and
             // taps open the details sheet.
             adapter.setClickListener(object : PushMessageAdapter.ClickListener {

                 override fun onItemClick(view: View?, position: Int) {

                     // Position indexes the same list given to the adapter, so it matches the
                     // tapped row.
                     showDetails(items[position])
                 }})
         }
         else
         {
             rootView.findViewById<TextView>(R.id.txtNoData).visibility = View.VISIBLE
             rootView.findViewById<RecyclerView>(R.id.rdPushMessage).visibility = View.GONE
         }

     }

    private fun hideDialog(dialog: BottomSheetDialog, view: View) {

        dialog.dismiss()
    }

    private fun setupViewModel() {
        // Scoped to the activity, so the same HrViewModel instance is shared with other fragments
        // of that activity.
        commonViewModel =
            ViewModelProviders.of(requireActivity(), CommonViewModelFactory()).get(HrViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
