/*
 * Describes the featured card formats shown on the home page, each tying a format string to a
 * title string and a graphic. fromFormat finds a card by that string.
 */
package com.obvizo.article.data.model.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.obvizo.article.R

/**
 * format is the only key fromFormat compares, so the values should stay distinct; if two were
 * equal, the earlier constant would always win.
 */
enum class FeaturedCard(val format: String, @StringRes val titleId: Int, @DrawableRes val gfxId: Int) {
    ACTU("actualite-vue-par-personnalites", R.string.hp_featured_card_actu, R.drawable.featured_card_actu),
    CONFIDENTIELS("confidentiels", R.string.hp_featured_card_confidentiels, R.drawable.featured_card_confidentiels),
    DECRYPTAGE("le-decryptage-de-ja", R.string.hp_featured_card_decryptage, R.drawable.featured_card_decryptage),
    ECO("interview-eco", R.string.hp_featured_card_eco, R.drawable.featured_card_eco),
    EDITO("edito", R.string.hp_featured_card_edito, R.drawable.featured_card_edito),
    ENQUETES("enquetes", R.string.hp_featured_card_enquetes, R.drawable.featured_card_enquetes),
    GARDE("garde-rapprochee", R.string.hp_featured_card_garde, R.drawable.featured_card_garde),
    INFOGRAPHIC("infographies", R.string.hp_featured_card_infographic, R.drawable.featured_card_infographic),
    MATCH("le-match-de-la-semaine", R.string.hp_featured_card_match, R.drawable.featured_card_match),
    OPINION("opinion", R.string.hp_featured_card_opinion, R.drawable.featured_card_opinion),
    PORTRAIT_ECO("portrait-eco", R.string.hp_featured_card_portrait_eco, R.drawable.featured_card_portrait_eco),
    SAVOIR("dix-choses-a-savoir", R.string.hp_featured_card_savoir, R.drawable.featured_card_savoir),
    VIDEO("video", R.string.hp_featured_card_video, R.drawable.featured_card_video),
    SONDAGE("sondage", R.string.hp_featured_card_sondage, R.drawable.featured_card_sondage),
    APPEL("appel", R.string.hp_featured_card_appel, R.drawable.featured_card_appel);


    companion object {
        /**
         * Returns the first constant whose format equals the argument exactly. It returns null
         * when nothing matches, including for null input, because unlike the other lookups here it
         * has no default constant.
         */
        fun fromFormat(format: String?): FeaturedCard? {
            FeaturedCard.values().forEach {
                // forEach is inline, so this return leaves fromFormat itself and stops the scan at
                // the first match.
                if (it.format == format) return it
            }
            return null
        }
    }
}
