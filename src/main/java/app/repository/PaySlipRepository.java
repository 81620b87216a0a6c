/*
 * Fetches pay slip and salary month data for a user, with each method returning a LiveData that
 * the caller observes for the outcome. Both public methods wrap their strings as JSON-typed
 * request bodies and run the SalesForceApi call on the IO scheduler. They then switch to the
 * Android main thread, where a private static handler puts a success or error Resource into the
 * LiveData. The LiveData is returned at once and filled later, or never if setup throws.
 */
package app.repository;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.network.RetrofitClientInstance;
import app.remote.SalesForceApi;
import app.util.Resource;

import com.galrimex.salesforceapp.data.Model.PaySlipResponse;
import com.galrimex.salesforceapp.data.Model.SalaryMonthResponse;

import io.reactivex.rxjava3.schedulers.Schedulers;

public final class PaySlipRepository {
    /**
     * Single shared instance; the private constructor stops further instances, and the class keeps
     * no other state.
     */
    public static final PaySlipRepository INSTANCE = new PaySlipRepository();

    private PaySlipRepository() {}

    /**
     * Fetches the pay slip for a user and payCode through getPayslip; the user id body goes first
     * and the code second.
     */
    public final MutableLiveData<Resource> paySlip(String user_id, String payCode) {

        RequestBody userId = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),user_id
        );
        RequestBody code = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),payCode
        );


        // Empty until the request finishes; it stays empty if the try block below fails, since the
        // catch only logs.
        MutableLiveData<Resource> salaryInfo = new MutableLiveData<>();


        try {
            SalesForceApi api = RetrofitClientInstance.Companion
                    .getRetrofitInstance().create(SalesForceApi.class);

            // any step of the chain may yield null; the request is then skipped
            Flowable<PaySlipResponse> call = api.getPayslip(userId, code);
            if (call != null) {
                Observable stream = call.toObservable();
                if (stream != null) {
                    Observable scheduledStream = stream.subscribeOn(Schedulers.io());
                    if (scheduledStream != null) {
                        // Delivery on the main thread is required because the handlers call
                        // LiveData.setValue.
                        Observable mainStream = scheduledStream.observeOn(AndroidSchedulers.mainThread());
                        if (mainStream != null) {
                            mainStream.subscribe(
                                    response -> paySlipSuccess(salaryInfo,(PaySlipResponse) response),
                                    error -> paySlipError(salaryInfo,(Throwable) error)
                            );
                        }
                    }
                }
            }
        }
        catch (Exception e){
            Log.e("PaySlipRepository","ERROR: "+e.getMessage());
        }

        return salaryInfo;
    }

    private static final void paySlipSuccess(MutableLiveData<Resource> salaryInfo, PaySlipResponse response) {
        salaryInfo.setValue(Resource.Companion.success(response));
    }

    /**
     * A null throwable message becomes the string "null" through String.valueOf, and the Resource
     * carries no data.
     */
    private static final void paySlipError(MutableLiveData<Resource> salaryInfo, Throwable error) {
        salaryInfo.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }

    /**
     * Fetches the salary months for a user via getSalaryMonths, with the same threading and
     * failure handling as paySlip.
     */
    public final MutableLiveData<Resource> salaryMonth(String user_id) {

        // As in paySlip, the body is created outside the try, so its exceptions reach the caller
        // unlogged.
        RequestBody userId = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),user_id
        );


        MutableLiveData<Resource> salaryMonthInfo = new MutableLiveData<>();


        try {
            SalesForceApi api = RetrofitClientInstance.Companion
                    .getRetrofitInstance().create(SalesForceApi.class);

            // any step of the chain may yield null; the request is then skipped
            Flowable<SalaryMonthResponse> call = api.getSalaryMonths(userId);
            if (call != null) {
                Observable stream = call.toObservable();
                if (stream != null) {
                    Observable scheduledStream = stream.subscribeOn(Schedulers.io());
                    if (scheduledStream != null) {
                        Observable mainStream = scheduledStream.observeOn(AndroidSchedulers.mainThread());
                        if (mainStream != null) {
                            mainStream.subscribe(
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

        // Returned immediately; observers see a SalaryMonthResponse or an error Resource only
        // after the call completes.
        return salaryMonthInfo;
    }

    private static final void salaryMonthSuccess(MutableLiveData<Resource> salaryMonthInfo, SalaryMonthResponse response) {
        salaryMonthInfo.setValue(Resource.Companion.success(response));
    }

    private static final void salaryMonthError(MutableLiveData<Resource> salaryMonthInfo, Throwable error) {
        salaryMonthInfo.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }
}
