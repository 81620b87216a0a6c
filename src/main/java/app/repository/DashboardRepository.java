package app.repository;

import L3.MediaType;
import L3.RequestBody;

import N2.AndroidSchedulers;

import O2.c_2;
import O2.f_2;

import android.util.Log;

import androidx.lifecycle.v_2;

import com.galrimex.salesforceapp.data.Model.DashboardResponse;

import e3.Schedulers;

import network.RetrofitClient;

import app.remote.SalesForceApi;

import u3.Intrinsics;

import app.util.Resource;

/**
 * Stateless singleton. Each call builds its own service and result holder.
 */
public final class DashboardRepository {
    public static final DashboardRepository INSTANCE = new DashboardRepository();

    private DashboardRepository() {
    }

    private static final void getDashboardImage$lambda$0(v_2 dashboardImg, DashboardResponse dashboardResponse) {
        Intrinsics.f(dashboardImg, "$dashboardImg");
        dashboardImg.i(Resource.Companion.success(dashboardResponse));
    }

    /**
     * String.valueOf turns a null message into the text "null" in the error Resource.
     */
    private static final void getDashboardImage$lambda$1(v_2 dashboardImg, Throwable throwable) {
        Intrinsics.f(dashboardImg, "$dashboardImg");
        dashboardImg.i(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }

    /**
     * Sends app_project to getAdImage and returns the holder at once. The result arrives later,
     * and a null anywhere in the chain means it never does.
     */
    public final v_2 getDashboardImage(String app_project) {
        Intrinsics.f(app_project, "app_project");
        RequestBody appProjectBody = RequestBody.Companion.c(MediaType.Companion.b("application/json"), app_project);
        final v_2 dashboardImg = new v_2();
        try {
            Object service = RetrofitClient.Companion.getRetrofit().b(SalesForceApi.class);
            Intrinsics.e(service, "RetrofitClientInstance.r…:class.java\n            )");
            c_2<DashboardResponse> adImageCall = ((SalesForceApi) service).getAdImage(appProjectBody);
            if (adImageCall != null) {
                f_2 source = adImageCall.j();
                if (source != null) {
                    f_2 subscribed = source.k(Schedulers.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(AndroidSchedulers.c());
                        if (observed != null) {
                            observed.h(response -> getDashboardImage$lambda$0(dashboardImg, (DashboardResponse) response),
                                    error -> getDashboardImage$lambda$1(dashboardImg, (Throwable) error));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // This tag differs from the class name, so log filters must use "dashboardImg".
            Log.e("dashboardImg", "ERROR: " + e.getMessage());
        }
        return dashboardImg;
    }
}
