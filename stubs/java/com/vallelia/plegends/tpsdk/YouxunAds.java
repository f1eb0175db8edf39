// Stand-in for the rewarded-video ad service this project cannot have: the Youxun ad widget
// (config.xml, type 4). It shows no video; it only reports the video result codes the game
// expects through TpSdkTools.onResult.
package com.vallelia.plegends.tpsdk;

import android.app.Activity;

import com.belsatec.tpsdktools.consts.BelsatecToolsDef.BelsatecCode;
import com.belsatec.tpsdktools.impl.ResultData;
import com.belsatec.tpsdktools.impl.TpSdkTools;
import com.belsatec.tpsdktools.interfaces.IAds;

public class YouxunAds implements IAds {

    private String mPlatform;

    public YouxunAds(Activity activity, String platform) {
        mPlatform = platform;
    }

    /**
     * Loading starts and finishes at once.
     */
    @Override
    public void GetAd() {
        report(BelsatecCode.CODE_VIDEO_START_LOAD);
        report(BelsatecCode.CODE_VIDEO_FINISH_LOAD);
    }

    /**
     * The video is shown, watched to the end and closed at once.
     */
    @Override
    public void Play() {
        report(BelsatecCode.CODE_VIDEO_WILL_PRESENT);
        report(BelsatecCode.CODE_VIDEO_COMPLETE_PLAY);
        report(BelsatecCode.CODE_VIDEO_CLOSED);
    }

    private void report(int code) {
        TpSdkTools.getInstance().onResult(new ResultData(code, mPlatform, ""));
    }
}
