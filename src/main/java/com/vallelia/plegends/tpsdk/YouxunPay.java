package com.vallelia.plegends.tpsdk;

import android.app.Activity;

import com.belsatec.tpsdktools.impl.PayParams;
import com.belsatec.tpsdktools.interfaces.IPay;

public class YouxunPay implements IPay {

    private Activity mActivity;
    private String mPlatform;

    /**
     * The activity and platform are stored, but pay forwards only the params to the YouxunSdk
     * singleton.
     */
    public YouxunPay(Activity activity, String platform) {
        this.mActivity = activity;
        this.mPlatform = platform;
    }

    @Override
    public void pay(PayParams payParams) {
		YouxunSdk.getInstance().pay(payParams);
    }
}
