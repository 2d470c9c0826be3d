package com.lanvelia.event

/**
 * The home page's Wi-Fi guide: type 0 boost, 1 safe check; x and y are the card's window
 * position in px; callback runs when the guide's button is tapped.
 */
class WifiGuideEvent(val type: Int, val x: Int, val y: Int, val callback: () -> Unit)
