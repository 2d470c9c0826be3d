package com.module.wifilibrary.data

import androidx.annotation.DrawableRes

/**
 * One boost step. state 0: pending, 1: in progress, 2: done.
 */
data class BoostItem(@DrawableRes val icon: Int, val title: CharSequence, var state: Int)
