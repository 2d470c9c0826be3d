/*
 * An event with no data; its type alone is the message.
 */
package com.lanvelia.task

class ExchangeEvent
