package app.repository;

import N2.b_2;

import O2.c_2;
import O2.f_2;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.network.RetrofitClient;
import app.remote.SalesForceApi;
import app.util.Resource;

import com.galrimex.salesforceapp.data.Model.UserInfo;

import e3.a_2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Holds the login call only; the single instance comes from the private constructor.
 */
public final class LoginRepository {
    public static final LoginRepository INSTANCE = new LoginRepository();

    private LoginRepository() {}

    /**
     * The password and tokens are sent as plain application/json-labelled parts. The holder is
     * returned before any value is set, and it stays empty if any step yields null.
     */
    public final MutableLiveData<Resource<UserInfo>> login(String id, String pass, String deviceId, String fcmToken) {
        RequestBody id_rb = RequestBody.Companion.create(MediaType.Companion.b("application/json"), id);
        RequestBody pass_rb = RequestBody.Companion.create(MediaType.Companion.b("application/json"), pass);
        RequestBody deviceId_rb = RequestBody.Companion.create(MediaType.Companion.b("application/json"), deviceId);
        RequestBody fcmToken_rb = RequestBody.Companion.create(MediaType.Companion.b("application/json"), fcmToken);
        MutableLiveData<Resource<UserInfo>> userInfo = new MutableLiveData<>();
        try {
            SalesForceApi service = RetrofitClient.INSTANCE.getInstance().create(SalesForceApi.class);
            c_2<UserInfo> call = service.login(id_rb, pass_rb, deviceId_rb, fcmToken_rb);
            if (call != null) {
                f_2 stream = call.j();
                if (stream != null) {
                    f_2 scheduled = stream.k(a_2.a());
                    if (scheduled != null) {
                        f_2 observed = scheduled.d(b_2.c());
                        if (observed != null) {
                            // A null throwable message becomes the text "null".
                            observed.h(info -> userInfo.i(Resource.Companion.success((UserInfo) info)), throwable -> userInfo.i(Resource.Companion.error(String.valueOf(((Throwable) throwable).getMessage()), null)));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Exceptions are only logged; the caller sees no error value.
            Log.e("LoginRepository", "ERROR login: " + ex.getMessage());
        }

        return userInfo;
    }

}
