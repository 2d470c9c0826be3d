/*
 * A tab hint event that carries one value of any type, or null.
 */
package com.lanvelia.event

class TabHintShowEvent(val value: Any?)
