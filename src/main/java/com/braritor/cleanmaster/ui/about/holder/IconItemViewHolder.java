/*
 * Holds one list row with an icon, a label and a divider, looked up once in the constructor, and
 * fills them from the ListItem at the given position in the list passed to bind.
 */
package com.braritor.cleanmaster.ui.about.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.ui.about.model.ListItem;

import java.util.List;

public class IconItemViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    private ImageView icon;
    private TextView label;
    private View divider;

    public IconItemViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;

        label = itemView.findViewById(R.id.settings_list_item);
        icon = itemView.findViewById(R.id.icon);
        divider = itemView.findViewById(R.id.divider);
    }

    //将数据绑定到控件
    public void bind(List<ListItem> entries, int position) {
        //设置每个条目的名称 图标
        label.setText(entries.get(position).getName());
        icon.setImageResource(entries.get(position).getIconRes());

        // Only the final row hides its divider: with four entries, position 3 equals size minus
        // one, so rows 0 to 2 keep theirs.
        if (position == entries.size() - 1) {
            divider.setVisibility(View.GONE);
        }
    }
}
