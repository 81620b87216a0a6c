/*
 * Forwards attendance actions to the AttendanceRepository singleton and returns the LiveData each
 * repository call produces. All methods except sendLocation follow one path. They reject null
 * arguments through Intrinsics, store the repository's LiveData in the field for that action, read
 * the field back and throw if it is null. A repeat call overwrites its field, so each field keeps
 * only the latest LiveData for its action, and nothing ties the methods to a call order.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import app.repository.AttendanceRepository;

public final class AttendanceViewModel extends ViewModel {
   /**
    * Each field starts null and is written and read only by the one method that fills it.
    */
   private LiveData attendanceDetail = (LiveData)null;
   private LiveData attendanceUpdate = (LiveData)null;
   private LiveData attendanceApprovals = (LiveData)null;
   private LiveData attendanceRange = (LiveData)null;
   private LiveData absence = (LiveData)null;
   private LiveData attendanceRejection = (LiveData)null;
   private LiveData attendanceApproval = (LiveData)null;
   private LiveData attendanceWithImage = (LiveData)null;

   /**
    * Fills attendanceApproval through approveAttendance. Empty strings pass the null checks and
    * reach the repository unchanged.
    */
   public final LiveData approveAttendance(String id, String empID, String date) {
      // checkNotNullParameter throws before the repository is reached, so a null argument starts
      // no request.
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(empID, "empID");
      Intrinsics.checkNotNullParameter(date, "date");
      this.attendanceApproval = AttendanceRepository.INSTANCE.approveAttendance(id, empID, date);
      LiveData result = this.attendanceApproval;
      // Reading the field back and checking it makes a null from the repository throw here rather
      // than reach the caller; the same read-back guards every method below except sendLocation.
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData fetchAttendanceApprovals(String id, String dateTime) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(dateTime, "dateTime");
      // The approval list is fetched with fetchApprovalList, keyed by id and a single dateTime
      // string rather than a date range.
      this.attendanceApprovals = AttendanceRepository.INSTANCE.fetchApprovalList(id, dateTime);
      LiveData result = this.attendanceApprovals;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData fetchAttendanceReport(String id, String att_fdate, String att_tdate) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(att_fdate, "att_fdate");
      Intrinsics.checkNotNullParameter(att_tdate, "att_tdate");
      // att_fdate goes before att_tdate, and nothing here checks that the first is not later than
      // the second, so a reversed range is passed on unchanged.
      this.attendanceRange = AttendanceRepository.INSTANCE.fetchAttendanceReport(id, att_fdate, att_tdate);
      LiveData result = this.attendanceRange;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData fetchAttendanceDetail(String id, String date) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(date, "date");
      this.attendanceDetail = AttendanceRepository.INSTANCE.fetchAttendance(id, date);
      LiveData result = this.attendanceDetail;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData updateAttendance(String id, String attDate, String attTime, String shiftNo, String shift, File attImage, String att_lat, String att_lon) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(attDate, "attDate");
      Intrinsics.checkNotNullParameter(attTime, "attTime");
      Intrinsics.checkNotNullParameter(shiftNo, "shiftNo");
      Intrinsics.checkNotNullParameter(shift, "shift");
      // attImage is checked only for null; whether the file exists or is readable is left to the
      // repository.
      Intrinsics.checkNotNullParameter(attImage, "attImage");
      Intrinsics.checkNotNullParameter(att_lat, "att_lat");
      Intrinsics.checkNotNullParameter(att_lon, "att_lon");
      // Goes to submitAttendanceExit with the same eight arguments, in the same order, that
      // submitAttendance passes to submitAttendanceEntry ahead of its extra att_type.
      this.attendanceUpdate = AttendanceRepository.INSTANCE.submitAttendanceExit(id, attDate, attTime, shiftNo, shift, attImage, att_lat, att_lon);
      LiveData result = this.attendanceUpdate;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData rejectAttendance(String id, String empID, String att_date, String shiftNo, String shift) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(empID, "empID");
      Intrinsics.checkNotNullParameter(att_date, "att_date");
      Intrinsics.checkNotNullParameter(shiftNo, "shiftNo");
      Intrinsics.checkNotNullParameter(shift, "shift");
      // rejectAttendance receives the shift number and shift but no reason, unlike markAbsent,
      // whose last argument is rejectReason.
      this.attendanceRejection = AttendanceRepository.INSTANCE.rejectAttendance(id, empID, att_date, shiftNo, shift);
      LiveData result = this.attendanceRejection;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData submitAttendance(String id, String attDate, String attTime, String shiftNo, String shift, File attImage, String att_lat, String att_lon, String att_type) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(attDate, "attDate");
      Intrinsics.checkNotNullParameter(attTime, "attTime");
      Intrinsics.checkNotNullParameter(shiftNo, "shiftNo");
      Intrinsics.checkNotNullParameter(shift, "shift");
      Intrinsics.checkNotNullParameter(attImage, "attImage");
      Intrinsics.checkNotNullParameter(att_lat, "att_lat");
      Intrinsics.checkNotNullParameter(att_lon, "att_lon");
      Intrinsics.checkNotNullParameter(att_type, "att_type");
      // att_type is the ninth argument; the other eight match updateAttendance, so the two methods
      // differ only in that value and the repository method.
      this.attendanceWithImage = AttendanceRepository.INSTANCE.submitAttendanceEntry(id, attDate, attTime, shiftNo, shift, attImage, att_lat, att_lon, att_type);
      LiveData result = this.attendanceWithImage;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData markAbsent(String id, String empID, String att_date, String shiftNo, String shift, String rejectReason) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(empID, "empID");
      Intrinsics.checkNotNullParameter(att_date, "att_date");
      Intrinsics.checkNotNullParameter(shiftNo, "shiftNo");
      Intrinsics.checkNotNullParameter(shift, "shift");
      Intrinsics.checkNotNullParameter(rejectReason, "rejectReason");
      // rejectReason is passed last, and an empty reason still passes the null check.
      this.absence = AttendanceRepository.INSTANCE.markAbsent(id, empID, att_date, shiftNo, shift, rejectReason);
      LiveData result = this.absence;
      Intrinsics.checkNotNull(result);
      return result;
   }

   /**
    * Goes through sendLocation, once for each stored position.
    */
   public final LiveData sendLocation(String id, String capTime, String capLat, String capLon) {
      // No argument is checked and no field is set, so a null argument goes straight to the
      // repository, and its result, null or not, is returned unchanged.
      return AttendanceRepository.INSTANCE.sendLocation(id, capTime, capLat, capLon);
   }
}
