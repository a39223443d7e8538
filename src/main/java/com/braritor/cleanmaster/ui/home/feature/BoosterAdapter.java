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
import com.yilan.sdk.ui.R;
import com.braritor.cleanmaster.ui.home.HomeFeature;
import com.braritor.cleanmaster.ui.card.CardItem;

import app.launch.AppUtils;

import java.util.ArrayList;

/**
 * Six fixed cards. The done flags start false in each new adapter and are set by ItemClickListener
 * when a card is clicked.
 */
public class BoosterAdapter extends RecyclerView.Adapter {
    ArrayList<CardItem> items = new ArrayList<>();
    boolean phoneBoosterDone;
    boolean wechatDone;
    boolean shortVideoDone;
    boolean batteryDone;
    boolean coolDownDone;
    boolean networkDone;
    public OnBoosterClickListener clickListener;

    public BoosterAdapter() {
        this.items.add(new CardItem(2131820680, 2131230911, HomeFeature.PHONE_BOOSTER));
        this.items.add(new CardItem(2131820684, 2131230913, HomeFeature.WECHAT_CLEAN));
        this.items.add(new CardItem(2131820683, 2131230912, HomeFeature.SHORT_VIDEO_CLEAN));
        this.items.add(new CardItem(2131820679, 2131230904, HomeFeature.BATTERY));
        this.items.add(new CardItem(2131820681, 2131230914, HomeFeature.COOL_DOWN));
        this.items.add(new CardItem(2131820682, 2131230907, HomeFeature.NETWORK_ACCELERATION));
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
            nextFeature = null;
        }
        // Only the matching card loads its animated asset and gets the first color resource. Every
        // other card stops any earlier animation and gets the second one.
        if (nextFeature == item.getTarget()) {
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
                    // Given the chain above, only NETWORK_ACCELERATION reaches this.
                    default:
                        assetName = "home_icon_netacc_animate.svga";
                }
                parser.decodeFromAssets(assetName, new BoosterSvgaCallback(boosterHolder));
            }
            boosterHolder.setTitleColor(2131099825);
        } else {
            boosterHolder.svgaView.stopAnimation(true);
            boosterHolder.setTitleColor(2131099824);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, 2131492987, parent, false);
        return new BoosterViewHolder(view);
    }

    class BoosterViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView iconView;
        SVGAImageView svgaView;

        public BoosterViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_title);
            this.iconView = (ImageView) itemView.findViewById(com.kwad.sdk.R.id.icon);
            this.svgaView = (SVGAImageView) itemView.findViewById(com.braritor.cleanmaster.R.id.svgaView_status_bar_animation);
        }

        /**
         * The click listener is replaced on every bind so it carries the current card's feature.
         */
        public void bind(CardItem data) {
            this.iconView.setImageResource(data.getIconRes());
            this.titleView.setText(data.getTitleRes());
            HomeFeature feature = data.getTarget();
            this.itemView.setOnClickListener(new ItemClickListener(this, feature));
        }

        /**
         * Takes a color resource id, resolved against the item's context.
         */
        public void setTitleColor(int color) {
            this.titleView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), color));
        }

        final BoosterAdapter getAdapter() {
            return BoosterAdapter.this;
        }
    }

    public interface OnBoosterClickListener {
        void onItemClick(HomeFeature feature);
    }
}
