package com.braritor.cleanmaster.ui.card;

import com.braritor.cleanmaster.ui.home.HomeFeature;

/**
 * Holds a feature target with the resource ids of its card. Fields are set only in the
 * constructors, so an instance never changes.
 */
public class CardItem {
    private int titleRes;
    private int iconRes;
    private int descriptionRes;
    private int badgeRes;
    private HomeFeature target;

    /**
     * descriptionRes and badgeRes stay 0 with this constructor.
     */
    public CardItem(int titleRes, int iconRes, HomeFeature target) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.target = target;
    }

    /**
     * Argument order is titleRes, descriptionRes, iconRes, badgeRes.
     */
    public CardItem(int titleRes, int descriptionRes, int iconRes, int badgeRes, HomeFeature target) {
        this.descriptionRes = descriptionRes;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.target = target;
        this.badgeRes = badgeRes;
    }

    public int getBadgeRes() {
        return badgeRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }

    public HomeFeature getTarget() {
        return target;
    }

}
