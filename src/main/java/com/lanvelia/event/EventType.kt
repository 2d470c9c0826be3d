/*
 * The event kinds; HOME is the only one.
 */
package com.lanvelia.event

enum class EventType {
    HOME
}
