/*
 * Holds a row with a title and a subtitle text view, and sets each one only when both its text and
 * its view exist.
 */
package com.braritor.cleanmaster.ui.about.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;

public class TwoLineViewHolder extends RecyclerView.ViewHolder {

    private TextView subtitleView;
    private TextView titleView;

    public TwoLineViewHolder(@NonNull View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.item_title);
        subtitleView = itemView.findViewById(R.id.item_subtitle);
    }

    public void bind(String title, String subtitle) {
        // Each field is checked on its own, so bind(null, "x") changes only the subtitle, and a
        // layout without one of the ids is tolerated.
        if (null != title && null != titleView) {
            titleView.setText(title);
        }

        if (null != subtitle && null != subtitleView) {
            subtitleView.setText(subtitle);
        }
    }
}
