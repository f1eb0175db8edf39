/*
 * Takes one GameData per call and returns nothing to the caller.
 */
package com.belsatec.tpsdktools.interfaces;

import com.belsatec.tpsdktools.impl.GameData;

/**
 * Game-data widget of one platform, built by WidgetRegistry for TYPE_GAME_DATA and driven by
 * GameDataManager.
 */
public interface IGameData {
    void submitGameData(GameData gameData);
}
