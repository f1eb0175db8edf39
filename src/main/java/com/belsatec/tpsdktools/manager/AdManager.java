/*
 * Keeps at most one ad widget per platform name, created through the registry with the ads kind in
 * loadAd, and forwards showAd and playAd to it.
 */
package com.belsatec.tpsdktools.manager;

import com.belsatec.tpsdktools.consts.BelsatecToolsDef;
import com.belsatec.tpsdktools.impl.WidgetRegistry;
import com.belsatec.tpsdktools.interfaces.IAds;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
    private static AdManager instance;
    public static AdManager getInstance(){
        if(instance == null){
            instance = new AdManager();
        }
        return instance;
    }

    private Map<String,IAds> ads = new HashMap<>();

    public void showAd(String platform) {
        // A platform with no loaded ad widget is ignored with no log; playAd below behaves the
        // same way.
        if (ads.containsKey(platform)) {
            IAds ad = ads.get(platform);
            ad.GetAd();
        }
    }

    public void loadAd(String platform){
        IAds ad = (IAds)WidgetRegistry.getInstance().createWidget(platform,BelsatecToolsDef.TYPE_ADS);
        if(ad != null){
            // Loading the same platform again replaces its widget.
            ads.put(platform, ad);
        }
    }

    public void playAd(String platform) {
        if (ads.containsKey(platform)) {
            IAds ad = ads.get(platform);
            ad.Play();
        }
    }
}
