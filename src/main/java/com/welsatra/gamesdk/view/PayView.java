/*
 * Order creation, purchase confirmation with its token, errors and failed purchases, all reported
 * by OrderPresenter.
 */
package com.welsatra.gamesdk.view;

import com.welsatra.gamesdk.presenter.base.BaseView;

public interface PayView extends BaseView {

    void onOrderCreated(String order);
    
    void onPurchaseConfirmed(String purchaseToken);
    
    void onError(String message);
    
    void onPurchaseFailed();
}
