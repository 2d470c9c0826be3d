package com.module.gamevaluelibrary.data

/**
 * EventBus event for the red point; MainActivity subscribes to it.
 */
class RedPointEvent
