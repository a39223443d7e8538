/*
 * Shows the profile menu as a vertical list. initView creates the RecyclerView and an AboutAdapter
 * seeded with the current clean-day count, the cleaned size and a literal version label, and
 * registers the click listener. initData then supplies the rows; it dereferences adapter, so
 * initView must have run first. refreshCleanStats pushes new statistics into the existing adapter
 * without rebuilding the rows.
 */
package com.braritor.cleanmaster.ui.about;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseFragment;
import com.braritor.cleanmaster.manager.CleanStatsHelper;
import com.braritor.cleanmaster.ui.about.adapter.AboutAdapter;
import com.braritor.cleanmaster.ui.about.model.ListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AboutFragment extends BaseFragment {
    private AboutAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public void initData() {
        List<ListItem> items = new ArrayList<>();
        // Position 0 is a placeholder, because AboutAdapter binds that position as the two-line
        // stats row from its own fields rather than from this item's text and icon.
        items.add(new ListItem("", 0));
        // Keep this order, because AboutAdapter.onItemClick maps positions 1 to 5 to feedback,
        // share, settings, update check and about.
        String name = Objects.requireNonNull(getContext()).getString(R.string.setting_feedback);
        items.add(new ListItem(name, R.drawable.about_feedback));
        name = getContext().getString(R.string.improve_join);
        items.add(new ListItem(name, R.drawable.ic_share));
        name = getContext().getString(R.string.improve_setting);
        items.add(new ListItem(name, R.drawable.ic_setting));
        name = getContext().getString(R.string.setting_update);
        items.add(new ListItem(name, R.drawable.ic_update));
        name = getContext().getString(R.string.setting_about);
        items.add(new ListItem(name, R.drawable.ic_info));
        adapter.setItems(items);
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // The day count becomes text by concatenation with an empty string. For example, 3 becomes
        // "3".
        adapter = new AboutAdapter(getContext(), CleanStatsHelper.getInstance().getCleanDay()+"", CleanStatsHelper.getInstance().getCleanSize(), "v1.5.22");
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new AboutClickListener(this));
    }

    public void refreshCleanStats(){
        // Does nothing if initView has not yet created the adapter.
        if (adapter != null) adapter.updateCleanStats(CleanStatsHelper.getInstance().getCleanDay()+"", CleanStatsHelper.getInstance().getCleanSize());
    }
}
