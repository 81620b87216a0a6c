/*
 * Declares the Retrofit service that the app uses to call its HTTP back end. Each method binds one
 * relative endpoint path, and Retrofit builds the request from the annotated parameters. Almost
 * every call is a multipart form POST: text fields are RequestBody parts named by their @Part
 * strings, and files are passed as prebuilt MultipartBody.Part values. The few lookups without
 * inputs are plain GETs. Each result is an RxJava 3 Flowable, so nothing is sent until
 * subscription, and the parsed response object arrives as its item. Many writes share
 * CommonSaveResponse, while reads return their own wrapper types.
 */
package app.remote;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.rxjava3.core.Flowable;

import com.galrimex.salesforceapp.data.Model.ActualPlnResponse;
import com.galrimex.salesforceapp.data.Model.AppVersionResponse;
import com.galrimex.salesforceapp.data.Model.AttApproveResponse;
import com.galrimex.salesforceapp.data.Model.Attendance;
import com.galrimex.salesforceapp.data.Model.AttendanceReport;
import com.galrimex.salesforceapp.data.Model.AttendanceResponse;
import com.galrimex.salesforceapp.data.Model.BankResponse;
import com.galrimex.salesforceapp.data.Model.BranchDetailsResponse;
import com.galrimex.salesforceapp.data.Model.BranchResponse;
import com.galrimex.salesforceapp.data.Model.CallRecordSpinnerResponse;
import com.galrimex.salesforceapp.data.Model.CarRequisitionResponse;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.CoverImageUploadResponse;
import com.galrimex.salesforceapp.data.Model.DOInfoResponse;
import com.galrimex.salesforceapp.data.Model.DashboardResponse;
import com.galrimex.salesforceapp.data.Model.DealerResponse;
import com.galrimex.salesforceapp.data.Model.DepartmentResponse;
import com.galrimex.salesforceapp.data.Model.DistrictResponse;
import com.galrimex.salesforceapp.data.Model.DivisionResponse;
import com.galrimex.salesforceapp.data.Model.EmpResponse;
import com.galrimex.salesforceapp.data.Model.ExpenseClaimResponse;
import com.galrimex.salesforceapp.data.Model.HierarchyResponse;
import com.galrimex.salesforceapp.data.Model.HolidayResponse;
import com.galrimex.salesforceapp.data.Model.LateAppliedResponse;
import com.galrimex.salesforceapp.data.Model.LateApproveResponse;
import com.galrimex.salesforceapp.data.Model.LateResponse;
import com.galrimex.salesforceapp.data.Model.LeaveApplicationResponse;
import com.galrimex.salesforceapp.data.Model.LeaveApproveResponse;
import com.galrimex.salesforceapp.data.Model.LeaveConfirmResponse;
import com.galrimex.salesforceapp.data.Model.LeaveSaveResponse;
import com.galrimex.salesforceapp.data.Model.LeaveTypeSummaryResponse;
import com.galrimex.salesforceapp.data.Model.MealAllocationResponse;
import com.galrimex.salesforceapp.data.Model.MealCostResponse;
import com.galrimex.salesforceapp.data.Model.MeetingRoomResponse;
import com.galrimex.salesforceapp.data.Model.MovRouteResponse;
import com.galrimex.salesforceapp.data.Model.MovementPlanResponse;
import com.galrimex.salesforceapp.data.Model.OfferResponse;
import com.galrimex.salesforceapp.data.Model.OtherCustomerResponse;
import com.galrimex.salesforceapp.data.Model.OtherNewCustomerResponse;
import com.galrimex.salesforceapp.data.Model.PaySlipResponse;
import com.galrimex.salesforceapp.data.Model.PaymentCollectionResponse;
import com.galrimex.salesforceapp.data.Model.ProgramDetailsResponse;
import com.galrimex.salesforceapp.data.Model.PromotionOfferResponse;
import com.galrimex.salesforceapp.data.Model.PromotionalReportResponse;
import com.galrimex.salesforceapp.data.Model.PushMessageResponse;
import com.galrimex.salesforceapp.data.Model.RetailerResponse;
import com.galrimex.salesforceapp.data.Model.RetailerSaveResponse;
import com.galrimex.salesforceapp.data.Model.RouteResponse;
import com.galrimex.salesforceapp.data.Model.SalaryMonthResponse;
import com.galrimex.salesforceapp.data.Model.SalesCollectionResponse;
import com.galrimex.salesforceapp.data.Model.SalesVisitSummaryResponse;
import com.galrimex.salesforceapp.data.Model.StockResponse;
import com.galrimex.salesforceapp.data.Model.Subordinate;
import com.galrimex.salesforceapp.data.Model.ThanaResponse;
import com.galrimex.salesforceapp.data.Model.TourApproveResponse;
import com.galrimex.salesforceapp.data.Model.TourExpenseResponse;
import com.galrimex.salesforceapp.data.Model.TourResponse;
import com.galrimex.salesforceapp.data.Model.TypeResponse;
import com.galrimex.salesforceapp.data.Model.UserInfo;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import java.util.ArrayList;

public interface SalesForceApi {
    // Auth

