/*
 * Groups AdItem entries under an integer group type, nested inside ConfigItem.
 */
package app.config.model;

import java.util.List;

public class ConfigGroup {

    public int groupType;

    public List<AdItem> entries;
}
