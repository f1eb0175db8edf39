/*
 * Implements IGameData by passing each submitted GameData to the YouxunSdk singleton; the
 * constructor's activity and platform are ignored.
 */
package com.vallelia.plegends.tpsdk;

import android.app.Activity;

import com.belsatec.tpsdktools.impl.GameData;
import com.belsatec.tpsdktools.interfaces.IGameData;

public class YouxunGameData implements IGameData {

    public YouxunGameData(Activity activity, String platform) {
    }

    @Override
    public void submitGameData(GameData gameData) {
        //gameData实例
        YouxunSdk.getInstance().submitGameData(gameData);
    }
}
