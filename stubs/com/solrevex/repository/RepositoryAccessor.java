// Stand-in for the host.
package com.solrevex.repository;

/** Whose access a configuration lookup is made for; this stand-in grants every lookup. */
public class RepositoryAccessor {
}
