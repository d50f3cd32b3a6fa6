package com.squareup.picasso

import com.obvizo.base.CommonsBase

/**
 * The app's helper over the memory cache of CommonsBase.PICASSO; it sits in Picasso's package to
 * reach the package-private Picasso.cache and LruCache.cache.
 */
object PicassoUtils {

    /**
     * Whether the image of this url is in the memory cache, in any size or transformation: Picasso
     * keys a request by its uri, a line break, then the transformations.
     */
    fun hasInCache(url: String): Boolean {
        val picasso = CommonsBase.PICASSO ?: return false
        val key = url + "\n"
        val cache = picasso.cache
        return if (cache is LruCache) {
            cache.cache.snapshot().keys.any { it.startsWith(key) }
        } else {
            // Other caches are checked for the exact key only, that is the request with no
            // transformation.
            picasso.quickMemoryCacheCheck(key) != null
        }
    }

    fun clearCache() {
        CommonsBase.PICASSO?.cache?.clear()
    }

    /** Bytes held by the memory cache. */
    val cacheSize: Long
        get() = CommonsBase.PICASSO?.cache?.size()?.toLong() ?: 0L
}
