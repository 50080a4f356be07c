/*
 * Callback that hands one untyped result object to its implementer.
 */
package com.gardevo.inter;

public interface IntenerGetConfig {
    void result(Object object);
}
