package app.repository;

import L3.D_2;
import L3.y_2;

import N2.b_2;

import O2.c_2;
import O2.f_2;

import android.util.Log;

import androidx.lifecycle.v_2;

import com.galrimex.salesforceapp.data.Model.AppVersionResponse;

import e3.a_2;

import network.RetrofitClient;

import app.remote.SalesForceApi;

import app.util.Resource;

/**
 * Runs the app version check and posts its result or error as a {@link Resource}.
 */
public final class SplashRepository {

    /**
     * The constructor is private, so this is the only instance.
     */
    public static final SplashRepository INSTANCE = new SplashRepository();

    private static void postAppInfoSuccess(v_2 appInfo, AppVersionResponse it) {
        appInfo.i(Resource.Companion.success(it));
    }

    private static void postAppInfoError(v_2 appInfo, Throwable it) {
        // A Throwable with no message posts the text "null", never a null string.
        appInfo.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private SplashRepository() {
    }

    /**
     * Every call returns a new holder, and id and pass are sent as two separate parts. If a step
     * is null or throws here, the holder gets no value, and the failure shows up only in the log.
     */
    public final v_2 fetchAppVersion(String id, String pass) {
        final D_2 idBody = D_2.a.c(y_2.g.b("application/json"), id);
        final D_2 passBody = D_2.a.c(y_2.g.b("application/json"), pass);

        final v_2 FETCHAPPVERSION = new v_2();

        try {
            final SalesForceApi salesForceApi = RetrofitClient.Companion.getRetrofit().b(SalesForceApi.class);
            final c_2<AppVersionResponse> appInfo = salesForceApi.checkAppVersion(idBody, passBody);
            // A null at any step ends the chain silently.
            if (appInfo != null) {
                final f_2 stream = appInfo.j();
                if (stream != null) {
                    final f_2 subscribedOn = stream.k(a_2.a());
                    if (subscribedOn != null) {
                        final f_2 observedOn = subscribedOn.d(b_2.c());
                        if (observedOn != null) {
                            observedOn.h(it -> {
                                postAppInfoSuccess(FETCHAPPVERSION, (AppVersionResponse) it);
                            }, it -> {
                                postAppInfoError(FETCHAPPVERSION, (Throwable) it);
                            });
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("SplashRepository", "ERROR Version: " + ex.getMessage());
        }
        return FETCHAPPVERSION;
    }
}
