/*
 * Downloads all entries of one taxonomy term in pages of LIMIT and hands each page to
 * DatabaseUtils.proceedWithCategories. A HEAD request is made first when a Last-Modified value is
 * saved for the term. A matching value skips the download. The Last-Modified header of the first
 * page is saved only after the loop ends. Afterwards the home menu is reloaded when the
 * application is a JeuneApplication.
 */
package com.obvizo.article.data.work

import android.content.Context

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.obvizo.article.ArticleCommons
import com.obvizo.article.communication.RestClientV8
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.data.interfaces.JeuneApplication

import java.util.concurrent.TimeUnit

class TermsWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {

	override fun doWork(): Result {
		val term = inputData.getString("term")
		if(!term.isNullOrEmpty()) {
			val currentTimestamp = System.currentTimeMillis()
			val sharedPreferences = applicationContext.getSharedPreferences("com.theafricareport.prod.terms_last_modified_save", Context.MODE_PRIVATE)
			
			// The saved value is keyed by term name. Without one, a full download follows.
			val lm = sharedPreferences.getString(term, null)
			var allTerms = true
			if(lm != null && lm.isNotEmpty()) {
				val headResponse = RestClientV8.REST?.getTermsHead(term, LIMIT)?.execute()
				// A missing response or header compares as null, which differs from lm, so a full
				// download follows.
				allTerms = headResponse?.headers()?.get(ArticleCommons.LAST_MODIFIED_HEADER) != lm
			}
			
			// A null offset marks the first page: the request omits the offset, and only this
			// page's header is captured.
			var offset: Int? = null
			var savedLastModified: String? = null
			while(allTerms) {
				val response = RestClientV8.REST?.getTerms(term, LIMIT, offset)?.execute()
				if(offset == null) savedLastModified = response?.headers()?.get(ArticleCommons.LAST_MODIFIED_HEADER)
				val terms = response?.body()?.terms
				if(!terms.isNullOrEmpty()) {
					// Example: a first page of 200 gives offset 200 and the loop continues. A next
					// page of 57 gives offset 257 and the loop stops.
					offset = offset?.plus(terms.size) ?: terms.size
					allTerms = terms.size == LIMIT
					// The last argument is true only for the final page. !! requires the term to
					// be a key of TERMS, and every key scheduled below is one.
					DatabaseUtils.proceedWithCategories(applicationContext, terms, TERMS[term]!!, term, currentTimestamp, !allTerms)
				} else {
					// A failed page leaves the set incomplete, so the saved value is kept as it was.
					if(response?.isSuccessful != true) savedLastModified = null
					// An empty successful page ends the loop but keeps the header. This happens
					// when the total is an exact multiple of LIMIT.
					allTerms = false
				}
				
			}
			
			// A missing header leaves the previously saved value in place.
			if(!savedLastModified.isNullOrEmpty()) sharedPreferences.edit().putString(term, savedLastModified).apply()
			
			if(applicationContext is JeuneApplication) (applicationContext as JeuneApplication).loadHPMenu()
		}
		return Result.success()
	}
	
	companion object {
		
		const val LIMIT = 200
		
		/**
		 * TERMS holds exactly the keys of the two maps below. It supplies the category type passed
		 * to proceedWithCategories.
		 */
		val TERMS = mutableMapOf("company_tag" to "tag", "event_tag" to "tag", "idea_tag" to "tag", "institution_tag" to "tag",
			"personality_tag" to "tag", "post_tag" to "tag", "job_thematique" to "topic", "thematique" to "topic", "zone-geographique" to "geozone")
		
		val IMPORTANT_TERMS = mutableMapOf("thematique" to "topic", "zone-geographique" to "geozone", "event_tag" to "tag", "idea_tag" to "tag",
			"institution_tag" to "tag", "post_tag" to "tag", "job_thematique" to "topic")
		
		val NOT_SO_IMPORTANT_TERMS = mutableMapOf("personality_tag" to "tag", "company_tag" to "tag")
		
		/**
		 * IMPORTANT_TERMS requests run at once. NOT_SO_IMPORTANT_TERMS requests wait one minute.
		 * None are unique, so repeated calls enqueue duplicates.
		 */
		fun scheduleWork() {
			for (term in IMPORTANT_TERMS.keys) {
				WorkManager.getInstance().enqueue(
					OneTimeWorkRequest.Builder(TermsWorker::class.java).setInputData(
						Data.Builder().putString("term", term).build()
					).build()
				)
			}
			
			for (term in NOT_SO_IMPORTANT_TERMS.keys) {
				WorkManager.getInstance().enqueue(
					OneTimeWorkRequest.Builder(TermsWorker::class.java).setInitialDelay(1, TimeUnit.MINUTES).setInputData(
						Data.Builder().putString("term", term).build()
					).build()
				)
			}
		}
	}
}
