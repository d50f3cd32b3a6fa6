// Stand-in for the Marfeel compass SDK's MultimediaTracking (the SDK is not served by any registry
// here): it records the media items and their events instead of sending them to an analytics service.
package com.marfeel.compass.tracker.multimedia

import com.marfeel.compass.core.model.multimedia.Event
import com.marfeel.compass.core.model.multimedia.MultimediaMetadata
import com.marfeel.compass.core.model.multimedia.Type

class MultimediaTracking private constructor() {
    class Item(val id: String, val provider: String, val providerId: String, val type: Type, val metadata: MultimediaMetadata)

    val items = LinkedHashMap<String, Item>()
    /** Each event: item id, event, playback position (seconds). */
    val events = ArrayList<Triple<String, Event, Int>>()

    fun initializeItem(id: String, provider: String, providerId: String, type: Type, metadata: MultimediaMetadata) {
        items[id] = Item(id, provider, providerId, type, metadata)
    }

    fun registerEvent(id: String, event: Event, time: Int) {
        events.add(Triple(id, event, time))
    }

    companion object {
        private val instance = MultimediaTracking()

        @JvmStatic
        fun getInstance() = instance
    }
}
