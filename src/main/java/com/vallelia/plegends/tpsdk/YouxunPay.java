package com.vallelia.plegends.tpsdk;

import android.app.Activity;

import com.belsatec.tpsdktools.impl.PayParams;
import com.belsatec.tpsdktools.interfaces.IPay;

public class YouxunPay implements IPay {

    private Activity mActivity;
    private String mPlatform;

    /**
     * The activity and appId are stored, but pay forwards only the params to the YouxunSdk
     * singleton.
     */
    public YouxunPay(Activity context, String appId) {
        this.mActivity = context;
        this.mPlatform = appId;
    }

    @Override
    public void pay(PayParams payParams) {
		YouxunSdk.getInstance().pay(payParams);
    }
}
