/*
 * Runs a form that records a dealer's payment collection: the user picks a bank, branch, payment
 * type, date, amount and a document image, and the form sends them through PaymentViewModel. On
 * view creation it loads the stored dealer and observes the bank list. A successful bank load
 * fills the bank dropdown and then starts the payment type load. Picking a bank loads its
 * branches, and picking a branch loads its details, which fill the detail fields, the copy summary
 * and the payment type dropdown. Save validates the form and opens a confirmation sheet, and only
 * that sheet's Yes button calls submitCollection. All these callbacks share the selections and
 * server values held in the class's fields.
 */
package com.galrimex.salesforceapp.ui.Fragment

import androidx.navigation.Navigation
import app.factory.PaymentViewModelFactory
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.util.FileUtils
import app.util.ResourceStatus
import app.util.Utility
import app.viewmodel.PaymentViewModel
import com.bumptech.glide.Glide
import com.galrimex.salesforceapp.R
import com.galrimex.salesforceapp.data.Model.BranchDetailsResponse
import com.galrimex.salesforceapp.data.Model.BranchResponse
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse
import com.galrimex.salesforceapp.data.Model.DealerChild
import com.galrimex.salesforceapp.data.Model.TypeResponse
import com.galrimex.salesforceapp.data.Model.TypeResponseChild
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

/**
 * Silences deprecation warnings, such as those for the startActivityForResult and onActivityResult
 * pair this class uses to pick the image.
 */
