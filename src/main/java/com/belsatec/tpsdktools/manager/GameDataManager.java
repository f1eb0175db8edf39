/*
 * Keeps one game-data widget per platform name, created through the registry with the game-data
 * kind, and hands each submitted GameData to the widget of the named platform.
 */
package com.belsatec.tpsdktools.manager;

import com.belsatec.tpsdktools.consts.BelsatecToolsDef;
import com.belsatec.tpsdktools.impl.GameData;
import com.belsatec.tpsdktools.impl.WidgetRegistry;
import com.belsatec.tpsdktools.interfaces.IGameData;

import java.util.HashMap;
import java.util.Map;

public class GameDataManager {
    private static GameDataManager instance;
    public static GameDataManager getInstance(){
        if(instance == null){
            instance = new GameDataManager();
        }
        return instance;
    }

    private Map<String,IGameData> dataMap = new HashMap<>();

    public void loadGameData(String platform){
        IGameData data = (IGameData)WidgetRegistry.getInstance().createWidget(platform,BelsatecToolsDef.TYPE_GAME_DATA);
        if(data != null){
            dataMap.put(platform, data);
        }
    }

    public void submitGameData(String platform, GameData gameData) {
        // Submissions for a platform whose widget did not load are dropped without any log or
        // error.
        if (dataMap.containsKey(platform)) {
            IGameData data = dataMap.get(platform);
            data.submitGameData(gameData);
        }
    }
}
