package com.solrevex.monkeylearn;

import com.solrevex.tools.config.ConfigurationManager;

/** Initialisation of the extension, which the host calls when it loads it. */
public final class PluginInitMonkeyLearn {
    /** Registers the "MonkeyLearn" connection type, whose entries the Extract operator looks up. */
    public static void initPlugin() {
        // Must run before any MonkeyLearn entry is created or looked up.
        ConfigurationManager.getInstance().register("MonkeyLearn", MonkeyLearnConfigurable::new);
    }
}
