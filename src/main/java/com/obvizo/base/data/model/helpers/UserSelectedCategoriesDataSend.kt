/*
 * Category selection entry with a slug, an order and an insertion date string.
 */
package com.obvizo.base.data.model.helpers

class UserSelectedCategoriesDataSend(val slug: String,
                                     val order: Int,
                                     val insertedAt: String)
