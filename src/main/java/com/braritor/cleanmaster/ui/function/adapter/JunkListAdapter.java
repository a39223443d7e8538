/*
 * Shows one section of clean items as a list. The header shows the total checked size in MB and a
 * select-all indicator, and each row toggles its own item. Selection lives only in each item's
 * checked flag. Every header bind recounts those flags, pushes the result to the SelectionCallback
 * and sets allSelected, which the header click then inverts. setSelectionCallback must be called
 * before the first header bind, because that bind calls the callback without a check.
 */
package com.braritor.cleanmaster.ui.function.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.model.CleanItem;
import com.braritor.cleanmaster.ui.function.callback.SelectionCallback;
import com.braritor.cleanmaster.ui.function.item.GroupedAdapter;
import com.braritor.cleanmaster.ui.function.item.ItemViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;

public  class JunkListAdapter extends GroupedAdapter {
    /**
     * Shared with the caller, not copied, so checked flags written here are visible to whoever
     * built the list.
     */
    private ArrayList<CleanItem> items;
    /**
     * Holds only what the latest header bind or setAllSelected computed; nothing else updates it.
     */
    private boolean allSelected;
    private SelectionCallback selectionCallback;

    public JunkListAdapter(Context context, ArrayList<CleanItem> items) {
        super(context);
        this.items = items;
    }

    @Override
    public boolean hasHeader(int section) {
        return true;
    }

    @Override
    public boolean hasFooter(int section) {
        return false;
    }

    @Override
    public int getSectionCount() {
        return 1;
    } //分几组

    @Override
    public int getContentCount(int section) {
        return items.size();
    } //确定每组有几条数据

    @Override
    public int getHeaderLayoutRes(int section) {
        return R.layout.junk_album_header;
    }

    @Override
    public int getFooterLayoutRes(int section) {
        return 0;
    }

    @Override
    public int getContentLayoutRes(int section) {
        return R.layout.item_junk;
    }

    @Override
    public void onBindHeaderViewHolder(ItemViewHolder holder, int section) {
        long sum = 0;
        int count = 0;
        // Adds up the bytes and the count of checked items only; unchecked items add nothing to
        // either.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked) {
                sum = sum + items.get(i).getSize();
                count++;
            }
        }

        // An empty list gives count 0, so it is never treated as all selected.
        allSelected = items.size() == count && count != 0;
        ImageView imageView = holder.getView(R.id.select_all);
        // There are three states: all checked, some checked, and none checked (which includes an
        // empty list). The select-all icon is enabled only in the partial state.
        if (items.size() == count&&count!=0) {
            selectionCallback.updateSelectState(true,false);
            imageView.setSelected(true);
            imageView.setEnabled(false);
        } else if (!(count == items.size()) && (!(count == 0))) {
            selectionCallback.updateSelectState(false,true);
            imageView.setSelected(false);
            imageView.setEnabled(true);
        } else {
            selectionCallback.updateSelectState(false,false);
            imageView.setSelected(false);
            imageView.setEnabled(false);

        }
        // Bytes become MB rounded half-up to two places, e.g. 1,500,000 bytes is 1.4305… MB, shown
        // as 1.43MB.
        double num = new BigDecimal(sum / 1024.0 / 1024.0)
                .setScale(2,
                        BigDecimal.ROUND_HALF_UP).doubleValue();
        selectionCallback.onSizeChanged(num);
        holder.setText(R.id.size, num + "MB");
        // Set again on every header bind. It flips allSelected, which this bind has just set from
        // the checked items: all checked clears them all, anything else checks them all.
        this.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(GroupedAdapter adapter, ItemViewHolder viewHolder, int position) {
                JunkListAdapter.this.setAllSelected(!allSelected);
            }
        });

    }

    @Override
    public void onBindFooterViewHolder(ItemViewHolder holder, int section) {

    }

    @Override
    public void onBindContentViewHolder(ItemViewHolder holder, int section, final int position) {

        final CleanItem item = items.get(position);
        double size = new BigDecimal(item.getSize() / 1024.0 / 1024.0)
                .setScale(2,
                        BigDecimal.ROUND_HALF_UP).doubleValue();
        View selectImg = holder.getView(R.id.item_select);
        selectImg.setSelected(item.checked);
        holder.setText(R.id.name, item.getTitle());
        holder.setText(R.id.size, size + "MB");
        Drawable icon = item.getIcon();
        ImageView imageView = holder.getView(R.id.junk_icon);
        imageView.setImageDrawable(icon);

        // The row click only flips this item's flag. The header totals are recomputed only in
        // onBindHeaderViewHolder, so the change reaches them through refresh().
        holder.getView(R.id.item_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.checked = !item.checked;
                refresh();
            }
        });
    }

    /**
     * Both branches write the same value to every item and to allSelected, then refresh so the
     * header and the rows rebind from the new flags.
     */
    public void setAllSelected(boolean selected) {

        if (selected) {

            for (int i = 0; i < items.size(); i++) {
                items.get(i).checked = true;
            }
            allSelected = selected;
        } else {

            for (int i = 0; i < items.size(); i++) {
                items.get(i).checked = false;
            }
            allSelected = selected;
        }
        refresh();
    }

    public void setSelectionCallback(SelectionCallback selectionCallback) {
        this.selectionCallback = selectionCallback;
    }
}
