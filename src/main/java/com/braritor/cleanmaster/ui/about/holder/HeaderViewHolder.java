/*
 * Holds one header row of a RecyclerView and writes a title into its settings_header text view.
 */
package com.braritor.cleanmaster.ui.about.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;

//一个viewholder持有一个item的View
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;

    //构造一个新的 HeaderViewHolder 设置所需的显示和完成所需的成员视图
    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.settings_header);
    }

    //在 ViewHolder 中绑定到视图之间的所有数据
    public void bind(String title) {
        // A null title leaves the current text in place, so a recycled row keeps its previous
        // header.
        if (null != title) {
            titleView.setText(title);
        }
    }
}
