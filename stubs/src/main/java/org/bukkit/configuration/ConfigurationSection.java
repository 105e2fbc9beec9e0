// Stand-in for Bukkit's configuration: a YAML map.
package org.bukkit.configuration;

import java.util.*;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
    private final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) { this.values = values; }
    public String getString(String path) { return (String) get(path); }
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }
    /**
     * A missing path throws NullPointerException here, where Bukkit gives an empty list.
     */
    public List<String> getStringList(String path) { return new ArrayList<>((List<String>) get(path)); }
    public ConfigurationSection getConfigurationSection(String path) { return new ConfigurationSection((Map<String, Object>) get(path)); }
    public Set<String> getKeys(boolean deep) { return values.keySet(); }

    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
        }
        return value;
    }
}
