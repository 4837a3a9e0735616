package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's YAML configuration: top-level keys, read and written through SnakeYAML,
 * and the defaults that answer for a key it lacks.
 */
public class YamlConfiguration {
    private final Map<String, Object> values;
    private YamlConfiguration defaults;

    public YamlConfiguration(Reader reader) {
        Map<String, Object> read = new Yaml().load(reader);
        values = read == null ? new LinkedHashMap<>() : read;
    }

    public void save(Path file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.createDirectories(file.getParent());
        Files.writeString(file, new Yaml(options).dump(values));
    }

    public void setDefaults(YamlConfiguration defaults) {
        this.defaults = defaults;
    }

    public YamlConfiguration getDefaults() {
        return defaults;
    }

    /** This configuration's own keys, not the defaults'. */
    public Set<String> getKeys(boolean deep) {
        // deep is ignored; Bukkit would also list nested paths when it is true.
        return new LinkedHashSet<>(values.keySet());
    }

    public Object get(String path) {
        Object value = values.get(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /** A value of another type counts as missing, as in Bukkit. */
    public boolean getBoolean(String path) {
        Object value = values.get(path);
        return value instanceof Boolean ? (Boolean) value : defaults != null && defaults.getBoolean(path);
    }

    public int getInt(String path) {
        Object value = values.get(path);
        return value instanceof Number ? ((Number) value).intValue() : defaults == null ? 0 : defaults.getInt(path);
    }
}