    @Multipart
    @POST("login")
    Flowable<UserInfo> login(@Part("user_id") RequestBody userId, @Part("user_password") RequestBody userPassword, @Part("device_id") RequestBody deviceId, @Part("fcm_token") RequestBody fcmToken);

    /**
     * cur_date is plain text that the caller formats; no date is converted here, and the same
     * holds for every date part in this interface.
     */
    @Multipart
    @POST("VersionCheck")
    Flowable<AppVersionResponse> checkAppVersion(@Part("app_name") RequestBody appName, @Part("cur_date") RequestBody curDate);

    // Profile/User

    @Multipart
    @POST("UserPassChange")
    Flowable<CommonSaveResponse> changePassword(@Part("user_id") RequestBody userId, @Part("device_id") RequestBody deviceId, @Part("old_pass") RequestBody oldPass, @Part("new_pass") RequestBody newPass);

    @GET("GetDept")
    Flowable<DepartmentResponse> getDepartments();

    /**
     * Returns EmpResponse, the same wrapper getZonalJuniors parses, so one piece of list-handling
     * code can serve both calls.
     */
    @GET("AppEmpList")
    Flowable<EmpResponse> getEmployees();

    @Multipart
    @POST("GetEmpSalNo")
    Flowable<SalaryMonthResponse> getSalaryMonths(@Part("user_id") RequestBody userId);

    /**
     * Returns TypeResponse, the same type as getCodeSubTypes, so both lookups parse the same
     * shape.
     */
    @Multipart
    @POST("GetCodeType")
    Flowable<TypeResponse> getCodeTypes(@Part("code_type") RequestBody codeType);

    /**
     * Sends exp_type next to code_sub_type, so a sub-type lookup needs two values where
     * getCodeTypes needs one.
     */
    @Multipart
    @POST("GetCodeSubType")
    Flowable<TypeResponse> getCodeSubTypes(@Part("code_sub_type") RequestBody codeSubType,@Part("exp_type") RequestBody expType);

    // Dashboard / ads / push

    @Multipart
    @POST("PickAdImage")
    Flowable<DashboardResponse> getAdImage(@Part("app_proj") RequestBody appProj);

    /**
     * Keyed only on user_id; the response type is distinct from the ad and offer lookups.
     */
    @Multipart
    @POST("GetPushMessage")
    Flowable<PushMessageResponse> getPushMessages(@Part("user_id") RequestBody userId);

    /**
     * emp_list is a single text part, so the caller must encode every recipient into one string.
     * With three recipients the form still holds exactly four parts.
     */
    @Multipart
    @POST("SendBulkNot")
    Flowable<CommonSaveResponse> sendBulkNotification(@Part("user_id") RequestBody userId, @Part("not_title") RequestBody notTitle, @Part("not_body") RequestBody notBody, @Part("emp_list") RequestBody empList);

    // Offer / document

    @Multipart
    @POST("PickDocRandom")
    Flowable<OfferResponse> getRandomDocument(@Part("app_proj") RequestBody appProj, @Part("doctype") RequestBody docType);

    @Multipart
    @POST("UploadImgDoc")
    Flowable<CommonSaveResponse> uploadDocumentImage(@Part("user_id") RequestBody userId, @Part("party_code") RequestBody partyCode, @Part("doc_ext") RequestBody docExt, @Part ArrayList<MultipartBody.Part> files);

    /**
     * Same layout as uploadDocumentImage, with party_type and doc_type added before doc_ext; the
     * files still come last and share the one extension.
     */
    @Multipart
    @POST("PartyDocUpload")
    Flowable<CommonSaveResponse> uploadPartyDocument(@Part("user_id") RequestBody userId, @Part("party_code") RequestBody partyCode, @Part("party_type") RequestBody partyType, @Part("doc_type") RequestBody docType, @Part("doc_ext") RequestBody docExt, @Part ArrayList<MultipartBody.Part> files);

    // Attendance

    @Multipart
    @POST("AttendanceCheck")
    Flowable<Attendance> getAttendanceStatus(@Part("user_id") RequestBody userId, @Part("user_dtime") RequestBody userDtime);

    /**
     * Year and month go as two separate text parts rather than one date, so a caller querying one
     * month sends both values.
     */
    @Multipart
    @POST("GetHolidayDate")
    Flowable<HolidayResponse> getHolidays(@Part("user_id") RequestBody userId, @Part("year_no") RequestBody yearNo, @Part("month_no") RequestBody monthNo);

    /**
     * The photo is one prebuilt part placed between the shift fields and the coordinates. If it is
     * null, Retrofit skips it and the form carries just the eight text parts.
     */
    @Multipart
    @POST("AttendanceEntry")
    Flowable<AttendanceResponse> submitAttendance(@Part("user_id") RequestBody userId, @Part("att_date") RequestBody attDate, @Part("att_time") RequestBody attTime, @Part("shiftNo") RequestBody shiftNo, @Part("shift") RequestBody shift, @Part MultipartBody.Part attachment, @Part("att_lat") RequestBody attLat, @Part("att_lon") RequestBody attLon, @Part("att_type") RequestBody attType);

