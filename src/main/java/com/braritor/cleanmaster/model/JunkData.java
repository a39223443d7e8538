/*
 * Serializable holder for one junk category: a title, its JunkResultSet, and extra strings keyed
 * by integer type. Java serialization writes the whole object graph, so writing an instance throws
 * NotSerializableException unless category is null or serializable.
 */
package com.braritor.cleanmaster.model;

import com.braritor.cleanmaster.ui.junk.sys.model.JunkResultSet;

import java.io.Serializable;
import java.util.HashMap;

public class JunkData implements Serializable {
    private String title;
    private JunkResultSet category;
    private HashMap<Integer, String> extras = new HashMap<>();

    /**
     * Returns the live map, so changes made through it show up in this object.
     */
    public HashMap<Integer, String> getExtras() {
        return extras;
    }

    public JunkResultSet getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public void putExtra(int type, String value) {
        // A second value for the same type replaces the first.
        extras.put(type, value);
    }

    public void setCategory(JunkResultSet category) {
        this.category = category;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
