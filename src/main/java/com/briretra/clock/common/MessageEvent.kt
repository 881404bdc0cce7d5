package com.briretra.clock.common

/**
 * EventBus payload; "home_clock_list" makes the home list reload.
 */
class MessageEvent(val message: String)
