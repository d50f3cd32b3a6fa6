/*
 * Lists the related apps to promote, each with its title and graphic resources, its package name
 * and the name it uses in statistics.
 */
package com.obvizo.article.data.model.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.obvizo.article.R

enum class OtherApps(@StringRes val titleId: Int,
                     @DrawableRes val gfxId: Int,
                     val packageName: String,
                     val statName: String) {
    JA_MAGAZINE(R.string.other_apps_ja_magazine, R.drawable.other_apps_ja_magazine,"com.jeuneafrique.magazine", "jeune_afrique_magazine"),
    TAR(R.string.other_apps_tar, R.drawable.other_apps_tar, "com.theafricareport.prod", "africa_report"),
    TAR_MAGAZINE(R.string.other_apps_tar_magazine, R.drawable.other_apps_tar_magazine, "com.theafricareport.magazine", "africa_report_magazine")
}
