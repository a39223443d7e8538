/*
 * Renders the profile menu and turns taps into navigation. getItemViewType picks the row kind from
 * position alone, and onCreateViewHolder inflates the matching layout for that code.
 * onBindViewHolder fills each holder from the adapter's stats and version fields or from the
 * shared item list. It also makes the whole row clickable, routing taps to onItemClick with the
 * bound position. onItemClick casts the registered listener to AboutClickListener to reach the
 * fragment, so setItemClickListener must have been given that type before any tap.
 */
package com.braritor.cleanmaster.ui.about.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.launch.AppUtils;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.MediaFileUtil;
import com.braritor.cleanmaster.update.UpdateManager;
import com.braritor.cleanmaster.manager.bean.ShareInfo;
import com.braritor.cleanmaster.ui.about.AboutClickListener;
import com.braritor.cleanmaster.ui.about.holder.HeaderViewHolder;
import com.braritor.cleanmaster.ui.about.holder.IconItemViewHolder;
import com.braritor.cleanmaster.ui.about.holder.TwoLineViewHolder;
import com.braritor.cleanmaster.ui.about.model.ListItem;
import com.braritor.cleanmaster.ui.setting.activity.AboutActivity;
import com.braritor.cleanmaster.ui.setting.activity.FeedBackActivity;
import com.braritor.cleanmaster.ui.setting.activity.SettingActivity;

import java.util.List;
import java.util.Objects;

import app.cache.AdConfigManager;
import app.config.model.ConfigItem;

public class AboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<ListItem> items;
    private final LayoutInflater inflater;
    /**
     * At click time this must be an AboutClickListener, because onItemClick casts it and reads the
     * fragment from it.
     */
    private ItemClickListener clickListener;
    private String cleanDays;
    private String cleanSize;
    private String versionName;

    public interface ItemClickListener {

    }

    /**
     * cleanDays and cleanSize feed the two-line row and versionName feeds the header row. The row
     * list arrives later through setItems.
     */
    public AboutAdapter(Context context, String cleanDays, String cleanSize, String versionName) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.cleanDays = cleanDays;
        this.cleanSize = cleanSize;
        this.versionName = versionName;
    }


    /**
     * Requires setItems to have been called, because items is null until then.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TwoLineViewHolder) {
            ((TwoLineViewHolder) holder).bind(cleanDays, cleanSize);
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(versionName);
        } else if (holder instanceof IconItemViewHolder) {
            ((IconItemViewHolder) holder).bind(items, position);
        }
        // Every row gets a handler, including the stats row, which has no case in onItemClick and
        // so does nothing.
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    public void onItemClick(int position, View v) {
        AboutClickListener aboutClickListener = (AboutClickListener) clickListener;

        // Each case matches a row built in AboutFragment.initData. Position 0, the stats row,
        // falls through to default.
        switch (position) {
            case 1: {
                AppUtils.logEventWithCode(600010, "我的-点击“问题反馈”次数");
                aboutClickListener.aboutFragment.startActivity(new Intent(aboutClickListener.aboutFragment.getActivity(), FeedBackActivity.class));
                // The slide animation is set immediately after startActivity so that it applies to
                // this activity transition.
                aboutClickListener.aboutFragment.getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            }
            case 2: {
                // The share text comes from remote config entry 400002. If the entry is missing,
                // empty or fails to parse, the tap returns early and no event is logged.
                ConfigItem configInfo = AdConfigManager.getConfig(400002);
                String shareJson = configInfo == null ? null : configInfo.value;
                if (TextUtils.isEmpty(shareJson)) {
                    return;
                }

                ShareInfo shareInfo = AppUtils.parseShareInfo(shareJson);
                if (shareInfo == null) {
                    return;
                }

                AppUtils.logEventWithCode(600011, "我的-点击“分享”次数");
                MediaFileUtil.shareText(Objects.requireNonNull(aboutClickListener.aboutFragment.getActivity()), shareInfo.getContent());
                break;
            }
            case 3: {
                AppUtils.logEventWithCode(600012, "我的-点击“设置”次数");
                aboutClickListener.aboutFragment.startActivity(new Intent(aboutClickListener.aboutFragment.getActivity(), SettingActivity.class));
                aboutClickListener.aboutFragment.getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            }
            case 4: {
                // The update check runs only while the fragment is attached to an activity;
                // otherwise the tap is ignored.
                if (aboutClickListener.aboutFragment.getActivity() != null) {
                    UpdateManager.getInstance().checkUpdate(aboutClickListener.aboutFragment.getActivity(),true);
                }
                break;
            }
            case 5: {
                aboutClickListener.aboutFragment.startActivity(new Intent(aboutClickListener.aboutFragment.getActivity(), AboutActivity.class));
                aboutClickListener.aboutFragment.getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            }
            default:
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // These codes must match the ones getItemViewType returns; any other code leaves holder
        // null.
        if (viewType == 2454) {
            holder = new TwoLineViewHolder(inflater.inflate(R.layout.item_two_line, parent, false));
        } else if (viewType == 2455) {
            holder = new HeaderViewHolder(inflater.inflate(R.layout.item_header, parent, false));
        } else if (viewType == 2456) {
            holder = new IconItemViewHolder(inflater.inflate(R.layout.item_icon, parent, false), context);
        }
        return holder;
    }

    public void setItems(List<ListItem> items) {
        // The list is kept by reference, not copied, and notifyDataSetChanged rebinds every row.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind depends only on position. Position 0 is the stats row, position 4 is the
        // header row showing versionName, and every other position is an icon row that reads its
        // ListItem.
        if (position == 0) {
            return 2454;
        } else if (position == 4) {
            return 2455;
        } else {
            return 2456;
        }
    }

    /**
     * Replaces the values shown in the two-line row. The full data-set refresh rebinds all rows,
     * not just position 0.
     */
    public void updateCleanStats(String cleanDays, String cleanSize) {
        this.cleanDays = cleanDays;
        this.cleanSize = cleanSize;
        notifyDataSetChanged();
    }
}
