// Stand-in for Forge 1.20.1 net.minecraftforge.fml.ModList (mods present = mod ids declared by the META-INF/mods.toml files on the class path,
// and by META-INF/stand-in-mods.toml, where the stand-in mods that share the class path folder with this mod declare themselves).
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ModList {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static ModList instance;
    private final Set<String> mods;

    private ModList(Set<String> mods) { this.mods = Collections.unmodifiableSet(mods); }

    public static synchronized ModList get() {
        if (instance == null) instance = new ModList(scan(ModList.class.getClassLoader()));
        return instance;
    }

    private static Set<String> scan(ClassLoader loader) {
        Set<String> ids = new HashSet<>();
        try {
            for (String file : new String[]{"META-INF/mods.toml", "META-INF/stand-in-mods.toml"}) for (URL url : Collections.list(loader.getResources(file))) {
                try (InputStream in = url.openStream()) {
                    String table = "";
                    for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                        if (line.strip().startsWith("[")) table = line.strip();
                        Matcher m = MOD_ID.matcher(line);
                        // only the [[mods]] tables declare mods; [[dependencies.*]] tables name other mods by modId too
                        if (table.startsWith("[[mods]]") && m.find()) ids.add(m.group(1));
                    }
                }
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return ids;
    }

    public boolean isLoaded(String modId) { return mods.contains(modId); }
}
