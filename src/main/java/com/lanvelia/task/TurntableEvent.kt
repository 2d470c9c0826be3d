/*
 * An event type with no fields, told apart from other events by its class alone.
 */
package com.lanvelia.task

class TurntableEvent
