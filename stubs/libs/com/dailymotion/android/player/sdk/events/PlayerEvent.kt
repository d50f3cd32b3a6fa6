// Stand-in for the Dailymotion player SDK's PlayerEvent (the SDK is not served by any registry here):
// an event of the player, known by its name ("play", "pause", "end", ...).
package com.dailymotion.android.player.sdk.events

open class PlayerEvent(val name: String)
