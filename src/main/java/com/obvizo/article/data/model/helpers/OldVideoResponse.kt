package com.obvizo.article.data.model.helpers

/** Object matching WS subset response for the ArticleMedia units, relevant data for type Video.  */
class OldVideoResponse(val slug_provider: String?)
