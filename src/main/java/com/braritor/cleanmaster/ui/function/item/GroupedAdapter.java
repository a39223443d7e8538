/*
 * Flattens sections, each made of an optional header, a run of content items and an optional
 * footer, into one RecyclerView list. Subclasses supply the counts, layouts and binding. The
 * adapter copies the counts into sections on attach, and again in getItemCount once a change
 * notification marks them dirty. Positions map to sections by summing section sizes in order, and
 * each item gets one of three fixed view types. onCreateViewHolder picks its layout from the
 * position last passed to getItemViewType, so that call must come before it.
 */
package com.braritor.cleanmaster.ui.function.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public abstract class GroupedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    /**
     * Snapshot of the counts; position lookups read this list rather than the abstract methods, so
     * they lag behind until a rebuild.
     */
    protected ArrayList<Section> sections = new ArrayList<>();
    private boolean dirty;
    private ItemClickListener clickListener;
    /**
     * Position from the last getItemViewType call; onCreateViewHolder reads it because a view type
     * alone does not identify a section.
     */
    private int currentPosition;

    public GroupedAdapter(Context context) {
        this.context = context;
        // Its observer sets dirty on change, insert and remove notifications, so notifying is
        // enough to have the counts read again.
        registerAdapterDataObserver(new AdapterDataChangeObserver());
    }


    /**
     * section数量
     */
    public abstract int getSectionCount();

    /**
     * section是否拥有header
     */
    public abstract boolean hasHeader(int sectionIndex);

    /**
     * section是否拥有footer
     */
    public abstract boolean hasFooter(int sectionIndex);

    /**
     * section中内容区域items的数量
     */
    public abstract int getContentCount(int sectionIndex);

    /**
     * section中头部的布局资源
     */
    public abstract int getHeaderLayoutRes(int sectionIndex);

    /**
     * section中尾部的布局资源
     */
    public abstract int getFooterLayoutRes(int sectionIndex);

    /**
     * section中内容item的布局资源
     */
    public abstract int getContentLayoutRes(int sectionIndex);

    public abstract void onBindHeaderViewHolder(ItemViewHolder holder, int sectionIndex);

    public abstract void onBindFooterViewHolder(ItemViewHolder holder, int sectionIndex);

    public abstract void onBindContentViewHolder(ItemViewHolder holder, int sectionIndex, int itemIndex);

    private void rebuildSections() {
        sections.clear();
        for (int i = 0, count = getSectionCount(); i < count; i++) {
            sections.add(new Section(hasHeader(i), hasFooter(i), getContentCount(i)));
        }
        dirty = false;
    }

    /**
     * Header plus content plus footer; for example, a header, 3 items and a footer give 5. An
     * index out of range gives 0.
     */
    public int getSectionSize(int sectionIndex) {
        int count = 0;
        if (sectionIndex >= 0 && sectionIndex < sections.size()) {
            Section section = sections.get(sectionIndex);
            if (section.hasHeader()) {
                count++;
            }
            count += section.getContentCount();
            if (section.hasFooter())
                count++;
        }
        return count;
    }

    /**
     * Sums sectionCount sections from startSection, stopping at the last section.
     */
    public int countItems(int startSection, int sectionCount) {
        int count = 0;
        for (int i = startSection, sectionsSize = sections.size(); i < sectionsSize && i < startSection + sectionCount; i++) {
            count += getSectionSize(i);
        }
        return count;
    }


    /**
     * Counts back from the section's end. With sections of 4 (header, 2 items, footer) and 4
     * (header, 3 items), position 6 gives 8 items through the second section and 3 - (8 - 6) = 1;
     * that section's header at position 4 gives -1.
     */
    public int getPositionInSection(int sectionIndex, int position) {
        if (sectionIndex >= 0 && sectionIndex < sections.size()) {
            int preItemCount = countItems(0, sectionIndex + 1);
            Section section = sections.get(sectionIndex);
            int positionInSection = section.getContentCount() - (preItemCount - position) + (section.hasFooter()?1:0);
            return positionInSection >= 0 ? positionInSection : -1;
        } else {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        if (dirty) {
            rebuildSections();
        }
        return countItems(0, sections.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Recorded for onCreateViewHolder, which receives only the view type.
        currentPosition = position;
        int groupPosition = getSectionForPosition(position);
        int type = getItemType(position);
        // Each kind returns its own constant, so header, footer and content holders sit in
        // separate recycle pools.
        if (type == 2131361817) return 2131361817;
        else if (type == 2131361816) return 2131361816;
        else if (type == 2131361815) {
            getPositionInSection(groupPosition, position);
            return 2131361815;
        }
        return super.getItemViewType(position);
    }

    /**
     * Returns the first section whose running size exceeds position; past the end it gives -1, and
     * a negative position gives 0 whenever any section exists.
     */
    public int getSectionForPosition(int position) {
        int countAll = 0;
        for (int i = 0, count = sections.size(); i < count; i++) {
            countAll += getSectionSize(i);
            if (position < countAll) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A header is its section's first item, so its position is the count of all items before it;
     * it is -1 when there is no header or the index is bad.
     */
    public int getHeaderPosition(int sectionIndex) {
        if (sectionIndex >= 0 && sectionIndex < sections.size()) {
            Section section = sections.get(sectionIndex);
            if (section.hasHeader()) {
                return countItems(0,sectionIndex);
            }
        }
        return -1;
    }


    /**
     * Walks the sections once, moving itemCount past each header, content run and footer. For a
     * header, 2 items and a footer, positions 0, 1-2 and 3 are header, content and footer. Past
     * the last item it throws IndexOutOfBoundsException.
     */
    public int getItemType(int position) {
        int itemCount = 0;
        for (int i = 0, count = sections.size(); i < count; i++) {
            Section section = sections.get(i);
            // 有header 先判断是否是header
            if (section.hasHeader() && position < ++itemCount) {
                return 2131361817;    //Item header
            }
            // 再判断是否是Content
            itemCount += section.getContentCount();
            if (position < itemCount) {
                return 2131361815;    //Item content
            }

            // 最后判断是否是Footer
            if(section.hasFooter()){
                itemCount++;
                if(position < itemCount){
                    return 2131361816;    //Item footer
                }
            }
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Rebuilds the snapshot as soon as the adapter is attached, whatever dirty says.
        rebuildSections();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemType(position);
        int section = getSectionForPosition(position);
        if (type == 2131361817) {
            // A header gets a click listener only if one is registered at bind time, and the inner
            // check skips the call if it is cleared later. The section reported is the one
            // captured at this bind.
            if (clickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemClick(GroupedAdapter.this, (ItemViewHolder) holder, section);
                        }
                    }
                });
            }
            onBindHeaderViewHolder((ItemViewHolder) holder, section);
        }else if(type == 2131361816){
            onBindFooterViewHolder((ItemViewHolder) holder, section);
        }else if(type == 2131361815){
            int itemIndex = getPositionInSection(section, position);
            onBindContentViewHolder((ItemViewHolder) holder,section,itemIndex);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // The layout comes from currentPosition, not viewType; FloatLayout calls getItemViewType
        // on the header position just before this for that reason.
        int type = getItemType(currentPosition);
        int section = getSectionForPosition(currentPosition);
        view = inflater.inflate(type == 2131361817?getHeaderLayoutRes(section):
                (type == 2131361816?getFooterLayoutRes(section):
                        (type == 2131361815?getContentLayoutRes(section):0)), parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) { //StaggeredGridLayoutManager下让header和footer占满整行
        super.onViewAttachedToWindow(holder);
        boolean isStaggeredGridLayout = holder.itemView.getLayoutParams() != null && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams;
        if (isStaggeredGridLayout) {
            // In a staggered grid, headers and footers span the whole row, while content keeps one
            // span.
            int position = holder.getLayoutPosition();
            if (getItemType(position) == 2131361817||getItemType(position) == 2131361816) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }
        }
    }

    /**
     * Marks the counts stale and notifies; the next getItemCount rebuilds sections from the
     * abstract methods.
     */
    public void refresh() {
        dirty = true;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }


    /**
     * Called only for header clicks, with the section index.
     */
    public interface ItemClickListener {
        void onItemClick(GroupedAdapter adapter, ItemViewHolder holder, int section);
    }

    class AdapterDataChangeObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            dirty = true;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            dirty = true;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            dirty = true;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            dirty = true;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            dirty = true;
        }
    }
}
