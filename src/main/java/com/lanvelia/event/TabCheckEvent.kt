/*
 * An event that names a tab by its index.
 */
package com.lanvelia.event

class TabCheckEvent(val tabIndex: Int)
