/*
 * Singleton comparator that orders strings longest first; equal lengths compare as 0, so a stable
 * sort keeps their input order.
 */
package com.braritor.cleanmaster.common;

import java.util.Comparator;

/**
 * 按照长度降序
 *
 */
public final class LengthDescComparator implements Comparator<String> {

    public static final LengthDescComparator INSTANCE = new LengthDescComparator();

    @Override
    public final int compare(String o1, String o2) {
        return Integer.compare(o2.length(), o1.length());
    }

    private LengthDescComparator() {
    }
}
