/*
 * Displays a list of strings, one TextView row each, inflated from item_text_list. setItems keeps
 * the given list by reference and refreshes every row. Until setItems is called, the adapter
 * reports zero rows.
 */
package com.braritor.cleanmaster.ui.about.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;

import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter {
    private final Context context;
    private List<String> items;

    public TextListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextViewHolder) holder).textView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        // Treating a null list as empty means onBindViewHolder is never asked for a position
        // before setItems has run.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Holds the text view found once when the row is created, so binding only needs to set its
     * text.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;
        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }
    }
}
