package app.repository;

import L3.MediaType;
import L3.RequestBody;

import N2.AndroidSchedulers;

import O2.c_2;
import O2.f_2;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.repository.RetrofitClientCompanion;
import app.remote.SalesForceApi;
import app.util.Resource;

import com.galrimex.salesforceapp.data.Model.PaySlipResponse;
import com.galrimex.salesforceapp.data.Model.SalaryMonthResponse;

import e3.Schedulers;

/**
 * Same request pattern as LateRepository, for payslip and salary-month lookups. Each call returns
 * a new MutableLiveData that only the handlers below give a Resource to.
 */
public final class PaySlipRepository {
    public static final PaySlipRepository INSTANCE = new PaySlipRepository();

    private PaySlipRepository() {}

    /**
     * Sends user_id and payCode to getPayslip. Both parts are built outside the try, so a failure
     * there reaches the caller rather than the log.
     */
    public final MutableLiveData<Resource> paySlip(String user_id, String payCode) {

        RequestBody userId = RequestBody.Companion.create(
                MediaType.Companion.b("application/json"),user_id
        );
        RequestBody code = RequestBody.Companion.create(
                MediaType.Companion.b("application/json"),payCode
        );


        MutableLiveData<Resource> salaryInfo = new MutableLiveData<>();


        try {
            SalesForceApi api = RetrofitClientCompanion.companion
                    .getRetrofit().create(SalesForceApi.class);

            // any step of the chain may yield null; the request is then skipped
            c_2<PaySlipResponse> call = api.getPayslip(userId, code);
            if (call != null) {
                f_2 stream = call.j();
                if (stream != null) {
                    f_2 scheduledStream = stream.k(Schedulers.a());
                    if (scheduledStream != null) {
                        f_2 mainStream = scheduledStream.d(AndroidSchedulers.mainThread());
                        if (mainStream != null) {
                            mainStream.h(
                                    response -> paySlipSuccess(salaryInfo,(PaySlipResponse) response),
                                    error -> paySlipError(salaryInfo,(Throwable) error)
                            );
                        }
                    }
                }
            }
        }
        catch (Exception e){
            // The failure is only logged. If it happens before the handlers are attached,
            // salaryInfo never gets a value.
            Log.e("PaySlipRepository","ERROR: "+e.getMessage());
        }

        return salaryInfo;
    }

    private static final void paySlipSuccess(MutableLiveData<Resource> salaryInfo, PaySlipResponse response) {
        salaryInfo.i(Resource.companion.success(response));
    }

    private static final void paySlipError(MutableLiveData<Resource> salaryInfo, Throwable error) {
        // A Throwable without a message becomes the text "null", so the error message is never a
        // null reference.
        salaryInfo.i(Resource.companion.error(String.valueOf(error.getMessage()), null));
    }

    /**
     * Takes only user_id and sends it to getSalaryMonths, returning a SalaryMonthResponse through
     * the LiveData.
     */
    public final MutableLiveData<Resource> salaryMonth(String user_id) {

        RequestBody userId = RequestBody.Companion.create(
                MediaType.Companion.b("application/json"),user_id
        );


        MutableLiveData<Resource> salaryMonthInfo = new MutableLiveData<>();


        try {
            SalesForceApi api = RetrofitClientCompanion.companion
                    .getRetrofit().create(SalesForceApi.class);

            // any step of the chain may yield null; the request is then skipped
            c_2<SalaryMonthResponse> call = api.getSalaryMonths(userId);
            if (call != null) {
                f_2 stream = call.j();
                if (stream != null) {
                    f_2 scheduledStream = stream.k(Schedulers.a());
                    if (scheduledStream != null) {
                        f_2 mainStream = scheduledStream.d(AndroidSchedulers.mainThread());
                        if (mainStream != null) {
                            mainStream.h(
                                    response -> salaryMonthSuccess(salaryMonthInfo,(SalaryMonthResponse) response),
                                    error -> salaryMonthError(salaryMonthInfo,(Throwable) error)
                            );
                        }
                    }
                }
            }
        }
        catch (Exception e){
            Log.e("PaySlipRepository","ERROR: "+e.getMessage());
        }

        return salaryMonthInfo;
    }

    private static final void salaryMonthSuccess(MutableLiveData<Resource> salaryMonthInfo, SalaryMonthResponse response) {
        salaryMonthInfo.i(Resource.companion.success(response));
    }

    private static final void salaryMonthError(MutableLiveData<Resource> salaryMonthInfo, Throwable error) {
        salaryMonthInfo.i(Resource.companion.error(String.valueOf(error.getMessage()), null));
    }
}
