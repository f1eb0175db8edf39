/*
 * Lazily builds one shared RaymondGameSdkProxy using double-checked locking; the volatile field
 * keeps other threads from seeing a half-built object.
 */
package com.welsatra.gamesdk;

/**
 * 对外输出单例
 */
public class RaymondGameSdk {
    private static volatile RaymondGameSdkProxy instance;

    public static RaymondGameSdkProxy getInstance() {
        if (instance == null) {
            synchronized (RaymondGameSdkProxy.class) {
                if (instance == null) {
                    instance = new RaymondGameSdkProxy();
                }
            }
        }
        return instance;
    }
}
