/*
 * Wraps one RecyclerView whose adapter is a GroupedAdapter and overlays a container that pins the
 * header of the topmost visible section, pushing it up as the next section's header scrolls in.
 * Scroll events call updateStickyHeader without forcing, while adapter changes post a forced
 * update 100 ms later through the data observer and update task. The pinned view carries its view
 * type and holder as tags; a replaced view goes to a per-type cache for reuse. Scroll calls and
 * scroll-bar metrics are passed through to the list.
 */
package com.braritor.cleanmaster.ui.function.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.Method;

public class FloatLayout extends FrameLayout {

    /**
     * Holders taken out of the sticky container, keyed by view type; caching another holder of the
     * same type replaces the earlier entry.
     */
    private final SparseArray<ItemViewHolder> cachedHolders = new SparseArray();
    private Context context;
    /**
     * Index of the section whose header is pinned; it starts at -1, so the first update that finds
     * any section rebinds.
     */
    private int stickyPosition = -1;
    private RecyclerView recyclerView;
    private FrameLayout stickyContainer;

    /**
     * 是否在滚动时更新吸附view
     */
    boolean updateOnScroll = true;
    /**
     * Set on the first update, so the data observer is registered with the adapter only once.
     */
    private boolean observerRegistered = false;

    public FloatLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 更新吸附view
     *
     * @param force true表示刷新当前正在吸附的view
     */
    static void updateStickyHeader(FloatLayout layout, boolean force) {
        // recyclerView and stickyContainer are set in addView, so this must run only after the
        // list is added; adapters other than GroupedAdapter are left alone.
        RecyclerView.Adapter adapter = layout.recyclerView.getAdapter();
        if (adapter instanceof GroupedAdapter) {
            GroupedAdapter groupedAdapter = (GroupedAdapter) adapter;
            if (!layout.observerRegistered) {
                layout.observerRegistered = true;
                groupedAdapter.registerAdapterDataObserver(new FloatLayoutDataObserver(layout));
            }
            RecyclerView.LayoutManager layoutManager = layout.recyclerView.getLayoutManager();
            // Stays -1 with no layout manager or an unknown one; getSectionForPosition(-1) then
            // returns 0 whenever any section exists.
            int firstpos = -1;
            if (layoutManager != null) {
                if (layoutManager instanceof GridLayoutManager) {
                    firstpos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }else if (layoutManager instanceof LinearLayoutManager) {
                    firstpos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                    // Staggered grids report one first position per span and the smallest is used;
                    // for example, spans [4, 3] give 3.
                    int firstLines[] = new int[manager.getSpanCount()];
                    manager.findFirstVisibleItemPositions(firstLines);
                    for (int i = 0; i < firstLines.length; i++) {
                        if (i==0) {
                            firstpos = firstLines[i];
                        }
                        if (firstLines[i] < firstpos)
                            firstpos = firstLines[i];
                    }
                }
            }

            int firstSection = groupedAdapter.getSectionForPosition(firstpos);
            // Without force, the pinned view is rebound only when the top section changes; forced
            // calls rebind so that changed header data shows.
            if (force || layout.stickyPosition != firstSection) {
                layout.stickyPosition = firstSection;
                boolean alreadyAttached = false;

                int topPos = groupedAdapter.getHeaderPosition(firstSection);
                if (topPos != -1) {
                    // Besides returning the type, this call sets the adapter's currentPosition to
                    // topPos, which onCreateViewHolder below reads to pick the header layout, so
                    // it must come first.
                    int viewType = groupedAdapter.getItemViewType(topPos);
                    ItemViewHolder holderNew = null;
                    // The container holds at most one child. If that child's tagged type matches,
                    // its holder is rebound in place and not added again; otherwise it moves to
                    // the cache.
                    if (layout.stickyContainer.getChildCount() > 0) {
                        View childAt = layout.stickyContainer.getChildAt(0);
                        int oldType = (Integer) childAt.getTag(-101);
                        if (oldType == viewType) {
                            holderNew = (ItemViewHolder) childAt.getTag(-102);
                        } else {
                            layout.cacheStickyView();
                        }
                    }
                    alreadyAttached = holderNew != null;
                    if (holderNew == null) {    //先从缓存池中找
                        holderNew = layout.cachedHolders.get(viewType);
                    }
                    if (holderNew == null) {    //缓存池中没有，创建ViewHolder
                        holderNew = (ItemViewHolder) groupedAdapter.onCreateViewHolder(layout.stickyContainer, viewType);
                        holderNew.itemView.setTag(-101, viewType);
                        holderNew.itemView.setTag(-102, holderNew);
                    }
                    //绑定数据，Adapter会调用onBindHeaderViewHolder
                    groupedAdapter.onBindViewHolder(holderNew, topPos);
                    if (!alreadyAttached) {
                        layout.stickyContainer.addView(holderNew.itemView);
                    }

                } else {
                    // A section with no header leaves nothing pinned; its old view goes to the
                    // cache.
                    layout.cacheStickyView();
                }
            }
            //吸附view是一个FrameLayout，只有一个子view
            if (layout.stickyContainer.getChildCount() > 0) {
                // A child that was just added leaves the container at zero height until layout,
                // and the push-up below reads that height.
                if (layout.stickyContainer.getHeight() == 0)
                    layout.stickyContainer.requestLayout();
            }

            // Push-up: when the next section's header is among the list's children, offsetPos is
            // its child index counted from firstpos. For example, a container height of 60 with
            // that header at y 40 gives bY -20, which moves the pinned view up 20 px.
            layout.stickyContainer.setTranslationY(0F);
            int headerPosition = groupedAdapter.getHeaderPosition(firstSection + 1);
            if (headerPosition != -1) {
                int offsetPos = headerPosition - firstpos;
                if (layout.recyclerView.getChildCount() > offsetPos) {
                    View childAt = layout.recyclerView.getChildAt(offsetPos); //子view
                    float bY = childAt.getY() - layout.stickyContainer.getHeight();
                    if (bY < 0) {
                        layout.stickyContainer.setTranslationY(bY);
                    }
                }
            }

        }
    }

