/*
 * Builds the list of larger feature cards once, at construction, from the permission state and the
 * ad setting. removeProtectionItem and refreshRedEnvelopeOrder keep it in sync afterwards, and
 * both rebind the whole list. Each FeatureViewHolder binds one CardItem and, on tap, reports its
 * feature to clickListener and hides the hint icon. The red envelope card reads
 * "red_envelope_unlock" both here and in bind, where a locked card swaps its badge for an
 * animation that RedEnvelopeSvgaCallback plays.
 */
package com.braritor.cleanmaster.ui.home.feature;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAImageView;
import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.permission.PermissionHelper;
import com.braritor.cleanmaster.ui.home.HomeFeature;
import com.braritor.cleanmaster.ui.card.CardItem;

import app.launch.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class FeatureAdapter extends RecyclerView.Adapter {
    /**
     * Must be assigned before any card is tapped, since the holder's click handler calls it
     * without a null check.
     */
    public FeatureAdapter.OnFeatureClickListener clickListener;
    ArrayList<CardItem> items = new ArrayList<>();
    /**
     * Non-null only when the constructor found permissions missing; removeProtectionItem uses it
     * to find the card.
     */
    private CardItem protectionItem;
    /**
     * Unlock state at the last ordering. It is set only while ads are disabled, and
     * refreshRedEnvelopeOrder compares the stored flag against it.
     */
    private boolean redEnvelopeUnlocked;
    private Context context;

    public FeatureAdapter(Context context) {
        this.context = context;
        // Example: with permissions missing, ads disabled and the envelope locked, the list is
        // UNINSTALL, RED_ENVELOPE, FILE_MANAGER, PROTECTION, APP_MANAGER. With permissions granted
        // and the envelope unlocked, it is UNINSTALL, FILE_MANAGER, APP_MANAGER, RED_ENVELOPE.
        this.items.add(new CardItem(R.string.card_uninstall_title, R.string.card_uninstall_desc, R.drawable.ic_card_uninstall, R.string.card_uninstall_badge, HomeFeature.UNINSTALL));
        this.items.add(new CardItem(R.string.card_file_manager_title, R.string.card_file_manager_desc, R.drawable.ic_card_file_manager, R.string.card_file_manager_badge, HomeFeature.FILE_MANAGER));
        // The protection card is added only if permissions are missing at construction; taking it
        // out later is up to removeProtectionItem.
        if (!PermissionHelper.getInstance().hasAllPermissions(this.context)) {
            this.protectionItem = new CardItem(R.string.card_protection_title, R.string.card_protection_desc, R.drawable.ic_card_protection, R.string.card_protection_badge, HomeFeature.PROTECTION);
            this.items.add(this.protectionItem);
        }
        this.items.add(new CardItem(R.string.card_app_manager_title, R.string.card_app_manager_desc, R.drawable.ic_card_app_manager, R.string.card_app_manager_badge, HomeFeature.APP_MANAGER));
        if (!CleanMasterApp.isAdEnabled()) {
            boolean unlocked = CommonUtils.getBooleanWithDefault("red_envelope_unlock", false);
            this.redEnvelopeUnlocked = unlocked;
            CardItem redEnvelopeItem = new CardItem(R.string.card_red_envelope_title, R.string.card_red_envelope_desc, R.drawable.ic_card_red_envelope, R.string.card_red_envelope_badge, HomeFeature.RED_ENVELOPE);
            // A locked card goes to index 1, right after UNINSTALL, which is where
            // refreshRedEnvelopeOrder expects it.
            if (!unlocked) {
                this.items.add(1, redEnvelopeItem);
            } else {
                this.items.add(redEnvelopeItem);
            }
        }

    }

    public void removeProtectionItem() {
        // Does nothing if no protection card was ever added. Otherwise remove matches by equals,
        // and the whole list is redrawn.
        if (this.protectionItem != null) {
            if (this.items != null && !this.items.isEmpty()) {
                this.items.remove(this.protectionItem);
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reorders only when the card is listed (ads disabled) and the stored flag differs from the
     * saved one, so each change moves the card once. This relies on the locked card sitting at
     * index 1.
     */
    public void refreshRedEnvelopeOrder() {
        boolean unlocked = CommonUtils.getBooleanWithDefault("red_envelope_unlock", false);
        if (!CleanMasterApp.isAdEnabled() && this.redEnvelopeUnlocked != unlocked) {
            this.redEnvelopeUnlocked = unlocked;

            // moves the item at index 1 to the end of the list
            for (int i = 1; i < this.items.size() - 1; ++i) {
                Collections.swap(this.items, i, i + 1);
            }

            // A full rebind is needed because every position from 1 on may have changed.
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeatureViewHolder featureHolder = (FeatureViewHolder) holder;
        CardItem item = this.items.get(position);
        featureHolder.bind(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every card uses the same feature layout, so viewType plays no part.
        View view = AppUtils.inflate(parent, R.layout.item_home_feature, parent, false);
        return new FeatureViewHolder(view);
    }


    class FeatureViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView descriptionView;
        private ImageView iconView;
        private TextView badgeView;
        private ImageView hintView;
        private HomeFeature feature;
        SVGAImageView svgaView;

        public FeatureViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.title);
            this.descriptionView = itemView.findViewById(R.id.description);
            this.iconView = itemView.findViewById(R.id.icon);
            this.hintView = itemView.findViewById(R.id.iv_hint);
            this.badgeView = itemView.findViewById(R.id.badge);
            this.svgaView = itemView.findViewById(R.id.svgaview);
            // Set up once per holder. The handler reads the feature field at click time, so it
            // follows whichever card was bound last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeatureViewHolder.this.getAdapter().clickListener.onItemClick(feature);
                    // Hiding the hint on tap lasts only until the next bind, which works it out
                    // again.
                    FeatureViewHolder.this.hintView.setVisibility(View.GONE);
                }
            });
        }

        public void bind(CardItem data) {
            // The hint shows only on the protection card while permissions are still missing, and
            // every bind checks this again.
            if (data.getTarget() == HomeFeature.PROTECTION && !PermissionHelper.getInstance().hasAllPermissions(itemView.getContext())) {
                this.hintView.setVisibility(View.VISIBLE);
            } else {
                this.hintView.setVisibility(View.GONE);
            }

            // Every bind reads the stored flag again, so a reward recorded by RedEnvelopeCallback
            // shows on the next rebind even before the card moves.
            if (data.getTarget() == HomeFeature.RED_ENVELOPE && !CommonUtils.getBooleanWithDefault("red_envelope_unlock", false)) {
                // INVISIBLE rather than GONE keeps the badge's space in the layout. The animation
                // view keeps its current visibility until decoding completes.
                this.badgeView.setVisibility(View.INVISIBLE);
                SVGAParser.shareParser().decodeFromAssets("unlock_now.svga", new RedEnvelopeSvgaCallback(this));
            } else {
                // Resets views that a recycled holder may still carry from a locked red envelope
                // card.
                this.svgaView.setVisibility(View.GONE);
                this.badgeView.setVisibility(View.VISIBLE);
            }

            this.iconView.setImageResource(data.getIconRes());
            this.titleView.setText(data.getTitleRes());
            this.descriptionView.setText(data.getDescriptionRes());
            this.badgeView.setText(data.getBadgeRes());
            // Stored last, because the click handler set in the constructor reads it.
            this.feature = data.getTarget();
        }

        /**
         * Gives the click handler access to this adapter's clickListener.
         */
        final FeatureAdapter getAdapter() {
            return FeatureAdapter.this;
        }
    }

    public interface OnFeatureClickListener {
        void onItemClick(HomeFeature feature);
    }

}
