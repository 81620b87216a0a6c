/*
 * Wraps calls to the SalesForceApi remote service in LiveData so screens can observe each result.
 * Every public method wraps its string arguments in application/json request bodies and gets a
 * service from RetrofitClientInstance. It then converts the returned Flowable into an Observable
 * that runs on the io scheduler and delivers on the Android main thread. A pair of private static
 * callbacks then stores either a success or an error Resource into a MutableLiveData created for
 * that call. The class keeps no fields besides INSTANCE, so calls share nothing but the Retrofit
 * setup behind RetrofitClientInstance.
 */
package app.repository;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.network.RetrofitClientInstance;

import app.remote.SalesForceApi;

import app.util.Resource;

import com.galrimex.salesforceapp.data.Model.ActualPlnResponse;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.EmpResponse;
import com.galrimex.salesforceapp.data.Model.MovRouteResponse;
import com.galrimex.salesforceapp.data.Model.MovementPlanResponse;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The class is final and its constructor is private, so INSTANCE is the only way to reach these
 * methods; none of them read or write instance state, so concurrent calls do not interfere.
 */
public final class MovementRepository {

    /**
     * Created eagerly when the class loads, so every caller sees the same object without any
     * locking.
     */
    public static final MovementRepository INSTANCE = new MovementRepository();

    private MovementRepository() {}

// Employee List

    public final MutableLiveData fetchEmployee(
            String user_id, String dateTime) {

        // Each argument becomes its own request body, sent as the raw string with an
        // application/json content type and no quoting added here. These lines sit outside the try
        // block, so anything they throw reaches the caller instead of being logged.
        RequestBody user_idBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody dateTimeBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dateTime);

        // Starts with no value; observers receive nothing until one of the two callbacks below
        // runs on the main thread.
        MutableLiveData<Resource<EmpResponse>> getEmp = new MutableLiveData<>();

        // Only failures while building and subscribing the chain land in this catch. Errors from
        // the request itself arrive later through the error callback instead.
        try {

            // A fresh service proxy is created from the shared Retrofit instance on every call;
            // the request does not go out until subscribe.
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance()
                    .create(SalesForceApi.class);
            Flowable<EmpResponse> resEmp = service
                    .getZonalJuniors(user_idBody, dateTimeBody);

            // If the service hands back null, nothing is subscribed, nothing is logged, and the
            // returned LiveData stays empty for good.
            if (resEmp != null) {
                // Converting to Observable lets the rest of the chain use Observable operators;
                // whatever the Flowable emits passes through one item at a time.
                Observable<EmpResponse> combineLatest = resEmp.toObservable();

                if (combineLatest != null) {
                    // Moves the network work onto the io thread pool; running it on the main
                    // thread would make Android throw NetworkOnMainThreadException and freeze the
                    // UI.
                    Observable<EmpResponse> subscriberThread =
                            combineLatest.subscribeOn(Schedulers.io());

                    if (subscriberThread != null) {
                        // Required because the callbacks use setValue, which LiveData only allows
                        // on the main thread; without this hop it would throw
                        // IllegalStateException on the io thread.
                        Observable<EmpResponse> observer = subscriberThread.observeOn(AndroidSchedulers.mainThread());

                        if (observer != null) {
                            // Subscribing is what starts the request. Each emitted item overwrites
                            // the LiveData value, and completion is not handled, so the last
                            // emitted value stays.
                            observer.subscribe(
                                    employeeList -> onEmpSuccess(getEmp, employeeList),
                                    error -> onEmpError(getEmp, error)
                            );

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Logs only the message, so an exception without one shows as "Zonal Junior ERROR:
            // null"; observers get no error Resource in this case.
            Log.e("MovementRepository", "Zonal Junior ERROR: " + e.getMessage());
        }
        // Returned right after the chain is wired, typed only as MutableLiveData. Callers cast it to
        // MutableLiveData<Resource<EmpResponse>> and must observe it, since a value appears only once one of
        // the two callbacks runs.
        return getEmp;
    }

    /**
     * The parameter uses the raw MutableLiveData type, so setValue takes the Resource without a
     * generic check; the caller's cast decides the type it reads back.
     */
    private static void onEmpSuccess(MutableLiveData getEmp, EmpResponse employeeList) {
        getEmp.setValue(Resource.Companion.success(employeeList));
    }

    private static void onEmpError(MutableLiveData getEmp, Throwable error) {
        // String.valueOf turns a null message into the text "null", so the error Resource never
        // carries a null message; a timeout with no message reaches observers as "null". The data
        // slot is explicitly null.
        getEmp.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), (Object) null));
    }

// Movement Plan