    /**
     * Sends the same parts as submitAttendance minus att_type, and parses into the same
     * AttendanceResponse, so both calls can share result handling.
     */
    @Multipart
    @POST("AttendanceUpdate")
    Flowable<AttendanceResponse> updateAttendance(@Part("user_id") RequestBody userId, @Part("att_date") RequestBody attDate, @Part("att_time") RequestBody attTime, @Part("shiftNo") RequestBody shiftNo, @Part("shift") RequestBody shift, @Part MultipartBody.Part attachment, @Part("att_lat") RequestBody attLat, @Part("att_lon") RequestBody attLon);

    /**
     * The range is given by att_fdate and att_tdate; whether the ends are inclusive is decided by
     * the server.
     */
    @Multipart
    @POST("AttendanceList")
    Flowable<AttendanceReport> getAttendanceReport(@Part("user_id") RequestBody userId, @Part("att_fdate") RequestBody attFromDate, @Part("att_tdate") RequestBody attToDate);

    /**
     * Takes the same two parts as getLateAttendance but hits a different endpoint and parses
     * LateAppliedResponse. Swapping the two calls still compiles but reads the wrong data.
     */
    @Multipart
    @POST("LateList")
    Flowable<LateAppliedResponse> getLateList(@Part("user_id") RequestBody userId, @Part("user_dtime") RequestBody userDtime);

    /**
     * Parses LateResponse from the same user_id and user_dtime pair that getLateList sends.
     */
    @Multipart
    @POST("LateAttList")
    Flowable<LateResponse> getLateAttendance(@Part("user_id") RequestBody userId, @Part("user_dtime") RequestBody userDtime);

    /**
     * All six fields are text parts, and the caller supplies both the late date and the issue
     * date. The notify-to part is sent under the name lv_not_to.
     */
    @Multipart
    @POST("LateEntry")
    Flowable<CommonSaveResponse> saveLate(@Part("user_id") RequestBody userId, @Part("lt_date") RequestBody ltDate, @Part("lt_iss_date") RequestBody ltIssDate, @Part("lt_purpose") RequestBody ltPurpose, @Part("lt_rem") RequestBody ltRem, @Part("lv_not_to") RequestBody lvNotTo);

    /**
     * Identifies the entry by lt_trn_no plus lt_ap_row, the same pair rejectLate sends, and adds
     * lt_date where rejectLate sends a denial reason.
     */
    @Multipart
    @POST("LateApp")
    Flowable<CommonSaveResponse> approveLate(@Part("user_id") RequestBody userId, @Part("lt_trn_no") RequestBody ltTrnNo, @Part("lt_ap_row") RequestBody ltApRow, @Part("lt_date") RequestBody ltDate);

    /**
     * Needs only user_id; the list parses into LateApproveResponse.
     */
    @Multipart
    @POST("LateList4App")
    Flowable<LateApproveResponse> getLateApprovals(@Part("user_id") RequestBody userId);

    /**
     * Sends the entry pair plus lt_deny_res, and unlike approveLate sends no date.
     */
    @Multipart
    @POST("LateReject")
    Flowable<CommonSaveResponse> rejectLate(@Part("user_id") RequestBody userId, @Part("lt_trn_no") RequestBody ltTrnNo, @Part("lt_ap_row") RequestBody ltApRow, @Part("lt_deny_res") RequestBody ltDenyRes);

    // Leave

    @Multipart
    @POST("LeaveList")
    Flowable<LeaveApplicationResponse> getLeaveList(@Part("user_id") RequestBody userId, @Part("lv_year") RequestBody lvYear, @Part("lv_code") RequestBody lvCode);

    /**
     * Ten text parts precede the attachment list. An empty list adds no file part, so a leave
     * without documents is still a valid form. Java names differ from part names here: lvType is
     * sent as lv_code and lvApproverId as lv_ap_emp, so match fields by the annotation strings.
     */
    @Multipart
    @POST("LeaveEntry")
    Flowable<LeaveSaveResponse> saveLeave(@Part("user_id") RequestBody userId, @Part("lv_date") RequestBody lvIssueDate, @Part("lv_fdate") RequestBody lvFromDate, @Part("lv_tdate") RequestBody lvToDate, @Part("lv_code") RequestBody lvType, @Part("lv_purpose") RequestBody lvPurpose, @Part("lv_add") RequestBody lvAddress, @Part("lv_phone") RequestBody lvContact, @Part("lv_ap_emp") RequestBody lvApproverId, @Part("lv_not_to") RequestBody lvNotifyToId, @Part ArrayList<MultipartBody.Part> files);

    /**
     * Returns LeaveApproveResponse from user_id alone.
     */
    @Multipart
    @POST("LeaveList4App")
    Flowable<LeaveApproveResponse> getLeaveApprovals(@Part("user_id") RequestBody userId);

    /**
     * Sends the lv_trn_no and lv_ap_row pair plus the from and to dates. It parses
     * LeaveConfirmResponse, whereas rejectLeave parses CommonSaveResponse, so approval and
     * rejection results need different handling.
     */
    @Multipart
    @POST("LeaveApp")
    Flowable<LeaveConfirmResponse> approveLeave(@Part("user_id") RequestBody userId, @Part("lv_trn_no") RequestBody lvTrnNo, @Part("lv_ap_row") RequestBody lvApRow, @Part("lv_fdate") RequestBody lvFromDate, @Part("lv_tdate") RequestBody lvToDate);

