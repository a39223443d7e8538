/*
 * Declares only a public static slot for an instance of its own type.
 */
package app.core;

public class ContextHolder {

    public static ContextHolder instance;

}
