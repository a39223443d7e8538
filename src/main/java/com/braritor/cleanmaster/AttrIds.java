/*
 * Groups resource attribute ids into three fixed public arrays: one for the inactive, pressed and
 * selected colours, one for stroke size, and one for the corner, fill and shape settings, in the
 * order listed.
 */
package com.braritor.cleanmaster;

public final class AttrIds {
    public static final int[] colorAttrs =
            new int[] {
                    R.attr.inactive_color,
                    R.attr.pressed_color,
                    R.attr.selected_color
            };
    public static final int[] sizeAttrs =
            new int[] {
                    R.attr.stroke_size
            };
    public static final int[] shapeAttrs =
            new int[] {
                    R.attr.bottom_left_corner_radius,
                    R.attr.bottom_right_corner_radius,
                    R.attr.corner_radius,
                    R.attr.inactive_fill,
                    R.attr.shape,
                    R.attr.solid_shape,
                    R.attr.stroke_shape,
                    R.attr.top_left_corner_radius,
                    R.attr.top_right_corner_radius
            };
}