    public final MutableLiveData fetchMovementAcList(
            String user_id, String mYear, String mDate) {

        // Three separate parts: user, year and date, each sent exactly as the caller formatted
        // them.
        RequestBody user_idBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody mYearBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), mYear);
        RequestBody mDateBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), mDate);

        // Holds Resource<MovementPlanResponse>, the same type fetchMovementList produces, so one
        // observer can handle both.
        MutableLiveData<Resource<MovementPlanResponse>> movementList = new MutableLiveData<>();

        try {

            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance()
                    .create(SalesForceApi.class);
            // Uses getActualMovementPlans; apart from this endpoint and the log tag, the method
            // matches fetchMovementList step for step.
            Flowable<MovementPlanResponse> resMovementList = service
                    .getActualMovementPlans(user_idBody, mYearBody, mDateBody);

            if (resMovementList != null) {
                Observable<MovementPlanResponse> combineLatest = resMovementList.toObservable();

                if (combineLatest != null) {
                    Observable<MovementPlanResponse> subscriberThread =
                            combineLatest.subscribeOn(Schedulers.io());

                    if (subscriberThread != null) {
                        Observable<MovementPlanResponse> observer = subscriberThread.observeOn(AndroidSchedulers.mainThread());

                        if (observer != null) {
                            // Both outcomes end up in movementList, the LiveData returned below;
                            // no other state is touched.
                            observer.subscribe(
                                    movementLis -> onMovementPlanSuccess(movementList, movementLis),
                                    error -> onMovementPlanError(movementList, error)
                            );

                        }
                    }
                }
            }
        } catch (Exception e) {
            // A setup failure here leaves movementList empty, so a screen waiting on it gets no
            // error state.
            Log.e("MovementRepository", "movementAcList ERROR: " + e.getMessage());
        }
        return movementList;
    }

    /**
     * Runs on the main thread because of observeOn, so setValue updates observers synchronously.
     */
    private static void onMovementPlanSuccess(MutableLiveData movementList, MovementPlanResponse movementLis) {
        movementList.setValue(Resource.Companion.success(movementLis));
    }

    /**
     * Same message handling as the other error callbacks: a null message becomes the text "null".
     */
    private static void onMovementPlanError(MutableLiveData movementList, Throwable error) {
        movementList.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), (Object) null));
    }

