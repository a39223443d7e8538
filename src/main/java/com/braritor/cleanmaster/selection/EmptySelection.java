package com.braritor.cleanmaster.selection;

/**
 * 无选中项
 */
public class EmptySelection {
}
