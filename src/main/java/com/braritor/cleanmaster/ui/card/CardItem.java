package com.braritor.cleanmaster.ui.card;

import com.braritor.cleanmaster.ui.home.HomeFeature;

/**
 * Holds a feature target with its coordinates. Fields are set only in the constructors, so an
 * instance never changes.
 */
public class CardItem {
    private int startX;
    private int startY;
    private int position;
    private int length;
    private HomeFeature target;

    /**
     * position and length stay 0 with this constructor.
     */
    public CardItem(int startX, int startY, HomeFeature target) {
        this.startX = startX;
        this.startY = startY;
        this.target = target;
    }

    /**
     * Argument order is startX, position, startY, length, so x and y are not adjacent.
     */
    public CardItem(int startX, int position, int startY, int length, HomeFeature target) {
        this.position = position;
        this.startX = startX;
        this.startY = startY;
        this.target = target;
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public int getStartY() {
        return startY;
    }

    public int getStartX() {
        return startX;
    }

    public int getPosition() {
        return position;
    }

    public HomeFeature getTarget() {
        return target;
    }

}