    /**
     * Sends the same entry pair as approveLeave, but with lv_deny_res in place of the dates.
     */
    @Multipart
    @POST("LeaveReject")
    Flowable<CommonSaveResponse> rejectLeave(@Part("user_id") RequestBody userId, @Part("lv_trn_no") RequestBody lvTrnNo, @Part("lv_ap_row") RequestBody lvApRow, @Part("lv_deny_res") RequestBody lvDenyRes);

    // Tour

    @Multipart
    @POST("TourList")
    Flowable<TourResponse> getTours(@Part("user_id") RequestBody userId, @Part("usr_time") RequestBody userDtime);

    /**
     * Parses TourApproveResponse from user_id alone.
     */
    @Multipart
    @POST("TourList4App")
    Flowable<TourApproveResponse> getTourApprovals(@Part("user_id") RequestBody userId);

    /**
     * Sends the same part layout as approveLeave, with tr_ names, but returns the generic
     * CommonSaveResponse.
     */
    @Multipart
    @POST("TourApp")
    Flowable<CommonSaveResponse> approveTour(@Part("user_id") RequestBody userId, @Part("tr_trn_no") RequestBody trTrnNo, @Part("tr_ap_row") RequestBody trApRow, @Part("tr_fdate") RequestBody trFromDate, @Part("tr_tdate") RequestBody trToDate);

    /**
     * Mirrors rejectLeave with tr_ part names.
     */
    @Multipart
    @POST("TourReject")
    Flowable<CommonSaveResponse> rejectTour(@Part("user_id") RequestBody userId, @Part("tr_trn_no") RequestBody trTrnNo, @Part("tr_ap_row") RequestBody trApRow, @Part("tr_deny_res") RequestBody trDenyRes);

    /**
     * Nine text parts and no file parts; the country and address go as separate fields.
     */
    @Multipart
    @POST("TourEntry")
    Flowable<CommonSaveResponse> saveTour(@Part("user_id") RequestBody userId, @Part("tr_fdate") RequestBody trFdate, @Part("tr_tdate") RequestBody trTdate, @Part("tr_iss_date") RequestBody trIssDate, @Part("tr_purpose") RequestBody trPurpose, @Part("tr_rem") RequestBody trRem, @Part("tr_not_to") RequestBody trNotTo, @Part("tr_country") RequestBody trCountry, @Part("tr_add") RequestBody trAdd);

    /**
     * startTour, postTourStop and postTourExpense send identical parts, user_id and tr_trn_no, and
     * differ only by path. The types cannot catch a call to the wrong one.
     */
    @Multipart
    @POST("TourStartPost")
    Flowable<CommonSaveResponse> startTour(@Part("user_id") RequestBody userId, @Part("tr_trn_no") RequestBody trTrnNo);

    /**
     * Same two parts as startTour, posted to the stop endpoint.
     */
    @Multipart
    @POST("TourStopPost")
    Flowable<CommonSaveResponse> postTourStop(@Part("user_id") RequestBody userId, @Part("tr_trn_no") RequestBody trTrnNo);

    /**
     * Same two parts again, posted to the expense endpoint.
     */
    @Multipart
    @POST("TourExpensePost")
    Flowable<CommonSaveResponse> postTourExpense(@Part("user_id") RequestBody userId, @Part("tr_trn_no") RequestBody trTrnNo);

    /**
     * Reads expenses for one tour on one tr_date, so covering a multi-day tour takes one call per
     * date.
     */
    @Multipart
    @POST("TourExpenseRecord")
    Flowable<ExpenseClaimResponse> getTourExpenses(@Part("user_id") RequestBody userId, @Part("tr_trn_no") RequestBody trTrnNo, @Part("tr_date") RequestBody trDate);

    /**
     * The file parts come last, after doc_ext, which carries their extension. Amount and remarks are
     * text parts like every other field.
     */
    @Multipart
    @POST("TourExpenseSave")
    Flowable<CommonSaveResponse> saveTourExpense(@Part("user_id") RequestBody userId, @Part("tr_trn_no") RequestBody trTrnNo, @Part("tr_date") RequestBody trDate, @Part("tr_exp_type") RequestBody trExpType, @Part("tr_exp_sub") RequestBody trExpSub, @Part("tr_exp_source") RequestBody trExpSource, @Part("tr_frm_loc") RequestBody trFrmLoc, @Part("tr_to_loc") RequestBody trToLoc, @Part("tr_pay_mod") RequestBody trPayMod, @Part("tr_amt") RequestBody trAmt, @Part("tr_rem") RequestBody trRem, @Part("doc_ext") RequestBody docExt, @Part ArrayList<MultipartBody.Part> files);

    /**
     * An expense row is addressed by docnum_no and docnum_row within the tour given by tr_trn_no;
     * all three values are needed.
     */
    @Multipart
    @POST("DeleteTourExp")
    Flowable<CommonSaveResponse> deleteTourExpense(@Part("user_id") RequestBody userId, @Part("tr_trn_no") RequestBody trTrnNo, @Part("docnum_no") RequestBody docNumNo, @Part("docnum_row") RequestBody docNumRow);

