/*
 * Two ad actions, GetAd and Play, neither returning a value to the caller.
 */
package com.belsatec.tpsdktools.interfaces;

/**
 * Ad widget of one platform, built by WidgetRegistry for TYPE_ADS and driven by AdManager.
 */
public interface IAds {
    void GetAd();

    void Play();
}
