/*
 * Opens the article, video and slideshow screens by building explicit intents with string-keyed
 * extras and starting them on the given context. Each video opener first requests close broadcasts
 * for the two other picture-in-picture player kinds, so only the chosen kind stays open. Those
 * broadcast calls are made before the null-context return, so they go out even when no screen is
 * started. The web video opener also needs a non-empty URL, and the slideshow opener needs both a
 * non-empty URL and an article.
 */
package com.obvizo.article.utils

import android.content.Context
import android.content.Intent
import com.obvizo.article.data.model.Article
import com.obvizo.article.ui.activities.ArticlesActivity
import com.obvizo.article.ui.activities.DailyMotionActivity
import com.obvizo.article.ui.activities.DiaporamaActivity
import com.obvizo.article.ui.activities.VideoWebviewActivity
import com.obvizo.article.ui.activities.YouTubeActivity
import com.obvizo.base.utils.UtilsBase
import java.io.Serializable

object ArticleActivityHelper {
    fun openArticlesActivity(
        context: Context?,
        articleId: Long?,
        articleIds: LongArray,
        categoryId: Long,
        isFromPushDeepLink: Boolean
    ) {
        val intent = Intent(context ?: return, ArticlesActivity::class.java)
            .apply {
                putExtra("article_ids", articleIds)
                // The cast makes Kotlin pick the Serializable overload of putExtra, since a
                // nullable Long matches no primitive overload; a null id is still put under the
                // key.
                putExtra("article_id", articleId as Serializable?)
                putExtra("new_category_id", categoryId)
                putExtra("is_from_push_deep_link", isFromPushDeepLink)
            }
        // With a null context nothing starts, and no error is raised.
        context.startActivity(intent)
    }

    fun openDailyMotionActivity(context: Context?, videoId: String?) {
        // Close the other picture-in-picture players before opening this one
        UtilsBase.sendBroadcast(context, "jeuneafrique.action.close.web.view.pip")
        UtilsBase.sendBroadcast(context, "jeuneafrique.action.close.youtube.pip")
        val intent = Intent(context ?: return, DailyMotionActivity::class.java)
            .apply {
                putExtra("video_id", videoId)
            }
        context.startActivity(intent)
    }

    fun openYoutubeActivity(context: Context?, videoId: String?) {
        // Same pattern as the Dailymotion opener, with the Dailymotion player closed instead of
        // the YouTube one.
        UtilsBase.sendBroadcast(context, "jeuneafrique.action.close.web.view.pip")
        UtilsBase.sendBroadcast(context, "jeuneafrique.action.close.dailymotion.pip")
        val intent = Intent(context ?: return, YouTubeActivity::class.java)
            .apply {
                putExtra("video_id", videoId)
            }
        context.startActivity(intent)
    }

    fun openVideoWebviewActivity(context: Context?, url: String?) {
        UtilsBase.sendBroadcast(context, "jeuneafrique.action.close.dailymotion.pip")
        UtilsBase.sendBroadcast(context, "jeuneafrique.action.close.youtube.pip")
        // A null or empty URL starts nothing, but the two close broadcasts above have already been
        // requested.
        if (!url.isNullOrEmpty()) {
            val intent = Intent(context ?: return, VideoWebviewActivity::class.java)
                .apply {
                    putExtra("url", url)
                }
            context.startActivity(intent)
        }
    }

    fun openDiaporamaActivity(context: Context?, url: String?, article: Article?) {
        // Without an article there are no image lists to pass, so nothing opens.
        if (!url.isNullOrEmpty() && article != null) {
            val intent = Intent(context ?: return, DiaporamaActivity::class.java)
                .apply {
                    putExtra("url", url)
                    // The given URL is sent apart from the full image and legend lists of the
                    // article, which are converted to arrays to fit array extras.
                    putExtra("urls", article.getAllImages().toTypedArray())
                    putExtra("legends", article.getAllLegends().toTypedArray())
                }
            context.startActivity(intent)
        }
    }
}
