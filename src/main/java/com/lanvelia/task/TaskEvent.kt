/*
 * Holds one value of any type, null allowed, fixed when the event is created.
 */
package com.lanvelia.task

class TaskEvent(val value: Any?)