// Movement List

    public final MutableLiveData fetchMovementList(
            String user_id, String mYear, String mDate) {

        // Arguments are packed the same way as in fetchMovementAcList, so the same year and date
        // strings work for both calls.
        RequestBody user_idBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody mYearBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), mYear);
        RequestBody mDateBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), mDate);

        MutableLiveData<Resource<MovementPlanResponse>> movementList = new MutableLiveData<>();

        try {

            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance()
                    .create(SalesForceApi.class);
            // Uses getMovementPlans rather than getActualMovementPlans; both return
            // MovementPlanResponse, so only the endpoint differs.
            Flowable<MovementPlanResponse> resMovementList = service
                    .getMovementPlans(user_idBody, mYearBody, mDateBody);

            if (resMovementList != null) {
                Observable<MovementPlanResponse> combineLatest = resMovementList.toObservable();

                if (combineLatest != null) {
                    Observable<MovementPlanResponse> subscriberThread =
                            combineLatest.subscribeOn(Schedulers.io());

                    if (subscriberThread != null) {
                        Observable<MovementPlanResponse> observer = subscriberThread.observeOn(AndroidSchedulers.mainThread());

                        if (observer != null) {
                            // A second subscription to the same LiveData is never made; calling
                            // this method again creates a new LiveData and a new request.
                            observer.subscribe(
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

    /**
     * Wraps the whole response as success; whatever status the server puts inside
     * MovementPlanResponse is left for the observer to check.
     */
    private static void onMovementListSuccess(MutableLiveData movementList, MovementPlanResponse movementLis) {
        movementList.setValue(Resource.Companion.success(movementLis));
    }

    /**
     * Reached for transport and HTTP failures reported by the Flowable, not for failures during
     * setup.
     */
    private static void onMovementListError(MutableLiveData movementList, Throwable error) {
        movementList.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), (Object) null));
    }

// Save routes

    public final MutableLiveData saveRoutes(
            String user_id, String mDate, String routes) {

        // routes is passed through unchanged as the body of one part, so the caller must build the
        // text the server expects for the route list.
        RequestBody user_idBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody mDateBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), mDate);
        RequestBody routesBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), routes);

        // Holds Resource<CommonSaveResponse>, the shared result type of all four write calls in
        // this class.
        MutableLiveData<Resource<CommonSaveResponse>> saveMovement = new MutableLiveData<>();

        try {

            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance()
                    .create(SalesForceApi.class);
            // Sends to saveRoutePlanActual; saveMovementDraft sends the same three parts to
            // saveRoutePlan.
            Flowable<CommonSaveResponse> resMovement = service
                    .saveRoutePlanActual(user_idBody, mDateBody, routesBody);

            if (resMovement != null) {
                Observable<CommonSaveResponse> combineLatest = resMovement.toObservable();

                if (combineLatest != null) {
                    Observable<CommonSaveResponse> subscriberThread =
                            combineLatest.subscribeOn(Schedulers.io());

                    if (subscriberThread != null) {
                        Observable<CommonSaveResponse> observer = subscriberThread.observeOn(AndroidSchedulers.mainThread());

                        if (observer != null) {
                            observer.subscribe(
                                    movement -> onSaveRoutesSuccess(saveMovement, movement),
                                    error -> onSaveRoutesError(saveMovement, error)
                            );

                        }
                    }
                }
            }
        } catch (Exception e) {
            // The tag text matches the one in saveMovementDraft, so a log line alone doesn't tell
            // which of the two calls failed at setup.
            Log.e("MovementRepository", "saveMovement ERROR: " + e.getMessage());
        }
        return saveMovement;
    }

    /**
     * A success Resource means the call returned a response; any accept or reject flag inside
     * CommonSaveResponse is still up to the observer.
     */
    private static void onSaveRoutesSuccess(MutableLiveData saveMovement, CommonSaveResponse movement) {
        saveMovement.setValue(Resource.Companion.success(movement));
    }

    /**
     * Error Resources from every write method look alike, with a message and null data, so
     * observers tell them apart only by which LiveData they watch.
     */
    private static void onSaveRoutesError(MutableLiveData saveMovement, Throwable error) {
        saveMovement.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), (Object) null));
    }

