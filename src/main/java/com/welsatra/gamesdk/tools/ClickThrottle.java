/*
 * Reports whether a keyed action repeats within 2000 ms of its previous call, keeping per-key
 * last-call times in one static map that is created lazily.
 */
package com.welsatra.gamesdk.tools;

import java.util.HashMap;

//防止连续多次点击，如果两次点击之间的时间小于两秒，则不允许继续向下执行
public class ClickThrottle {
    private static HashMap<String, Long> lastCallTimes;
    public static boolean isThrottled(String key) {
        if (lastCallTimes == null) {
            lastCallTimes = new HashMap<>();
        }
        if (!lastCallTimes.containsKey(key)) {
            lastCallTimes.put(key, System.currentTimeMillis());
            return false;
        }
        // Every call stamps the current time, throttled or not, so taps 1500 ms apart keep being
        // rejected until a gap of 2000 ms or more occurs.
        boolean result = System.currentTimeMillis() - lastCallTimes.get(key) < 2000;
        lastCallTimes.put(key, System.currentTimeMillis());
        return result;
    }

    /**
     * Removing the key makes the next isThrottled call for it return false.
     */
    public static void clearThrottle(String key) {
        if (lastCallTimes == null) return;
        lastCallTimes.remove(key);
    }
}