@Suppress("DEPRECATION")
class Frag_Paymen_Collection_Save : Fragment() {
    /**
     * Resets all five TextInputLayouts. validateInput calls it before checking, so a message from
     * an earlier attempt never stays beside a field that is now valid. Each dropdown pick also
     * calls it.
     */
    private fun clearErrors() {
        rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_bank).isErrorEnabled = false
        rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_bank).error = null
        rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_branch).isErrorEnabled = false
        rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_branch).error = null
        rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_payType).isErrorEnabled = false
        rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_payType).error = null
        rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_amount).isErrorEnabled = false
        rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_amount).error = null
        rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_other).isErrorEnabled = false
        rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_other).error = null
    }
    /**
     * Callers pass selectedBank, and Utility.getBankLogo turns it into a URL. If the URL is empty,
     * the ImageView is left untouched, so the previous bank's logo stays visible.
     */
    private fun loadBankLogo( bankNo: String ){
        val bankLogoUrl:String = Utility.getBankLogo(bankNo)
        if (bankLogoUrl.isNotEmpty()) {
            // Both drawable options use the wallet icon
            Glide.with(this)
                .load(bankLogoUrl)
                .error(R.drawable.ic_outline_account_balance_wallet_24)
                .circleCrop()
                .placeholder(R.drawable.ic_outline_account_balance_wallet_24)
                .into(rootView!!.findViewById<ImageView>(R.id.SFC_iv_bankLogo))
        }
    }
    /**
     * Builds a new bottom sheet on each call with s as its message. Close and No only dismiss it.
     * Yes reads the form fields and stored selections as they are at tap time and passes them to
     * submitCollection, along with this sheet as the dialog to dismiss.
     */
    private fun showConfirmDialog(s:String){
        val layoutInflater = layoutInflater
        val dialogView: View = layoutInflater.inflate(R.layout.confirm_payment, null)
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        // Resize mode lets the sheet's window shrink when the soft keyboard opens, instead of the
        // keyboard covering it.
        bottomSheetDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val submit: MaterialButton = dialogView.findViewById(R.id.btnCollectionYes)
        val cancel: MaterialButton = dialogView.findViewById(R.id.btnCollectionNo)
        val close: TextView = dialogView.findViewById(R.id.txtSalesCancel)
        val message: TextView = dialogView.findViewById(R.id.txtConfirmMessage)
        message.text = s
        close.setOnClickListener { v: View? -> bottomSheetDialog.dismiss() }
        cancel.setOnClickListener { v: View? -> bottomSheetDialog.dismiss() }
        submit.setOnClickListener {
            // Each Save builds a new dialog, so this one is dismissed before the request; after a
            // failure the user resubmits through Save.
            bottomSheetDialog.dismiss()
            // The stored username is sent twice, as both userName and userCode. If getPreference
            // returns null, the !! throws before any request is made.
            val userName= Utility.getPreference(requireActivity(),"username")
            // The loading dialog stays up until submitCollection's observer sees SUCCESS with
            // data, or ERROR.
            loadingAnim!!.show()
            // fromDate is whatever the picker or onCreateView last stored. The deposit date is
            // always today's date in yyyy-MM-dd. file and extension come from onActivityResult.
            submitCollection(userName!!,fromDate,selectedBank,selectedBranch,accountNo,
                                                routeNo,Utility.formatCurrentTime("yyyy-MM-dd").toString(),
                                                payTo,dealerCode,selectedPayType,
                                                rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_refNo).text
                                                    .toString(),
                                                userName,
                                                rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_amount).text
                                                    .toString(),
                                                rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_other).text
                                                    .toString(),file!!,extension!!,bottomSheetDialog)
        }
        bottomSheetDialog.setContentView(dialogView)
        // Cancelable, so a back press or an outside tap closes the sheet the same way No does,
        // without submitting.
        bottomSheetDialog.setCancelable(true)
        bottomSheetDialog.show()
    }
    /**
     * Reads the JSON stored under selectedDealer in the package-named preferences file and parses
     * it with Gson. If nothing was stored, the empty default is parsed and Gson returns null, so a
     * dealer must be saved before this screen opens.
     */
    private fun loadSelectedDealer(activity: Activity): DealerChild? {
        val sharedPref = activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE)
        val gson=Gson()
        val dealerJsonText = sharedPref.getString("selectedDealer", "")
        return gson.fromJson(dealerJsonText, DealerChild::class.java)
    }
    /**
     * On SUCCESS with data, rebuilds bankList with a "Select Bank" placeholder at index 0, so
     * dropdown position p maps to banks.data[p-1]. It then fills the dropdown and only afterwards
     * requests payment types, so types always load after banks. ERROR shows the message as a
     * toast, and other states do nothing.
     */
    private fun observeBanks() {
        // Observed with the view lifecycle as owner, so callbacks run only while this view exists.
        salesCollectionViewModel.loadAllBanks()
            .observe(viewLifecycleOwner) { r ->
                when (r.status) {
                    ResourceStatus.SUCCESS -> {
                        if (r.data != null) {
                            val banks = r.data
                            bankList = ArrayList()
                            bankList.add("Select Bank")
                            for (b in banks.data) {
                                bankList.add(b.bank.toString())
                            }
                            setupBankDropdown(rootView!!.findViewById(R.id.acBankName))
                            // The argument reaches loadPayTypes as refNo. The returned types go
                            // into typeList, but they are not shown until a branch's details
                            // arrive.
                            fetchPaymentTypes("Mode of Payment")
                        }
                    }
                    ResourceStatus.ERROR -> {
                        Toast.makeText(requireContext(), r.message, Toast.LENGTH_LONG).show()
                    }
                    else -> {}
                }
            }
    }
    /**
     * On SUCCESS, fills From with the dealer name, and fills To, routing number and account number
     * from data[0] only, so the response needs at least one entry. Each value is also stored in
     * the field that submitCollection later sends. It then rebuilds summaryText for the copy
     * button.
     */
    private fun fetchBranchDetails(selectedBank: String, selectedBranch: String) {
        salesCollectionViewModel.loadBranchDetails(selectedBank, selectedBranch)
            .observe(viewLifecycleOwner) { r ->
                when (r.status) {
                    ResourceStatus.SUCCESS -> {
                        if (r.data != null) {
                            summaryText = ""
                            val branchRes: BranchDetailsResponse = r.data
                            // dealerCode and payTo are set only here, so they stay empty until a
                            // branch's details have loaded.
                            dealerCode = dealer!!.dealerCode.toString()
                            payTo = branchRes.data[0].companyName.toString()
                            rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_from)
                                .setText(dealer!!.dealerName.toString())
                            rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_to)
                                .setText(branchRes.data[0].companyName!!.also { this.companyName = it })
                            rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_routeNo).setText(
                                branchRes.data[0].routingNo.toString().also { routeNo = it })
                            rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_accountNo).setText(
                                branchRes.data[0].accountNo.toString().also { accountNo = it })
                            // Converts fromDate from yyyy-MM-dd to dd MMM yyyy through
                            // Utility.changeDateFormat, for display in the summary only.
                            val paymentDate: String = Utility.changeDateFormat(fromDate,"yyyy-MM-dd","dd MMM yyyy").toString()
                            // Produces one line of the form "Payment From: <dealer>, Payment To:
                            // <company>, Bank : <bank>, …" ending in a space, which the copy
                            // button places on the clipboard.
                            summaryText = "Payment From: "+dealer!!.dealerName.toString() +
                                        ", Payment To: "+companyName + ", Bank : "+this.selectedBank+
                                        ", Branch : "+this.selectedBranch + ", Routing No: "+routeNo +
                                        ",Account No: "+accountNo + ", Payment Date: "+paymentDate +
                                        " "

                            // The dropdown is built only once typeList holds data. Each rebuild on
                            // a branch change resets selectedPayType to empty, so the user must
                            // pick the type again. If types have not loaded yet, the previous type
                            // choice stays.
                            if (typeList.size > 0){
                                setupPaymentTypeDropdown(rootView!!.findViewById<AutoCompleteTextView>(R.id.SFC_actv_payType),typeList)
                                selectedPayType = ""
                            }
                        }
                    }

                    ResourceStatus.ERROR -> {
                        // Clearing summaryText makes the copy button report that there is nothing
                        // to copy, instead of copying the previous branch's details.
                        summaryText = ""
                        Toast.makeText(requireContext(), r.message, Toast.LENGTH_LONG).show()
                    }

                    else -> {}
                }
            }
    }
    /**
     * Like observeBanks, it rebuilds branchList with a "Select Branch" placeholder at index 0 and
     * resets the dropdown text to it. selectedBranch is not cleared here; the bank listener clears
     * it before calling this.
     */
    private fun fetchBranches(selectedBank: String) {
        salesCollectionViewModel.loadBranches(selectedBank)
            .observe(viewLifecycleOwner) { r ->
                when (r.status) {
                    ResourceStatus.SUCCESS -> {
                        if (r.data != null) {
                            val branchRes: BranchResponse = r.data
                            branchList = ArrayList()
                            branchList.add("Select Branch")
                            for (b in branchRes.data) {
                                branchList.add(b.branch.toString())
                            }
                            setupBranchDropdown(rootView!!.findViewById(R.id.acBranchName))

                        }
                    }
                    ResourceStatus.ERROR -> {
                        Toast.makeText(requireContext(), r.message, Toast.LENGTH_LONG).show()
                    }
                    else -> {}
                }
            }
    }

    /**
     * Scoped to the activity, so every fragment of that activity that asks for PaymentViewModel
     * gets this same instance, and it outlives this fragment's view.
     */
    private fun initViewModel() {
        salesCollectionViewModel=
            ViewModelProvider(requireActivity(),PaymentViewModelFactory())[PaymentViewModel::class.java]
    }

    /**
     * Checks in a fixed order and stops at the first failure, flagging only that field: bank,
     * branch, payment type, amount, then the document. The amount is checked only for being
     * non-empty. A missing document raises a toast rather than a field error.
     */
    private fun validateInput(): Boolean {
        clearErrors()
        if (selectedBank.isEmpty()) {
            rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_bank).isErrorEnabled = true
            rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_bank).error = "Select any bank"
            return false
        } else if (selectedBranch.isEmpty()) {
            rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_branch).isErrorEnabled = true
            rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_branch).error = "Select any branch"
            return false
        } else if (selectedPayType.isEmpty()) {
            rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_payType).isErrorEnabled = true
            rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_payType).error = "Select any payment type"
            return false
        } else if (rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_amount).text!!.isEmpty()) {
            rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_amount).isErrorEnabled = true
            rootView!!.findViewById<TextInputLayout>(R.id.SFC_til_amount).error = "Provide amount"
            return false
        } else if (extension!!.isEmpty()){
            Utility.showToast(
                requireActivity(),
                "Warning",
                "please provide valid document",
                R.drawable.ic_warning,
                0
            )
            return false
        }else{
            return true
        }
    }

    /**
     * Replaces typeList only when the response code is the string "200". Any other code keeps the
     * earlier list and shows nothing.
     */
    private fun fetchPaymentTypes(refNo: String) {
        salesCollectionViewModel.loadPayTypes(refNo)
            .observe(viewLifecycleOwner) { r ->
                when (r.status) {
                    ResourceStatus.SUCCESS -> {
                        if (r.data != null) {
                            val typeRes: TypeResponse? = r.data
                            if(typeRes?.code == "200"){
                                typeList = ArrayList()
                                typeList.addAll(typeRes.data)
                            }
                        }
                    }
                    ResourceStatus.ERROR -> {
                        Toast.makeText(requireContext(), r.message, Toast.LENGTH_LONG).show()
                    }
                    else -> {}
                }
            }
    }
    /**
     * Shows the placeholder as the current text, so the field reads as unselected. The listeners
     * treat position 0 as clearing the choice.
     */
    private fun setupBankDropdown(actvBank: AutoCompleteTextView) {
        val adapter= requireContext().let { ArrayAdapter(it, android.R.layout.simple_dropdown_item_1line,
            bankList) }
        actvBank.setText(bankList[0])
        actvBank.setAdapter(adapter)
        adapter.notifyDataSetChanged()
    }

    private fun setupBranchDropdown(actvBranch: AutoCompleteTextView) {
        val adapter= requireContext().let { ArrayAdapter(it, android.R.layout.simple_dropdown_item_1line,
            branchList) }
        actvBranch.setText(branchList[0])
        actvBranch.setAdapter(adapter)
        adapter.notifyDataSetChanged()
    }
    /**
     * Labels come from each type's codeNo, so the string later stored in selectedPayType and sent
     * to the server is that codeNo. A placeholder sits ahead of them at index 0.
     */
    private fun setupPaymentTypeDropdown(actvPayType: AutoCompleteTextView,payTypes: ArrayList<TypeResponseChild>) {
        paymentTypes = ArrayList()
        paymentTypes.add("Select Payment Type ")
        for (pty in payTypes) {
            paymentTypes.add(pty.codeNo.toString())
        }
        val adapter= requireContext().let { ArrayAdapter(it, android.R.layout.simple_dropdown_item_1line,
            paymentTypes) }

        actvPayType.setText(paymentTypes[0])
        actvPayType.setAdapter(adapter)
        adapter.notifyDataSetChanged()
    }

    /**
     * Wires every control once per inflated view: the date field, the three dropdowns, the image
     * picker, Save and copy. onCreateView calls it after rootView is inflated and the fields are
     * reset.
     */
    private fun setupListeners() {
        rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_date).setOnClickListener { v: View? ->
            val calender = Calendar.getInstance()
            val day = calender[Calendar.DAY_OF_MONTH]
            val month = calender[Calendar.MONTH]
            val year = calender[Calendar.YEAR]
            picker= DatePickerDialog(
                requireContext(), { view, year1, month1, dayOfMonth ->
                    val st =
                        "$year1-" + (month1 + 1) + "-" + dayOfMonth
                    fromDate = st
                    rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_date).setText(
                        Utility.changeDateFormat(st,"yyyy-MM-dd","dd MMM yyyy")
                    )
                }, year, month, day
            )
            picker!!.show()
        }
        rootView!!.findViewById<AutoCompleteTextView>(R.id.acBankName).onItemClickListener =
            OnItemClickListener { parent: AdapterView<*>, v: View?, position: Int, id: Long ->
                clearErrors()
                // Position 0 is the "Select Bank" placeholder. A real bank clears selectedBranch,
                // so validation demands a branch again, then loads the logo and the branch list.
                // The placeholder clears selectedBank and the four detail fields.
                if (position > 0) {
                    selectedBank = parent.getItemAtPosition(position).toString()
                    selectedBranch = ""
                    loadBankLogo(selectedBank)
                    fetchBranches(selectedBank)
                } else {
                    selectedBank = ""
                    rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_from).setText("")
                    rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_to).setText("")
                    rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_routeNo).setText("")
                    rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_accountNo).setText("")
                }
            }
        rootView!!.findViewById<AutoCompleteTextView>(R.id.acBranchName).onItemClickListener =
            OnItemClickListener { parent: AdapterView<*>, v: View?, position: Int, id: Long ->
                clearErrors()
                // A real branch shows the copy button and loads the branch details. The
                // placeholder hides the button, clears selectedBranch and blanks the detail
                // fields.
                if (position > 0) {
                    rootView!!.findViewById<TextView>(R.id.SFC_tv_copy).visibility = View.VISIBLE
                    selectedBranch = parent.getItemAtPosition(position).toString()
                    fetchBranchDetails(selectedBank, selectedBranch)
                } else {
                    rootView!!.findViewById<TextView>(R.id.SFC_tv_copy).visibility = View.GONE
                    selectedBranch = ""
                    rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_from).setText("")
                    rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_to).setText("")
                    rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_routeNo).setText("")
                    rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_accountNo).setText("")
                }
            }
        rootView!!.findViewById<ImageView>(R.id.SFC_iv_AddImage).setOnClickListener { v: View? ->
            openImagePicker()
        }
        rootView!!.findViewById<AutoCompleteTextView>(R.id.SFC_actv_payType).onItemClickListener =
            OnItemClickListener { parent: AdapterView<*>, v: View?, position: Int, id: Long ->
                clearErrors()
                // Any position after the placeholder stores the type's label. Position 0 empties
                // selectedPayType so validation flags it.
                if (position > 0) {
                    selectedPayType = parent.getItemAtPosition(position).toString()
                } else {
                    selectedPayType = ""
                }
            }
        // Save only builds the confirmation text, and nothing is sent until the sheet's Yes button
        // is tapped. The amount is parsed and formatted through Utility.formatNumber for display
        // only, while submitCollection later sends the raw field text.
        rootView!!.findViewById<Button>(R.id.SFC_btn_save).setOnClickListener { it: View? ->
            if (validateInput()) {
                val date=rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_date).text
                val amount=Utility.formatNumber(rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_amount).text
                    .toString().toDouble())
                val paymentFrom=dealer!!.dealerName
                val paymentTo=companyName
                val bank=selectedBank
                val branch=selectedBranch

                showConfirmDialog("On "+date+", you are going to pay \n" +
                        " BDT "+amount+" /- \n from  "+paymentFrom+"  to "+paymentTo+  " ,through " + bank +
                        " , "+ branch + " branch \n"+"\n Are you sure you want to submit this sales collection?")
            }
        }
        rootView!!.findViewById<TextView>(R.id.SFC_tv_copy).setOnClickListener {
            // summaryText is non-empty only after a successful branch-details load, so an empty
            // value means there is nothing to copy.
            if (summaryText != "") {
                copyToClipboard(requireContext(), summaryText)
                Utility.showAlertMessage(requireActivity(), "Text copied", "", 1)
            } else {
                Utility.showAlertMessage(
                    requireActivity(),
                    "Sorry",
                    "No text for copying",
                    0
                )
            }
        }
    }

    /**
     * Opens a picker over the external images collection. The choice comes back through
     * onActivityResult under pickImageRequestCode.
     */
    private fun openImagePicker(){
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, pickImageRequestCode)
    }

    /**
     * Forwards every value to saveDeposit in that method's order, where extension comes before the
     * file, and observes the result with the view lifecycle. ERROR dismisses the loader and shows
     * a generic failure toast.
     */
    private fun submitCollection(
        userName: String, fromDate: String,
        selectedBank: String,
        selectedBranch: String,
        accountNo: String,
        routeNo: String,
        depositDate: String,
        payTo: String,
        dealerCode: String,
        selectedPayType: String,
        refeMemo: String,
        userCode: String,
        amount: String,
        remarks: String,
        selectedImageFile: File,
        extension: String,
        dialog: Dialog) {
        salesCollectionViewModel.saveDeposit(userName,fromDate,selectedBank,selectedBranch,
            accountNo,routeNo,depositDate,payTo,dealerCode,selectedPayType,
            refeMemo,userCode,amount,remarks,extension,selectedImageFile
        ).observe(viewLifecycleOwner) { r ->
            when (r.status) {
                ResourceStatus.SUCCESS -> {
                    if (r.data != null) {
                        val saveRes: CommonSaveResponse? = r.data
                        // Success is the string "200". Any other code shows the server's message
                        // and keeps the form for a resubmit.
                        if(saveRes!!.code=="200"){
                            dialog.dismiss()
                            Utility.showToast(
                                requireActivity(),
                                "Successful",
                                "Your collection has been submitted successfully",
                                R.drawable.ic_success,
                                1
                            )
                        }
                        else{
                            Utility.showToast(
                                requireActivity(),
                                "Failed",
                                saveRes.message.toString(),
                                R.drawable.ic_warning,
                                0
                            )
                        }
                        // Dismissed after the toast for both codes, and before any navigation.
                        loadingAnim!!.dismiss()
                        // Only a "200" code leaves the screen, through the NavController found for
                        // the view with id bottom_sheet_layout in the activity.
                        if (saveRes.code == "200") {
                            Navigation.findNavController(requireActivity(),R.id.bottom_sheet_layout)
                                .navigate(R.id.EdgeToEdge)
                        }
                    }
                }
                ResourceStatus.ERROR -> {
                    loadingAnim!!.dismiss()
                    Utility.showToast(
                        requireActivity(),
                        "Collection submission failed",
                        "Due to technical difficulties, we are unable to process your collection info",
                        R.drawable.ic_warning,
                        0
                    )
                }
                else -> {
                }
            }
        }
    }
    /**
     * Puts the text on the system clipboard as a plain-text clip labeled "text", replacing the
     * previous clip.
     */
    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", text)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Every findViewById lookup in the class goes through this view. onCreateView assigns it each
     * time the view is created.
     */
    lateinit var rootView: View
    /**
     * Built in onCreateView by Utility.showLoadingDialog. This class shows it from the Yes button
     * and dismisses it in submitCollection's observer.
     */
    lateinit var loadingAnim: Dialog
    /**
     * paymentTypes, bankList and branchList each keep a placeholder at index 0 ahead of the server
     * values, which matches the position > 0 checks in the listeners.
     */
    lateinit var paymentTypes: ArrayList<String>
    lateinit var bankList: ArrayList<String>
    lateinit var branchList: ArrayList<String>
    /**
     * Replaced by a new dialog on every tap of the date field.
     */
    lateinit var picker: DatePickerDialog

    // Member variables
    lateinit var fromDate: String
    /**
     * An empty string means nothing is selected, and validateInput relies on that. onCreateView
     * sets each of these to empty before any listener can run.
     */
    lateinit var selectedBank: String
    lateinit var selectedBranch: String
    lateinit var selectedPayType: String
    lateinit var companyName: String
    lateinit var accountNo: String
    lateinit var routeNo: String
    /**
     * dealerCode and payTo are filled only by fetchBranchDetails.
     */
    lateinit var dealerCode: String
    lateinit var payTo: String

    /**
     * Parsed once per view from preferences. Its name feeds the From field, the summary and the
     * confirmation text, and its code feeds dealerCode.
     */
    lateinit var dealer: DealerChild

    lateinit var salesCollectionViewModel: PaymentViewModel
    /**
     * Starts empty, so fetchBranchDetails skips the payment type dropdown until fetchPaymentTypes
     * succeeds.
     */
    private var typeList: ArrayList<TypeResponseChild> = ArrayList()


    // Request code for picking image
    private val pickImageRequestCode = 200
    /**
     * Set only in onActivityResult, and always before extension. A non-empty extension therefore
     * means a file has been assigned by the time Yes reads it.
     */
    lateinit var file: File  // For storing the image
    /**
     * An empty value means no document has been attached yet.
     */
    lateinit var extension: String

    /**
     * Rebuilt on each successful branch-details load and cleared when that load fails.
     */
    private var summaryText = ""

    /**
     * Copies the picked content into a new file in the cache directory and returns that file.
     * openInputStream runs outside the try, so its exceptions reach the caller's catch in
     * onActivityResult. If it returns null, the copy is skipped and the empty file is still
     * returned. An IOException during the copy returns null.
     */
    fun copyUriToFile(context: Context, uri: Uri): File? {
        val inputStream = context.contentResolver.openInputStream(uri)
        val file = createTempImageFile(context)
        try {

            inputStream?.use { input ->
                FileOutputStream(file).use { outputStream ->
                    input.copyTo(outputStream)
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return file
    }

    /**
     * With a null suffix, createTempFile appends a random part and ".tmp" to the prefix. Each call
     * therefore makes a new file named like temp_image.jpg<random>.tmp in the cache directory.
     */
    fun createTempImageFile(context: Context): File {
        val tempFileName = "temp_image.jpg"
        val storageDir: File? = context.cacheDir
        return File.createTempFile(tempFileName, null, storageDir)
    }

    /**
     * Acts only on an OK result for pickImageRequestCode that carries a URI. It builds file,
     * derives extension and shows the decoded image as a preview. An exception anywhere in that
     * work is shown as a toast and leaves extension as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == pickImageRequestCode && data != null) {
            if (data.data != null) {
                val selectedImageUri: Uri = data.data!!
                val imagePath= data.data!!.path
                Log.e("imagePath",imagePath!!)

                val realPath=FileUtils.getPath(requireContext(),data.data!!)
                Log.e("realPath", "onActivityResult: $realPath" )
                val fileDir= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                try{
                    // At API level S_V2 and above, the content is copied into a cache file. Below
                    // that, the path resolved by FileUtils.getPath is used directly.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S_V2){
                        file = copyUriToFile(requireContext(), selectedImageUri)!!
                    }
                    else{
                        fileDir.mkdirs()
                        val imgPath=FileUtils.getPath(requireContext(),data.data!!)
                        file = File(imgPath!!)
                    }
                    // extension is whatever follows the last dot of the resolved path, so a path
                    // ending in photo.jpg gives jpg. A null path becomes "", which splits into one
                    // empty element, so extension is empty and validateInput blocks Save.
                    val nameArray=(FileUtils.getPath(requireContext(),data.data!!) ?: "").split(".")
                    extension=nameArray.last()

                    val inputStream = requireContext().contentResolver.openInputStream(selectedImageUri)
                    // BitmapFactory.decodeStream returns null for content it cannot decode, in
                    // which case the preview is left blank.
                    val bitmap = inputStream?.use { BitmapFactory.decodeStream(it) }

                    // Show the selected image
                    rootView!!.findViewById<ImageView>(R.id.SFC_iv_addedImage).setImageBitmap(bitmap)
                }
                catch (ex:Exception){
                    Toast.makeText(requireContext(),ex.message,Toast.LENGTH_LONG).show()
                }
            } else {
                // Reached when the result intent has no single data URI.
                Utility.showToast(
                    requireActivity(),
                    "Failed",
                    "Please select only one document",
                    R.drawable.ic_warning,
                    2
                )
            }
        } else {
            // Also reached when the user backs out of the picker, since that returns
            // RESULT_CANCELED.
            Utility.showToast(
                requireActivity(),
                "Failed",
                "Sorry, failed to selection document",
                R.drawable.ic_warning,
                2
            )
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The order of steps matters. The fields are reset to empty, then the ViewModel and dealer are
     * loaded, and only after that do observeBanks and setupListeners attach the callbacks that
     * read them.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_frag__paymen_collection_save, container, false)
        loadingAnim = Utility.showLoadingDialog(requireActivity(), Dialog(requireActivity()), "P l e a s e    w a i t")


        // Initialize member variables
        fromDate = ""
        selectedBank = ""
        selectedBranch = ""
        selectedPayType = ""
        companyName = ""
        accountNo = ""
        routeNo = ""
        dealerCode = ""
        payTo = ""
        extension=""

        val paymentViewModel=PaymentViewModelFactory()
        initViewModel()
        // Throws if no dealer was stored under selectedDealer.
        dealer = loadSelectedDealer(requireActivity())!!

        // The date field shows today as dd MMM yyyy while fromDate holds it as yyyy-MM-dd. Picking
        // a date later overwrites both.
        rootView!!.findViewById<TextInputEditText>(R.id.SFC_et_date).setText(Utility.formatCurrentTime("dd MMM yyyy").toString())
        fromDate= Utility.formatCurrentTime("yyyy-MM-dd").toString()

        observeBanks()
        setupListeners()

        return rootView
    }




    override fun onDestroyView() {
        super.onDestroyView()
    }

}
