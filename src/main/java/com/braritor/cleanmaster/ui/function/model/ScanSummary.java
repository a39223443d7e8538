package com.braritor.cleanmaster.ui.function.model;

/**
 * Immutable pair of an item count and a size, set in the constructor and read through getters.
 */
public class ScanSummary {
    private int count;
    private double size;

    public ScanSummary( int count, double size){

        this.count=count;
        this.size=size;
    }

    public int getCount() {
        return count;
    }

    public double getSize() {
        return size;
    }
}
