// Stand-in for Bukkit's reading of a plugin's plugin.yml.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
    private final Map<String, Object> values;

    public PluginDescriptionFile(java.io.InputStream in) { values = new org.yaml.snakeyaml.Yaml().load(in); }
    /**
     * Missing keys give null; Bukkit rejects them.
     */
    public String getName() { return (String) values.get("name"); }
    public String getVersion() { return (String) values.get("version"); }
    public String getMain() { return (String) values.get("main"); }
}
