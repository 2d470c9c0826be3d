/*
 * The positions whose ad switch AdConfig reads by constant name.
 */
package com.lanvelia.ad

/**
 * Places in the app that a switch of AdConfig turns on or off.
 */
enum class AdPosition {
    NEWS_TAB
}
