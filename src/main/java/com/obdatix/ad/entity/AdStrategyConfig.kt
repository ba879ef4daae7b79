package com.obdatix.ad.entity

/**
 * String constants naming serial and parallel ad request strategies.
 */
object AdStrategyConfig {

    const val STRATEGY_SERIAL = "SERIAL"     // 串行：按顺序请求
    const val STRATEGY_PARALLEL = "PARALLEL" // 并行：同时请求
}
