package com.obvizo.base.data.model.helpers

/**
 * Outgoing form of one group of selected categories ("type" names the group), mirroring
 * UserSelectedCategoriesResponse.
 */
class UserSelectedCategoriesSend(val type: String,
                                 val data: List<UserSelectedCategoriesDataSend?>)
