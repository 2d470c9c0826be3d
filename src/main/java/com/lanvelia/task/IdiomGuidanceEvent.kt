/*
 * An event that carries a Rect for the idiom guidance.
 */
package com.lanvelia.task

import android.graphics.Rect

class IdiomGuidanceEvent(val rect: Rect)