    /**
     * Summarises over a date range instead of a single tour number.
     */
    @Multipart
    @POST("TourExpSum")
    Flowable<TourExpenseResponse> getTourExpenseSummary(@Part("user_id") RequestBody userId, @Part("tr_fdate") RequestBody trFdate, @Part("tr_tdate") RequestBody trTdate);

    // Approval / employee status

    @Multipart
    @POST("AppAttHrcList")
    Flowable<AttApproveResponse> getAttendanceApprovals(@Part("user_id") RequestBody userId, @Part("att_date") RequestBody attDate);

    /**
     * user_id and emp_id are separate parts, so the caller's id and the target employee's id are
     * sent independently. This call adds reas_rej to the parts that rejectAttendanceUpdate sends.
     */
    @Multipart
    @POST("UpdAttAbs")
    Flowable<CommonSaveResponse> updateAbsentAttendance(@Part("user_id") RequestBody userId, @Part("emp_id") RequestBody empId, @Part("att_date") RequestBody attDate, @Part("shiftNo") RequestBody shiftNo, @Part("shift") RequestBody shift, @Part("reas_rej") RequestBody reasRej);

    /**
     * Same employee, date and shift parts as updateAbsentAttendance, without a reason.
     */
    @Multipart
    @POST("UpdAttRej")
    Flowable<CommonSaveResponse> rejectAttendanceUpdate(@Part("user_id") RequestBody userId, @Part("emp_id") RequestBody empId, @Part("att_date") RequestBody attDate, @Part("shiftNo") RequestBody shiftNo, @Part("shift") RequestBody shift);

    /**
     * Sends only the employee and the date, with no shift parts.
     */
    @Multipart
    @POST("AttUpd4Spvr")
    Flowable<CommonSaveResponse> updateAttendanceBySupervisor(@Part("user_id") RequestBody userId, @Part("emp_id") RequestBody empId, @Part("att_date") RequestBody attDate);

    /**
     * Sends the same three parts as getHierarchy; rep_type passes through unchanged, and the
     * response parses as Subordinate.
     */
    @Multipart
    @POST("DownCheck")
    Flowable<Subordinate> getSubordinates(@Part("user_id") RequestBody userId, @Part("cur_date") RequestBody curDate, @Part("rep_type") RequestBody repType);

    @Multipart
    @POST("EmpLeaveStatus")
    Flowable<LeaveTypeSummaryResponse> getEmpLeaveStatus(@Part("user_id") RequestBody userId, @Part("user_dtime") RequestBody userDtime);

    /**
     * Same parts as getSubordinates, but a different endpoint and response type.
     */
    @Multipart
    @POST("EmpHrc")
    Flowable<HierarchyResponse> getHierarchy(@Part("user_id") RequestBody userId, @Part("cur_date") RequestBody curDate, @Part("rep_type") RequestBody repType);

    /**
     * The time is sent under usr_time, as in getTours, not user_dtime; the result parses as
     * EmpResponse.
     */
    @Multipart
    @POST("ZonalJuniorList")
    Flowable<EmpResponse> getZonalJuniors(@Part("user_id") RequestBody userId, @Part("usr_time") RequestBody userDtime);

    /**
     * sal_no is plain text supplied by the caller.
     */
    @Multipart
    @POST("EmpPayslip")
    Flowable<PaySlipResponse> getPayslip(@Part("user_id") RequestBody userId, @Part("sal_no") RequestBody salNo);

    // Location / routes / stock

    @Multipart
    @POST("SendEmpGeoLoc")
    Flowable<CommonSaveResponse> sendLocation(@Part("user_id") RequestBody userId, @Part("cap_time") RequestBody capTime, @Part("cap_lat") RequestBody capLat, @Part("cap_lon") RequestBody capLon);

    /**
     * Parses MovementPlanResponse, the same type as getActualMovementPlans, so planned and actual
     * lists share one shape.
     */
    @Multipart
    @POST("EmpMovePlanList")
    Flowable<MovementPlanResponse> getMovementPlans(@Part("user_id") RequestBody userId, @Part("pln_yr") RequestBody planYear, @Part("pln_mn") RequestBody planMonth);

    /**
     * A plan is submitted for a whole year and month pair; no plan rows are sent.
     */
    @Multipart
    @POST("SubmitMovePlan")
    Flowable<CommonSaveResponse> submitMovementPlan(@Part("user_id") RequestBody userId, @Part("pln_yr") RequestBody planYear, @Part("pln_mn") RequestBody planMonth);

    /**
     * Approval addresses a plan by move_no alone, together with the acting user_id.
     */
    @Multipart
    @POST("ApproveMovePlan")
    Flowable<CommonSaveResponse> approveMovementPlan(@Part("user_id") RequestBody userId, @Part("move_no") RequestBody moveNo);

    /**
     * Sends the same year and month parts as getMovementPlans but reads from a different endpoint.
     */
    @Multipart
    @POST("EmpActMovePlanList")
    Flowable<MovementPlanResponse> getActualMovementPlans(@Part("user_id") RequestBody userId, @Part("pln_yr") RequestBody planYear, @Part("pln_mn") RequestBody planMonth);

