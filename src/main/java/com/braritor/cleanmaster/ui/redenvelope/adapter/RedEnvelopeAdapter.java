/*
 * Shows the saved envelope records in a RecyclerView list, newest first, with the sender, a
 * relative time and an icon chosen by source package. New records are appended to the end of the
 * stored list, so the constructor reverses the given list in place. onCreateViewHolder builds the
 * holder, and onBindViewHolder passes each record's fields to that holder's bind methods.
 */
package com.braritor.cleanmaster.ui.redenvelope.adapter;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.ui.redenvelope.model.RedEnvelopeRecord;

import app.launch.AppUtils;

import java.util.Collections;
import java.util.List;

public class RedEnvelopeAdapter extends RecyclerView.Adapter {

    private List<RedEnvelopeRecord> records;

    /**
     * Reverses the caller's own list, so the caller sees the new order too. A null list is kept
     * and yields zero items.
     */
    public RedEnvelopeAdapter(List<RedEnvelopeRecord> records) {
        this.records = records;

        if (records != null && !records.isEmpty()) {
            Collections.reverse(records);
        }
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates RedEnvelopeViewHolder.
        RedEnvelopeViewHolder viewHolder = (RedEnvelopeViewHolder) holder;
        RedEnvelopeRecord record = records.get(position);
        String packageName = record.getPackageName();
        String giver = record.getSenderName();
        viewHolder.bindTime(record.getTime());
        viewHolder.bindSenderName(giver);
        viewHolder.bindIcon(packageName);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.item_red_envelope, parent, false);
        return new RedEnvelopeViewHolder(view);
    }

    private static class RedEnvelopeViewHolder extends RecyclerView.ViewHolder {

        private final TextView senderView;
        private final TextView timeView;
        private final ImageView iconView;

        public RedEnvelopeViewHolder(@NonNull View itemView) {
            super(itemView);
            senderView = itemView.findViewById(R.id.viewSender);
            timeView = itemView.findViewById(R.id.viewTime);
            iconView = itemView.findViewById(R.id.icon);
        }

        /**
         * Only the two known package names set an image. Any other value, including null, leaves
         * whatever image the reused view already holds.
         */
        public void bindIcon(String packageName) {
            if ("com.tencent.mm".equals(packageName)) {
                iconView.setImageResource(R.drawable.ic_wx_hb);
            } else if ("com.tencent.mobileqq".equals(packageName)) {
                iconView.setImageResource(R.drawable.ic_qq_hb);
            }
        }

        public void bindTime(long timeStamp) {
            // The span is measured from the current time, so a record seen seconds ago yields text
            // like "0 minutes ago". Text starting with "0" is replaced by a fixed label.
            String time = DateUtils.getRelativeTimeSpanString(timeStamp).toString();
            if (time.startsWith("0")) {
                timeView.setText("刚刚");
            } else {
                timeView.setText(time);
            }
        }

        public void bindSenderName(String name) {
            senderView.setText(name);
        }
    }
}
