/*
 * Shows PushMessageResponseChild notifications in partylist_layout rows, each with a title, a
 * formatted time and detail text. onCreateViewHolder passes the current click listener into each
 * PushMessageViewHolder, which makes the whole row clickable and reports the holder's adapter
 * position. bindItem only fills text, so the listener must be set before holders are created.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.PushMessageResponseChild;

import java.util.ArrayList;

import app.util.Utility;

public final class PushMessageAdapter extends RecyclerView.Adapter {
    private final String tag;
    private final ArrayList messageList;
    public Context context;
    private ArrayList selected;
    private ClickListener clickListener;


    public PushMessageAdapter(ArrayList messageList) {
        this.messageList = messageList;
        this.selected = new ArrayList();
        this.tag = "PushMessageListAdapter";
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.messageList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindItem((PushMessageViewHolder) viewHolder, position);
    }

    public void bindItem(PushMessageViewHolder holder, int position) {
        Context itemContext = holder.itemView.getContext();
        this.setContext(itemContext);
        Object element = this.messageList.get(position);
        PushMessageResponseChild item = (PushMessageResponseChild) element;
        ((TextView) holder.itemView.findViewById(R.id.dlg_message_txtTitle)).setText(String.valueOf(item.getNotTitle()));
        // The raw time is expected in yyyy-MM-dd HH:mm:ss form and is reformatted to a 12-hour
        // time followed by weekday and date. String.valueOf makes a null result show as "null".
        String date = String.valueOf(Utility.instance.changeDateFormat(item.getNotTime(), "yyyy-MM-dd HH:mm:ss", "hh:mm a, EEE, dd MMM yyyy"));
        ((TextView) holder.itemView.findViewById(R.id.txtNotOn)).setText(date);
        ((TextView) holder.itemView.findViewById(R.id.schemeName)).setText(String.valueOf(item.getNotDetail()));
    }

    @Override
    public PushMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.partylist_layout, parent, false);
        ClickListener clicker = this.clickListener;

        return new PushMessageViewHolder(view, clicker);
    }

    public interface ClickListener {
        void onItemClick(View view, int position);
    }

    public static final class PushMessageViewHolder extends RecyclerView.ViewHolder {
        public PushMessageViewHolder(View ItemView,
                                     ClickListener listener) {
            super(ItemView);
            PushMessageAdapter.PushMessageViewHolder viewHolder = this;
            // The listener is captured once per holder and reused each time the holder is recycled
            // for another message.
            ItemView.setOnClickListener(view -> dispatchClick(listener, viewHolder, view));
        }

        private static final void dispatchClick(ClickListener listener,
                                                PushMessageViewHolder viewHolder, View view) {
            // The adapter position is read at click time, so it reflects the row's current place
            // in the list.
            listener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
        }
    }
}
