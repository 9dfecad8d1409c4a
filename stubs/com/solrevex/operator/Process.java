// Stand-in for the host.
package com.solrevex.operator;

import com.solrevex.repository.RepositoryAccessor;

/** The process an operator runs in. */
public class Process {
    public RepositoryAccessor getRepositoryAccessor() {
        return new RepositoryAccessor();
    }
}