    @Multipart
    @POST("GetSalesCallTag")
    Flowable<SalesVisitSummaryResponse> getSalesCallTags(@Part("user_id") RequestBody userId, @Part("move_date") RequestBody moveDate);

    /**
     * The target is given by mov_doc and mov_row, and call_info is one text part whose contents
     * the caller builds.
     */
    @Multipart
    @POST("SalesCallMove4Tag")
    Flowable<CommonSaveResponse> tagSalesCallMove4(@Part("user_id") RequestBody userId, @Part("mov_doc") RequestBody movDoc, @Part("mov_row") RequestBody movRow, @Part("call_info") RequestBody callInfo);

    /**
     * Addressed by retail_id, with call_info again as a single text part.
     */
    @Multipart
    @POST("SalesCallRecordSave")
    Flowable<CommonSaveResponse> saveSalesCallRecord(@Part("user_id") RequestBody userId, @Part("retail_id") RequestBody retailId, @Part("call_info") RequestBody callInfo);

    /**
     * Sends profile_info rather than call_info, against the same retail_id key.
     */
    @Multipart
    @POST("SalesCallMoveTag")
    Flowable<CommonSaveResponse> tagSalesCallMove(@Part("user_id") RequestBody userId, @Part("retail_id") RequestBody retailId, @Part("profile_info") RequestBody profileInfo);

    @Multipart
    @POST("GetSalesPromotion")
    Flowable<PromotionalReportResponse> getSalesPromotions(@Part("user_id") RequestBody userId, @Part("from_date") RequestBody fromDate, @Part("to_date") RequestBody toDate);

    /**
     * Unlike most saves, this call returns PromotionOfferResponse instead of CommonSaveResponse.
     */
    @Multipart
    @POST("SalesPromotionEntry")
    Flowable<PromotionOfferResponse> saveSalesPromotion(@Part("user_id") RequestBody userId, @Part("call_info") RequestBody callInfo);

    /**
     * saveRoutePlan and saveRoutePlanActual send identical parts. route_path is one text part
     * encoding the whole route.
     */
    @Multipart
    @POST("EmpRoutePlanEntry")
    Flowable<CommonSaveResponse> saveRoutePlan(@Part("user_id") RequestBody userId, @Part("pl_date") RequestBody plDate, @Part("route_path") RequestBody routePath);

    /**
     * Same parts as saveRoutePlan, posted to a different endpoint.
     */
    @Multipart
    @POST("EmpActRoutePlanEntry")
    Flowable<CommonSaveResponse> saveRoutePlanActual(@Part("user_id") RequestBody userId, @Part("pl_date") RequestBody plDate, @Part("route_path") RequestBody routePath);

    @Multipart
    @POST("EmpRouteList")
    Flowable<MovRouteResponse> getRouteList(@Part("user_id") RequestBody userId);

    /**
     * Reads one plan_date at a time.
     */
    @Multipart
    @POST("EmpDailyActMovePlan")
    Flowable<ActualPlnResponse> getDailyActualPlan(@Part("user_id") RequestBody userId, @Part("plan_date") RequestBody planDate);

    /**
     * The three call-record lookups are parameterless GETs that share CallRecordSpinnerResponse.
     */
    @GET("GetCementBrand")
    Flowable<CallRecordSpinnerResponse> getCementBrands();

    /**
     * Same response type as getCementBrands.
     */
    @GET("GetCallRecordRNA")
    Flowable<CallRecordSpinnerResponse> getCallRecordsRna();

    /**
     * Same response type as the two GETs above.
     */
    @GET("GetCallRecordDT")
    Flowable<CallRecordSpinnerResponse> getCallRecordsDt();

    /**
     * Needs plant_code and item_code together; one call covers one plant and item pair.
     */
    @Multipart
    @POST("PlantStockCheck")
    Flowable<StockResponse> getPlantStock(@Part("user_id") RequestBody userId, @Part("plant_code") RequestBody plantCode, @Part("item_code") RequestBody itemCode);

    // Sales master data

    @Multipart
    @POST("GetSalesDivision")
    Flowable<DivisionResponse> getSalesDivisions(@Part("xhrc1") RequestBody xhrc1);

    /**
     * Takes xhrc1 plus xhrc2. Each successive lookup here repeats the earlier xhrc parts and adds
     * one more, so the caller must keep every value already chosen.
     */
    @Multipart
    @POST("GetSalesDistrict")
    Flowable<DistrictResponse> getSalesDistricts(@Part("xhrc1") RequestBody xhrc1, @Part("xhrc2") RequestBody xhrc2);

    /**
     * Three xhrc parts.
     */
    @Multipart
    @POST("GetSalesThana")
    Flowable<ThanaResponse> getSalesThanas(@Part("xhrc1") RequestBody xhrc1, @Part("xhrc2") RequestBody xhrc2, @Part("xhrc3") RequestBody xhrc3);

