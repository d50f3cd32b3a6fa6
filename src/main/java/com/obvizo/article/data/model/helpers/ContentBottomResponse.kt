/*
 * Holds one optional string read from a content bottom response.
 */
package com.obvizo.article.data.model.helpers

class ContentBottomResponse(val public: String?)
