/*
 * Handles a tap on a booster card. It first reports the feature to the adapter's clickListener,
 * then marks that feature done and rebinds every card so onBindViewHolder moves the highlight.
 * Taps may come in any order, but the highlight follows the fixed order. For example, tapping the
 * battery card before the booster card sets batteryDone but leaves the highlight on the booster
 * card.
 */
package com.braritor.cleanmaster.ui.home.feature;

import android.view.View;

import com.braritor.cleanmaster.ui.home.HomeFeature;

public final class ItemClickListener implements View.OnClickListener {
    public final BoosterAdapter.BoosterViewHolder holder;
    public final HomeFeature feature;

    @Override
    public final void onClick(View view) {
        HomeFeature clicked = this.feature;
        holder.getAdapter().clickListener.onItemClick(clicked);
        switch (clicked) {
            case PHONE_BOOSTER:
                holder.getAdapter().phoneBoosterDone = true;
                break;
            case WECHAT_CLEAN:
                holder.getAdapter().wechatDone = true;
                break;
            case SHORT_VIDEO_CLEAN:
                holder.getAdapter().shortVideoDone = true;
                break;
            case BATTERY:
                holder.getAdapter().batteryDone = true;
                break;
            case COOL_DOWN:
                holder.getAdapter().coolDownDone = true;
                break;
            // Catches NETWORK_ACCELERATION and any feature not listed above.
            default:
                holder.getAdapter().networkDone = true;
        }

        BoosterAdapter boosterAdapter = holder.getAdapter();
        boosterAdapter.notifyItemRangeChanged(0, boosterAdapter.getItemCount());
    }

    public ItemClickListener(BoosterAdapter.BoosterViewHolder holder, HomeFeature feature) {
        this.holder = holder;
        this.feature = feature;
    }
}
