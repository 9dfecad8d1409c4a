// Stand-in for the host.
package com.solrevex.tools.config;

import com.solrevex.repository.RepositoryAccessor;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** The connection types that extensions register, and the named entries made of them. */
public class ConfigurationManager {
    private static final ConfigurationManager INSTANCE = new ConfigurationManager();

    private final Map<String, Supplier<Configurable>> types = new HashMap<String, Supplier<Configurable>>();
    private final Map<String, Configurable> entries = new HashMap<String, Configurable>();

    public static ConfigurationManager getInstance() {
        return INSTANCE;
    }

    public void register(String typeId, Supplier<Configurable> type) {
        types.put(typeId, type);
    }

    /** Makes a new entry of a registered type under the given name. */
    public Configurable create(String typeId, String name) {
        Configurable configurable = types.get(typeId).get();
        entries.put(typeId + "/" + name, configurable);
        return configurable;
    }

    /** The entry of that type and name; none is known when the type is not registered. */
    public Configurable lookup(String typeId, String name, RepositoryAccessor accessor) throws ConfigurationException {
        Configurable configurable = types.containsKey(typeId) ? entries.get(typeId + "/" + name) : null;
        if (configurable == null) {
            throw new ConfigurationException("No " + typeId + " connection named '" + name + "'.");
        }
        return configurable;
    }
}
