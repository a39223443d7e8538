/*
 * Holds one mutable static string, foregroundPackage, shared across the app.
 */
package com.braritor.cleanmaster.common;

public class PathConstants {
    public static String foregroundPackage;
}
