/*
 * Keeps one pay widget per platform name, created through the registry with the pay kind, and
 * forwards each pay request and its parameters to the widget of the named platform.
 */
package com.belsatec.tpsdktools.manager;

import com.belsatec.tpsdktools.consts.BelsatecToolsDef;
import com.belsatec.tpsdktools.impl.PayParams;
import com.belsatec.tpsdktools.impl.WidgetRegistry;
import com.belsatec.tpsdktools.interfaces.IPay;

import java.util.HashMap;
import java.util.Map;

public class PayManager {
    private static PayManager instance;
    public static PayManager getInstance(){
        if(instance == null){
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Keyed by platform name; a second loadPay for the same name replaces the earlier widget.
     */
    private Map<String,IPay> payMap = new HashMap<>();

    private PayManager() {
    }

    /**
     * Only non-null widgets are stored, so pay does nothing for a platform whose pay widget did
     * not load.
     */
    public void loadPay(String platform){
        IPay pay = (IPay)WidgetRegistry.getInstance().createWidget(platform,BelsatecToolsDef.TYPE_PAY);
        if(pay != null){
            payMap.put(platform, pay);
        }
    }

    public void pay(String platform, PayParams payParams) {
        // Unknown platforms return here without any log or error.
        if (payMap.containsKey(platform)) {
            IPay pay = payMap.get(platform);
            pay.pay(payParams);
        }
    }
}
