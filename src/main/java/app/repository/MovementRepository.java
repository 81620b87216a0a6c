package app.repository;

import L3.D_2;
import L3.y_2;

import N2.b_2;

import O2.c_2;
import O2.f_2;

import android.util.Log;

import androidx.lifecycle.v_2;

import app.network.RetrofitClient;

import app.remote.SalesForceApi;

import app.util.Resource;

import com.galrimex.salesforceapp.data.Model.ActualPlnResponse;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.EmpResponse;
import com.galrimex.salesforceapp.data.Model.MovRouteResponse;
import com.galrimex.salesforceapp.data.Model.MovementPlanResponse;

import e3.a_2;

/**
 * Stateless singleton. Every method builds its own request bodies and its own result holder, so
 * concurrent calls share nothing but INSTANCE.
 */
public final class MovementRepository {

    public static final MovementRepository INSTANCE = new MovementRepository();

    /**
     * Private so INSTANCE stays the only instance.
     */
    private MovementRepository() {}

// Employee List

    public final v_2 fetchEmployee(
            String user_id, String dateTime) {

        // Each argument travels as a separate part labelled application/json. The string is passed
        // through as given, so callers supply any JSON formatting themselves.
        D_2 user_idBody = D_2.a.c(y_2.g.b("application/json"), user_id);
        D_2 dateTimeBody = D_2.a.c(y_2.g.b("application/json"), dateTime);

        // Created before the try so the same holder is returned on every path, including when
        // setup throws.
        v_2<Resource<EmpResponse>> getEmp = new v_2<>();

        try {

            // The service is looked up through getRetrofit on each call; nothing is cached in this
            // class.
            Object service = RetrofitClient.RetrofitClientCompanion.getRetrofit()
                    .b(SalesForceApi.class);
            c_2<EmpResponse> resEmp = ((SalesForceApi) service)
                    .getEmployees(user_idBody, dateTimeBody);

            // Each null check below ends the chain without a trace. If any step yields null, no
            // callback is registered and the returned holder never receives a value, neither
            // success nor error.
            if (resEmp != null) {
                f_2<EmpResponse> combineLatest = resEmp.j();

                if (combineLatest != null) {
                    f_2<EmpResponse> subscriberThread =
                            combineLatest.k(a_2.a());

                    if (subscriberThread != null) {
                        f_2<EmpResponse> observer = subscriberThread.d(b_2.c());

                        if (observer != null) {
                            // Exactly one of these two callbacks posts to getEmp through i. The
                            // success value is wrapped as received, with no check for an empty or
                            // null list.
                            observer.h(
                                    employeeList -> onEmpSuccess(getEmp, employeeList),
                                    error -> onEmpError(getEmp, error)
                            );

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only exceptions thrown while building and wiring the call land here. They are logged
            // and swallowed, so the caller gets a holder that never receives a value. Failures
            // reported through the error callback are posted as an error Resource instead.
            Log.e("MovementRepository", "Zonal Junior ERROR: " + e.getMessage());
        }
        // Returned right after the chain is wired, typed only as v_2. Callers cast it to
        // v_2<Resource<EmpResponse>> and must observe it, since a value appears only once one of
        // the two callbacks runs.
        return getEmp;
    }

    /**
     * Takes the holder as a parameter so the lambdas capture nothing else; it is static because
     * the repository holds no fields.
     */
    private static void onEmpSuccess(v_2 getEmp, EmpResponse employeeList) {
        getEmp.i(Resource.ResourceCompanion.success(employeeList));
    }

    private static void onEmpError(v_2 getEmp, Throwable error) {
        // String.valueOf turns a null message into the text "null", so the error Resource always
        // carries a non-null message. The data slot is always null here.
        getEmp.i(Resource.ResourceCompanion.error(String.valueOf(error.getMessage()), (Object) null));
    }

// Movement Plan

    public final v_2 fetchMovementAcList(
            String user_id, String mYear, String mDate) {

        D_2 user_idBody = D_2.a.c(y_2.g.b("application/json"), user_id);
        D_2 mYearBody = D_2.a.c(y_2.g.b("application/json"), mYear);
        D_2 mDateBody = D_2.a.c(y_2.g.b("application/json"), mDate);

        // Same response type as fetchMovementList below. The two methods differ only in the
        // endpoint called, getMovementAcList versus getMovementList.
        v_2<Resource<MovementPlanResponse>> movementList = new v_2<>();

        try {

            Object service = RetrofitClient.RetrofitClientCompanion.getRetrofit()
                    .b(SalesForceApi.class);
            c_2<MovementPlanResponse> resMovementList = ((SalesForceApi) service)
                    .getMovementAcList(user_idBody, mYearBody, mDateBody);

            if (resMovementList != null) {
                f_2<MovementPlanResponse> combineLatest = resMovementList.j();

                if (combineLatest != null) {
                    f_2<MovementPlanResponse> subscriberThread =
                            combineLatest.k(a_2.a());

                    if (subscriberThread != null) {
                        f_2<MovementPlanResponse> observer = subscriberThread.d(b_2.c());

                        if (observer != null) {
                            observer.h(
                                    movementLis -> onMovementPlanSuccess(movementList, movementLis),
                                    error -> onMovementPlanError(movementList, error)
                            );

                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MovementRepository", "movementAcList ERROR: " + e.getMessage());
        }
        return movementList;
    }

    private static void onMovementPlanSuccess(v_2 movementList, MovementPlanResponse movementLis) {
        movementList.i(Resource.ResourceCompanion.success(movementLis));
    }

    private static void onMovementPlanError(v_2 movementList, Throwable error) {
        // Same mapping as the other error handlers: message text, null data.
        movementList.i(Resource.ResourceCompanion.error(String.valueOf(error.getMessage()), (Object) null));
    }

// Movement List

    public final v_2 fetchMovementList(
            String user_id, String mYear, String mDate) {

        D_2 user_idBody = D_2.a.c(y_2.g.b("application/json"), user_id);
        D_2 mYearBody = D_2.a.c(y_2.g.b("application/json"), mYear);
        D_2 mDateBody = D_2.a.c(y_2.g.b("application/json"), mDate);

        // Identical wiring to fetchMovementAcList. A caller observing one holder never sees
        // results from the other call.
        v_2<Resource<MovementPlanResponse>> movementList = new v_2<>();

        try {

            Object service = RetrofitClient.RetrofitClientCompanion.getRetrofit()
                    .b(SalesForceApi.class);
            c_2<MovementPlanResponse> resMovementList = ((SalesForceApi) service)
                    .getMovementList(user_idBody, mYearBody, mDateBody);

            if (resMovementList != null) {
                f_2<MovementPlanResponse> combineLatest = resMovementList.j();

                if (combineLatest != null) {
                    f_2<MovementPlanResponse> subscriberThread =
                            combineLatest.k(a_2.a());

                    if (subscriberThread != null) {
                        f_2<MovementPlanResponse> observer = subscriberThread.d(b_2.c());

                        if (observer != null) {
                            observer.h(
                                    movementLis -> onMovementListSuccess(movementList, movementLis),
                                    error -> onMovementListError(movementList, error)
                            );

                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MovementRepository", "movementList ERROR: " + e.getMessage());
        }
        return movementList;
    }

    private static void onMovementListSuccess(v_2 movementList, MovementPlanResponse movementLis) {
        movementList.i(Resource.ResourceCompanion.success(movementLis));
    }

    private static void onMovementListError(v_2 movementList, Throwable error) {
        movementList.i(Resource.ResourceCompanion.error(String.valueOf(error.getMessage()), (Object) null));
    }

// Save routes

    public final v_2 saveRoutes(
            String user_id, String mDate, String routes) {

        D_2 user_idBody = D_2.a.c(y_2.g.b("application/json"), user_id);
        D_2 mDateBody = D_2.a.c(y_2.g.b("application/json"), mDate);
        // routes is sent as a single string part. Any collection of routes must already be
        // serialized by the caller before it reaches here.
        D_2 routesBody = D_2.a.c(y_2.g.b("application/json"), routes);

        v_2<Resource<CommonSaveResponse>> saveMovement = new v_2<>();

        try {

            Object service = RetrofitClient.RetrofitClientCompanion.getRetrofit()
                    .b(SalesForceApi.class);
            c_2<CommonSaveResponse> resMovement = ((SalesForceApi) service)
                    .saveRoutes(user_idBody, mDateBody, routesBody);

            if (resMovement != null) {
                f_2<CommonSaveResponse> combineLatest = resMovement.j();

                if (combineLatest != null) {
                    f_2<CommonSaveResponse> subscriberThread =
                            combineLatest.k(a_2.a());

                    if (subscriberThread != null) {
                        f_2<CommonSaveResponse> observer = subscriberThread.d(b_2.c());

                        if (observer != null) {
                            observer.h(
                                    movement -> onSaveRoutesSuccess(saveMovement, movement),
                                    error -> onSaveRoutesError(saveMovement, error)
                            );

                        }
                    }
                }
            }
        } catch (Exception e) {
            // This log text is also used by saveMovementDraft, so the message alone does not tell
            // the two saves apart.
            Log.e("MovementRepository", "saveMovement ERROR: " + e.getMessage());
        }
        return saveMovement;
    }

    private static void onSaveRoutesSuccess(v_2 saveMovement, CommonSaveResponse movement) {
        saveMovement.i(Resource.ResourceCompanion.success(movement));
    }

    private static void onSaveRoutesError(v_2 saveMovement, Throwable error) {
        saveMovement.i(Resource.ResourceCompanion.error(String.valueOf(error.getMessage()), (Object) null));
    }

// Save Drafts

    public final v_2 saveMovementDraft(
            String user_id, String mDate, String routes) {

        D_2 user_idBody = D_2.a.c(y_2.g.b("application/json"), user_id);
        D_2 mDateBody = D_2.a.c(y_2.g.b("application/json"), mDate);
        // Same three parts and response type as saveRoutes, but sent to saveMovementDraft.
        D_2 routesBody = D_2.a.c(y_2.g.b("application/json"), routes);

        v_2<Resource<CommonSaveResponse>> saveMovement = new v_2<>();

        try {

            Object service = RetrofitClient.RetrofitClientCompanion.getRetrofit()
                    .b(SalesForceApi.class);
            c_2<CommonSaveResponse> resMovement = ((SalesForceApi) service)
                    .saveMovementDraft(user_idBody, mDateBody, routesBody);

            if (resMovement != null) {
                f_2<CommonSaveResponse> combineLatest = resMovement.j();

                if (combineLatest != null) {
                    f_2<CommonSaveResponse> subscriberThread =
                            combineLatest.k(a_2.a());

                    if (subscriberThread != null) {
                        f_2<CommonSaveResponse> observer = subscriberThread.d(b_2.c());

                        if (observer != null) {
                            observer.h(
                                    movement -> onSaveMovementSuccess(saveMovement, movement),
                                    error -> onSaveMovementError(saveMovement, error)
                            );

                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MovementRepository", "saveMovement ERROR: " + e.getMessage());
        }
        return saveMovement;
    }

    private static void onSaveMovementSuccess(v_2 saveMovement, CommonSaveResponse movement) {
        saveMovement.i(Resource.ResourceCompanion.success(movement));
    }

    private static void onSaveMovementError(v_2 saveMovement, Throwable error) {
        saveMovement.i(Resource.ResourceCompanion.error(String.valueOf(error.getMessage()), (Object) null));
    }

// Submit Draft Month Plan

    public final v_2 submitMonthlyPlan(
            String user_id, String year, String month) {

        // year and month go as two separate string parts, unlike the single date string used by
        // the save methods. No range check is made on either value here.
        D_2 user_idBody = D_2.a.c(y_2.g.b("application/json"), user_id);
        D_2 yearBody = D_2.a.c(y_2.g.b("application/json"), year);
        D_2 monthBody = D_2.a.c(y_2.g.b("application/json"), month);

        v_2<Resource<CommonSaveResponse>> submitMovement = new v_2<>();

        try {

            Object service = RetrofitClient.RetrofitClientCompanion.getRetrofit()
                    .b(SalesForceApi.class);
            c_2<CommonSaveResponse> resSubmitMovement = ((SalesForceApi) service)
                    .submitMonthlyPlan(user_idBody, yearBody, monthBody);

            if (resSubmitMovement != null) {
                f_2<CommonSaveResponse> combineLatest = resSubmitMovement.j();

                if (combineLatest != null) {
                    f_2<CommonSaveResponse> subscriberThread =
                            combineLatest.k(a_2.a());

                    if (subscriberThread != null) {
                        f_2<CommonSaveResponse> observer = subscriberThread.d(b_2.c());

                        if (observer != null) {
                            observer.h(
                                    subMovement -> onSubmitMovementSuccess(submitMovement, subMovement),
                                    error -> onSubmitMovementError(submitMovement, error)
                            );

                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MovementRepository", "submit monthly plan ERROR: " + e.getMessage());
        }
        return submitMovement;
    }

    private static void onSubmitMovementSuccess(v_2 submitMovement, CommonSaveResponse subMovement) {
        submitMovement.i(Resource.ResourceCompanion.success(subMovement));
    }

    private static void onSubmitMovementError(v_2 submitMovement, Throwable error) {
        submitMovement.i(Resource.ResourceCompanion.error(String.valueOf(error.getMessage()), (Object) null));
    }

// Approve Monthly Plan

    public final v_2 approveMonthlyPlan(
            String user_id, String movementNo) {

        // Neither value is checked before sending; an empty movementNo is sent as is and any
        // rejection comes back through the error callback or the response body.
        D_2 user_idBody = D_2.a.c(y_2.g.b("application/json"), user_id);
        D_2 movementNoBody = D_2.a.c(y_2.g.b("application/json"), movementNo);

        v_2<Resource<CommonSaveResponse>> approveMovement = new v_2<>();

        try {

            Object service = RetrofitClient.RetrofitClientCompanion.getRetrofit()
                    .b(SalesForceApi.class);
            c_2<CommonSaveResponse> resSubmitMovement = ((SalesForceApi) service)
                    .approveMonthlyPlan(user_idBody, movementNoBody);

            if (resSubmitMovement != null) {
                f_2<CommonSaveResponse> combineLatest = resSubmitMovement.j();

                if (combineLatest != null) {
                    f_2<CommonSaveResponse> subscriberThread =
                            combineLatest.k(a_2.a());

                    if (subscriberThread != null) {
                        f_2<CommonSaveResponse> observer = subscriberThread.d(b_2.c());

                        if (observer != null) {
                            observer.h(
                                    approve -> onApproveSuccess(approveMovement, approve),
                                    error -> onApproveError(approveMovement, error)
                            );

                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MovementRepository", "Approve monthly plan ERROR: " + e.getMessage());
        }
        return approveMovement;
    }

    private static void onApproveSuccess(v_2 approveMovement, CommonSaveResponse approve) {
        approveMovement.i(Resource.ResourceCompanion.success(approve));
    }

    private static void onApproveError(v_2 approveMovement, Throwable error) {
        approveMovement.i(Resource.ResourceCompanion.error(String.valueOf(error.getMessage()), (Object) null));
    }

// Actual Plan

    public final v_2 fetchActualPlan(
            String user_id, String date) {

        D_2 user_idBody = D_2.a.c(y_2.g.b("application/json"), user_id);
        // date is forwarded untouched; its format is whatever the caller passes.
        D_2 dateBody = D_2.a.c(y_2.g.b("application/json"), date);

        v_2<Resource<ActualPlnResponse>> planL = new v_2<>();

        try {

            Object service = RetrofitClient.RetrofitClientCompanion.getRetrofit()
                    .b(SalesForceApi.class);
            c_2<ActualPlnResponse> resPlanL = ((SalesForceApi) service)
                    .getActualPlan(user_idBody, dateBody);

            if (resPlanL != null) {
                f_2<ActualPlnResponse> combineLatest = resPlanL.j();

                if (combineLatest != null) {
                    f_2<ActualPlnResponse> subscriberThread =
                            combineLatest.k(a_2.a());

                    if (subscriberThread != null) {
                        f_2<ActualPlnResponse> observer = subscriberThread.d(b_2.c());

                        if (observer != null) {
                            observer.h(
                                    plan -> onActualPlanSuccess(planL, plan),
                                    error -> onActualPlanError(planL, error)
                            );

                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MovementRepository", "Actual Move Plan: " + e.getMessage());
        }
        return planL;
    }

    private static void onActualPlanSuccess(v_2 planL, ActualPlnResponse plan) {
        planL.i(Resource.ResourceCompanion.success(plan));
    }

    private static void onActualPlanError(v_2 planL, Throwable error) {
        planL.i(Resource.ResourceCompanion.error(String.valueOf(error.getMessage()), (Object) null));
    }

// Movement Routes

    public final v_2 fetchMovRoutes(
            String user_id) {

        // The only request here that sends a single part.
        D_2 user_idBody = D_2.a.c(y_2.g.b("application/json"), user_id);

        v_2<Resource<MovRouteResponse>> routeInfo = new v_2<>();

        try {

            Object service = RetrofitClient.RetrofitClientCompanion.getRetrofit()
                    .b(SalesForceApi.class);
            c_2<MovRouteResponse> resRoute = ((SalesForceApi) service)
                    .getMovementRoutes(user_idBody);

            if (resRoute != null) {
                f_2<MovRouteResponse> combineLatest = resRoute.j();

                if (combineLatest != null) {
                    f_2<MovRouteResponse> subscriberThread =
                            combineLatest.k(a_2.a());

                    if (subscriberThread != null) {
                        f_2<MovRouteResponse> observer = subscriberThread.d(b_2.c());

                        if (observer != null) {
                            observer.h(
                                    route -> onRouteSuccess(routeInfo, route),
                                    error -> onRouteError(routeInfo, error)
                            );

                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MovementRepository", "ERROR: " + e.getMessage());
        }
        return routeInfo;
    }

    private static void onRouteSuccess(v_2 routeInfo, MovRouteResponse route) {
        routeInfo.i(Resource.ResourceCompanion.success(route));
    }

    private static void onRouteError(v_2 routeInfo, Throwable error) {
        routeInfo.i(Resource.ResourceCompanion.error(String.valueOf(error.getMessage()), (Object) null));
    }

}