    /**
     * Four xhrc parts.
     */
    @Multipart
    @POST("GetSalesRoute")
    Flowable<RouteResponse> getSalesRoutes(@Part("xhrc1") RequestBody xhrc1, @Part("xhrc2") RequestBody xhrc2, @Part("xhrc3") RequestBody xhrc3, @Part("xhrc4") RequestBody xhrc4);

    /**
     * Dealers take the first three xhrc parts, the same set as getSalesThanas.
     */
    @Multipart
    @POST("GetSalesDealer")
    Flowable<DealerResponse> getSalesDealers(@Part("xhrc1") RequestBody xhrc1, @Part("xhrc2") RequestBody xhrc2, @Part("xhrc3") RequestBody xhrc3);

    /**
     * Reuses DealerResponse but is keyed by a single dealer_id.
     */
    @Multipart
    @POST("GetDealerInfo")
    Flowable<DealerResponse> getDealerInfo(@Part("dealer_id") RequestBody dealerId);

    /**
     * Five xhrc parts, the most of any lookup here.
     */
    @Multipart
    @POST("GetSalesRetailer")
    Flowable<RetailerResponse> getSalesRetailers(@Part("xhrc1") RequestBody xhrc1, @Part("xhrc2") RequestBody xhrc2, @Part("xhrc3") RequestBody xhrc3, @Part("xhrc4") RequestBody xhrc4, @Part("xhrc5") RequestBody xhrc5);

    /**
     * Four xhrc parts followed by xtype.
     */
    @Multipart
    @POST("GetSalesOthPartner")
    Flowable<OtherCustomerResponse> getOtherPartners(@Part("xhrc1") RequestBody xhrc1, @Part("xhrc2") RequestBody xhrc2, @Part("xhrc3") RequestBody xhrc3, @Part("xhrc4") RequestBody xhrc4, @Part("xtype") RequestBody xType);

    /**
     * Adding a retailer returns RetailerSaveResponse, while updating one returns
     * CommonSaveResponse.
     */
    @Multipart
    @POST("SaleRetailAdd")
    Flowable<RetailerSaveResponse> addRetailer(@Part("user_id") RequestBody userId, @Part("profile_info") RequestBody profileInfo);

    /**
     * retail_id selects the record, and profile_info carries the changed fields as one text part.
     */
    @Multipart
    @POST("SaleRetailUpdate")
    Flowable<CommonSaveResponse> updateRetailSale(@Part("user_id") RequestBody userId, @Part("retail_id") RequestBody retailId, @Part("profile_info") RequestBody profileInfo);

    /**
     * Sends both dealer_id and retail_id alongside profile_info.
     */
    @Multipart
    @POST("RetailProgSubmit")
    Flowable<CommonSaveResponse> submitRetailProgram(@Part("user_id") RequestBody userId, @Part("dealer_id") RequestBody dealerId, @Part("retail_id") RequestBody retailId, @Part("profile_info") RequestBody profileInfo);

    /**
     * Keyed by party_code and a date range; no user_id is sent.
     */
    @Multipart
    @POST("ProgDelList")
    Flowable<ProgramDetailsResponse> getProgramDetails(@Part("party_code") RequestBody partyCode, @Part("from_date") RequestBody fromDate, @Part("to_date") RequestBody toDate);

    /**
     * Same update layout as updateRetailSale, with dealer_id as the key.
     */
    @Multipart
    @POST("SaleDealerUpdate")
    Flowable<CommonSaveResponse> updateDealerSale(@Part("user_id") RequestBody userId, @Part("dealer_id") RequestBody dealerId, @Part("profile_info") RequestBody profileInfo);

    /**
     * Same update layout again, keyed by partner_id.
     */
    @Multipart
    @POST("SalePartnerUpdate")
    Flowable<CommonSaveResponse> updatePartnerSale(@Part("user_id") RequestBody userId, @Part("partner_id") RequestBody partnerId, @Part("profile_info") RequestBody profileInfo);

    /**
     * bp_type is sent separately from profile_info; the response parses as
     * OtherNewCustomerResponse.
     */
    @Multipart
    @POST("SaleOthBPAdd")
    Flowable<OtherNewCustomerResponse> addOtherPartner(@Part("user_id") RequestBody userId, @Part("bp_type") RequestBody bpType, @Part("profile_info") RequestBody profileInfo);

    /**
     * The coordinates go as party_lat and party_lon text parts, followed by the single image part;
     * a null image is omitted.
     */
    @Multipart
    @POST("SaleBPImageUpload")
    Flowable<CoverImageUploadResponse> uploadPartnerImage(@Part("user_id") RequestBody userId, @Part("party_code") RequestBody partyCode, @Part("party_type") RequestBody partyType, @Part("party_lat") RequestBody partyLat, @Part("party_lon") RequestBody partyLon, @Part MultipartBody.Part attachment);

    // Meeting room / meal

    @Multipart
    @POST("MeetRoomBKList")
    Flowable<MeetingRoomResponse> getMeetingRoomBookings(@Part("user_id") RequestBody userId, @Part("from_date") RequestBody fromDate, @Part("to_date") RequestBody toDate);

    /**
     * All booking details travel in the one room_info text part.
     */
    @Multipart
    @POST("MeetRoomBKSave")
    Flowable<CommonSaveResponse> saveMeetingRoomBooking(@Part("user_id") RequestBody userId, @Part("room_info") RequestBody roomInfo);

