/*
 * Turns tab-bar JSON entries into MenuEntry objects. getMenu walks the entries in order, asks each
 * MenuEntryJson to build itself, and keeps at most MAX_ITMES non-null results. An entry is built
 * only when it has a title and an action whose deep link resolves to a type in ALLOWED_DEEP_LINKS.
 * Its icon comes from PREDEFINED_GFX or, for a value starting with http, is kept as a remote path.
 */
package com.obvizo.hp.data.model.helpers

import android.content.Context

import com.obvizo.article.ArticleCommons
import com.obvizo.article.data.model.enums.DeepLinkType
import com.obvizo.article.data.model.helpers.DeepLinkData
import com.obvizo.article.utils.ArticleUtils
import com.obvizo.hp.R
import com.obvizo.hp.data.model.MenuEntry

/*
 <====================================================================================>
 Menu data structure.
 <====================================================================================>
 */
class MenuJsonHelper (val tabbar_items: List<MenuEntryJson?>?)
{
	// Getting the menu items.
	fun getMenu(context: Context) : List<MenuEntry>
	{
		val menuItems = ArrayList<MenuEntry>()

		// Retrieving.
		if(!tabbar_items.isNullOrEmpty())
		{
			// Counts only kept entries, so null or rejected items don't use up the limit; with
			// seven valid entries, the first five are kept and the last two dropped.
			var count = 0
			for (item in tabbar_items)
			{
				val tmp = item?.getMenuEntry(context)
				if(tmp != null && count < MAX_ITMES)
				{
					count++
					menuItems.add(tmp)
				}
			}
		}

		// Exit.
		return menuItems
	}

	// Menu items.
	inner class MenuEntryJson(val title: String?, val icon: String?, val action: String?, val disableTint: Boolean = false)
	{
		// Getting the menu entry.
		fun getMenuEntry(context: Context) : MenuEntry?
		{
			// Stays null unless every check below passes, and callers drop null results.
			var menuEntry : MenuEntry? = null

			// Retrieving.
			if(!title.isNullOrEmpty() && !action.isNullOrEmpty())
			{
				// Generating deepLink.
				val deepLinkData = ArticleUtils.getDeepLinkData(context, action!!)

				// Retrieving the gfx.
				var gfxID = -1
				var gfxPath : String? = null
				// A known icon name takes priority over the http branch; if neither applies, gfxID
				// stays -1 and gfxPath stays null.
				if(icon.isNullOrEmpty().not() && PREDEFINED_GFX.containsKey(icon))
				{
					val tmp  = PREDEFINED_GFX[icon]
					if(tmp != null)
					{
						gfxID = tmp
					}
				}
				else if(icon != null && icon.startsWith("http")) {
					gfxPath = icon
				}

				// creating menu entry.
				if (deepLinkData != null && ALLOWED_DEEP_LINKS.contains(deepLinkData.deepLinkType)) {
					// The main homepage is opened as its category.
					val deepLinkDataMenu =
						if (deepLinkData.deepLinkType == DeepLinkType.MAIN_HP)
							// The rewritten link keeps the original URL and passes null as its
							// third argument.
							DeepLinkData(
								DeepLinkType.CATEGORY,
								deepLinkData.originalUrl,
								null,
								ArticleCommons.NEW_FEATURED_CATEGORY_ID
							)
						else
							deepLinkData

					menuEntry = MenuEntry(
						title,
						gfxID,
						gfxPath,
						disableTint,
						deepLinkDataMenu
					)
				}
			}

			// Exit
			return menuEntry
		}
	}

	// Predefined values.
	companion object
	{
		val MAX_ITMES = 5

		// Icon names not listed here fall through to the http check in getMenuEntry.
		val PREDEFINED_GFX : Map<String, Int> = mapOf("menu" to R.drawable.menu,
			"user-circle-gear" to R.drawable.user_circle_gear,
			"bookmark-empty" to R.drawable.bookmark_empty,
			"compass" to R.drawable.compass,
			"eye" to R.drawable.eye,
			"globe-simple" to R.drawable.globe_simple,
			"home-simple" to R.drawable.home_simple,
			"ja-monogram" to R.drawable.ja_monogram,
			"bank" to R.drawable.bank,
			"search" to R.drawable.search,
			"tar-monogram" to R.drawable.tar_monogram)

		val ALLOWED_DEEP_LINKS : List<DeepLinkType> = listOf(DeepLinkType.MENU, DeepLinkType.MAIN_HP, DeepLinkType.CATEGORY,
			DeepLinkType.ALL_COUNTRIES, DeepLinkType.SEARCH, DeepLinkType.MY_JA_SELECTION, DeepLinkType.INNER_HTTP, DeepLinkType.UNDEFINED_HTTP)
	}
}
