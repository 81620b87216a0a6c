/*
 * Lets a user pick one of the employees returned for their stored username, load that employee's
 * movement plan for the month after the current one, and approve it. onCreateView reads the
 * username, builds the loading dialog and requests the employee list. Tapping an employee opens
 * the dialog and requests the plan, and the plan result stores trnNo and planStatus and fills the
 * plan list. The floating button opens a bottom-sheet confirmation that submits userName and
 * trnNo. Each request goes through an activity-scoped MovementViewModel, and each answer arrives
 * as a Resource observed against the view's lifecycle.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.viewmodel.MovementViewModel;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.EmpInfo;
import com.galrimex.salesforceapp.data.Model.EmpResponse;
import com.galrimex.salesforceapp.data.Model.MovementPlanResponse;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.adapter.EmpSelectionAdapter;
import app.adapter.MovementDateAdapter;
import app.util.Resource;
import app.util.Utility;

import app.factory.MovementViewModelFactory;
import app.res.ResourceIds;

public final class Frag_Approve_Movement_Plan extends Fragment {
    /**
     * Set in initViewModel from the activity's ViewModelProvider, so the same instance is shared
     * with other fragments of that activity and outlives this view.
     */
    public MovementViewModel movementViewModel;
    /**
     * Created once in onCreateView and shown before the plan and approval requests. The result
     * handlers dismiss it on ERROR and on SUCCESS with a non-null body.
     */
    public Dialog loadingAnim;
    /**
     * The inflated layout from onCreateView. Every findViewById in this class searches it, so it
     * must be set before any handler or listener runs.
     */
    public View rootView;
    /**
     * userName comes from the stored preference. trnNo is overwritten by each code-200 plan
     * response, and its value when confirm is tapped is what gets approved.
     */
    private String userName = "", trnNo = "";
    public ArrayList planList;
    /**
     * Holds "" until a code-200 plan response arrives. The scroll listener reads it to keep the
     * button gone for an Approved plan.
     */
    private String planStatus = "";
    /**
     * A copy of the employee list in the same order as the list given to the adapter, so an
     * adapter position indexes straight into it.
     */
    public ArrayList<EmpInfo> empList;
    public Map<String, String> resultCache = new LinkedHashMap<>();

    /**
     * Dispatches a plan response. Only code 200 fills the list, and planStatus then picks one of
     * three views. Any status other than SUCCESS or ERROR is ignored. The code is compared as
     * text, so an int 200 and the string "200" both match.
     */
    private static final void handleMovementPlanResult(Frag_Approve_Movement_Plan fragment, Resource resource) {
        switch (resource.getStatus()) {
            case SUCCESS: {
                MovementPlanResponse data = (MovementPlanResponse) resource.getData();
                // With a null body no view changes and the loading dialog stays open.
                if (data != null) {
                    if (Objects.equals(String.valueOf(data.getCode()), "200")) {
                        fragment.setPlanList(new ArrayList());
                        fragment.getPlanList().addAll(data.getData());
                        // trnNo and planStatus are stored before showPlanList, so the later
                        // approval and the scroll listener see this plan's values.
                        fragment.trnNo = String.valueOf(data.getTrnNo());
                        fragment.planStatus = String.valueOf(data.getPlnStatus());
                        // An already approved plan is shown without the FAB.
                        if (Objects.equals(fragment.planStatus, "Approved")) {
                            // The list is drawn first and the button hidden afterwards, so the
                            // button ends up gone whether or not the list was empty.
                            fragment.showPlanList(data.getData(), String.valueOf(data.getPlnStatus()));
                            // Hide ExtendedFloatingActionButton
                            fragment.getRootView().findViewById(ResourceIds.approveFab).setVisibility(View.GONE);

                            Utility.instance.showToast(fragment.requireActivity(),
                                    "Plan already approved",
                                    String.valueOf(data.getMessage()),
                                    R.drawable.symbol_error,
                                    0);

                        } else if (!Objects.equals(fragment.planStatus, "")) {
                            // Movement plan found
                            fragment.showPlanList(data.getData(), String.valueOf(data.getPlnStatus()));
                        } else {
                            // Hide ExtendedFloatingActionButton
                            fragment.getRootView().findViewById(ResourceIds.approveFab).setVisibility(View.GONE);
                            Utility.instance.showToast(fragment.requireActivity(),
                                    "User doesn't submit movement plan yet",
                                    String.valueOf(data.getMessage()),
                                    R.drawable.symbol_error,
                                    0);
                        }
                    } else {
                        // Hide ExtendedFloatingActionButton
                        fragment.getRootView().findViewById(ResourceIds.approveFab).setVisibility(View.GONE);
                        // Any code other than 200 hides the button and reports the server message.
                        // It then passes an empty list, so showPlanList hides the plan view as
                        // well.
                        Utility.instance.showToast(fragment.requireActivity(),
                                "No plan found",
                                String.valueOf(data.getMessage()),
                                R.drawable.symbol_error,
                                0);

                        // Movement plan not found
                        fragment.showPlanList(new ArrayList(), "");
                    }
                    // Reached after both the code-200 and the other-code branches, once their
                    // views have been updated.
                    fragment.getLoadingAnim().dismiss();
                }
                break;
            }

            // A failed request closes the loading dialog, hides the button and shows the resource
            // message in a plain Toast.
            case ERROR:
                fragment.getLoadingAnim().dismiss();
                fragment.getRootView().findViewById(ResourceIds.approveFab).setVisibility(View.GONE);
                Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Uses the activity as the ViewModel scope and MovementViewModelFactory to build it.
     * ViewModelProviders.of is the older lifecycle API for ViewModelProvider.
     */
    private final void initViewModel() {
        setMovementViewModel(
                ViewModelProviders.of(requireActivity(), new MovementViewModelFactory())
                        .get(MovementViewModel.class)
        );
    }

    /**
     * Requests the subordinates for username at the given time text. Results come through an
     * observer rather than a return value, and a null LiveData means nothing is observed.
     */
    private final void loadEmployees(String username, String date) {
        LiveData<Resource<EmpResponse>> movementData =
                getMovementViewModel().fetchEmployees(username, date);
        if (movementData != null) {
            // The observer is bound to the fragment view's lifecycle.
            movementData.observe(
                    getViewLifecycleOwner(),
                    resource -> {
                        Resource res = (Resource) resource;

                        switch (res.getStatus()) {
                            case SUCCESS: {
                                EmpResponse data = (EmpResponse) res.getData();
                                if (data != null) {
                                    // Both code 200 and a non-empty list are needed. A code 200
                                    // with an empty list gets the same "No subordinate" toast as
                                    // another code.
                                    if (Objects.equals(String.valueOf(data.getCode()), "200")
                                            && data.getData().size() > 0) {
                                        // A fresh copy replaces empList, so positions reported by
                                        // the new adapter line up with it.
                                        this.setEmpList(new ArrayList<EmpInfo>());
                                        this.getEmpList().addAll(data.getData());
                                        this.populateEmployeeList(data.getData());
                                    } else {
                                        Utility.instance.showToast(this.requireActivity(),
                                                "No subordinate set yet",
                                                String.valueOf(data.getMessage()),
                                                R.drawable.symbol_error,
                                                0);
                                    }
                                }
                                break;
                            }
                            // An error here only shows a Toast and leaves the button and lists as
                            // they are.
                            case ERROR:
                                Toast.makeText(this.requireContext(), res.getMessage(), Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
            );
        }
    }

    /**
     * Requests one employee's plan for the given year and month, and routes each Resource the
     * LiveData emits to handleMovementPlanResult. A null LiveData attaches nothing.
     */
    private final void loadMovementPlan(String employeeId, String year, String month) {
        LiveData<Resource<MovementPlanResponse>> movementData =
                getMovementViewModel().fetchMonthlyMovement(employeeId, year, month);
        if (movementData != null) {
            movementData.observe(
                    getViewLifecycleOwner(),
                    resource -> Frag_Approve_Movement_Plan.handleMovementPlanResult(this, (Resource) resource)
            );
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Any tap on the floating button only opens the confirmation sheet. The approval starts from
     * the sheet's confirm button.
     */
    private static final void onApproveFabClicked(Frag_Approve_Movement_Plan fragment, View it) {
        fragment.showApprovalDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.frag_approve_movement_plan, container, false);
        // Must be set before the calls below, which look up views through getRootView.
        this.setRootView(v);

        new MovementViewModelFactory();
        // Initialize ViewModel
        initViewModel();
        // Retrieve the stored username
        userName = Objects.requireNonNull(Utility.instance.getPreference(requireActivity(), "username"));
        // Initialize the loading dialog
        setLoadingAnim(
                Utility.instance.showLoadingDialog(
                        requireActivity(),
                        new Dialog(requireActivity()),
                        "P l e a s e    w a i t"
                )
        );

        // The employee request runs on every view creation and passes the current time as text in
        // the yyyy-MM-dd HH:mm:ss pattern.
        loadEmployees(userName, String.valueOf(Utility.instance.formatCurrentTime("yyyy-MM-dd HH:mm:ss")));

        // Set up the ExtendedFloatingActionButton
        ((ExtendedFloatingActionButton) this.getRootView().findViewById(ResourceIds.approveFab)).setOnClickListener(
                v2 -> Frag_Approve_Movement_Plan.onApproveFabClicked(this, v2)
        );

        return this.getRootView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears resultCache each time the view is torn down. The fragment instance and its other
        // fields stay as they are.
        clearResultCache();
    }

    /**
     * Fills the horizontal employee strip and makes each tap load that employee's next-month plan.
     * An empty list leaves the strip untouched and wires no taps.
     */
    private final void populateEmployeeList(ArrayList<EmpInfo> empList) {
        if (empList.size() > 0) {
            EmpSelectionAdapter adapter = new EmpSelectionAdapter(empList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    this.requireContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false
            );

            ((RecyclerView) this.getRootView().findViewById(ResourceIds.empRecyclerView)).setLayoutManager(layoutManager);
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.empRecyclerView)).setAdapter(adapter);

            adapter.setClickListener(new EmpSelectionAdapter.ClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes empList, which holds the same entries in the same order as
                    // the list given to EmpSelectionAdapter.
                    String empId = getEmpList().get(position).getEmpId();

                    // Get next month
                    String currentMonth = Utility.instance.formatCurrentTime("MM");
                    Objects.requireNonNull(currentMonth);
                    // Despite its name, this first holds the current month number parsed from the
                    // MM text.
                    int nextMonth = Integer.parseInt(currentMonth);

                    // The target is always the month after the current one, in the current year
                    // unless it rolls over.
                    int month = nextMonth + 1;
                    String currentYear = Utility.instance.formatCurrentTime("yyyy");
                    Objects.requireNonNull(currentYear);
                    int year = Integer.parseInt(currentYear);

                    // Rollover example: "05" gives 6 in the same year. "12" gives 13, which
                    // becomes 1, and year Y becomes Y+1.
                    if (month > 12) {
                        month = 1;
                        year += 1;
                    }
                    // From here nextMonth holds the target month. It is sent as text without a
                    // leading zero, so June goes out as "6", not "06".
                    nextMonth = month;

                    ((TextView) getRootView().findViewById(ResourceIds.planTitleText))
                            .setText(Utility.instance.changeDateFormat(
                                    String.valueOf(nextMonth),
                                    "MM",
                                    "MMM") + " Movement Plan of: \n"
                                    + getEmpList().get(position).getEmpName()
                            );

                    // Show the approve button
                    ((ExtendedFloatingActionButton) getRootView().findViewById(ResourceIds.approveFab)).setVisibility(View.VISIBLE);
                    // The button was made visible before the result arrives.
                    // handleMovementPlanResult hides it again for an approved, unsubmitted,
                    // missing or failed plan. The dialog opened here is closed by that handler.
                    getLoadingAnim().show();
                    Frag_Approve_Movement_Plan.requestMovementPlan(
                            Frag_Approve_Movement_Plan.this,
                            String.valueOf(empId),
                            String.valueOf(year),
                            String.valueOf(nextMonth)
                    );
                }
            });
        }
    }

    /**
     * A static entry point that only forwards to loadMovementPlan on the given fragment.
     */
    public static void requestMovementPlan(Frag_Approve_Movement_Plan fragment, String employeeId, String year, String month) {
        fragment.loadMovementPlan(employeeId, year, month);
    }

    /**
     * An empty list hides both the plan view and the button. Otherwise a new adapter built with
     * planStatus replaces the previous one on the plan RecyclerView.
     */
    private final void showPlanList(ArrayList planList, String planStatus) {
        if (planList.size() > 0) {
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.planRecyclerView)).setVisibility(View.VISIBLE);
            MovementDateAdapter adapter = new MovementDateAdapter(planList, planStatus);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.requireContext(),
                    LinearLayoutManager.VERTICAL, false);
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.planRecyclerView)).setLayoutManager(mLayoutManager);
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.planRecyclerView)).setAdapter(adapter);

            ((RecyclerView) this.getRootView().findViewById(ResourceIds.planRecyclerView)).addOnScrollListener(
                    new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            // When scrolling stops, the button is shown again, then set to GONE at
                            // once if the stored status is Approved, so scrolling does not bring
                            // it back for an approved plan.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                ((ExtendedFloatingActionButton) getRootView().findViewById(ResourceIds.approveFab)).show();
                                if (Objects.equals(getPlanStatus(), "Approved")) {
                                    getRootView().findViewById(ResourceIds.approveFab).setVisibility(View.GONE);
                                }
                                super.onScrollStateChanged(recyclerView, newState);
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // dy > 0 is a scroll toward the end of the list and always hides the
                            // button. A scroll back (dy < 0) hides it only if it is currently
                            // shown. The idle callback above shows it again.
                            if (dy > 0 ||
                                    (dy < 0 &&
                                            getRootView().findViewById(ResourceIds.approveFab)
                                                    .isShown())) {
                                ((ExtendedFloatingActionButton) getRootView().findViewById(ResourceIds.approveFab)).hide();
                            }
                        }
                    }
            );

            // Plan rows get a listener that does nothing when tapped.
            adapter.setOnClickListener(new EmptyItemClickListener());
        } else {
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.planRecyclerView)).setVisibility(View.GONE);
            ((ExtendedFloatingActionButton) this.getRootView().findViewById(ResourceIds.approveFab)).setVisibility(View.GONE);
        }
    }

    /**
     * Handles the approval response. Code 200 hides the button and shows an Approved toast with
     * the done icon. Any other code shows the server message under Sorry and leaves the button
     * visible.
     */
    private static final void handleApprovalResult(Frag_Approve_Movement_Plan fragment, Resource data) {
        switch (data.getStatus()) {
            case SUCCESS: {
                CommonSaveResponse resp = (CommonSaveResponse) data.getData();
                if (resp != null) {
                    if (Objects.equals(String.valueOf(resp.getCode()), "200")) {
                        // Hide ExtendedFloatingActionButton
                        fragment.getRootView().findViewById(ResourceIds.approveFab).setVisibility(View.GONE);
                        Utility.instance.showToast(fragment.requireActivity(),
                                "Approved",
                                String.valueOf(resp.getMessage()),
                                R.drawable.done, 1);
                    } else {
                        Utility.instance.showToast(fragment.requireActivity(),
                                "Sorry",
                                String.valueOf(resp.getMessage()),
                                R.drawable.symbol_error,
                                0);
                    }
                    // As in the plan handler, the dialog is dismissed only when the body is
                    // non-null.
                    fragment.getLoadingAnim().dismiss();
                }
                break;
            }
            // An error closes the dialog, hides the button and shows the resource message in a
            // plain Toast.
            case ERROR:
                fragment.getLoadingAnim().dismiss();
                fragment.getRootView().findViewById(ResourceIds.approveFab).setVisibility(View.GONE);
                Toast.makeText(fragment.requireContext(), data.getMessage(), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Opens the loading dialog before requesting approval of trnNo on behalf of username. The
     * result goes to handleApprovalResult while the view is alive.
     */
    private final void submitApproval(String username, String trnNo) {
        getLoadingAnim().show();
        LiveData<Resource<CommonSaveResponse>> movementData =
                getMovementViewModel().approveMonthlyPlan(username, trnNo);
        if (movementData != null) {
            movementData.observe(getViewLifecycleOwner(), data ->
                    Frag_Approve_Movement_Plan.handleApprovalResult(this, (Resource) data));
        }
    }

    /**
     * Bottom-sheet confirmation. Confirm submits the approval; the close icon only dismisses the
     * sheet.
     */
    private final void showApprovalDialog() {
        // Inflated with no parent, because the bottom sheet supplies its own container when
        // setContentView runs.
        View dialogLayout = getLayoutInflater().inflate(R.layout.movement_plan_dialog, null);

        // Bottom Sheet Dialog
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        Window window = dialog.getWindow();
        // getWindow can return null, and requireNonNull turns that into an immediate
        // NullPointerException.
        Objects.requireNonNull(window);
        // ADJUST_RESIZE lets the sheet's window resize when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Both views are found on dialogLayout directly, so these lookups work before
        // setContentView.
        Button btnConfirm = dialogLayout.findViewById(R.id.EM7);
        ImageView closeImageView = dialogLayout.findViewById(R.id.closeImageView);
        dialog.setContentView(dialogLayout);
        // Back press and an outside touch also dismiss the sheet without submitting anything.
        dialog.setCancelable(true);
        dialog.show();

        closeImageView.setOnClickListener(v -> Frag_Approve_Movement_Plan.dismissDialog(dialog, v));

        btnConfirm.setOnClickListener(v -> Frag_Approve_Movement_Plan.onConfirmClicked(this, dialog, v));
    }

    private static final void dismissDialog(BottomSheetDialog dialog, View it) {
        dialog.dismiss();
    }

    private static final void onConfirmClicked(Frag_Approve_Movement_Plan fragment, BottomSheetDialog dialog, View it) {
        // Submission starts before the sheet is dismissed, and it uses userName and trnNo as they
        // stand when the button is tapped.
        fragment.submitApproval(fragment.userName, fragment.trnNo);
        dialog.dismiss();
    }

    public final MovementViewModel getMovementViewModel() {
        return this.movementViewModel;
    }

    public final void setMovementViewModel(MovementViewModel movementViewModel) {
        this.movementViewModel = movementViewModel;
    }

    public final ArrayList getPlanList() {
        return this.planList;
    }

    /**
     * This replaces the list rather than appending to it. The plan handler passes a new list and
     * then adds the response rows.
     */
    public final void setPlanList(ArrayList arrayList) {
        this.planList = arrayList;
    }

    public final View getRootView() {
        return this.rootView;
    }

    public final void setRootView(View view) {
        this.rootView = view;
    }

    /**
     * Called from onDestroyView.
     */
    public void clearResultCache() {
        this.resultCache.clear();
    }

    public final ArrayList<EmpInfo> getEmpList() {
        return this.empList;
    }

    public final void setEmpList(ArrayList<EmpInfo> arrayList) {
        this.empList = arrayList;
    }

    /**
     * Null until onCreateView runs. The handlers that show or dismiss it rely on the view having
     * been created first.
     */
    public final Dialog getLoadingAnim() {
        return this.loadingAnim;
    }

    public final void setLoadingAnim(Dialog dialog) {
        this.loadingAnim = dialog;
    }

    /**
     * Read by the scroll listener. It holds "" until a code-200 plan response arrives.
     */
    public final String getPlanStatus() {
        return this.planStatus;
    }
}