// Save Drafts

    public final MutableLiveData saveMovementDraft(
            String user_id, String mDate, String routes) {

        // Identical packing to saveRoutes; switching between the two calls needs no change in how
        // arguments are formatted.
        RequestBody user_idBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody mDateBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), mDate);
        RequestBody routesBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), routes);

        MutableLiveData<Resource<CommonSaveResponse>> saveMovement = new MutableLiveData<>();

        try {

            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance()
                    .create(SalesForceApi.class);
            // Targets saveRoutePlan with the same user, date and routes parts that saveRoutes
            // sends to saveRoutePlanActual.
            Flowable<CommonSaveResponse> resMovement = service
                    .saveRoutePlan(user_idBody, mDateBody, routesBody);

            if (resMovement != null) {
                Observable<CommonSaveResponse> combineLatest = resMovement.toObservable();

                if (combineLatest != null) {
                    Observable<CommonSaveResponse> subscriberThread =
                            combineLatest.subscribeOn(Schedulers.io());

                    if (subscriberThread != null) {
                        Observable<CommonSaveResponse> observer = subscriberThread.observeOn(AndroidSchedulers.mainThread());

                        if (observer != null) {
                            // Each call gets its own saveMovement LiveData, so two quick saves
                            // report into two separate objects.
                            observer.subscribe(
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

    /**
     * Stores the response as it arrived, with no parsing or checks in this class.
     */
    private static void onSaveMovementSuccess(MutableLiveData saveMovement, CommonSaveResponse movement) {
        saveMovement.setValue(Resource.Companion.success(movement));
    }

    /**
     * Setting the error replaces any earlier value, though each LiveData here gets at most one
     * outcome per request.
     */
    private static void onSaveMovementError(MutableLiveData saveMovement, Throwable error) {
        saveMovement.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), (Object) null));
    }

// Submit Draft Month Plan

    public final MutableLiveData submitMonthlyPlan(
            String user_id, String year, String month) {

        // Year and month go as two separate parts rather than one date string, unlike the
        // date-based calls above.
        RequestBody user_idBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody yearBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), year);
        RequestBody monthBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), month);

        MutableLiveData<Resource<CommonSaveResponse>> submitMovement = new MutableLiveData<>();

        try {

            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance()
                    .create(SalesForceApi.class);
            // Calls submitMovementPlan; the result arrives in the same CommonSaveResponse shape as
            // the save calls.
            Flowable<CommonSaveResponse> resSubmitMovement = service
                    .submitMovementPlan(user_idBody, yearBody, monthBody);

            if (resSubmitMovement != null) {
                Observable<CommonSaveResponse> combineLatest = resSubmitMovement.toObservable();

                if (combineLatest != null) {
                    Observable<CommonSaveResponse> subscriberThread =
                            combineLatest.subscribeOn(Schedulers.io());

                    if (subscriberThread != null) {
                        Observable<CommonSaveResponse> observer = subscriberThread.observeOn(AndroidSchedulers.mainThread());

                        if (observer != null) {
                            // The success and error paths write to submitMovement only; nothing
                            // else is refreshed after a submit.
                            observer.subscribe(
                                    subMovement -> onSubmitMovementSuccess(submitMovement, subMovement),
                                    error -> onSubmitMovementError(submitMovement, error)
                            );

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Setup failures are logged under the submit label and leave submitMovement without a
            // value.
            Log.e("MovementRepository", "submit monthly plan ERROR: " + e.getMessage());
        }
        return submitMovement;
    }

    /**
     * Runs on the main thread, so observers see the submit result in the same frame it is set.
     */
    private static void onSubmitMovementSuccess(MutableLiveData submitMovement, CommonSaveResponse subMovement) {
        submitMovement.setValue(Resource.Companion.success(subMovement));
    }

    /**
     * A null message from the failure reaches observers as the literal text "null".
     */
    private static void onSubmitMovementError(MutableLiveData submitMovement, Throwable error) {
        submitMovement.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), (Object) null));
    }

