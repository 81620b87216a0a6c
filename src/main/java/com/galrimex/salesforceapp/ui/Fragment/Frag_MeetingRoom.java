/*
 * Drives a meeting-room screen from one inflated layout, talking to an activity-scoped
 * HrViewModel. onCreateView wires three taps. A tap on the from-date starts a chained pick that
 * ends in showBookings, which fills the RecyclerView with the returned bookings. book() packs five
 * text fields into a MeetingRoomResponseChild, sends it as JSON and toasts the answer. rootView,
 * viewModel and userName are set in onCreateView, and every other method relies on them.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.MeetingRoomResponse;
import com.galrimex.salesforceapp.data.Model.MeetingRoomResponseChild;
import com.google.gson.Gson;

import app.adapter.MeetingListAdapter;
import app.factory.CommonViewModelFactory;
import app.util.Resource;
import app.util.ResourceStatus;
import app.util.Utility;
import app.viewmodel.HrViewModel;

/**
 * Meeting-room bookings: the user's bookings of a date range (MeetRoomBKList), picked from-date then
 * to-date, and a booking of a room (MeetRoomBKSave with room_info) with the fields the list shows; the
 * answer's message is shown.
 */
public final class Frag_MeetingRoom extends Fragment {
    private View rootView;
    private HrViewModel viewModel;
    private String userName;

    /**
     * Reads the current text of the TextView with this id in rootView. It works only after
     * onCreateView; an id absent from the layout gives a null view and so a NullPointerException.
     */
    private String text(int id) {
        return ((TextView) rootView.findViewById(id)).getText().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_meeting_room, container, false);
        // Scoped to the activity, so other fragments of the same activity that ask the same way
        // get this same HrViewModel instance.
        viewModel = new ViewModelProvider(requireActivity(), new CommonViewModelFactory()).get(HrViewModel.class);
        userName = Utility.instance.getPreference(requireActivity(), "username");
        // The from-date callback opens a second pick into etToDate, and that pick's own callback
        // is showBookings, so the list is fetched only at the end of this chain.
        rootView.findViewById(R.id.etFromDate).setOnClickListener(v -> Frag_CarRequisition.pickDate(this, (TextView) v,
                () -> Frag_CarRequisition.pickDate(this, rootView.findViewById(R.id.etToDate), this::showBookings)));
        // The booking date only fills its field; the empty callback loads nothing.
        rootView.findViewById(R.id.etBookDate).setOnClickListener(v -> Frag_CarRequisition.pickDate(this, (TextView) v, () -> { }));
        rootView.findViewById(R.id.submitButton).setOnClickListener(v -> book());
        return rootView;
    }

    private void showBookings() {
        // Each call observes a new LiveData tied to the view's lifecycle, so its updates stop once
        // the fragment's view is destroyed.
        viewModel.fetchMeetingRoomBookings(userName, text(R.id.etFromDate), text(R.id.etToDate)).observe(getViewLifecycleOwner(), new Observer<Resource>() {
            @Override
            public void onChanged(Resource it) {
                // Any status other than SUCCESS goes to the toast branch with the Resource's own
                // message.
                if (it.getStatus() == ResourceStatus.SUCCESS) {
                    // Each successful result builds a new adapter and layout manager, replacing
                    // the previous ones.
                    MeetingListAdapter adapter = new MeetingListAdapter(((MeetingRoomResponse) it.getData()).getData());
                    adapter.setOnClickListener(new NoOpItemClickListener());
                    RecyclerView list = rootView.findViewById(R.id.recyclerView);
                    list.setLayoutManager(new LinearLayoutManager(requireContext()));
                    list.setAdapter(adapter);
                } else {
                    Toast.makeText(requireContext(), it.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void book() {
        MeetingRoomResponseChild booking = new MeetingRoomResponseChild();
        booking.setRoomName(text(R.id.etRoomName));
        booking.setBookDate(text(R.id.etBookDate));
        booking.setDeptCode(text(R.id.etDeptCode));
        booking.setStartTime(text(R.id.etStartTime));
        booking.setEndTime(text(R.id.etEndTime));
        // Empty fields go out as empty strings; Gson turns the booking into the JSON string sent
        // along with the user name.
        viewModel.saveMeetingRoomBooking(userName, new Gson().toJson(booking)).observe(getViewLifecycleOwner(), new Observer<Resource>() {
            @Override
            public void onChanged(Resource it) {
                // On success the message comes from the server's CommonSaveResponse, otherwise
                // from the Resource itself.
                String message = it.getStatus() == ResourceStatus.SUCCESS ? ((CommonSaveResponse) it.getData()).getMessage() : it.getMessage();
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
