package com.module.wifilibrary.data

/**
 * One signal boost step. state 1: in progress, 2: done.
 */
data class ForceItem(val title: CharSequence, var state: Int)
