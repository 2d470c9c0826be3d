/*
 * The two A/B group keys that AbTestManager reads by name.
 */
package com.lanvelia.abtest

enum class AbTestKey {
    A, B
}
