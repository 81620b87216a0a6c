/*
 * Shows a month calendar and a holiday list for the stored username, loaded through an
 * activity-scoped HrViewModel. onCreateView inflates the layout, builds and shows the loading
 * dialog, reads the username, then loadCurrentMonth sets the calendar range and fetches the
 * current month. Each later month change shows the dialog again and fetches that month. On a good
 * response the observer fills the list and marks each holiday on the calendar; otherwise it shows
 * the returned message and the no-holidays card, and in both cases it dismisses the dialog.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.viewmodel.HrViewModel;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.HolidayResponse;
import com.galrimex.salesforceapp.data.Model.HolidayResponseChild;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Calendar;

import app.adapter.HolidayAdapter;
import app.util.HolidayDecorator;
import app.util.Resource;
import app.util.Utility;

import app.res.ResourceIds;

import app.factory.CommonViewModelFactory;
import kotlin.text.StringsKt;

public final class Frag_AlternativeHoliday extends Fragment {

    /**
     * Root view inflated in onCreateView; every findViewById lookup and observer update goes
     * through it.
     */
    private View v;
    private Dialog loadingAnim;
    private  HrViewModel commonViewModel;
    /**
     * Stays empty until onCreateView reads the stored preference, which happens before the first
     * fetch.
     */
    private String username = "";

    /**
     * Scoped to the activity, so fragments of the same activity get the same HrViewModel instance.
     */
    private void initViewModel(){
        this.commonViewModel =
                ViewModelProviders.of(requireActivity(),
                        new CommonViewModelFactory()).
                        get(HrViewModel.class);
    }
    /**
     * Month is 1-based and unpadded, e.g. "3" for March, and year is four digits. Each call
     * registers a new observer bound to the fragment view's lifecycle.
     */
    private void fetchHolidays(String username,String finyear,String month){
        LiveData<Resource<HolidayResponse>> call = commonViewModel.fetchHolidays(username,finyear,month);
        // If the view model returns null, no observer is attached for that request.
        if(call!=null)
            call.observe(getViewLifecycleOwner(),response -> {
                switch (response.getStatus()){
                    case SUCCESS:{
                        HolidayResponse holidayResponse = response.getData();
                        if(holidayResponse!=null){
                            // Only code "200" with a non-empty list counts as holidays found; any
                            // other code or an empty list goes to the message-and-empty-card
                            // branch.
                            if("200".equals(holidayResponse.getCode()) && holidayResponse.getData().size()>0){
                                showHolidays(holidayResponse.getData());
                                ((MaterialCalendarView) v.findViewById(ResourceIds.calendarView)).removeDecorators();
                                // Mark every holiday on the calendar (CalendarDay months are zero-based)
                                for(HolidayResponseChild module : holidayResponse.getData()){
                                    // Holiday dates are split on "-" as year, month, day; a month
                                    // part of "03" becomes index 2, because CalendarDay months
                                    // start at 0.
                                    String year = StringsKt.split(module.getHolidayDate(),new String[]{"-"},false,0).get(0);
                                    int month_ = Integer.parseInt(StringsKt.split(module.getHolidayDate(),new String[]{"-"},false,0).get(1))-1;
                                    int day = Integer.parseInt(StringsKt.split(module.getHolidayDate(),new String[]{"-"},false,0).get(2));
                                    Log.d("holidays date",(year+"/"+month_+"/"+day));

                                    int year2 = Integer.parseInt(StringsKt.split(module.getHolidayDate(),new String[]{"-"},false,0).get(0));
                                    int month_2 = Integer.parseInt(StringsKt.split(module.getHolidayDate(),new String[]{"-"},false,0).get(1))-1;
                                    int day2 = Integer.parseInt(StringsKt.split(module.getHolidayDate(),new String[]{"-"},false,0).get(2));
                                    CalendarDay day_ = CalendarDay.from(year2,month_2, day2);
                                    ((MaterialCalendarView) v.findViewById(ResourceIds.calendarView)).addDecorator(new HolidayDecorator(getActivity(),day_));
                                }
                                // The dialog is dismissed only after the list is built and all
                                // decorators are added.
                                loadingAnim.dismiss();
                            }else{
                                loadingAnim.dismiss();
                                Toast.makeText(requireContext(), holidayResponse.getMessage(),Toast.LENGTH_LONG).show();
                                ((RecyclerView) v.findViewById(ResourceIds.rvHolidays)).setVisibility(View.GONE);
                                ((CardView) v.findViewById(ResourceIds.cardNoHolidays)).setVisibility(View.VISIBLE);
                            }
                        }
                    }break;
                    // LOADING and any other status fall to default and leave the dialog showing.
                    case ERROR: {
                        loadingAnim.dismiss();
                        Toast.makeText(requireContext(), response.getMessage(),Toast.LENGTH_LONG).show();
                    }
                    break;
                    default:break;
                }
            });
    }

    /**
     * Rebuilds the adapter and layout manager on each call, so the list shows only the latest
     * month's data.
     */
    private void showHolidays(ArrayList<HolidayResponseChild> holidayList){
        if(holidayList.size()>0){
            ((RecyclerView) v.findViewById(ResourceIds.rvHolidays)).setVisibility(View.VISIBLE);
            ((CardView) v.findViewById(ResourceIds.cardNoHolidays)).setVisibility(View.GONE);
            HolidayAdapter adapter = new HolidayAdapter(holidayList);
            LinearLayoutManager llm = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL,false);
            ((RecyclerView) v.findViewById(ResourceIds.rvHolidays)).setLayoutManager(llm);
            ((RecyclerView) v.findViewById(ResourceIds.rvHolidays)).setAdapter(adapter);
            // The listener's handler does nothing, so tapping a row has no effect.
            adapter.setListener(new HolidayItemClickListener());
        }else{
            ((RecyclerView) v.findViewById(ResourceIds.rvHolidays)).setVisibility(View.GONE);
            ((CardView) v.findViewById(ResourceIds.cardNoHolidays)).setVisibility(View.VISIBLE);
        }
    }

    private void setupCalendarListeners(){

        ((MaterialCalendarView)v.findViewById(ResourceIds.calendarView)).setOnDateChangedListener((widget, date, selected) -> {
              // Builds year-month-day with a 1-based, unpadded month from the widget's zero-based
              // month, then only logs it.
              String selectedDate = ((MaterialCalendarView)v.findViewById(ResourceIds.calendarView)).getSelectedDate().getYear()+"-"+(((MaterialCalendarView)v.findViewById(ResourceIds.calendarView)).getSelectedDate().getMonth()+1)+"-"+((MaterialCalendarView)v.findViewById(ResourceIds.calendarView)).getSelectedDate().getDay();
              Log.d("","selectedDate: "+ selectedDate);
        });

        // Reload the holidays whenever the shown month changes
        ((MaterialCalendarView)v.findViewById(ResourceIds.calendarView)).setOnMonthChangedListener((widget, date) -> {
            loadingAnim.show();
            // Converts the zero-based month to the 1-based form fetchHolidays expects, e.g.
            // getMonth() 2 sends "3".
            int month = date.getMonth()+1;
            fetchHolidays(username,String.valueOf(date.getYear()),String.valueOf(month));
        });
    }

    private void loadCurrentMonth(){
        // Parsing the "MM" text drops the leading zero, e.g. "03" becomes 3, matching the unpadded
        // month format.
        int currentMonth = Integer.parseInt(Utility.instance.formatCurrentTime("MM"));
        int year = Integer.parseInt(Utility.instance.formatCurrentTime("yyyy"));
        // The calendar can show from January 1 of the current year to December 31, 2050 (month 11,
        // zero-based). A first day of week of 7 is Calendar.SATURDAY, and the widget shows whole
        // months.
        int numDays = getDaysInMonth(year, currentMonth);
        ((MaterialCalendarView)v.findViewById(ResourceIds.calendarView)).state()
                .edit()
                .setMinimumDate(CalendarDay.from(year, 0, 1))
                .setMaximumDate(CalendarDay.from(2050, 11, 31))
                .setFirstDayOfWeek(7).setCalendarDisplayMode(CalendarMode.MONTHS).commit();
        // Re-reads the clock rather than reusing currentMonth and year, and sends the month
        // unpadded, as the month-change listener does.
        fetchHolidays(username,Utility.instance.formatCurrentTime("yyyy"),String.valueOf(Integer.parseInt(Utility.instance.formatCurrentTime("MM"))));
    }

    /**
     * Takes a 1-based month and passes month - 1 to Calendar, so in a leap year month 2 gives 29.
     */
    public int getDaysInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public HrViewModel getCommonViewModel() {
        return commonViewModel;
    }

    public void setCommonViewModel(HrViewModel commonViewModel) {
        this.commonViewModel = commonViewModel;
    }

    public Dialog getLoadingAnim() {
        return loadingAnim;
    }

    public void setLoadingAnim(Dialog loadingAnim) {
        this.loadingAnim = loadingAnim;
    }

    /**
     * Replacing the root view changes which view every later lookup and observer callback touches.
     */
    public View getRootView() {
        return v;
    }

    public void setRootView(View rootView) {
        this.v = rootView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: the view model, dialog and username must be set before
        // loadCurrentMonth, because fetchHolidays and its observer use all three.
        v = inflater.inflate(R.layout.frag_team_holiday,container,false);
        initViewModel();
        loadingAnim = Utility.instance.showLoadingDialog(requireActivity(),new Dialog(requireActivity()),"Checking Holidays");
        loadingAnim.show();
        username = Utility.instance.getPreference(requireActivity(), "username");
        loadCurrentMonth();
        // Listeners are attached after the first load, so setting the calendar state does not also
        // fire the month-change fetch.
        setupCalendarListeners();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog so it does not stay on screen after the fragment's view is gone.
        if (loadingAnim != null) loadingAnim.dismiss();
        super.onDestroyView();
    }
}
