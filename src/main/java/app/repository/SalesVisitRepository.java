/*
 * Wraps each sales visit request to SalesForceApi in the same steps. The string arguments become
 * JSON-typed request bodies, the API service is created from the shared Retrofit instance, and the
 * call runs on the IO scheduler. Delivery then switches back to the Android main thread, and the
 * outcome is posted into a fresh MutableLiveData that the method has already returned. Callers
 * observe that LiveData: it gains a value only when the call finishes, either a success Resource
 * carrying the response or an error Resource carrying the throwable's message. The repository
 * holds no fields, so each call is independent and gets its own LiveData.
 */
package app.repository;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.galrimex.salesforceapp.data.Model.CallRecordSpinnerResponse;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.DOInfoResponse;
import com.galrimex.salesforceapp.data.Model.SalesVisitSummaryResponse;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.network.RetrofitClientInstance;

import app.remote.SalesForceApi;

import app.util.Resource;

/**
 * Runs the sales visit API calls and posts each result or error as a {@link Resource}.
 */
public final class SalesVisitRepository {

    /**
     * Single shared instance; the private constructor keeps it the only one, and since the class
     * has no fields, sharing it across screens carries no state between calls.
     */
    public static final SalesVisitRepository INSTANCE = new SalesVisitRepository();

    /**
     * The post helpers come in success/error pairs, one pair per request method. Each is called
     * only from that method's subscriber after observeOn switches to the main thread, which
     * LiveData.setValue requires.
     */
    private static void postNoOrderReasonSuccess(MutableLiveData noOrderReason, CallRecordSpinnerResponse it) {
        noOrderReason.setValue(Resource.Companion.success(it));
    }

