package com.solmelix.view.prefs;

/**
 * Makes the holder of one banner page.
 */
public interface HolderCreator<T> {
    T createHolder();
}
