package app.repository;

import L3.D_2;
import L3.y_2;

import N2.b_2;

import O2.c_2;
import O2.f_2;

import android.util.Log;

import androidx.lifecycle.v_2;

import com.galrimex.salesforceapp.data.Model.CallRecordSpinnerResponse;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.DOInfoResponse;
import com.galrimex.salesforceapp.data.Model.SalesVisitSummaryResponse;

import e3.a_2;

import network.RetrofitClient;

import app.remote.SalesForceApi;

import app.util.Resource;

/**
 * Runs the sales visit API calls and posts each result or error as a {@link Resource}.
 */
public final class SalesVisitRepository {

    /**
     * The constructor is private, so this is the only instance. No method keeps state between
     * calls.
     */
    public static final SalesVisitRepository INSTANCE = new SalesVisitRepository();

    /**
     * Each success helper wraps the response as it arrives. Each error helper wraps only the
     * message and passes null as the data.
     */
    private static void postNoOrderReasonSuccess(v_2 noOrderReason, CallRecordSpinnerResponse it) {
        noOrderReason.i(Resource.Companion.success(it));
    }

    /**
     * String.valueOf turns a missing message into the text "null", so an error Resource always
     * carries a non-null string. For example, a Throwable with no message posts "null".
     */
    private static void postNoOrderReasonError(v_2 noOrderReason, Throwable it) {
        noOrderReason.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private static void postSalesSummarySuccess(v_2 salesSummary, SalesVisitSummaryResponse it) {
        salesSummary.i(Resource.Companion.success(it));
    }

    private static void postSalesSummaryError(v_2 salesSummary, Throwable it) {
        salesSummary.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private static void postSalesSummarySaveSuccess(v_2 salesSummarySave, CommonSaveResponse it) {
        salesSummarySave.i(Resource.Companion.success(it));
    }

    private static void postSalesSummarySaveError(v_2 salesSummarySave, Throwable it) {
        salesSummarySave.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private static void postCallRecordSuccess(v_2 callRecord, CommonSaveResponse it) {
        callRecord.i(Resource.Companion.success(it));
    }

    private static void postCallRecordError(v_2 callRecord, Throwable it) {
        callRecord.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private static void postCallRecordHomeSuccess(v_2 callRecordHome, CommonSaveResponse it) {
        callRecordHome.i(Resource.Companion.success(it));
    }

    private static void postCallRecordHomeError(v_2 callRecordHome, Throwable it) {
        callRecordHome.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private static void postAllCementSuccess(v_2 allCement, CallRecordSpinnerResponse it) {
        allCement.i(Resource.Companion.success(it));
    }

    private static void postAllCementError(v_2 allCement, Throwable it) {
        allCement.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private static void postDoInfoSuccess(v_2 doInfo, DOInfoResponse it) {
        doInfo.i(Resource.Companion.success(it));
    }

    private static void postDoInfoError(v_2 doInfo, Throwable it) {
        doInfo.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private static void postDiscussionTopicSuccess(v_2 getDisTopic, CallRecordSpinnerResponse it) {
        getDisTopic.i(Resource.Companion.success(it));
    }

    private static void postDiscussionTopicError(v_2 getDisTopic, Throwable it) {
        getDisTopic.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private SalesVisitRepository() {
    }

    /**
     * Every call creates and returns a new holder, so callers must watch the object this call
     * returns, not one from an earlier call. The holder is returned even when the chain below is
     * never built, and then no helper writes to it.
     */
    public final v_2 fetchSalesVisitSummary(String id, String date) {
        // Each argument is wrapped on its own with the same "application/json" string, so the
        // request carries two separate parts rather than one combined body.
        final D_2 idBody = D_2.a.c(y_2.g.b("application/json"), id);
        final D_2 dateBody = D_2.a.c(y_2.g.b("application/json"), date);

        final v_2 FETCHSALESVISITSUMMARY = new v_2();

        try {
            // The API object is rebuilt from the shared Retrofit instance on every call.
            final SalesForceApi salesForceApi = RetrofitClient.Companion.getRetrofit().b(SalesForceApi.class);
            final c_2<SalesVisitSummaryResponse> salesSummary = salesForceApi.getSalesCallTags(idBody, dateBody);
            // Each null check ends the chain with no log and no error. A null at any step leaves
            // the returned holder without a value, and the caller cannot tell this apart from a
            // reply that has not come yet.
            if (salesSummary != null) {
                final f_2 stream = salesSummary.j();
                if (stream != null) {
                    final f_2 subscribedOn = stream.k(a_2.a());
                    if (subscribedOn != null) {
                        final f_2 observedOn = subscribedOn.d(b_2.c());
                        if (observedOn != null) {
                            // The first lambda posts a success and the second an error. The stream
                            // has no type argument, so the item is cast back to the type declared
                            // on the call above. Changing that call's type without changing the
                            // cast fails only when a reply arrives.
                            observedOn.h(it -> {
                                postSalesSummarySuccess(FETCHSALESVISITSUMMARY, (SalesVisitSummaryResponse) it);
                            }, it -> {
                                postSalesSummaryError(FETCHSALESVISITSUMMARY, (Throwable) it);
                            });
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // This catches only exceptions thrown while this method runs. They are logged, and the
            // holder is still returned without a value.
            Log.e("Sales Visit repository", "ERROR login: " + ex.getMessage());
        }
        return FETCHSALESVISITSUMMARY;
    }

    /**
     * The three arguments become three separate parts, passed in the order tagSalesCallMove
     * expects. Null checks and failures are handled as in fetchSalesVisitSummary.
     */
    public final v_2 saveSalesSummary(String id, String customerCode, String profileInfo) {
        final D_2 idBody = D_2.a.c(y_2.g.b("application/json"), id);
        final D_2 customerCodeBody = D_2.a.c(y_2.g.b("application/json"), customerCode);
        final D_2 profileInfoBody = D_2.a.c(y_2.g.b("application/json"), profileInfo);
        final v_2 SAVESALESSUMMARY = new v_2();

        try {
            final SalesForceApi salesForceApi = RetrofitClient.Companion.getRetrofit().b(SalesForceApi.class);
            final c_2<CommonSaveResponse> salesSummarySave = salesForceApi.tagSalesCallMove(idBody, customerCodeBody, profileInfoBody);
            if (salesSummarySave != null) {
                final f_2 stream = salesSummarySave.j();
                if (stream != null) {
                    final f_2 subscribedOn = stream.k(a_2.a());
                    if (subscribedOn != null) {
                        final f_2 observedOn = subscribedOn.d(b_2.c());
                        if (observedOn != null) {
                            observedOn.h(it -> {
                                postSalesSummarySaveSuccess(SAVESALESSUMMARY, (CommonSaveResponse) it);
                            }, it -> {
                                postSalesSummarySaveError(SAVESALESSUMMARY, (Throwable) it);
                            });
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Sales Visit repository", "ERROR login: " + ex.getMessage());
        }
        return SAVESALESSUMMARY;
    }

    /**
     * The four parts must stay in the order of tagSalesCallMove4's parameters. Swapping two
     * strings still compiles, because every part has the same type.
     */
    public final v_2 saveCallRecord(String id, String moveDoc, String moveRow, String callRow) {
        final D_2 idBody = D_2.a.c(y_2.g.b("application/json"), id);
        final D_2 moveDocBody = D_2.a.c(y_2.g.b("application/json"), moveDoc);
        final D_2 moveRowBody = D_2.a.c(y_2.g.b("application/json"), moveRow);
        final D_2 callRowBody = D_2.a.c(y_2.g.b("application/json"), callRow);
        final v_2 CALLRECORD = new v_2();

        try {
            final SalesForceApi salesForceApi = RetrofitClient.Companion.getRetrofit().b(SalesForceApi.class);
            final c_2<CommonSaveResponse> callRecord = salesForceApi.tagSalesCallMove4(idBody, moveDocBody, moveRowBody, callRowBody);
            if (callRecord != null) {
                final f_2 stream = callRecord.j();
                if (stream != null) {
                    final f_2 subscribedOn = stream.k(a_2.a());
                    if (subscribedOn != null) {
                        final f_2 observedOn = subscribedOn.d(b_2.c());
                        if (observedOn != null) {
                            observedOn.h(it -> {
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
     * The three arguments become separate parts, passed in the order saveSalesCallRecord expects.
     * A null at any step leaves the holder without a value.
     */
    public final v_2 saveCallRecordHome(String id, String retailedId, String callRow) {
        final D_2 idBody = D_2.a.c(y_2.g.b("application/json"), id);
        final D_2 retailedIdBody = D_2.a.c(y_2.g.b("application/json"), retailedId);
        final D_2 callRowBody = D_2.a.c(y_2.g.b("application/json"), callRow);
        final v_2 CALLRECORDHOME = new v_2();

        try {
            final SalesForceApi salesForceApi = RetrofitClient.Companion.getRetrofit().b(SalesForceApi.class);
            final c_2<CommonSaveResponse> callRecordHome = salesForceApi.saveSalesCallRecord(idBody, retailedIdBody, callRowBody);
            if (callRecordHome != null) {
                final f_2 stream = callRecordHome.j();
                if (stream != null) {
                    final f_2 subscribedOn = stream.k(a_2.a());
                    if (subscribedOn != null) {
                        final f_2 observedOn = subscribedOn.d(b_2.c());
                        if (observedOn != null) {
                            observedOn.h(it -> {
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
     * This takes no arguments, so no request parts are built. Null checks and failures are handled
     * as in the methods above.
     */
    public final v_2 fetchAllCement() {
        final v_2 ALLCEMENT = new v_2();

        try {
            final SalesForceApi salesForceApi = RetrofitClient.Companion.getRetrofit().b(SalesForceApi.class);
            final c_2<CallRecordSpinnerResponse> allCement = salesForceApi.getCementBrands();
            if (allCement != null) {
                final f_2 stream = allCement.j();
                if (stream != null) {
                    final f_2 subscribedOn = stream.k(a_2.a());
                    if (subscribedOn != null) {
                        final f_2 observedOn = subscribedOn.d(b_2.c());
                        if (observedOn != null) {
                            observedOn.h(it -> {
                                postAllCementSuccess(ALLCEMENT, (CallRecordSpinnerResponse) it);
                            }, it -> {
                                postAllCementError(ALLCEMENT, (Throwable) it);
                            });
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // The tag has no separator, so the message is joined directly to "allCement".
            Log.e("Sales Visit repository", "allCement" + ex.getMessage());
        }
        return ALLCEMENT;
    }

    /**
     * The dealer id is sent as the only part of the request.
     */
    public final v_2 fetchDoInfo(String dealerID) {
        final D_2 dealerIdBody = D_2.a.c(y_2.g.b("application/json"), dealerID);

        final v_2 DOINFO = new v_2();

        try {
            final SalesForceApi salesForceApi = RetrofitClient.Companion.getRetrofit().b(SalesForceApi.class);
            final c_2<DOInfoResponse> doInfo = salesForceApi.getSapOpenOrder(dealerIdBody);
            if (doInfo != null) {
                final f_2 stream = doInfo.j();
                if (stream != null) {
                    final f_2 subscribedOn = stream.k(a_2.a());
                    if (subscribedOn != null) {
                        final f_2 observedOn = subscribedOn.d(b_2.c());
                        if (observedOn != null) {
                            observedOn.h(it -> {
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
     * The reply uses the same response type as fetchAllCement and fetchNoOrderReasons. Only the
     * API call differs.
     */
    public final v_2 fetchDiscussionTopics() {
        final v_2 GETDISCUSSIONTOPIC = new v_2();

        try {
            final SalesForceApi salesForceApi = RetrofitClient.Companion.getRetrofit().b(SalesForceApi.class);
            final c_2<CallRecordSpinnerResponse> callRecordsDt = salesForceApi.getCallRecordsDt();
            if (callRecordsDt != null) {
                final f_2 stream = callRecordsDt.j();
                if (stream != null) {
                    final f_2 subscribedOn = stream.k(a_2.a());
                    if (subscribedOn != null) {
                        final f_2 observedOn = subscribedOn.d(b_2.c());
                        if (observedOn != null) {
                            observedOn.h(it -> {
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
     * The holder returned here gets a value only if every step of the chain is non-null.
     */
    public final v_2 fetchNoOrderReasons() {
        final v_2 NOORDERREASON = new v_2();

        try {
            final SalesForceApi salesForceApi = RetrofitClient.Companion.getRetrofit().b(SalesForceApi.class);
            final c_2<CallRecordSpinnerResponse> callRecordsRna = salesForceApi.getCallRecordsRna();
            if (callRecordsRna != null) {
                final f_2 stream = callRecordsRna.j();
                if (stream != null) {
                    final f_2 subscribedOn = stream.k(a_2.a());
                    if (subscribedOn != null) {
                        final f_2 observedOn = subscribedOn.d(b_2.c());
                        if (observedOn != null) {
                            observedOn.h(it -> {
                                postNoOrderReasonSuccess(NOORDERREASON, (CallRecordSpinnerResponse) it);
                            }, it -> {
                                postNoOrderReasonError(NOORDERREASON, (Throwable) it);
                            });
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // The tag has no separator, so the message is joined directly to "noOrderReason".
            Log.e("Sales Visit repository", "noOrderReason" + ex.getMessage());
        }
        return NOORDERREASON;
    }
}
