/*
 * An event that carries one value of any type, or null.
 */
package com.lanvelia.event

class CommonEvent(val value: Any?)
