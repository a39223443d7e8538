/*
 * Shows a fixed list of three short-video entries in a RecyclerView, each row giving an icon, a
 * title and a description taken from resource ids. The constructor fills the list once,
 * onCreateViewHolder inflates one row layout per holder, and onBindViewHolder hands the entry at
 * the row position to that holder's bind.
 */
package com.braritor.cleanmaster.ui.junk.shortvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.ui.junk.shortvideo.bean.ShortVideoApp;

import java.util.ArrayList;

/**
 * <pre>
 *   ClassName   : com.braritor.cleanmaster.ui.junk.shortvideo.adapter.ShortVideoAppAdapter
 *   Description : 短视频应用列表
 * </pre>
 */
public class ShortVideoAppAdapter extends RecyclerView.Adapter {

    /**
     * Filled only in the constructor and not changed afterward, so getItemCount returns 3 and
     * positions run from 0 to 2.
     */
    private ArrayList<ShortVideoApp> items = new ArrayList<>();
    private Context context;

    public ShortVideoAppAdapter(Context context) {
        this.context = context;
        items.add(new ShortVideoApp(R.string.douyin, R.string.douyin_desc, R.drawable.douyin_icon));
        items.add(new ShortVideoApp(R.string.kuaishou, R.string.kuaishou_desc, R.drawable.kuaishou_icon));
        items.add(new ShortVideoApp(R.string.xigua, R.string.xigua_desc, R.drawable.xigua_icon));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates AppViewHolder instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((AppViewHolder) holder).bind(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself while still
        // applying the parent's layout params.
        return new AppViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_short_video_app, parent, false));
    }

    class AppViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private TextView descriptionView;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            // item_short_video_app must contain views with these ids, or bind throws a
            // NullPointerException.
            titleView = itemView.findViewById(R.id.title);
            descriptionView = itemView.findViewById(R.id.description);
            iconView = itemView.findViewById(R.id.icon);
        }

        /**
         * All three values are resource ids, so the string and drawable are looked up in the
         * view's resources at bind time.
         */
        public void bind(ShortVideoApp app) {
            iconView.setImageResource(app.getIconRes());
            titleView.setText(app.getTitleRes());
            descriptionView.setText(app.getDescRes());
        }
    }

}
