/*
 * Lists scanned cache entries as one section, with a header that shows the checked total and a
 * select-all toggle, and one content row per entry. Tapping a row flips its checked flag and calls
 * refresh. The header bind recounts the checked entries, reports the state and size to the
 * SelectionCallback and sets allSelected, which the header click then inverts through selectAll.
 * The constructor keeps the caller's list by reference, so the checked flags are shared with the
 * caller.
 */
package com.braritor.cleanmaster.ui.junk.shortvideo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.model.CleanItem;
import com.braritor.cleanmaster.ui.function.callback.SelectionCallback;
import com.braritor.cleanmaster.ui.function.item.GroupedAdapter;
import com.braritor.cleanmaster.ui.function.item.ItemViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * <pre>
 *   ClassName   : com.braritor.cleanmaster.ui.junk.shortvideo.adapter.ShortVideoJunkAdapter
 *   Description : 短视频扫描结果Adapter
 * </pre>
 */
public class ShortVideoJunkAdapter extends GroupedAdapter {


    private ArrayList<CleanItem> items;
    private boolean allSelected;
    /**
     * Must be set with setSelectionListener before the header is bound, since
     * onBindHeaderViewHolder calls it without a null check.
     */
    private SelectionCallback selectionListener;

    public ShortVideoJunkAdapter(Context context, ArrayList<CleanItem> items) {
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
    }

    @Override
    public int getHeaderLayoutRes(int section) {
        return R.layout.item_short_video_junk_header;
    }

    @Override
    public int getFooterLayoutRes(int section) {
        return 0;
    }

    @Override
    public int getContentLayoutRes(int viewType) {
        return R.layout.item_junk_manager;
    }


    @Override
    public int getContentCount(int section) {
        return items.size();
    }

    @Override
    public void onBindContentViewHolder(ItemViewHolder holder, final int section, final int position) {
        final CleanItem item = items.get(position);
        // Bytes to MB, rounded half up to two places. For example, 1,572,864 bytes gives 1.5,
        // shown as "1.5MB" because the double drops the trailing zero.
        double itemSize = new BigDecimal((double) item.getSize() / 1024 / 1024).
                setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        holder.getView(R.id.group_select).setSelected(item.checked);
        holder.setText(R.id.group_size, itemSize + "MB");
        holder.setText(R.id.item_title, item.getTitle());
        // The item's type is passed straight to setImageResource, so it must hold a drawable
        // resource id.
        int type = item.getType();
        ((ImageView) holder.getView(R.id.category_icon)).setImageResource(type);
        //单项选择点击事件
        holder.getView(R.id.select_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips only this row's flag. The header's count and total change only when the
                // header is bound again.
                item.checked = !item.checked;
                refresh();
            }
        });
    }

    @Override
    public void onBindHeaderViewHolder(ItemViewHolder holder, int section) {
        long totalSize = 0;
        //统计所有的选中条目总大小
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked) {
                totalSize = totalSize + items.get(i).getSize();
                count++;
            }
        }

        // count != 0 keeps an empty list from ever counting as all selected.
        allSelected = items.size() == count && count != 0;
        // With 3 entries, 3 checked takes the first branch, 0 checked the second, and 2 checked
        // the third, which is the only case that enables the header image. An empty list also
        // lands in the second branch, because count is 0.
        ImageView headerGroup = holder.getView(R.id.iv_select_all);
        //设置不可点击
        if (items.size() == count && count != 0) {
            // The callback gets (true, false) when all are checked, (false, false) when none are,
            // and (false, true) for a partial selection.
            selectionListener.updateSelectState(true, false);
            headerGroup.setSelected(true);
            headerGroup.setEnabled(false);
        } else if (count == items.size() || count == 0) {
            selectionListener.updateSelectState(false, false);
            headerGroup.setSelected(false);
            headerGroup.setEnabled(false);
        } else {
            selectionListener.updateSelectState(false, true);
            headerGroup.setSelected(false);
            headerGroup.setEnabled(true);
        }

        // The sum of the checked sizes is converted to MB the same way as the rows, then pushed to
        // the callback and to the header text.
        double itemSize = new BigDecimal((double) totalSize / 1024 / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        selectionListener.onSizeChanged(itemSize);
        holder.setText(R.id.group_size, itemSize + "MB");
        // A new listener is set on every header bind. Its toggle reads allSelected, which this
        // bind has just set from the checked flags.
        setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(GroupedAdapter adapter, ItemViewHolder holder, int section) {
                selectAll(!allSelected);
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(ItemViewHolder holder, int section) {
    }

    /**
     * Writes the given value to every entry and to allSelected, then calls refresh(). The two
     * branches differ only in the value written.
     */
    public void selectAll(boolean selectAll) {
        if (selectAll) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).checked = true;
            }
            allSelected = selectAll;
        } else {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).checked = false;
            }
            allSelected = selectAll;
        }
        refresh();
    }

    public void setSelectionListener(SelectionCallback selectionListener) {
        this.selectionListener = selectionListener;
    }
}
