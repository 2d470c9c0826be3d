package com.dalnora.model.analysis

/**
 * One key and value of an analysis report.
 */
class AnalysisParam(val key: String, val value: String?)