    /**
     * Each call posts its own forced update, so several changes in a row give several updates.
     */
    static void scheduleStickyUpdate(FloatLayout layout) {
        layout.postDelayed(new FloatLayoutUpdateTask(layout), 100);
    }

    private void cacheStickyView() {
        if (stickyContainer.getChildCount() > 0) {
            View childAt = stickyContainer.getChildAt(0);
            cachedHolders.put((Integer) childAt.getTag(-101), (ItemViewHolder) childAt.getTag(-102));
            stickyContainer.removeAllViews();
        }
    }

    /**
     * ViewGroup's other addView overloads end here, so the layout accepts exactly one child, a
     * RecyclerView; anything else throws IllegalArgumentException.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0 || !(child instanceof RecyclerView))
            throw new IllegalArgumentException();
        super.addView(child, index, params);
        recyclerView = (RecyclerView) child;
        recyclerView.addOnScrollListener(new FloatLayoutScrollListener(this));

        stickyContainer = new FrameLayout(context);
        FrameLayout.LayoutParams stickyParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        stickyContainer.setLayoutParams(stickyParams);
        // super.addView skips the check above; index 1 puts the container after the list, so it
        // draws on top.
        super.addView(stickyContainer, 1, stickyParams);
    }

    @Override
    protected int computeVerticalScrollExtent() {
        if (recyclerView != null) {
            try {
                // Calls the protected View method on the list through reflection, which dispatches
                // to RecyclerView's override; any failure is printed and the layout's own value is
                // returned.
                @SuppressLint("DiscouragedPrivateApi") Method method = View.class.getDeclaredMethod("computeVerticalScrollExtent");
                method.setAccessible(true);
                return (int) method.invoke(recyclerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.computeVerticalScrollExtent();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        if (recyclerView != null) {
            try {
                @SuppressLint("DiscouragedPrivateApi") Method method = View.class.getDeclaredMethod("computeVerticalScrollOffset");
                method.setAccessible(true);
                return (int) method.invoke(recyclerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.computeVerticalScrollOffset();
    }

    @Override
    protected int computeVerticalScrollRange() {
        if (recyclerView != null) {
            try {
                @SuppressLint("DiscouragedPrivateApi") Method method = View.class.getDeclaredMethod("computeVerticalScrollRange");
                method.setAccessible(true);
                return (int) method.invoke(recyclerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.computeVerticalScrollRange();
    }

    /**
     * Scrolling is forwarded to the list once it has been added; before that, the layout scrolls
     * itself.
     */
    @Override
    public void scrollBy(int x, int y) {
        if (recyclerView != null)
            recyclerView.scrollBy(x, y);
        else
            super.scrollBy(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (recyclerView != null)
            recyclerView.scrollTo(x, y);
        else
            super.scrollTo(x, y);
    }
}
