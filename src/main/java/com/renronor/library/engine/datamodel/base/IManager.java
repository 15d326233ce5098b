package com.renronor.library.engine.datamodel.base;

/**
 * Base interface for managers that can delete all their items and be terminated.
 */
public interface IManager {
    /**
     * Deleting items and terminating are separate calls. Neither implies the other.
     */
    void deleteAll();

    void terminate();
}
