/*
 * Carries one configuration entry with scalar descriptive fields, name-keyed maps of booleans,
 * integers, floats and doubles, and nested ConfigGroup lists.
 */
package app.config.model;

import java.util.List;
import java.util.Map;

public class ConfigItem {

    public int level;
    public String name;
    public int type;
    public String value;
    public String label;
    public String text;
    public Map<String, Boolean> boolValues;
    public Map<String, Integer> intValues;
    public Map<String, Float> floatValues;
    public Map<String, Double> doubleValues;
    public List<ConfigGroup> groups;

}
