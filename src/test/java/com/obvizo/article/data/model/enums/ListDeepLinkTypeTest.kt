/*
 * Checks that getListDeepLinkType maps both "geo" and "geozone" to COUNTRY, "thematique" to
 * THEMATIC, and any other segment to UNDEFINED rather than failing.
 */
package com.obvizo.article.data.model.enums

import org.junit.Assert.assertEquals
import org.junit.Test

class ListDeepLinkTypeTest {
    @Test
    fun pathSegmentsResolveToTheirListKind() {
        assertEquals(ListDeepLinkType.COUNTRY, ListDeepLinkType.getListDeepLinkType("geo"))
        assertEquals(ListDeepLinkType.COUNTRY, ListDeepLinkType.getListDeepLinkType("geozone"))
        assertEquals(ListDeepLinkType.THEMATIC, ListDeepLinkType.getListDeepLinkType("thematique"))
        assertEquals(ListDeepLinkType.UNDEFINED, ListDeepLinkType.getListDeepLinkType("unknown"))
    }
}
