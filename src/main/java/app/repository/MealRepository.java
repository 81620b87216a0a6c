/*
 * Sends four meal requests to the server: a cancel, an add, an allocation check for a date, and a
 * cost summary over a date range. Each result is exposed through a new LiveData holder. Every
 * public method turns its string arguments into separate application/json request bodies and
 * creates the SalesForceApi service from the shared Retrofit instance. It runs the call on an IO
 * thread and observes it on the main thread, where a matching pair of private callbacks stores a
 * success or error Resource in the holder. Nothing is shared between calls, and each method
 * returns its holder before the answer arrives.
 */
package app.repository;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.MealAllocationResponse;
import com.galrimex.salesforceapp.data.Model.MealCostResponse;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.network.RetrofitClientInstance;

import app.remote.SalesForceApi;

import kotlin.jvm.internal.Intrinsics;

import app.util.Resource;

public final class MealRepository {
    /**
     * Single shared instance; the private constructor below keeps it the only one.
     */
    public static final MealRepository INSTANCE = new MealRepository();

    private MealRepository() {
    }

    /**
     * Success path for cancelMeal: the server response is wrapped in a success Resource and
     * handed to the holder returned by cancelMeal.
     */
    private static final void onMealCancelled(MutableLiveData mealConfirm, CommonSaveResponse commonSaveResponse) {
        // checkNotNullParameter throws NullPointerException for a null holder; the lambdas always
        // pass the captured local created by the caller, so this never fires in practice.
        Intrinsics.checkNotNullParameter(mealConfirm, "$mealConfirm");
        mealConfirm.setValue(Resource.Companion.success(commonSaveResponse));
    }

