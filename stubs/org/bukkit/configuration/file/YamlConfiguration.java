package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's YAML configuration: top-level keys read and written through SnakeYAML,
 * with a second configuration for the defaults.
 */
public class YamlConfiguration {
    private final Map<String, Object> values;
    private YamlConfiguration defaults;

    private YamlConfiguration(Map<String, Object> values) {
        this.values = values == null ? new LinkedHashMap<>() : values;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        return new YamlConfiguration(new Yaml().load(reader));
    }

    /** A missing file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) {
            return new YamlConfiguration(null);
        }
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String dump = new Yaml(options).dump(values);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), dump.equals("{}\n") ? "" : dump);
    }

    public void setDefaults(YamlConfiguration defaults) {
        this.defaults = defaults;
    }

    public YamlConfiguration getDefaults() {
        return defaults;
    }

    /** The keys that this configuration itself holds, without the defaults'; never nested ones. */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    /** The value, or the default's where this configuration has none. */
    public Object get(String path) {
        Object value = values.get(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /** A value that is not a boolean counts as absent, as in Bukkit. */
    public boolean getBoolean(String path) {
        Object value = values.get(path);
        return value instanceof Boolean ? (Boolean) value : defaults != null && defaults.getBoolean(path);
    }

    /** A value that is not a number counts as absent, as in Bukkit. */
    public int getInt(String path) {
        Object value = values.get(path);
        return value instanceof Number ? ((Number) value).intValue() : defaults == null ? 0 : defaults.getInt(path);
    }
}
