package fr.pcsoft.wdjava.core.version;

/**
 * Configuration flags.
 */
public interface ConfigFlags {
    /**
     * Enables the internal debug checks and their logging.
     */
    boolean enabled = false;
}
