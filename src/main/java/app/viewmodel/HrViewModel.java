/*
 * Passes HR lookups and saves to the CommonRepository singleton and returns the LiveData each call
 * yields. Each method null-checks its String arguments through Intrinsics, then assigns the
 * repository result to its own field and returns that assignment in one expression. No read-back
 * check follows, so a null from the repository reaches the caller as null. A repeat call
 * overwrites the field, which keeps only the latest LiveData per request, and the two methods
 * without parameters do no checks at all.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;
import app.repository.CommonRepository;
import app.util.Resource;
import com.galrimex.salesforceapp.data.Model.PushMessageResponse;

public final class HrViewModel extends ViewModel {
   /**
    * Every field starts null, is written by just one method and is never read in this class.
    */
   private LiveData promotionalReport = (LiveData)null;
   private LiveData carRequisitions = (LiveData)null;
   private LiveData holidays = (LiveData)null;
   private LiveData employeeTypes = (LiveData)null;
   private LiveData departments = (LiveData)null;
   private LiveData meetingRoomBookings = (LiveData)null;
   private LiveData employees = (LiveData)null;
   private LiveData offers = (LiveData)null;
   private LiveData pushMessages = (LiveData)null;
   private LiveData subTypes = (LiveData)null;
   private LiveData values = (LiveData)null;
   private LiveData savedCarRequisition = (LiveData)null;
   private LiveData savedMeetingRoomBooking = (LiveData)null;
   private LiveData password = (LiveData)null;
   private LiveData notification = (LiveData)null;

   public final LiveData fetchCarRequisitions(String emp, String from, String to) {
      Intrinsics.checkNotNullParameter(emp, "emp");
      Intrinsics.checkNotNullParameter(from, "from");
      Intrinsics.checkNotNullParameter(to, "to");
      // from and to go in that order with no check between them, and the assignment's value, null
      // included, is what the caller gets.
      return this.carRequisitions = CommonRepository.INSTANCE.fetchCarRequisitions(emp, from, to);
   }

   public final LiveData fetchEmployeeTypes(String typeName) {
      Intrinsics.checkNotNullParameter(typeName, "typeName");
      // typeName goes to fetchPayTypes, not to a method named for employee types.
      return this.employeeTypes = CommonRepository.INSTANCE.fetchPayTypes(typeName);
   }

   public final LiveData fetchDepartments() {
      return this.departments = CommonRepository.INSTANCE.fetchDepartments();
   }

   public final LiveData fetchEmployees() {
      // Employee data comes from fetchEmployeeInfo, which takes no argument.
      return this.employees = CommonRepository.INSTANCE.fetchEmployeeInfo();
   }

   public final LiveData fetchHolidays(String emp, String year, String month) {
      Intrinsics.checkNotNullParameter(emp, "emp");
      Intrinsics.checkNotNullParameter(year, "year");
      Intrinsics.checkNotNullParameter(month, "month");
      // year and month are Strings checked only for null, so a value such as "13" is passed on
      // unchanged.
      return this.holidays = CommonRepository.INSTANCE.fetchHolidays(emp, year, month);
   }

   public final LiveData fetchMeetingRoomBookings(String emp, String from, String to) {
      Intrinsics.checkNotNullParameter(emp, "emp");
      Intrinsics.checkNotNullParameter(from, "from");
      Intrinsics.checkNotNullParameter(to, "to");
      // Bookings are read through fetchMeetingRooms with the same emp, from, to order as the car
      // requisitions.
      return this.meetingRoomBookings = CommonRepository.INSTANCE.fetchMeetingRooms(emp, from, to);
   }

   public final LiveData fetchOffers(String projectName, String codeType) {
      Intrinsics.checkNotNullParameter(projectName, "projectName");
      Intrinsics.checkNotNullParameter(codeType, "codeType");
      return this.offers = CommonRepository.INSTANCE.fetchOffers(projectName, codeType);
   }

   public final LiveData<Resource<PushMessageResponse>> fetchPushMessages(String userID) {
      Intrinsics.checkNotNullParameter(userID, "userID");
      // The field is raw, so returning it as LiveData<Resource<PushMessageResponse>> is an
      // unchecked conversion, and the element type rests on the repository.
      return this.pushMessages = CommonRepository.INSTANCE.fetchPushMessages(userID);
   }

   public final LiveData fetchSubTypes(String typeName, String subType) {
      Intrinsics.checkNotNullParameter(typeName, "typeName");
      Intrinsics.checkNotNullParameter(subType, "subType");
      // fetchDataBySubType receives typeName first, then subType.
      return this.subTypes = CommonRepository.INSTANCE.fetchDataBySubType(typeName, subType);
   }

   public final LiveData submitPromotionOffer(String emp, String values) {
      Intrinsics.checkNotNullParameter(emp, "emp");
      Intrinsics.checkNotNullParameter(values, "values");
      // Here values alone names the String parameter; the field is reached only as this.values.
      return this.values = CommonRepository.INSTANCE.submitPromotionOffer(emp, values);
   }

   public final LiveData fetchPromotionalReport(String emp, String from, String to) {
      Intrinsics.checkNotNullParameter(emp, "emp");
      Intrinsics.checkNotNullParameter(from, "from");
      Intrinsics.checkNotNullParameter(to, "to");
      return this.promotionalReport = CommonRepository.INSTANCE.fetchPromotionalReport(emp, from, to);
   }

   public final LiveData changePassword(String user, String deviceID, String old, String newPass) {
      Intrinsics.checkNotNullParameter(user, "user");
      Intrinsics.checkNotNullParameter(deviceID, "deviceID");
      Intrinsics.checkNotNullParameter(old, "old");
      Intrinsics.checkNotNullParameter(newPass, "newPass");
      // Routed to resetPassword with old before newPass; both are Strings, so swapping them would
      // still compile.
      return this.password = CommonRepository.INSTANCE.resetPassword(user, deviceID, old, newPass);
   }

   public final LiveData saveCarRequisition(String emp, String value) {
      Intrinsics.checkNotNullParameter(emp, "emp");
      Intrinsics.checkNotNullParameter(value, "value");
      // value is a single String handed over as is, and any structure inside it is left to the
      // repository.
      return this.savedCarRequisition = CommonRepository.INSTANCE.saveCarRequisition(emp, value);
   }

   public final LiveData saveMeetingRoomBooking(String emp, String value) {
      Intrinsics.checkNotNullParameter(emp, "emp");
      Intrinsics.checkNotNullParameter(value, "value");
      return this.savedMeetingRoomBooking = CommonRepository.INSTANCE.saveMeetingRoomBooking(emp, value);
   }

   public final LiveData sendNotification(String userID, String title, String body, String empList) {
      Intrinsics.checkNotNullParameter(userID, "userID");
      Intrinsics.checkNotNullParameter(title, "title");
      Intrinsics.checkNotNullParameter(body, "body");
      Intrinsics.checkNotNullParameter(empList, "empList");
      // empList arrives as one String, not a list, and is forwarded unchanged after the null
      // check.
      return this.notification = CommonRepository.INSTANCE.sendNotification(userID, title, body, empList);
   }
}
