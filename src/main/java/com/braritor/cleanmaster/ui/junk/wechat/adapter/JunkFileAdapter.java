/*
 * Shows a flat list of junk groups as one section with a header and no footer, and keeps a
 * selection over them. Rows and the header read and write the same selected flags on the
 * JunkGroupItem objects passed in. A row tap flips one flag, and a header tap selects or clears
 * all of them through setAllSelected; both paths end in refresh(). Each header bind recounts the
 * selected items and their byte total and pushes the result to the SelectionCallback. That
 * callback is used without a null check, so setSummaryBar must be called before the header is
 * first bound.
 */
package com.braritor.cleanmaster.ui.junk.wechat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.ui.function.callback.SelectionCallback;
import com.braritor.cleanmaster.ui.function.item.GroupedAdapter;
import com.braritor.cleanmaster.ui.function.item.ItemViewHolder;
import com.braritor.cleanmaster.ui.junk.wechat.model.JunkGroupItem;

import java.math.BigDecimal;
import java.util.ArrayList;

public class JunkFileAdapter extends GroupedAdapter {

    private Context context;
    private SelectionCallback summaryBar;
    private ArrayList<JunkGroupItem> files;
    /**
     * True only when the list is non-empty and every item is selected; recomputed on each header
     * bind and set directly by setAllSelected.
     */
    private boolean allSelected;

    public JunkFileAdapter(Context context, ArrayList<JunkGroupItem> files) {
        super(context);
        this.context = context;
        this.files = files;
    }

    @Override
    public boolean hasHeader(int section) {
        // With a single section this yields exactly one header row, the all-items summary.
        return true;
    }


    @Override
    public int getContentCount(int section) {
        // One row per item; rows read files.get(position).
        return files.size();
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
        return R.layout.layout_junk_header_all;
    }

    @Override
    public int getContentLayoutRes(int section) {
        return R.layout.layout_junk_files_item;
    }

    @Override
    public int getFooterLayoutRes(int section) {
        // Zero is never used as a layout, since hasFooter always returns false.
        return 0;
    }


    @Override
    public void onBindFooterViewHolder(ItemViewHolder viewHolder, int section) {

    }

    @Override
    public void onBindContentViewHolder(ItemViewHolder viewHolder, final int section, final int position) {

        final JunkGroupItem item = files.get(position);
        // Bytes to MB at two decimals, rounding half up: 3,000,000 bytes is 2.861..., so 2.86 and
        // "2.86MB"; the double drops trailing zeros, so 1,572,864 bytes shows "1.5MB".
        double size = new BigDecimal(item.getSize() / 1024.0 / 1024.0)
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        View checkBox = viewHolder.getView(R.id.iv_checkbox);
        checkBox.setSelected(item.selected);
        viewHolder.setText(R.id.tv_size, size + "MB");
        TextView title = viewHolder.getView(R.id.tv_title);
        title.setText(item.titleRes);
        TextView summary = viewHolder.getView(R.id.tv_summary);
        summary.setText(item.summaryRes);

        ImageView icon = viewHolder.getView(R.id.iv_icon);
        icon.setImageResource(item.iconRes);

        viewHolder.getView(R.id.center_view).setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Changes the shared item, so the header's next recount sees the new flag.
                        item.selected = !item.selected;
                        refresh();
                    }
                }
        );
    }

    @Override
    public void onBindHeaderViewHolder(final ItemViewHolder holder, int section) {
        // Count the selected items and their total size
        int selectedNum = 0;
        // A long sum keeps large totals from overflowing an int.
        long fileSizeCount = 0;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).selected) {
                selectedNum++;
                fileSizeCount = fileSizeCount + files.get(i).getSize();
            }
        }
        allSelected = files.size() == selectedNum && selectedNum != 0;
        ImageView selectImg = holder.getView(R.id.iv_check);
        // Three states. A fully selected non-empty list marks the icon selected. No selection,
        // which an empty list also lands in, clears the icon. A partial selection leaves it
        // unselected but enabled, and updateSelectState follows the same split. For example, 3
        // items with 1 selected take the last branch.
        if (files.size() == selectedNum && selectedNum != 0) {
            summaryBar.updateSelectState(true, false);
            selectImg.setSelected(true);
            selectImg.setEnabled(false);
        } else if (selectedNum == files.size() || selectedNum == 0) {
            summaryBar.updateSelectState(false, false);
            selectImg.setSelected(false);
            selectImg.setEnabled(false);
        } else {
            summaryBar.updateSelectState(false, true);
            selectImg.setSelected(false);
            selectImg.setEnabled(true);
        }
        // Example: selected sizes of 1,048,576 and 524,288 bytes sum to 1,572,864, so the summary
        // bar gets 1.5 and the header shows "1.5MB".
        double size = new BigDecimal(fileSizeCount / 1024.0 / 1024.0)
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        summaryBar.onSizeChanged(size);
        holder.setText(R.id.tv_size, size + "MB");

        // The listener is replaced on every header bind. allSelected has just been set from the
        // rows' flags, so the tap clears a full selection and selects all otherwise.
        setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(GroupedAdapter groupedAdapter, ItemViewHolder viewHolder, int section) {
                setAllSelected(!allSelected);
            }
        });

    }

    /**
     * Sets every item's flag to isSelect and mirrors it in allSelected before refreshing; on an
     * empty list true still sets allSelected, and the next header bind recomputes it as false.
     */
    public void setAllSelected(boolean isSelect) {
        if (isSelect) {
            for (int i = 0; i < files.size(); i++) {
                files.get(i).selected = true;
            }
            allSelected = isSelect;
        } else {
            for (int i = 0; i < files.size(); i++) {
                files.get(i).selected = false;
            }
            allSelected = isSelect;
        }
        refresh();
    }

    public void setSummaryBar(SelectionCallback summaryBar) {
        this.summaryBar = summaryBar;
    }

}
