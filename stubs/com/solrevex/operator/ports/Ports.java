// Stand-in for the host.
package com.solrevex.operator.ports;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** The input or output ports of an operator, by name. */
public class Ports<P> {
    private final Map<String, P> ports = new HashMap<String, P>();
    private final Supplier<P> portFactory;

    public Ports(Supplier<P> portFactory) {
        this.portFactory = portFactory;
    }

    public P createPort(String name) {
        P port = portFactory.get();
        ports.put(name, port);
        return port;
    }

    public P createPort(String name, Class<?> dataClass) {
        return createPort(name);
    }

    public P getPortByName(String name) {
        return ports.get(name);
    }
}
