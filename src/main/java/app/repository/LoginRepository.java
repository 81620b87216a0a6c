/*
 * Sends a login request and exposes its outcome as an observable LiveData holder. login turns the
 * id, password, device id and fcmToken into application/json parts and calls the login endpoint of
 * the Retrofit service. The request runs on the IO scheduler, and on the main thread the holder is
 * set to a success resource with the user info or an error resource with the throwable's message.
 */
package app.repository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.network.RetrofitClientInstance;
import app.remote.SalesForceApi;
import app.util.Resource;

import com.galrimex.salesforceapp.data.Model.UserInfo;

import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class LoginRepository {
    /**
     * The only instance, since the constructor is private; it holds no state, so repeated logins
     * each get their own holder.
     */
    public static final LoginRepository INSTANCE = new LoginRepository();

    private LoginRepository() {}

    /**
     * Returns before the response arrives; observers are called only once the subscription below
     * sets a value. The password travels as a json-typed part holding the raw string, like the
     * other fields.
     */
    public final MutableLiveData<Resource<UserInfo>> login(String id, String pass, String deviceId, String fcmToken) {
        RequestBody id_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), id);
        RequestBody pass_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), pass);
        RequestBody deviceId_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), deviceId);
        RequestBody fcmToken_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), fcmToken);
        MutableLiveData<Resource<UserInfo>> userInfo = new MutableLiveData<>();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            Flowable<UserInfo> call = service.login(id_rb, pass_rb, deviceId_rb, fcmToken_rb);
            if (call != null) {
                Observable stream = call.toObservable();
                if (stream != null) {
                    // The request runs on the IO scheduler and the callbacks move to the main
                    // thread, so setValue is legal inside the lambdas.
                    Observable scheduled = stream.subscribeOn(Schedulers.io());
                    if (scheduled != null) {
                        Observable observed = scheduled.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(info -> userInfo.setValue(Resource.Companion.success((UserInfo) info)), throwable -> userInfo.setValue(Resource.Companion.error(String.valueOf(((Throwable) throwable).getMessage()), null)));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A synchronous failure is only logged under this tag, so userInfo is returned without
            // any value and its observers are not called.
            Log.e("LoginRepository", "ERROR login: " + ex.getMessage());
        }

        return userInfo;
    }

}
