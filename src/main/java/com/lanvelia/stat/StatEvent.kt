/*
 * A key and a value, printed as key=value, for example type=1_3.
 */
package com.lanvelia.stat

/**
 * One parameter of a stat event.
 */
class StatEvent(val key: String, val value: Any?) {
    override fun toString(): String = "$key=$value"
}
