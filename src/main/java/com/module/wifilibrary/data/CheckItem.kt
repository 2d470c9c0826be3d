package com.module.wifilibrary.data

/**
 * One safety check. state 0: still checking, 1: safe, anything else: exception.
 */
data class CheckItem(val title: CharSequence, var state: Int)
