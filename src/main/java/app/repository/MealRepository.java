package app.repository;

import L3.MediaType;
import L3.RequestBody;

import N2.AndroidSchedulers;

import O2.c_2;
import O2.f_2;

import android.util.Log;

import androidx.lifecycle.v_2;

import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.MealAllocationResponse;
import com.galrimex.salesforceapp.data.Model.MealCostResponse;

import e3.Schedulers;

import network.RetrofitClient;

import app.remote.SalesForceApi;

import u3.Intrinsics;

import app.util.Resource;

/**
 * Stateless singleton. Each public method builds a fresh service and a fresh result holder per
 * call, so callers never share a holder between requests.
 */
public final class MealRepository {
    public static final MealRepository INSTANCE = new MealRepository();

    private MealRepository() {
    }

    /**
     * Success path for confirmMeal: the server response is wrapped in a success Resource and
     * handed to the holder returned by confirmMeal.
     */
    private static final void confirmMeal$lambda$5(v_2 mealConfirm, CommonSaveResponse commonSaveResponse) {
        Intrinsics.f(mealConfirm, "$mealConfirm");
        mealConfirm.i(Resource.Companion.success(commonSaveResponse));
    }

    /**
     * Error path for confirmMeal. String.valueOf turns a null message into the text "null", so the
     * error Resource always carries a non-null string.
     */
    private static final void confirmMeal$lambda$6(v_2 mealConfirm, Throwable throwable) {
        Intrinsics.f(mealConfirm, "$mealConfirm");
        mealConfirm.i(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }

    /**
     * Success path for saveMeal, same shape as the confirmMeal pair.
     */
    private static final void saveMeal$lambda$0(v_2 mealConfirm, CommonSaveResponse commonSaveResponse) {
        Intrinsics.f(mealConfirm, "$mealConfirm");
        mealConfirm.i(Resource.Companion.success(commonSaveResponse));
    }

    /**
     * A throwable without a message yields the error text "null".
     */
    private static final void saveMeal$lambda$1(v_2 mealConfirm, Throwable throwable) {
        Intrinsics.f(mealConfirm, "$mealConfirm");
        mealConfirm.i(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }

    /**
     * Success path for getMealAllocation.
     */
    private static final void getMealAllocation$lambda$2(v_2 mealInfo, MealAllocationResponse mealAllocationResponse) {
        Intrinsics.f(mealInfo, "$mealInfo");
        mealInfo.i(Resource.Companion.success(mealAllocationResponse));
    }

    /**
     * A throwable without a message yields the error text "null".
     */
    private static final void getMealAllocation$lambda$3(v_2 mealInfo, Throwable throwable) {
        Intrinsics.f(mealInfo, "$mealInfo");
        mealInfo.i(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }

    /**
     * Success path for getMealCost.
     */
    private static final void getMealCost$lambda$4(v_2 mealConfirm, MealCostResponse mealCostResponse) {
        Intrinsics.f(mealConfirm, "$mealConfirm");
        mealConfirm.i(Resource.Companion.success(mealCostResponse));
    }

    /**
     * A throwable without a message yields the error text "null".
     */
    private static final void getMealCost$lambda$5(v_2 mealConfirm, Throwable throwable) {
        Intrinsics.f(mealConfirm, "$mealConfirm");
        mealConfirm.i(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }

    /**
     * Despite its name, this sends the cancelMeal request. The holder is returned before the
     * server answers, and its value arrives later through the callbacks.
     */
    public final v_2 confirmMeal(String id, String meal_date) {
        Intrinsics.f(id, "id");
        Intrinsics.f(meal_date, "meal_date");
        RequestBody.Companion requestBodyCompanion = RequestBody.Companion;
        MediaType.Companion mediaTypeCompanion = MediaType.Companion;
        // Each string goes as its own body under the "application/json" label, in the order the
        // API method takes them.
        RequestBody idBody = requestBodyCompanion.c(mediaTypeCompanion.b("application/json"), id);
        RequestBody mealDateBody = requestBodyCompanion.c(mediaTypeCompanion.b("application/json"), meal_date);
        // Created before the try block so it can be returned even when building the request
        // throws.
        final v_2 mealConfirm = new v_2();
        try {
            Object service = RetrofitClient.Companion.getRetrofit().b(SalesForceApi.class);
            Intrinsics.e(service, "RetrofitClientInstance.r…:class.java\n            )");
            c_2<CommonSaveResponse> cancelMealCall = ((SalesForceApi) service).cancelMeal(idBody, mealDateBody);
            // If any step of the chain yields null, nothing is subscribed and the returned holder
            // never receives a value.
            if (cancelMealCall != null) {
                f_2 source = cancelMealCall.j();
                if (source != null) {
                    f_2 subscribed = source.k(Schedulers.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(AndroidSchedulers.c());
                        if (observed != null) {
                            // Only one of the two callbacks fires per request: the response or the
                            // throwable.
                            observed.h(response -> confirmMeal$lambda$5(mealConfirm, (CommonSaveResponse) response),
                                    error -> confirmMeal$lambda$6(mealConfirm, (Throwable) error));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions while building the request are logged and swallowed. The caller still
            // gets the holder, which then never receives a value.
            Log.e("MealRepository", "ERROR: " + e.getMessage());
        }
        return mealConfirm;
    }

    /**
     * Sends the addMealEntry request, with the same body layout and null handling as confirmMeal.
     */
    public final v_2 saveMeal(String id, String meal_date) {
        Intrinsics.f(id, "id");
        Intrinsics.f(meal_date, "meal_date");
        RequestBody.Companion requestBodyCompanion = RequestBody.Companion;
        MediaType.Companion mediaTypeCompanion = MediaType.Companion;
        RequestBody idBody = requestBodyCompanion.c(mediaTypeCompanion.b("application/json"), id);
        RequestBody mealDateBody = requestBodyCompanion.c(mediaTypeCompanion.b("application/json"), meal_date);
        final v_2 mealConfirm = new v_2();
        try {
            Object service = RetrofitClient.Companion.getRetrofit().b(SalesForceApi.class);
            Intrinsics.e(service, "RetrofitClientInstance.r…:class.java\n            )");
            c_2<CommonSaveResponse> addMealEntryCall = ((SalesForceApi) service).addMealEntry(idBody, mealDateBody);
            if (addMealEntryCall != null) {
                f_2 source = addMealEntryCall.j();
                if (source != null) {
                    f_2 subscribed = source.k(Schedulers.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(AndroidSchedulers.c());
                        if (observed != null) {
                            observed.h(response -> saveMeal$lambda$0(mealConfirm, (CommonSaveResponse) response),
                                    error -> saveMeal$lambda$1(mealConfirm, (Throwable) error));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MealRepository", "ERROR: " + e.getMessage());
        }
        return mealConfirm;
    }

    /**
     * Sends checkMeal with the id and the current date. Results go to mealInfo.
     */
    public final v_2 getMealAllocation(String id, String cur_date) {
        Intrinsics.f(id, "id");
        Intrinsics.f(cur_date, "cur_date");
        RequestBody.Companion requestBodyCompanion = RequestBody.Companion;
        MediaType.Companion mediaTypeCompanion = MediaType.Companion;
        RequestBody idBody = requestBodyCompanion.c(mediaTypeCompanion.b("application/json"), id);
        RequestBody curDateBody = requestBodyCompanion.c(mediaTypeCompanion.b("application/json"), cur_date);
        final v_2 mealInfo = new v_2();
        try {
            Object service = RetrofitClient.Companion.getRetrofit().b(SalesForceApi.class);
            Intrinsics.e(service, "RetrofitClientInstance.r…:class.java\n            )");
            c_2<MealAllocationResponse> checkMealCall = ((SalesForceApi) service).checkMeal(idBody, curDateBody);
            if (checkMealCall != null) {
                f_2 source = checkMealCall.j();
                if (source != null) {
                    f_2 subscribed = source.k(Schedulers.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(AndroidSchedulers.c());
                        if (observed != null) {
                            observed.h(response -> getMealAllocation$lambda$2(mealInfo, (MealAllocationResponse) response),
                                    error -> getMealAllocation$lambda$3(mealInfo, (Throwable) error));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MealRepository", "ERROR: " + e.getMessage());
        }
        return mealInfo;
    }

    /**
     * Sends getMealSummary for the period from fDate to tDate.
     */
    public final v_2 getMealCost(String id, String fDate, String tDate) {
        Intrinsics.f(id, "id");
        Intrinsics.f(fDate, "fDate");
        Intrinsics.f(tDate, "tDate");
        RequestBody.Companion requestBodyCompanion = RequestBody.Companion;
        MediaType.Companion mediaTypeCompanion = MediaType.Companion;
        RequestBody idBody = requestBodyCompanion.c(mediaTypeCompanion.b("application/json"), id);
        RequestBody fromDateBody = requestBodyCompanion.c(mediaTypeCompanion.b("application/json"), fDate);
        RequestBody toDateBody = requestBodyCompanion.c(mediaTypeCompanion.b("application/json"), tDate);
        final v_2 mealConfirm = new v_2();
        try {
            Object service = RetrofitClient.Companion.getRetrofit().b(SalesForceApi.class);
            Intrinsics.e(service, "RetrofitClientInstance.r…:class.java\n            )");
            // Argument order is id, from date, then to date. Swapping the two dates reverses the
            // requested range.
            c_2<MealCostResponse> mealSummaryCall = ((SalesForceApi) service).getMealSummary(idBody, fromDateBody, toDateBody);
            if (mealSummaryCall != null) {
                f_2 source = mealSummaryCall.j();
                if (source != null) {
                    f_2 subscribed = source.k(Schedulers.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(AndroidSchedulers.c());
                        if (observed != null) {
                            observed.h(response -> getMealCost$lambda$4(mealConfirm, (MealCostResponse) response),
                                    error -> getMealCost$lambda$5(mealConfirm, (Throwable) error));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MealRepository", "ERROR: " + e.getMessage());
        }
        return mealConfirm;
    }
}
