/*
 * Callback interface with one no-argument method, changeF, returning nothing.
 */
package com.gardevo.inter;

public interface InterLifecycle {
    void changeF();
}
