/*
 * Wraps a list of ConfigItem entries as one result object.
 */
package app.config;

import app.config.model.ConfigItem;

import java.util.List;

public class ConfigResult {

    public List<ConfigItem> configs;
}