// Approve Monthly Plan

    public final MutableLiveData approveMonthlyPlan(
            String user_id, String movementNo) {

        // Only two parts are sent: the user and the movement number, passed exactly as given.
        RequestBody user_idBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody movementNoBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), movementNo);

        MutableLiveData<Resource<CommonSaveResponse>> approveMovement = new MutableLiveData<>();

        try {

            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance()
                    .create(SalesForceApi.class);
            // Calls approveMovementPlan; the response type is CommonSaveResponse, the same as for
            // submitting.
            Flowable<CommonSaveResponse> resSubmitMovement = service
                    .approveMovementPlan(user_idBody, movementNoBody);

            if (resSubmitMovement != null) {
                Observable<CommonSaveResponse> combineLatest = resSubmitMovement.toObservable();

                if (combineLatest != null) {
                    Observable<CommonSaveResponse> subscriberThread =
                            combineLatest.subscribeOn(Schedulers.io());

                    if (subscriberThread != null) {
                        Observable<CommonSaveResponse> observer = subscriberThread.observeOn(AndroidSchedulers.mainThread());

                        if (observer != null) {
                            // The callbacks capture approveMovement, the LiveData this method
                            // returns, so results always go back to this caller.
                            observer.subscribe(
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

    /**
     * The response goes to observers unchanged.
     */
    private static void onApproveSuccess(MutableLiveData approveMovement, CommonSaveResponse approve) {
        approveMovement.setValue(Resource.Companion.success(approve));
    }

    /**
     * The error Resource carries no data, only the stringified message.
     */
    private static void onApproveError(MutableLiveData approveMovement, Throwable error) {
        approveMovement.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), (Object) null));
    }

// Actual Plan

    public final MutableLiveData fetchActualPlan(
            String user_id, String date) {

        // Takes a single date rather than year and month, packed as one application/json part.
        RequestBody user_idBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody dateBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), date);

        // Holds Resource<ActualPlnResponse>, a type no other method here produces.
        MutableLiveData<Resource<ActualPlnResponse>> planL = new MutableLiveData<>();

        try {

            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance()
                    .create(SalesForceApi.class);
            // Calls getDailyActualPlan with the user and date parts.
            Flowable<ActualPlnResponse> resPlanL = service
                    .getDailyActualPlan(user_idBody, dateBody);

            if (resPlanL != null) {
                Observable<ActualPlnResponse> combineLatest = resPlanL.toObservable();

                if (combineLatest != null) {
                    Observable<ActualPlnResponse> subscriberThread =
                            combineLatest.subscribeOn(Schedulers.io());

                    if (subscriberThread != null) {
                        Observable<ActualPlnResponse> observer = subscriberThread.observeOn(AndroidSchedulers.mainThread());

                        if (observer != null) {
                            // The request starts here, on the io pool, and the outcome lands on
                            // planL on the main thread.
                            observer.subscribe(
                                    plan -> onActualPlanSuccess(planL, plan),
                                    error -> onActualPlanError(planL, error)
                            );

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Setup failures leave planL empty; the log line is the only trace.
            Log.e("MovementRepository", "Actual Move Plan: " + e.getMessage());
        }
        return planL;
    }

    /**
     * Wraps the daily plan response as success without inspecting it.
     */
    private static void onActualPlanSuccess(MutableLiveData planL, ActualPlnResponse plan) {
        planL.setValue(Resource.Companion.success(plan));
    }

    /**
     * Same error shape as elsewhere: stringified message, null data.
     */
    private static void onActualPlanError(MutableLiveData planL, Throwable error) {
        planL.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), (Object) null));
    }

// Movement Routes

    public final MutableLiveData fetchMovRoutes(
            String user_id) {

        // The only call in this class with a single part, the user id.
        RequestBody user_idBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);

        MutableLiveData<Resource<MovRouteResponse>> routeInfo = new MutableLiveData<>();

        try {

            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance()
                    .create(SalesForceApi.class);
            // Calls getRouteList; its response type MovRouteResponse is used by no other method
            // here.
            Flowable<MovRouteResponse> resRoute = service
                    .getRouteList(user_idBody);

            if (resRoute != null) {
                Observable<MovRouteResponse> combineLatest = resRoute.toObservable();

                if (combineLatest != null) {
                    Observable<MovRouteResponse> subscriberThread =
                            combineLatest.subscribeOn(Schedulers.io());

                    if (subscriberThread != null) {
                        Observable<MovRouteResponse> observer = subscriberThread.observeOn(AndroidSchedulers.mainThread());

                        if (observer != null) {
                            // Both callbacks write to routeInfo, which is returned right after
                            // this chain is set up.
                            observer.subscribe(
                                    route -> onRouteSuccess(routeInfo, route),
                                    error -> onRouteError(routeInfo, error)
                            );

                        }
                    }
                }
            }
        } catch (Exception e) {
            // This tag text names no operation, so the message alone is what identifies a
            // route-list setup failure in the log.
            Log.e("MovementRepository", "ERROR: " + e.getMessage());
        }
        return routeInfo;
    }

    /**
     * Observers receive the route response as success, unchanged.
     */
    private static void onRouteSuccess(MutableLiveData routeInfo, MovRouteResponse route) {
        routeInfo.setValue(Resource.Companion.success(route));
    }

    /**
     * A failed route request surfaces as an error Resource with the message text and no data.
     */
    private static void onRouteError(MutableLiveData routeInfo, Throwable error) {
        routeInfo.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), (Object) null));
    }

}
