/*
 * Single-method callback through which the game side gets each ResultData.
 */
package com.belsatec.tpsdktools.interfaces;

import com.belsatec.tpsdktools.impl.ResultData;

/**
 * Receives every result TpSdkTools.onResult passes on.
 */
public interface IBelsatecListener {
    void onResult(ResultData data);
}
