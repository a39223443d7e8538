/*
 * Lists six fixed booster cards and highlights the first one the user has not tapped yet. Taps go
 * through ItemClickListener, which reports the feature to clickListener, sets the matching done
 * flag here and rebinds every card. onBindViewHolder then recomputes the highlight from the flags
 * in a fixed order. The highlighted card gets its animated SVGA icon through BoosterSvgaCallback,
 * and the flags live only in this adapter instance.
 */
package com.braritor.cleanmaster.ui.home.feature;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.ui.home.HomeFeature;
import com.braritor.cleanmaster.ui.card.CardItem;

import app.launch.AppUtils;

import java.util.ArrayList;

public class BoosterAdapter extends RecyclerView.Adapter {
    ArrayList<CardItem> items = new ArrayList<>();
    /**
     * ItemClickListener sets each flag when the matching card is tapped, and nothing here resets
     * them, so once all six are true no card is highlighted.
     */
    boolean phoneBoosterDone;
    boolean wechatDone;
    boolean shortVideoDone;
    boolean batteryDone;
    boolean coolDownDone;
    boolean networkDone;
    /**
     * Must be set before any card is tapped, since ItemClickListener calls it without a null
     * check.
     */
    public OnBoosterClickListener clickListener;

    public BoosterAdapter() {
        // The card order here matches the order in which onBindViewHolder checks the done flags,
        // so the highlight moves down the list.
        this.items.add(new CardItem(R.string.card_boost, R.drawable.ic_card_boost, HomeFeature.PHONE_BOOSTER));
        this.items.add(new CardItem(R.string.card_wechat, R.drawable.ic_card_wechat, HomeFeature.WECHAT_CLEAN));
        this.items.add(new CardItem(R.string.card_short_video, R.drawable.ic_card_short_video, HomeFeature.SHORT_VIDEO_CLEAN));
        this.items.add(new CardItem(R.string.card_battery, R.drawable.ic_card_battery, HomeFeature.BATTERY));
        this.items.add(new CardItem(R.string.card_cool_down, R.drawable.ic_card_cool_down, HomeFeature.COOL_DOWN));
        this.items.add(new CardItem(R.string.card_network, R.drawable.ic_card_network, HomeFeature.NETWORK_ACCELERATION));
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BoosterViewHolder boosterHolder = (BoosterViewHolder) holder;
        CardItem item = this.items.get(position);
        boosterHolder.bind(item);
        // the first feature not yet clicked is highlighted
        HomeFeature nextFeature;
        // Example: after the booster and WECHAT_CLEAN cards are tapped, the first two checks pass
        // over them and SHORT_VIDEO_CLEAN is chosen.
        if (!this.phoneBoosterDone) {
            nextFeature = HomeFeature.PHONE_BOOSTER;
        } else if (!this.wechatDone) {
            nextFeature = HomeFeature.WECHAT_CLEAN;
        } else if (!this.shortVideoDone) {
            nextFeature = HomeFeature.SHORT_VIDEO_CLEAN;
        } else if (!this.batteryDone) {
            nextFeature = HomeFeature.BATTERY;
        } else if (!this.coolDownDone) {
            nextFeature = HomeFeature.COOL_DOWN;
        } else if (!this.networkDone) {
            nextFeature = HomeFeature.NETWORK_ACCELERATION;
        } else {
            // With all six flags set, nextFeature is null. Every card here has a non-null target,
            // so each one takes the else branch below.
            nextFeature = null;
        }
        // Only the matching card loads its animated asset and gets the first color resource. Every
        // other card stops any earlier animation and gets the second one.
        if (nextFeature == item.getTarget()) {
            // Skips the decode for a card whose target is null, since that would also equal a null
            // nextFeature.
            if (nextFeature != null) {
                SVGAParser parser = SVGAParser.shareParser();
                String assetName;
                switch (nextFeature) {
                    case PHONE_BOOSTER:
                        assetName = "home_icon_rocket_animate.svga";
                        break;
                    case WECHAT_CLEAN:
                        assetName = "home_icon_wechat_animate.svga";
                        break;
                    case SHORT_VIDEO_CLEAN:
                        assetName = "home_icon_video_animate.svga";
                        break;
                    case BATTERY:
                        assetName = "home_icon_battery_animate.svga";
                        break;
                    case COOL_DOWN:
                        assetName = "home_icon_wendu_animate.svga";
                        break;
                    // Only NETWORK_ACCELERATION reaches the default branch, as it is the one
                    // remaining value nextFeature can hold.
                    default:
                        assetName = "home_icon_netacc_animate.svga";
                }
                // The asset is decoded each time the highlighted card is bound;
                // BoosterSvgaCallback starts it on this holder once decoding completes.
                parser.decodeFromAssets(assetName, new BoosterSvgaCallback(boosterHolder));
            }
            boosterHolder.setTitleColor(R.color.home_card_title_highlight);
        } else {
            // Holders are recycled, so one that played the animation for an earlier card must stop
            // it here.
            boosterHolder.svgaView.stopAnimation(true);
            boosterHolder.setTitleColor(R.color.home_card_title);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses the same booster card layout, so viewType plays no part.
        View view = AppUtils.inflate(parent, R.layout.item_home_booster, parent, false);
        return new BoosterViewHolder(view);
    }

    class BoosterViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView iconView;
        SVGAImageView svgaView;

        public BoosterViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.iconView = itemView.findViewById(R.id.icon);
            this.svgaView = itemView.findViewById(R.id.svgaView_status_bar_animation);
        }

        /**
         * Each bind creates a new click listener, so a recycled holder reports the card it now
         * shows rather than an earlier one.
         */
        public void bind(CardItem data) {
            this.iconView.setImageResource(data.getIconRes());
            this.titleView.setText(data.getTitleRes());
            HomeFeature feature = data.getTarget();
            this.itemView.setOnClickListener(new ItemClickListener(this, feature));
        }

        public void setTitleColor(int color) {
            // Takes a color resource id and resolves it against the item view's context.
            this.titleView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), color));
        }

        /**
         * Lets ItemClickListener reach this adapter's flags and clickListener through a holder.
         */
        final BoosterAdapter getAdapter() {
            return BoosterAdapter.this;
        }
    }

    public interface OnBoosterClickListener {
        void onItemClick(HomeFeature feature);
    }
}
