/*
 * Shows an employee's payslip for a chosen salary month, behind a four-digit PIN gate.
 * onCreateView inflates the layout and opens a full-screen PIN dialog over it. It then reads the
 * stored user code, fills the profile header and requests the list of salary months, which is kept
 * in monthInfoList and mirrored as labels in the dropdown. Picking a dropdown entry looks up the
 * same position in monthInfoList, requests that month's payslip and writes its figures into the
 * layout. The PIN dialog either stores a new PIN and reopens itself, or compares the entry with
 * the stored PIN and leaves for the home screen on the fourth wrong try.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.Data;
import com.galrimex.salesforceapp.data.Model.PaySlipChild;
import com.galrimex.salesforceapp.data.Model.PaySlipResponse;
import com.galrimex.salesforceapp.data.Model.SalaryMonthResponse;
import com.galrimex.salesforceapp.data.Model.SalaryMonthResponseChild;
import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.factory.ViewModelFactory;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.util.Resource;
import app.util.ResourceStatus;
import app.util.Utility;
import app.viewmodel.PayslipViewModel;
import app.network.RetrofitClientInstance;

public final class Frag_PaySleep extends Fragment {
    /**
     * Layout root, set in onCreateView. Every view lookup outside the PIN dialog goes through it,
     * so it must be set before loadUserProfile, populateMonthDropdown or bindPaySlip run.
     */
    public View rootView;
    /**
     * Cleared by clearViewCache when the view is destroyed.
     */
    public Map viewCache = new LinkedHashMap();
    /**
     * Salary-month entries in the order they were received. The dropdown labels are built in the
     * same order, so onMonthSelected uses a dropdown position directly as an index into this list.
     */
    private ArrayList monthInfoList = new ArrayList();
    /**
     * Value of the "username" preference. It is sent with both the month request and the payslip
     * request, and shown after "Emp Code:" in the header.
     */
    private String user;
    /**
     * Activity-scoped view model created in initViewModel. It is null until then, so the loaders
     * must run after initViewModel.
     */
    private PayslipViewModel paySlipViewModel;
    /**
     * salNo of the last picked month, as text, passed as the code to loadPaySlip.
     */
    private String selectedMonthCode;

    /**
     * Key handler for one PIN box that makes backspace on an empty box step back to the box before
     * it. previousView is null for the first box.
     */
    public static final class PinKeyListener implements View.OnKeyListener {
        private final EditText currentView;
        private final EditText previousView;

        public PinKeyListener(EditText currentView, EditText editText) {
            this.currentView = currentView;
            this.previousView = editText;
        }

        /**
         * Handles only the key-down of KEYCODE_DEL (67), and never on pin1, so pin1's null
         * previous view is never touched. A non-empty box returns false so the normal delete
         * removes its digit. checkNotNull throws if the event is null.
         */
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            Intrinsics.checkNotNull(event);
            if (event.getAction() != 0 || keyCode != 67 || this.currentView.getId() == R.id.pin1) {
                return false;
            }
            if (this.currentView.getText().length() != 0) {
                return false;
            }
            // Delete on an empty field clears the previous field and moves back to it
            EditText editText = this.previousView;
            Intrinsics.checkNotNull(editText);
            editText.setText((CharSequence) null);
            this.previousView.requestFocus();
            return true;
        }
    }

    /**
     * Text watcher that moves focus to the next PIN box once the current box holds a digit.
     */
    public static final class PinTextWatcher implements TextWatcher {
        private final View currentView;
        private final View nextView;

        public PinTextWatcher(View currentView, View view) {
            this.currentView = currentView;
            this.nextView = view;
        }

        /**
         * Advances only when pin1, pin2 or pin3 holds exactly one character. pin4 falls to default
         * and never moves focus, so its null nextView is never read. A box holding two characters,
         * for example after a paste, does not advance.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            String obj = editable.toString();
            switch (this.currentView.getId()) {
                case R.id.pin1 /* 2131362268 */:
                    if (obj.length() != 1) {
                        return;
                    }
                    break;
                case R.id.pin2 /* 2131362269 */:
                    if (obj.length() != 1) {
                        return;
                    }
                    break;
                case R.id.pin3 /* 2131362270 */:
                    if (obj.length() != 1) {
                        return;
                    }
                    break;
                default:
                    return;
            }
            View view = this.nextView;
            Intrinsics.checkNotNull(view);
            view.requestFocus();
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int start, int before, int count) {
        }
    }

    // Creates a new PIN, or checks the entered one; after too many wrong tries the screen is left.
    private static final void handlePinSubmit(EditText editText1, EditText editText2, EditText editText3, EditText editText4, Frag_PaySleep fragment, MaterialButton materialButton, Dialog warningDialog, String getPin, Ref.IntRef pinCount, View view) {
        // Joins the four boxes in order; for example, boxes holding 1, 2, 3 and 4 give "1234".
        // Blank boxes add nothing, so two filled boxes give a two-character string such as "12".
        String str = "" + ((Object) editText1.getText()) + ((Object) editText2.getText()) + ((Object) editText3.getText()) + ((Object) editText4.getText());
        // An empty entry is always rejected. A short entry is rejected only while creating a PIN;
        // in check mode it goes on to the comparison and fails unless it equals the stored PIN.
        // The button label, set by showPinDialog, is the only mode flag.
        if (Intrinsics.areEqual(str, "") || (str.length() < 4 && Intrinsics.areEqual(materialButton.getText(), "Create PIN"))) {
            Utility utility = Utility.instance;
            utility.showAlertMessage(fragment.requireActivity(), "Invalid input", "PIN should be four digits numeric number.", 0);
            return;
        }
        if (!Intrinsics.areEqual(materialButton.getText(), "Create PIN")) {
            if (!Intrinsics.areEqual(getPin, str)) {
                int attempts = pinCount.element;
                // pinCount starts at 0 for each dialog. Wrong tries 1, 2 and 3 raise it to 1, 2
                // and 3 and report 3, 2 and 1 attempts remaining. The fourth wrong try finds it at
                // 3 and takes the failure branch.
                if (attempts < 3) {
                    pinCount.element = attempts + 1;
                    int remaining = 4 - pinCount.element;
                    Utility utility = Utility.instance;
                    utility.showAlertMessage(fragment.requireActivity(), "Incorrect PIN", "Please provide correct PIN, " + remaining + " attempt remains.", 0);
                    return;
                } else {
                    // Failure shows the alert, navigates to homeFragment, then falls through to
                    // dismiss the dialog.
                    Utility utility = Utility.instance;
                    utility.showAlertMessage(fragment.requireActivity(), "PIN verification failed", "Try again after some times", 2);
                    Navigation.findNavController(fragment.requireActivity(), R.id.nav_host_fragment).navigate(R.id.homeFragment);
                }
            } else {
                Utility utility = Utility.instance;
                utility.showAlertMessage(fragment.requireActivity(), "Verified", "PIN verification completed", 1);
            }
            // Only a correct PIN or the final failure reaches here. A wrong try returns earlier,
            // leaving the dialog open with the typed digits still in place.
            warningDialog.dismiss();
            return;
        }
        Utility utility = Utility.instance;
        // Create mode stores the entry under "PaySlipPIN", the same key showPinDialog reads. It
        // then opens a fresh dialog, which reads the stored value again and starts its own attempt
        // counter at 0.
        utility.savePreference(fragment.requireActivity(), "PaySlipPIN", str);
        utility.showAlertMessage(fragment.requireActivity(), "PIN Created", "New PIN Created", 1);
        warningDialog.dismiss();
        fragment.showPinDialog();
    }

    /**
     * Forgot-PIN link: leaves for homeFragment and dismisses the dialog. The stored PIN is not
     * changed.
     */
    private static final void handleForgotPin(Frag_PaySleep fragment, Dialog warningDialog, View view) {
        Navigation.findNavController(fragment.requireActivity(), R.id.nav_host_fragment).navigate(R.id.homeFragment);
        warningDialog.dismiss();
    }

    private final void bindPaySlip(PaySlipChild data) {
        ((TextView) getRootView().findViewById(R.id.bank)).setText("Bank: " + data.getBankNam() + "A/C: " + data.getAccNo());
        ((TextView) getRootView().findViewById(R.id.a40)).setText("Company: " + data.getEmpSbu());
        ((TextView) getRootView().findViewById(R.id.basic_)).setText(String.valueOf(data.getBasic()));
        ((TextView) getRootView().findViewById(R.id.cons_)).setText(String.valueOf(data.getCons()));
        ((TextView) getRootView().findViewById(R.id.hr_)).setText(String.valueOf(data.getHr()));
        ((TextView) getRootView().findViewById(R.id.conc_)).setText(String.valueOf(data.getConv()));
        ((TextView) getRootView().findViewById(R.id.medic)).setText(String.valueOf(data.getMedic()));
        ((TextView) getRootView().findViewById(R.id.cpf_earsn_)).setText(String.valueOf(data.getCpfEarn()));
        ((TextView) getRootView().findViewById(R.id.suf_inc)).setText(String.valueOf(data.getBonus()));
        ((TextView) getRootView().findViewById(R.id.arrear)).setText(String.valueOf(data.getArrear()));
        ((TextView) getRootView().findViewById(R.id.absent)).setText(String.valueOf(data.getAbsent()));
        ((TextView) getRootView().findViewById(R.id.oth_earn)).setText(String.valueOf(data.getOthEarn()));
        ((TextView) getRootView().findViewById(R.id.t18)).setText("\u09f3  " + Utility.instance.formatNumber(data.getTotEarn().intValue()));
        ((TextView) getRootView().findViewById(R.id.t19)).setText("\u09f3  " + Utility.instance.formatNumber(data.getTotEarn().intValue()));
        ((TextView) getRootView().findViewById(R.id.a48)).setText(String.valueOf(data.getAitDed()));
        ((TextView) getRootView().findViewById(R.id.adv_rec)).setText(String.valueOf(data.getAdvDed()));
        ((TextView) getRootView().findViewById(R.id.cpf_rec)).setText(String.valueOf(data.getCpfDed()));
        ((TextView) getRootView().findViewById(R.id.pf_acm_prov)).setText(String.valueOf(data.getPfCom()));
        ((TextView) getRootView().findViewById(R.id.w_mobile_)).setText(String.valueOf(data.getMotor()));
        ((TextView) getRootView().findViewById(R.id.lvpn_rec)).setText(String.valueOf(data.getLvpnDed()));
        ((TextView) getRootView().findViewById(R.id.a109)).setText(String.valueOf(data.getExMob()));
        ((TextView) getRootView().findViewById(R.id.a73)).setText(String.valueOf(data.getLunch()));
        ((TextView) getRootView().findViewById(R.id.a49)).setText(Utility.instance.formatNumber(data.getOthDed().intValue()));
        ((TextView) getRootView().findViewById(R.id.t20)).setText("\u09f3  " + Utility.instance.formatNumber(data.getTotDed().intValue()));
        ((TextView) getRootView().findViewById(R.id.t28)).setText("\u09f3  " + Utility.instance.formatNumber(data.getTotDed().intValue()));
        ((TextView) getRootView().findViewById(R.id.color)).setText("\u09f3  " + Utility.instance.formatNumber((float) data.getTotEarn().intValue() - data.getTotDed().intValue()));
    }

    /**
     * Fills the header from the stored user info. Any failure ends in an "Error" alert instead of
     * a crash, and can leave the header partly filled.
     */
    private final void loadUserProfile() {
        try {
            Utility utility = Utility.instance;
            Data userInfo = utility.getUserInfo(requireActivity());
            // Throws a NullPointerException when no user info is stored; the catch below turns it
            // into the alert.
            Intrinsics.checkNotNull(userInfo);
            ((TextView) getRootView().findViewById(R.id.user_name)).setText(userInfo.getUserName());
            ((TextView) getRootView().findViewById(R.id.user_designation)).setText("Emp Code: " + this.user + " Designation: " + userInfo.getUserDesig());
            ((TextView) getRootView().findViewById(R.id.user_department)).setText(getString(R.string.dept) + userInfo.getUserDept() + getString(R.string.location) + userInfo.getUserLocation());
            ((TextView) getRootView().findViewById(R.id.user_salary_grade)).setText("Joining Date : " + Utility.instance.changeDateFormat(userInfo.getUserJoin(), "yyyy-MM-dd", "EEE, dd.MMM.yyyy"));
            // The photo is requested only when the path's string form is non-empty. The URL is the
            // client base URL followed by that path, and default_photo shows while loading and on
            // error.
            if (!Intrinsics.areEqual(String.valueOf(userInfo.getUserProfileImagePath()), "")) {
                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(RetrofitClientInstance.Companion.getBaseUrl() + userInfo.getUserProfileImagePath()).error(R.drawable.default_photo)).fitCenter()).placeholder(R.drawable.default_photo)).into((CircleImageView) getRootView().findViewById(R.id.user_profile_image));
            }
        } catch (Exception e) {
            Utility utility = Utility.instance;
            utility.showAlertMessage(requireActivity(), "Error", String.valueOf(e.getMessage()), 0);
        }
    }

    private final void initViewModel() {
        // Scoped to the activity, so each view creation of this fragment gets the same
        // PayslipViewModel instance while the activity lives.
        this.paySlipViewModel = ViewModelProviders.of(requireActivity(), new ViewModelFactory()).get(PayslipViewModel.class);
    }

    private final void loadPaySlip(String user, String code) {
        // Observes with the view lifecycle owner, so updates stop once the view is destroyed. Each
        // month pick registers another observer on whatever fetchPayslip returns.
        this.paySlipViewModel.fetchPayslip(user, code).observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object obj) {
                Frag_PaySleep.handlePaySlipState(Frag_PaySleep.this, (Resource) obj);
            }
        });
    }

    /**
     * SUCCESS with code "200" binds the payslip, SUCCESS with another code shows an error toast,
     * and SUCCESS with no body does nothing. ERROR toasts the resource message; every other status
     * is ignored.
     */
    private static final void handlePaySlipState(Frag_PaySleep fragment, Resource resource) {
        ResourceStatus status = resource.getStatus();
        switch (status) {
            case SUCCESS: {
                PaySlipResponse paySlipResponse = (PaySlipResponse) resource.getData();
                if (paySlipResponse != null) {
                    if (Intrinsics.areEqual(paySlipResponse.getCode(), "200")) {
                        PaySlipChild data = paySlipResponse.getData();
                        // A "200" response without data throws here.
                        Intrinsics.checkNotNull(data);
                        fragment.bindPaySlip(data);
                        return;
                    }
                    Utility utility = Utility.instance;
                    utility.showToast(fragment.requireActivity(), "Error", "Some error has occured", R.drawable.ic_circle_clear, 0);
                }
                return;
            }
            case ERROR:
                Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }

    private final void loadSalaryMonths(String user) {
        // Uses the same view-lifecycle observation as loadPaySlip; called once from onCreateView.
        this.paySlipViewModel.fetchPayslipList(user).observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object obj) {
                Frag_PaySleep.handleSalaryMonthState(Frag_PaySleep.this, (Resource) obj);
            }
        });
    }

    private static final void handleSalaryMonthState(Frag_PaySleep fragment, Resource resource) {
        ResourceStatus status = resource.getStatus();
        switch (status) {
            case SUCCESS: {
                SalaryMonthResponse salaryMonthResponse = (SalaryMonthResponse) resource.getData();
                // Only a non-null "200" success is used. Any other success is dropped silently,
                // with no message.
                if (salaryMonthResponse == null || !Intrinsics.areEqual(salaryMonthResponse.getCode(), "200")) {
                    return;
                }
                // Appending, then building labels from the same response, keeps each dropdown
                // position matched to its monthInfoList entry as long as the list was empty
                // before.
                fragment.monthInfoList.addAll(salaryMonthResponse.getData());
                fragment.populateMonthDropdown(salaryMonthResponse.getData());
                return;
            }
            case ERROR:
                Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }

    /**
     * Builds one label per entry, in list order: the pay type, " : ", then the salary month. It
     * replaces the dropdown's adapter, so an empty list leaves the dropdown with no choices.
     */
    private final void populateMonthDropdown(ArrayList monthlyInfioList) {
        ArrayList arrayList = new ArrayList();
        Iterator it = monthlyInfioList.iterator();
        while (it.hasNext()) {
            SalaryMonthResponseChild salaryMonthResponseChild = (SalaryMonthResponseChild) it.next();
            arrayList.add(salaryMonthResponseChild.getPayTyp() + " : " + salaryMonthResponseChild.getSalMon());
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, arrayList);
        ((AutoCompleteTextView) getRootView().findViewById(R.id.month_dropDown)).setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();
    }

    private static final void onMonthSelected(Frag_PaySleep fragment, AdapterView adapterView, View view, int position, long id) {
        // Returns without sending a request when no months have been stored yet.
        if (fragment.monthInfoList == null || fragment.monthInfoList.size() <= 0) {
            return;
        }
        // The dropdown position is the index here, which relies on monthInfoList and the adapter
        // labels sharing one order.
        Object obj = fragment.monthInfoList.get(position);
        // salNo is the month key. String.valueOf turns it into text, so 27 becomes "27", which is
        // logged and sent with the user code.
        fragment.selectedMonthCode = String.valueOf(((SalaryMonthResponseChild) obj).getSalNo());
        Log.e("Frag pay slip", "code: " + fragment.selectedMonthCode);
        fragment.loadPaySlip(fragment.user, fragment.selectedMonthCode);
    }

    /**
     * Builds and shows the PIN dialog. The stored PIN is read once here, so create mode or check
     * mode stays fixed for the life of this dialog.
     */
    private final void showPinDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.payslip_pin, (ViewGroup) null);
        Context context = dialogView.getContext();
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Attempt counter shared by every OK click on this dialog; each new dialog starts at 0.
        final Ref.IntRef pinCount = new Ref.IntRef();
        final EditText editText1 = (EditText) dialogView.findViewById(R.id.pin1);
        final EditText editText2 = (EditText) dialogView.findViewById(R.id.pin2);
        final EditText editText3 = (EditText) dialogView.findViewById(R.id.pin3);
        final EditText editText4 = (EditText) dialogView.findViewById(R.id.pin4);
        final MaterialButton materialButton = (MaterialButton) dialogView.findViewById(R.id.ok_button);
        TextView textView = (TextView) dialogView.findViewById(R.id.forgot_pin);
        Utility utility = Utility.instance;
        final String savedPin = String.valueOf(utility.getPreference(requireActivity(), "PaySlipPIN"));
        // An empty stored value selects create mode: the button reads "Create PIN", which
        // handlePinSubmit checks, and the boxes take numeric password input. In check mode the
        // boxes keep the input type from the layout.
        if (Intrinsics.areEqual(savedPin, "")) {
            materialButton.setText("Create PIN");
            editText1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            editText2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            editText3.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            editText4.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        // Colours the status bar with primary_dark. checkNotNull throws if the dialog has no
        // window.
        window.setStatusBarColor(ContextCompat.getColor(dialogView.getContext(), R.color.primary_dark));
        dialog.setContentView(dialogView);
        // Not cancelable, so outside touches do not close it. The exits are a verified or newly
        // created PIN, the failure path, and the forgot-PIN link.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                boolean handled;
                handled = Frag_PaySleep.onDialogKey(dialog, dialogInterface, keyCode, keyEvent);
                return handled;
            }
        });
        // Chains focus forward from pin1 to pin4. pin4 gets no next view, because its watcher
        // never moves focus.
        editText1.addTextChangedListener(new PinTextWatcher(editText1, editText2));
        editText2.addTextChangedListener(new PinTextWatcher(editText2, editText3));
        editText3.addTextChangedListener(new PinTextWatcher(editText3, editText4));
        editText4.addTextChangedListener(new PinTextWatcher(editText4, null));
        // Chains backspace backward. pin1 has no previous box, and its listener ignores the key.
        editText1.setOnKeyListener(new PinKeyListener(editText1, null));
        editText2.setOnKeyListener(new PinKeyListener(editText2, editText1));
        editText3.setOnKeyListener(new PinKeyListener(editText3, editText2));
        editText4.setOnKeyListener(new PinKeyListener(editText4, editText3));
        // Each click hands this dialog's boxes, savedPin and pinCount to handlePinSubmit.
        materialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Frag_PaySleep.handlePinSubmit(editText1, editText2, editText3, editText4, Frag_PaySleep.this, materialButton, dialog, savedPin, pinCount, view);
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Frag_PaySleep.handleForgotPin(Frag_PaySleep.this, dialog, view);
            }
        });
    }

    // Back key release shows the PIN dialog again instead of leaving it
    private static final boolean onDialogKey(Dialog warningDialog, DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only KEYCODE_BACK (4) on key-up (action 1) is handled; other keys and the back key-down
        // return false for normal handling.
        if (keyCode != 4) {
            return false;
        }
        if (event.getAction() != 1) {
            return false;
        }
        // Showing the dialog again keeps it on screen, and returning true stops further handling
        // of the back key.
        warningDialog.show();
        return true;
    }

    /**
     * Called from onDestroyView.
     */
    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Null before onCreateView runs.
     */
    public final View getRootView() {
        return this.rootView;
    }

    /**
     * Setup order matters. The root view is stored first so later lookups work. The view model is
     * created before loadSalaryMonths uses it, and user is read before loadUserProfile and
     * loadSalaryMonths use it. The PIN dialog opens first, and the data loads behind it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_pay_sleep, viewGroup, false);
        setRootView(view);
        showPinDialog();
        new ViewModelFactory();
        initViewModel();
        Utility utility = Utility.instance;
        String preference = utility.getPreference(requireActivity(), "username");
        // Throws a NullPointerException when no username preference is stored, which stops view
        // creation.
        Intrinsics.checkNotNull(preference);
        this.user = preference;
        loadUserProfile();
        loadSalaryMonths(this.user);
        ((AutoCompleteTextView) getRootView().findViewById(R.id.month_dropDown)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView adapterView, View itemView, int position, long id) {
                Frag_PaySleep.onMonthSelected(Frag_PaySleep.this, adapterView, itemView, position, id);
            }
        });
        // Returns the same view stored as rootView.
        return getRootView();
    }

    /**
     * Observers registered with the view lifecycle owner stop at this point, and viewCache is
     * emptied.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Set once, from onCreateView.
     */
    public final void setRootView(View view) {
        this.rootView = view;
    }
}
