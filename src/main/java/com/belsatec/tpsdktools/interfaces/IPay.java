/*
 * Starts a payment from one PayParams and returns nothing to the caller.
 */
package com.belsatec.tpsdktools.interfaces;

import com.belsatec.tpsdktools.impl.PayParams;

/**
 * Pay widget of one platform, built by WidgetRegistry for TYPE_PAY and driven by PayManager.
 */
public interface IPay {
    void pay(PayParams payParams);
}
