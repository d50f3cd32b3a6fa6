/*
 * Downloads the menu and bottom-bar configuration, stores it and then fetches any missing
 * bottom-bar icons into a private directory. A full download always runs when more than 30 minutes
 * have passed since the previous run in this process. Otherwise the getMenuHead call's
 * Last-Modified header is compared with the value saved in SharedPreferences, and the full call
 * runs only when they differ. The icon step reads HpCommons.ALL_MENU, so it uses the freshly set
 * menu or whatever was already held there.
 */
package com.obvizo.hp.data.work

import android.content.Context

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.obvizo.article.ArticleCommons
import com.obvizo.article.communication.RestClientV8
import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.NetworkUtils
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.HpCommons
import com.obvizo.hp.data.model.helpers.MenuJson
import com.obvizo.hp.utils.HpUtils

import java.io.File

/**
 * WebSerice call to init Menu and BottomBar
 */
class MenuWSWorker(appContext: Context, params: WorkerParameters): Worker(appContext, params) {

    override fun doWork(): Result {
        val currentTime = System.currentTimeMillis()
        // LAST_DOWNLOAD_TIME starts at 0, so the first run in a process is always a full download;
        // runs 10 minutes apart give 600000 ms, which is not above 1800000, so the header check
        // below decides.
        var performWsCall =  (currentTime - LAST_DOWNLOAD_TIME) > MINIMAL_TIME_BETWEEN_DOWNLOAD
        // The time is recorded whether or not a download happens, so each run restarts the
        // 30-minute window.
        LAST_DOWNLOAD_TIME = currentTime
        if (!performWsCall) {
            val sharedPreferences = applicationContext.getSharedPreferences(
                "com.theafricareport.prod.data",
                Context.MODE_PRIVATE
            )
            val lastModifiedSaved =
                sharedPreferences.getString("com.theafricareport.prod.data.all_menu_last_modified_saved", null)
            val restClient = RestClientV8.REST
            val call = restClient?.getMenuHead()
            val response = call?.execute()
            val lastModified = response?.headers()?.get(ArticleCommons.LAST_MODIFIED_HEADER)
            // A missing header and no saved value compare equal and skip the download; a null on
            // only one side counts as a change.
            performWsCall = lastModifiedSaved != lastModified
        }

        if(performWsCall) {
            val restClient = RestClientV8.REST
            val call = restClient?.getMenu()
            val response = call?.execute()
            val jsonResponse = response?.body()?.string()
            val lastModified = response?.headers()?.get(ArticleCommons.LAST_MODIFIED_HEADER)
            if (!jsonResponse.isNullOrEmpty()) {
                // The header is stored only when the body is non-empty, so an empty response does
                // not make later header checks skip the download.
                if (!lastModified.isNullOrEmpty()) {
                    val sharedPreferences = applicationContext.getSharedPreferences(
                        "com.theafricareport.prod.data",
                        Context.MODE_PRIVATE
                    )
                    sharedPreferences.edit()
                        .putString("com.theafricareport.prod.data.all_menu_last_modified_saved", lastModified)
                        .apply()
                }
                try {
                    val menuJson =
                        CommonsBase.GSON.fromJson(jsonResponse, MenuJson::class.java)
                    val menuItems = menuJson?.menuItems
                    val bottomBarItems = menuJson?.getBottomBarItems(applicationContext);

                    // Both lists must be non-empty; otherwise the saved raw menu and
                    // HpCommons.ALL_MENU keep their previous content.
                    if (!menuItems.isNullOrEmpty() && !bottomBarItems.isNullOrEmpty()) {
                        HpUtils.saveRawMenu(applicationContext, menuJson)
                        HpCommons.ALL_MENU.setItems(bottomBarItems, menuItems!!)
                    }
                }
                catch (e: Exception) {
                    // A parse failure is handled here, and the icon step below still runs on the
                    // existing menu.
                    UtilsBase.handleException(e)
                }
            }
        }

        try {
            val fileDirectory = applicationContext.getDir("bottom_bar_icons", Context.MODE_PRIVATE)
            for(bottomBarItem in HpCommons.ALL_MENU.bottomBar) {
                // Only items with gfxId -1 and a non-empty path are downloaded; the others are
                // skipped.
                if (bottomBarItem.gfxId == -1  && !bottomBarItem.gfxPath.isNullOrEmpty()) {
                    // The MD5 of the path is the file name, so the same path always maps to the
                    // same file and an existing file is not fetched again.
                    val fileName = UtilsBase.getMd5Hash(bottomBarItem.gfxPath)
                    val file = File(fileDirectory, fileName)
                    if (!file.exists()) {
                        NetworkUtils.downloadAndSaveFile(bottomBarItem.gfxPath, file)
                    }
                }
            }
        }
        catch (e: Exception) {
            UtilsBase.handleException(e)
        }
        // Success is returned on every path, including after caught exceptions, so WorkManager
        // does not retry this work.
        return Result.success()
    }

    companion object {

        /**
         * 30 * 60 * 1000 = 1800000 ms.
         */
        private const val MINIMAL_TIME_BETWEEN_DOWNLOAD = 30 * 60 * 1000L // 30 minutes
        /**
         * Held in the companion object, so it lasts only as long as the process and is back to 0
         * after a restart.
         */
        private var LAST_DOWNLOAD_TIME = 0L

        /**
         * Schedule the work
         */
        fun scheduleWork() {
            val workRequest =
                OneTimeWorkRequest.Builder(MenuWSWorker::class.java).build()
            WorkManager.getInstance().enqueue(workRequest)
        }

    }
}
