/*
 * Fetches a dashboard image response for a project string and exposes it through a LiveData
 * holder. getDashboardImage wraps the string in a JSON request body and creates the SalesForceApi
 * service from the shared Retrofit instance. It runs the call on an IO thread and delivers the
 * outcome on the Android main thread, where one of two private callbacks stores a success or error
 * Resource in the holder. The holder is returned at once, still empty, and is filled only when the
 * server answers.
 */
package app.repository;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.galrimex.salesforceapp.data.Model.DashboardResponse;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.network.RetrofitClientInstance;

import app.remote.SalesForceApi;

import kotlin.jvm.internal.Intrinsics;

import app.util.Resource;

/**
 * Used only through INSTANCE; the private constructor prevents any other instance from being
 * created.
 */
public final class DashboardRepository {
    public static final DashboardRepository INSTANCE = new DashboardRepository();

    private DashboardRepository() {
    }

    /**
     * Runs on the main thread because of observeOn below, which is where LiveData requires
     * setValue to be called.
     */
    private static final void onDashboardImageLoaded(MutableLiveData dashboardImg, DashboardResponse dashboardResponse) {
        Intrinsics.checkNotNullParameter(dashboardImg, "$dashboardImg");
        dashboardImg.setValue(Resource.Companion.success(dashboardResponse));
    }

    private static final void onDashboardImageError(MutableLiveData dashboardImg, Throwable throwable) {
        Intrinsics.checkNotNullParameter(dashboardImg, "$dashboardImg");
        // String.valueOf turns a null exception message into the text "null", so the error
        // Resource still carries a string.
        dashboardImg.setValue(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }

    public final MutableLiveData getDashboardImage(String app_project) {
        Intrinsics.checkNotNullParameter(app_project, "app_project");
        // The project string is sent as the whole body exactly as passed in, only labelled
        // application/json.
        RequestBody appProjectBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), app_project);
        final MutableLiveData dashboardImg = new MutableLiveData();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            Intrinsics.checkNotNullExpressionValue(service, "RetrofitClientInstance.r…:class.java\n            )");
            Flowable<DashboardResponse> adImageCall = service.getAdImage(appProjectBody);
            if (adImageCall != null) {
                Observable source = adImageCall.toObservable();
                if (source != null) {
                    // Network work runs on an IO thread, and results are switched back to the main
                    // thread so the callbacks can use setValue.
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(response -> onDashboardImageLoaded(dashboardImg, (DashboardResponse) response),
                                    error -> onDashboardImageError(dashboardImg, (Throwable) error));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure while building the service or the chain is only logged, and the holder is
            // returned with no value, so observers receive neither data nor an error Resource.
            Log.e("dashboardImg", "ERROR: " + e.getMessage());
        }
        return dashboardImg;
    }
}
