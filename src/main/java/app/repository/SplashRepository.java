/*
 * Checks the app version through SalesForceApi.checkAppVersion, using the same steps as the sales
 * visit calls. The two strings become JSON-typed bodies, the call runs on the IO scheduler, and
 * the result is posted on the main thread into a new MutableLiveData returned at once. Observers
 * get a success Resource with the AppVersionResponse or an error Resource with the throwable's
 * message.
 */
package app.repository;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.galrimex.salesforceapp.data.Model.AppVersionResponse;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.network.RetrofitClientInstance;

import app.remote.SalesForceApi;

import app.util.Resource;

/**
 * Runs the app version check and posts its result or error as a {@link Resource}.
 */
public final class SplashRepository {

    public static final SplashRepository INSTANCE = new SplashRepository();

    private static void postAppInfoSuccess(MutableLiveData appInfo, AppVersionResponse it) {
        appInfo.setValue(Resource.Companion.success(it));
    }

    /**
     * A throwable with no message yields the text "null" as the error message, with null data.
     */
    private static void postAppInfoError(MutableLiveData appInfo, Throwable it) {
        appInfo.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private SplashRepository() {
    }

    /**
     * id and pass go as two raw bodies. Both are built before the try block, so anything thrown
     * while creating them reaches the caller.
     */
    public final MutableLiveData fetchAppVersion(String id, String pass) {
        final RequestBody idBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), id);
        final RequestBody passBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), pass);

        final MutableLiveData FETCHAPPVERSION = new MutableLiveData();

        try {
            final SalesForceApi salesForceApi = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            final Flowable<AppVersionResponse> appInfo = salesForceApi.checkAppVersion(idBody, passBody);
            if (appInfo != null) {
                final Observable stream = appInfo.toObservable();
                if (stream != null) {
                    final Observable subscribedOn = stream.subscribeOn(Schedulers.io());
                    if (subscribedOn != null) {
                        final Observable observedOn = subscribedOn.observeOn(AndroidSchedulers.mainThread());
                        if (observedOn != null) {
                            observedOn.subscribe(it -> {
                                postAppInfoSuccess(FETCHAPPVERSION, (AppVersionResponse) it);
                            }, it -> {
                                postAppInfoError(FETCHAPPVERSION, (Throwable) it);
                            });
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Setup failures are only logged; the LiveData is still returned but never gets a
            // value.
            Log.e("SplashRepository", "ERROR Version: " + ex.getMessage());
        }
        return FETCHAPPVERSION;
    }
}
