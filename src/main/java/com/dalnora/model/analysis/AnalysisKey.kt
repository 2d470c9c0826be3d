/*
 * Each constant's getKey gives the parameter name written into reports; TYPE.getKey() is type.
 */
package com.dalnora.model.analysis

/**
 * Parameter keys of analysis reports.
 */
enum class AnalysisKey(private val key: String) {
    TYPE("type"),
    STATUS("status"),
    SOURCE("source"),
    INFO_VALUE("info_value"),
    REWARD_VALUE("reward_value");

    fun getKey(): String = key
}