    /**
     * Error path for cancelMeal. String.valueOf turns a null message into the text "null", so the
     * error Resource always carries a non-null string.
     */
    private static final void onMealCancelError(MutableLiveData mealConfirm, Throwable throwable) {
        Intrinsics.checkNotNullParameter(mealConfirm, "$mealConfirm");
        mealConfirm.setValue(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }

    /**
     * Success path for saveMeal, same shape as the cancelMeal pair.
     */
    private static final void onMealSaved(MutableLiveData mealConfirm, CommonSaveResponse commonSaveResponse) {
        Intrinsics.checkNotNullParameter(mealConfirm, "$mealConfirm");
        mealConfirm.setValue(Resource.Companion.success(commonSaveResponse));
    }

    private static final void onMealSaveError(MutableLiveData mealConfirm, Throwable throwable) {
        Intrinsics.checkNotNullParameter(mealConfirm, "$mealConfirm");
        mealConfirm.setValue(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }

    /**
     * Stores the checkMeal answer from getMealAllocation as a success Resource, on the main
     * thread.
     */
    private static final void onMealAllocationLoaded(MutableLiveData mealInfo, MealAllocationResponse mealAllocationResponse) {
        Intrinsics.checkNotNullParameter(mealInfo, "$mealInfo");
        mealInfo.setValue(Resource.Companion.success(mealAllocationResponse));
    }

    private static final void onMealAllocationError(MutableLiveData mealInfo, Throwable throwable) {
        // Like the other error paths, a missing exception message becomes the text "null" rather
        // than a null string.
        Intrinsics.checkNotNullParameter(mealInfo, "$mealInfo");
        mealInfo.setValue(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }

    /**
     * Success path for getMealCost; the holder here carries a MealCostResponse even though it
     * shares its parameter name with the cancel and save callbacks.
     */
    private static final void onMealCostLoaded(MutableLiveData mealConfirm, MealCostResponse mealCostResponse) {
        Intrinsics.checkNotNullParameter(mealConfirm, "$mealConfirm");
        mealConfirm.setValue(Resource.Companion.success(mealCostResponse));
    }

    private static final void onMealCostError(MutableLiveData mealConfirm, Throwable throwable) {
        Intrinsics.checkNotNullParameter(mealConfirm, "$mealConfirm");
        mealConfirm.setValue(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }

    /**
     * This sends the cancelMeal request. The holder is returned before the
     * server answers, and its value arrives later through the callbacks.
     */
    public final MutableLiveData cancelMeal(String id, String meal_date) {
        // These checks run before the try block, so a null argument throws to the caller instead
        // of being logged and swallowed.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(meal_date, "meal_date");
        RequestBody.Companion requestBodyCompanion = RequestBody.Companion;
        MediaType.Companion mediaTypeCompanion = MediaType.Companion;
        // Each argument becomes its own body part, and they are passed to the API in the order id,
        // then meal date, as the service method expects.
        RequestBody idBody = requestBodyCompanion.create(mediaTypeCompanion.parse("application/json"), id);
        RequestBody mealDateBody = requestBodyCompanion.create(mediaTypeCompanion.parse("application/json"), meal_date);
        // A fresh holder per call keeps results of separate cancels apart; it is final so the
        // lambdas below can capture it.
        final MutableLiveData mealConfirm = new MutableLiveData();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            Intrinsics.checkNotNullExpressionValue(service, "RetrofitClientInstance.r…:class.java\n            )");
            // This only builds the Flowable; no request is sent until subscribe is called further
            // down.
            Flowable<CommonSaveResponse> cancelMealCall = service.cancelMeal(idBody, mealDateBody);
            if (cancelMealCall != null) {
                Observable source = cancelMealCall.toObservable();
                if (source != null) {
                    // The request runs on an IO thread so the main thread is not blocked, and
                    // observeOn moves results back to the main thread so the callbacks may call
                    // setValue.
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            // Each emitted response overwrites the holder's value, and an error
                            // ends the stream after storing the error Resource.
                            observed.subscribe(response -> onMealCancelled(mealConfirm, (CommonSaveResponse) response),
                                    error -> onMealCancelError(mealConfirm, (Throwable) error));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from creating the service or building the chain are only logged, and the
            // empty holder is still returned, so observers get no value at all.
            Log.e("MealRepository", "ERROR: " + e.getMessage());
        }
        return mealConfirm;
    }

    /**
     * Sends the addMealEntry request, with the same body layout and null handling as cancelMeal.
     */
    public final MutableLiveData saveMeal(String id, String meal_date) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(meal_date, "meal_date");
        RequestBody.Companion requestBodyCompanion = RequestBody.Companion;
        MediaType.Companion mediaTypeCompanion = MediaType.Companion;
        RequestBody idBody = requestBodyCompanion.create(mediaTypeCompanion.parse("application/json"), id);
        RequestBody mealDateBody = requestBodyCompanion.create(mediaTypeCompanion.parse("application/json"), meal_date);
        final MutableLiveData mealConfirm = new MutableLiveData();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            Intrinsics.checkNotNullExpressionValue(service, "RetrofitClientInstance.r…:class.java\n            )");
            // The save request goes to the addMealEntry endpoint, with id first and meal date
            // second.
            Flowable<CommonSaveResponse> addMealEntryCall = service.addMealEntry(idBody, mealDateBody);
            if (addMealEntryCall != null) {
                Observable source = addMealEntryCall.toObservable();
                if (source != null) {
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(response -> onMealSaved(mealConfirm, (CommonSaveResponse) response),
                                    error -> onMealSaveError(mealConfirm, (Throwable) error));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // As in cancelMeal, a failure here leaves the returned holder without any value.
            Log.e("MealRepository", "ERROR: " + e.getMessage());
        }
        return mealConfirm;
    }

    /**
     * Asks the checkMeal endpoint about id on cur_date, and the returned holder later receives a
     * MealAllocationResponse or an error Resource.
     */
    public final MutableLiveData getMealAllocation(String id, String cur_date) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(cur_date, "cur_date");
        RequestBody.Companion requestBodyCompanion = RequestBody.Companion;
        MediaType.Companion mediaTypeCompanion = MediaType.Companion;
        // The same layout as the other methods: two separate JSON bodies, id first and then the
        // date.
        RequestBody idBody = requestBodyCompanion.create(mediaTypeCompanion.parse("application/json"), id);
        RequestBody curDateBody = requestBodyCompanion.create(mediaTypeCompanion.parse("application/json"), cur_date);
        final MutableLiveData mealInfo = new MutableLiveData();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            Intrinsics.checkNotNullExpressionValue(service, "RetrofitClientInstance.r…:class.java\n            )");
            Flowable<MealAllocationResponse> checkMealCall = service.checkMeal(idBody, curDateBody);
            if (checkMealCall != null) {
                Observable source = checkMealCall.toObservable();
                if (source != null) {
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(response -> onMealAllocationLoaded(mealInfo, (MealAllocationResponse) response),
                                    error -> onMealAllocationError(mealInfo, (Throwable) error));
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
     * Requests a summary for id between fDate and tDate, and the holder later receives a
     * MealCostResponse or an error Resource.
     */
    public final MutableLiveData getMealCost(String id, String fDate, String tDate) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(fDate, "fDate");
        Intrinsics.checkNotNullParameter(tDate, "tDate");
        RequestBody.Companion requestBodyCompanion = RequestBody.Companion;
        MediaType.Companion mediaTypeCompanion = MediaType.Companion;
        // Three separate bodies are passed to getMealSummary in the order id, from date, to date,
        // and swapping the two dates would change the requested range.
        RequestBody idBody = requestBodyCompanion.create(mediaTypeCompanion.parse("application/json"), id);
        RequestBody fromDateBody = requestBodyCompanion.create(mediaTypeCompanion.parse("application/json"), fDate);
        RequestBody toDateBody = requestBodyCompanion.create(mediaTypeCompanion.parse("application/json"), tDate);
        // Named like the confirm holders but holds the cost summary result.
        final MutableLiveData mealConfirm = new MutableLiveData();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            Intrinsics.checkNotNullExpressionValue(service, "RetrofitClientInstance.r…:class.java\n            )");
            // Only defines the request; nothing is sent before subscribe.
            Flowable<MealCostResponse> mealSummaryCall = service.getMealSummary(idBody, fromDateBody, toDateBody);
            if (mealSummaryCall != null) {
                Observable source = mealSummaryCall.toObservable();
                if (source != null) {
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(response -> onMealCostLoaded(mealConfirm, (MealCostResponse) response),
                                    error -> onMealCostError(mealConfirm, (Throwable) error));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Logged only, so the returned holder stays without a value when setup fails.
            Log.e("MealRepository", "ERROR: " + e.getMessage());
        }
        return mealConfirm;
    }
}
