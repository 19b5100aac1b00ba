package com.solmelix.view.prefs;

/** Makes the page holder of one ConvenientBanner page. */
public interface HolderCreator<T> {
    T createHolder();
}