    /**
     * Error Resources carry no data, only text. String.valueOf turns a throwable whose message is
     * null into the four-letter text "null" rather than passing null on, and every error helper
     * below uses the same form.
     */
    private static void postNoOrderReasonError(MutableLiveData noOrderReason, Throwable it) {
        noOrderReason.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private static void postSalesSummarySuccess(MutableLiveData salesSummary, SalesVisitSummaryResponse it) {
        salesSummary.setValue(Resource.Companion.success(it));
    }

    private static void postSalesSummaryError(MutableLiveData salesSummary, Throwable it) {
        salesSummary.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private static void postSalesSummarySaveSuccess(MutableLiveData salesSummarySave, CommonSaveResponse it) {
        salesSummarySave.setValue(Resource.Companion.success(it));
    }

    private static void postSalesSummarySaveError(MutableLiveData salesSummarySave, Throwable it) {
        salesSummarySave.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private static void postCallRecordSuccess(MutableLiveData callRecord, CommonSaveResponse it) {
        callRecord.setValue(Resource.Companion.success(it));
    }

    private static void postCallRecordError(MutableLiveData callRecord, Throwable it) {
        callRecord.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private static void postCallRecordHomeSuccess(MutableLiveData callRecordHome, CommonSaveResponse it) {
        callRecordHome.setValue(Resource.Companion.success(it));
    }

    private static void postCallRecordHomeError(MutableLiveData callRecordHome, Throwable it) {
        callRecordHome.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private static void postAllCementSuccess(MutableLiveData allCement, CallRecordSpinnerResponse it) {
        allCement.setValue(Resource.Companion.success(it));
    }

    private static void postAllCementError(MutableLiveData allCement, Throwable it) {
        allCement.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private static void postDoInfoSuccess(MutableLiveData doInfo, DOInfoResponse it) {
        doInfo.setValue(Resource.Companion.success(it));
    }

    private static void postDoInfoError(MutableLiveData doInfo, Throwable it) {
        doInfo.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private static void postDiscussionTopicSuccess(MutableLiveData getDisTopic, CallRecordSpinnerResponse it) {
        getDisTopic.setValue(Resource.Companion.success(it));
    }

    private static void postDiscussionTopicError(MutableLiveData getDisTopic, Throwable it) {
        getDisTopic.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private SalesVisitRepository() {
    }

    /**
     * Sends id and date as two separate request bodies, each holding the raw string labelled
     * application/json and sent as-is, not wrapped or escaped. Returns LiveData that later holds a
     * SalesVisitSummaryResponse Resource.
     */
    public final MutableLiveData fetchSalesVisitSummary(String id, String date) {
        // Built before the try block, so anything thrown while creating these bodies reaches the
        // caller instead of the log below.
        final RequestBody idBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), id);
        final RequestBody dateBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), date);

        // Created empty and returned before the network call completes, so observers first see no
        // value and then one Resource per emitted item.
        final MutableLiveData FETCHSALESVISITSUMMARY = new MutableLiveData();

        try {
            // A new service proxy is created on every call from the Retrofit instance held by
            // RetrofitClientInstance.
            final SalesForceApi salesForceApi = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            final Flowable<SalesVisitSummaryResponse> salesSummary = salesForceApi.getSalesCallTags(idBody, dateBody);
            // If any step of this chain yields null, nothing subscribes and the returned LiveData
            // never receives a value.
            if (salesSummary != null) {
                final Observable stream = salesSummary.toObservable();
                if (stream != null) {
                    // The request runs on the IO scheduler, and results are delivered on the main
                    // thread because setValue in the post helpers throws when called from another
                    // thread.
                    final Observable subscribedOn = stream.subscribeOn(Schedulers.io());
                    if (subscribedOn != null) {
                        final Observable observedOn = subscribedOn.observeOn(AndroidSchedulers.mainThread());
                        if (observedOn != null) {
                            // Each emitted item replaces the LiveData's previous value; an error
                            // posts an error Resource and ends the stream.
                            observedOn.subscribe(it -> {
                                postSalesSummarySuccess(FETCHSALESVISITSUMMARY, (SalesVisitSummaryResponse) it);
                            }, it -> {
                                postSalesSummaryError(FETCHSALESVISITSUMMARY, (Throwable) it);
                            });
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Failures while setting up the call land here and are only logged, so the caller
            // still gets the LiveData, which then stays without a value; failures during the call
            // arrive as error Resources instead.
            Log.e("Sales Visit repository", "ERROR login: " + ex.getMessage());
        }
        return FETCHSALESVISITSUMMARY;
    }

    /**
     * Sends id, customerCode and profileInfo through tagSalesCallMove as three raw JSON-typed
     * bodies; the LiveData later holds a CommonSaveResponse Resource.
     */
    public final MutableLiveData saveSalesSummary(String id, String customerCode, String profileInfo) {
        final RequestBody idBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), id);
        final RequestBody customerCodeBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), customerCode);
        final RequestBody profileInfoBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), profileInfo);
        final MutableLiveData SAVESALESSUMMARY = new MutableLiveData();

        try {
            final SalesForceApi salesForceApi = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // Same IO-then-main-thread chain as fetchSalesVisitSummary; only the endpoint and the
            // response type differ.
            final Flowable<CommonSaveResponse> salesSummarySave = salesForceApi.tagSalesCallMove(idBody, customerCodeBody, profileInfoBody);
            if (salesSummarySave != null) {
                final Observable stream = salesSummarySave.toObservable();
                if (stream != null) {
                    final Observable subscribedOn = stream.subscribeOn(Schedulers.io());
                    if (subscribedOn != null) {
                        final Observable observedOn = subscribedOn.observeOn(AndroidSchedulers.mainThread());
                        if (observedOn != null) {
                            observedOn.subscribe(it -> {
                                postSalesSummarySaveSuccess(SAVESALESSUMMARY, (CommonSaveResponse) it);
                            }, it -> {
                                postSalesSummarySaveError(SAVESALESSUMMARY, (Throwable) it);
                            });
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Setup failures reach only the log, and the returned LiveData stays empty.
            Log.e("Sales Visit repository", "ERROR login: " + ex.getMessage());
        }
        return SAVESALESSUMMARY;
    }

    /**
     * Posts four bodies (id, moveDoc, moveRow, callRow) to tagSalesCallMove4. They are passed
     * positionally, so their order here must match that endpoint's parameter order.
     */
    public final MutableLiveData saveCallRecord(String id, String moveDoc, String moveRow, String callRow) {
        final RequestBody idBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), id);
        final RequestBody moveDocBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), moveDoc);
        final RequestBody moveRowBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), moveRow);
        final RequestBody callRowBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), callRow);
        final MutableLiveData CALLRECORD = new MutableLiveData();

        try {
            final SalesForceApi salesForceApi = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // The bodies are handed over in the same order as this method's parameters.
            final Flowable<CommonSaveResponse> callRecord = salesForceApi.tagSalesCallMove4(idBody, moveDocBody, moveRowBody, callRowBody);
            if (callRecord != null) {
                final Observable stream = callRecord.toObservable();
                if (stream != null) {
                    final Observable subscribedOn = stream.subscribeOn(Schedulers.io());
                    if (subscribedOn != null) {
                        final Observable observedOn = subscribedOn.observeOn(AndroidSchedulers.mainThread());
                        if (observedOn != null) {
                            observedOn.subscribe(it -> {
                                postCallRecordSuccess(CALLRECORD, (CommonSaveResponse) it);
                            }, it -> {
                                postCallRecordError(CALLRECORD, (Throwable) it);
                            });
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Sales Visit repository", "callRecord: " + ex.getMessage());
        }
        return CALLRECORD;
    }

    /**
     * Records a call with id, retailedId and callRow via saveSalesCallRecord. It shares
     * CommonSaveResponse with the other saves but posts into its own LiveData through its own
     * helpers.
     */
    public final MutableLiveData saveCallRecordHome(String id, String retailedId, String callRow) {
        final RequestBody idBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), id);
        final RequestBody retailedIdBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), retailedId);
        final RequestBody callRowBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), callRow);
        final MutableLiveData CALLRECORDHOME = new MutableLiveData();

        try {
            final SalesForceApi salesForceApi = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            final Flowable<CommonSaveResponse> callRecordHome = salesForceApi.saveSalesCallRecord(idBody, retailedIdBody, callRowBody);
            if (callRecordHome != null) {
                final Observable stream = callRecordHome.toObservable();
                if (stream != null) {
                    final Observable subscribedOn = stream.subscribeOn(Schedulers.io());
                    if (subscribedOn != null) {
                        final Observable observedOn = subscribedOn.observeOn(AndroidSchedulers.mainThread());
                        if (observedOn != null) {
                            observedOn.subscribe(it -> {
                                postCallRecordHomeSuccess(CALLRECORDHOME, (CommonSaveResponse) it);
                            }, it -> {
                                postCallRecordHomeError(CALLRECORDHOME, (Throwable) it);
                            });
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Sales Visit repository", "callRecordHome: " + ex.getMessage());
        }
        return CALLRECORDHOME;
    }

    /**
     * Takes no arguments, so no request bodies are built and nothing runs before the try block.
     * The LiveData later holds the CallRecordSpinnerResponse from getCementBrands.
     */
    public final MutableLiveData fetchAllCement() {
        final MutableLiveData ALLCEMENT = new MutableLiveData();

        try {
            final SalesForceApi salesForceApi = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            final Flowable<CallRecordSpinnerResponse> allCement = salesForceApi.getCementBrands();
            if (allCement != null) {
                final Observable stream = allCement.toObservable();
                if (stream != null) {
                    final Observable subscribedOn = stream.subscribeOn(Schedulers.io());
                    if (subscribedOn != null) {
                        final Observable observedOn = subscribedOn.observeOn(AndroidSchedulers.mainThread());
                        if (observedOn != null) {
                            observedOn.subscribe(it -> {
                                postAllCementSuccess(ALLCEMENT, (CallRecordSpinnerResponse) it);
                            }, it -> {
                                postAllCementError(ALLCEMENT, (Throwable) it);
                            });
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Sales Visit repository", "allCement" + ex.getMessage());
        }
        return ALLCEMENT;
    }

    /**
     * Wraps dealerID as the single body for getSapOpenOrder and returns LiveData for a
     * DOInfoResponse Resource.
     */
    public final MutableLiveData fetchDoInfo(String dealerID) {
        final RequestBody dealerIdBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dealerID);

        final MutableLiveData DOINFO = new MutableLiveData();

        try {
            final SalesForceApi salesForceApi = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            final Flowable<DOInfoResponse> doInfo = salesForceApi.getSapOpenOrder(dealerIdBody);
            if (doInfo != null) {
                final Observable stream = doInfo.toObservable();
                if (stream != null) {
                    final Observable subscribedOn = stream.subscribeOn(Schedulers.io());
                    if (subscribedOn != null) {
                        final Observable observedOn = subscribedOn.observeOn(AndroidSchedulers.mainThread());
                        if (observedOn != null) {
                            observedOn.subscribe(it -> {
                                postDoInfoSuccess(DOINFO, (DOInfoResponse) it);
                            }, it -> {
                                postDoInfoError(DOINFO, (Throwable) it);
                            });
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Sales Visit repository", "doInfo: " + ex.getMessage());
        }
        return DOINFO;
    }

    /**
     * Loads getCallRecordsDt into a CallRecordSpinnerResponse Resource, the same response type as
     * the cement and no-order lists, each kept in its own LiveData.
     */
    public final MutableLiveData fetchDiscussionTopics() {
        final MutableLiveData GETDISCUSSIONTOPIC = new MutableLiveData();

        try {
            final SalesForceApi salesForceApi = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            final Flowable<CallRecordSpinnerResponse> callRecordsDt = salesForceApi.getCallRecordsDt();
            if (callRecordsDt != null) {
                final Observable stream = callRecordsDt.toObservable();
                if (stream != null) {
                    final Observable subscribedOn = stream.subscribeOn(Schedulers.io());
                    if (subscribedOn != null) {
                        final Observable observedOn = subscribedOn.observeOn(AndroidSchedulers.mainThread());
                        if (observedOn != null) {
                            observedOn.subscribe(it -> {
                                postDiscussionTopicSuccess(GETDISCUSSIONTOPIC, (CallRecordSpinnerResponse) it);
                            }, it -> {
                                postDiscussionTopicError(GETDISCUSSIONTOPIC, (Throwable) it);
                            });
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Sales Visit repository", "discussion topic " + ex.getMessage());
        }
        return GETDISCUSSIONTOPIC;
    }

    /**
     * Same flow as fetchDiscussionTopics but against getCallRecordsRna. Each method posts into its
     * own LiveData, so observers of one list never receive the other list's response.
     */
    public final MutableLiveData fetchNoOrderReasons() {
        final MutableLiveData NOORDERREASON = new MutableLiveData();

        try {
            final SalesForceApi salesForceApi = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            final Flowable<CallRecordSpinnerResponse> callRecordsRna = salesForceApi.getCallRecordsRna();
            if (callRecordsRna != null) {
                final Observable stream = callRecordsRna.toObservable();
                if (stream != null) {
                    final Observable subscribedOn = stream.subscribeOn(Schedulers.io());
                    if (subscribedOn != null) {
                        final Observable observedOn = subscribedOn.observeOn(AndroidSchedulers.mainThread());
                        if (observedOn != null) {
                            observedOn.subscribe(it -> {
                                postNoOrderReasonSuccess(NOORDERREASON, (CallRecordSpinnerResponse) it);
                            }, it -> {
                                postNoOrderReasonError(NOORDERREASON, (Throwable) it);
                            });
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // As with the other methods, setup failures are only logged; the error Resource path
            // covers failures during the request itself.
            Log.e("Sales Visit repository", "noOrderReason" + ex.getMessage());
        }
        return NOORDERREASON;
    }
}