    /**
     * Uses fdate and tdate as part names, unlike the from_date and to_date of neighbouring calls.
     */
    @Multipart
    @POST("EmpMealSum")
    Flowable<MealCostResponse> getMealSummary(@Part("user_id") RequestBody userId, @Part("fdate") RequestBody fdate, @Part("tdate") RequestBody tdate);

    /**
     * Checks by cur_date, while the entry and cancel calls send next_date.
     */
    @Multipart
    @POST("CheckMeal")
    Flowable<MealAllocationResponse> checkMeal(@Part("user_id") RequestBody userId, @Part("cur_date") RequestBody curDate);

    /**
     * Same two parts as cancelMeal, sent to a different path.
     */
    @Multipart
    @POST("EntryMeal")
    Flowable<CommonSaveResponse> addMealEntry(@Part("user_id") RequestBody userId, @Part("next_date") RequestBody nextDate);

    /**
     * Mirrors addMealEntry's parts.
     */
    @Multipart
    @POST("CancelMeal")
    Flowable<CommonSaveResponse> cancelMeal(@Part("user_id") RequestBody userId, @Part("next_date") RequestBody nextDate);

    // Car / bank / payment

    @Multipart
    @POST("CarReqEntList")
    Flowable<CarRequisitionResponse> getCarRequisitions(@Part("emp_code") RequestBody empCode, @Part("from_date") RequestBody fromDate, @Part("to_date") RequestBody toDate);

    /**
     * All requisition details go in the single req_info part.
     */
    @Multipart
    @POST("CarReqSave")
    Flowable<CommonSaveResponse> saveCarRequisition(@Part("user_id") RequestBody userId, @Part("req_info") RequestBody reqInfo);

    /**
     * Parameterless GET, hence not multipart.
     */
    @GET("GetBank")
    Flowable<BankResponse> getBanks();

    /**
     * Keyed by bank_code alone.
     */
    @Multipart
    @POST("GetBankBr")
    Flowable<BranchResponse> getBankBranches(@Part("bank_code") RequestBody bankCode);

    /**
     * Needs both bank_code and branch_code.
     */
    @Multipart
    @POST("GetBankDetails")
    Flowable<BranchDetailsResponse> getBankBranchDetails(@Part("bank_code") RequestBody bankCode, @Part("branch_code") RequestBody branchCode);

    /**
     * Fifteen text parts are followed by one attachment. doc_ext describes that attachment, and a
     * null attachment drops out of the form.
     */
    @Multipart
    @POST("CollectionEntry")
    Flowable<CommonSaveResponse> saveCollectionEntry(@Part("user_id") RequestBody userId, @Part("ent_date") RequestBody entDate, @Part("dp_bank") RequestBody dpBank, @Part("dp_br") RequestBody dpBr, @Part("dp_acc") RequestBody dpAcc, @Part("dp_brrt") RequestBody dpBranchRt, @Part("dp_date") RequestBody dpDate, @Part("dp_acc_nam") RequestBody dpAccNam, @Part("cus_code") RequestBody cusCode, @Part("pay_typ") RequestBody payTyp, @Part("doc_no") RequestBody docNo, @Part("emp_code") RequestBody empCode, @Part("dp_amt") RequestBody dpAmt, @Part("dp_rem") RequestBody dpRem, @Part("doc_ext") RequestBody docExt, @Part MultipartBody.Part attachment);

    /**
     * Filters by cus_code and a deposit date range.
     */
    @Multipart
    @POST("CollectionRecord")
    Flowable<SalesCollectionResponse> getCollectionRecords(@Part("user_id") RequestBody userId, @Part("cus_code") RequestBody cusCode, @Part("dep_fdate") RequestBody depFromDate, @Part("dep_tdate") RequestBody depToDate);

    /**
     * Sends the same parts as getCollectionRecordsForSupervisor and parses the same
     * PaymentCollectionResponse; only the endpoint differs.
     */
    @Multipart
    @POST("GetCollectionSum")
    Flowable<PaymentCollectionResponse> getCollectionSummary(@Part("user_id") RequestBody userId, @Part("dep_fdate") RequestBody depFromDate, @Part("dep_tdate") RequestBody depToDate);

    /**
     * Same parts and response type as getCollectionSummary.
     */
    @Multipart
    @POST("CollectionRecord4SV")
    Flowable<PaymentCollectionResponse> getCollectionRecordsForSupervisor(@Part("user_id") RequestBody userId, @Part("dep_fdate") RequestBody depFromDate, @Part("dep_tdate") RequestBody depToDate);

    /**
     * trn_status is sent as text exactly as the caller builds it.
     */
    @Multipart
    @POST("AppCollection4SV")
    Flowable<CommonSaveResponse> updateCollectionStatusForSupervisor(@Part("user_id") RequestBody userId, @Part("trn_no") RequestBody trnNo, @Part("trn_status") RequestBody trnStatus);

    // SAP open orders

    @Multipart
    @POST("GetSAPOpenOrder")
    Flowable<DOInfoResponse> getSapOpenOrder(@Part("dealer_id") RequestBody dealerId);
}
