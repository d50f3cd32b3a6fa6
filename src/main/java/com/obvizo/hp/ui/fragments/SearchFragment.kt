/*
 * Runs a search screen that shows suggestion cards while no usable query is typed and switches to
 * paged results once the user pauses typing. Text changes are debounced by one second before
 * makeSearch picks one of two backends through a configured version gate, and both backend
 * callbacks feed onSearchResponse, which rebuilds the shared items list that the inner adapter
 * renders. A trailing loading card drives paging, because binding it fetches the next page unless
 * isLoading is set. Suggestions are fetched once per view in downloadSuggestions, cached in
 * hintItems and copied into items by showHints. Screen-view stats follow the result-mode flag.
 */
package com.obvizo.hp.ui.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.article.ArticleCommons
import com.obvizo.article.communication.RestClientV8
import com.obvizo.article.communication.SearchRestClient
import com.obvizo.article.data.model.ArticleBase
import com.obvizo.article.data.model.CountryCategory
import com.obvizo.article.data.model.SearchSpecialItem
import com.obvizo.article.data.model.SimpleSearchItem
import com.obvizo.article.data.model.helpers.ContentResponse
import com.obvizo.article.data.model.helpers.GoogleSearchResponse
import com.obvizo.article.data.model.helpers.SearchResponse
import com.obvizo.article.data.model.helpers.TagHelper
import com.obvizo.article.ui.fragments.HpItemsFragment
import com.obvizo.article.utils.ArticleActivityHelper
import com.obvizo.article.utils.ArticleUtils
import com.obvizo.article.utils.DatabaseUtils
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.DeepLinkHandler
import com.obvizo.base.data.MarfeelStats
import com.obvizo.base.data.Stats
import com.obvizo.base.utils.FontUtils
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.R
import com.obvizo.hp.databinding.FragmentSearchBinding
import com.obvizo.hp.utils.HpUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchFragment : Fragment() {

    private var _binding: FragmentSearchBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, which is why asynchronous
     * callbacks go through _binding? or view? instead.
     */
    private val binding get() = _binding!!

    private var adapter: SearchItemsAdapter? = null
    /**
     * The single list the adapter reads; it holds either search results or a copy of hintItems,
     * never both.
     */
    private val items = ArrayList<SearchAdapterItem>()
    /**
     * Suggestion cards built once from downloadSuggestions and copied into items whenever the
     * query is not valid.
     */
    private val hintItems = ArrayList<SearchAdapterItem>()

    inner class SearchAdapterItem(
        val cardType: Int,
        val searchItem: SimpleSearchItem? = null,
        val articleBase: ArticleBase? = null,
        val tags: List<TagHelper>? = null,
        val header: String? = null,
        val specialItem: SearchSpecialItem? = null,
        val isInitialArticle: Boolean = false
    )

    /**
     * One-based page number for the in-house search; advanced only when a page returns articles.
     */
    private var page = 1
    /**
     * Count of result rows appended since the last initial search, used as the zero-based offset
     * for the web search start index.
     */
    private var articlesOffset = 0
    /**
     * Set while a request is in flight so that binding the loading card again does not start a
     * second page fetch.
     */
    private var isLoading = false
    private var isSortByNewest = false
    /**
     * Tracks which screen-view name is logged; changed only through setInResultMode so each switch
     * logs once.
     */
    private var isInResultMode = false

    /**
     * An initial search resets paging and replaces the list, while a non-initial call appends the
     * next page behind existing results.
     */
    private fun makeSearch(isInitial: Boolean) {
        if (isInitial) {
            binding.searchLoading.visibility = View.VISIBLE
        }
        isLoading = true
        if (isInitial) {
            articlesOffset = 0
            page = 1
            // The results header stays hidden until a response with articles shows it again.
            view?.findViewById<View>(R.id.top_header_layout)?.visibility = View.GONE
        }

        // The feature gate chooses the backend on every call, so both first pages and later pages
        // go to the same service while the configuration is unchanged.
        if (UtilsBase.isFeatureEnable(CommonsBase.configuration.newSearchEnableFromVersion)) {
            makeOurSearch(isInitial)
        } else {
            makeGoogleSearch(isInitial)
        }
    }

    private fun makeGoogleSearch(isInitial: Boolean) {
        val text = binding.searchEditText.text.toString()

        // articlesOffset is the number of results already received and start counts from 1. For
        // example, after two pages of 10 it is 20, so start 21 asks for the third page.
        SearchRestClient.REST?.search(CommonsBase.configuration.searchCx, CommonsBase.configuration.searchKey, text, articlesOffset + 1)?.enqueue(object : Callback<GoogleSearchResponse> {
            override fun onResponse(call: Call<GoogleSearchResponse>, response: Response<GoogleSearchResponse>) {
                // A null body, as Retrofit gives for an unsuccessful HTTP status, reaches
                // onSearchResponse as no results.
                onSearchResponse(isInitial, text, response.body(), null)
            }

            override fun onFailure(call: Call<GoogleSearchResponse>, t: Throwable) {
                onSearchFailure()
            }
        })
    }

    /**
     * Requests ARTICLES_PER_PAGE articles for the current page, sorted by newest or by score
     * depending on the spinner choice.
     */
    private fun makeOurSearch(isInitial: Boolean) {
        val text = binding.searchEditText.text.toString()

        RestClientV8.SEARCH_REST?.
            searchArticles(
                text,
                ARTICLES_PER_PAGE,
                page,
                if (isSortByNewest) SORT_BY_NEWEST else SORT_BY_RELEVANCE
            )?.enqueue(
                object : Callback<SearchResponse> {
                    override fun onResponse(call: Call<SearchResponse>, response: Response<SearchResponse>) {
                        onSearchResponse(isInitial, text, null, response.body())
                    }

                    override fun onFailure(call: Call<SearchResponse>, t: Throwable) {
                        onSearchFailure()
                    }
                }
            )
    }

    /**
     * Exactly one of the two response objects is expected to be non-null; a null searchResponse
     * sends control to the web-search branch even when the web response is also null.
     */
    private fun onSearchResponse(isInitial: Boolean, text: String, googleSearchResponse: GoogleSearchResponse?, searchResponse: SearchResponse?) {
        if (isInitial) {
            // Clears hints or the previous query's results so the first page starts an empty list.
            items.clear()
        }
        isLoading = false

        // Drops the old trailing loading card before new rows are appended; the break ends
        // iteration right after the removal.
        for (item in items) {
            if (item.cardType == CARD_TYPE_LOADING) {
                items.remove(item)
                break
            }
        }
        // Our search
        if (searchResponse != null) {
            // Country and personality cards appear only above the first page, ahead of the
            // articles.
            if (isInitial) {
                searchResponse.getSpecialItems("geozone").forEach {
                    items.add(SearchAdapterItem(cardType = CARD_TYPE_COUNTRY, specialItem = it))
                }

                searchResponse.getSpecialItems(PERSONALITY_ITEM).forEach {
                    items.add(SearchAdapterItem(cardType = CARD_TYPE_PERSONALITY, specialItem = it))
                }
            }
            // A page with articles appends them plus a new loading card, so scrolling to the end
            // asks for the next page; an empty later page adds no loading card, which ends paging.
            if (searchResponse.articles.isNotEmpty()) {
                page++
                searchResponse.articles.forEach {
                    items.add(SearchAdapterItem(cardType = CARD_TYPE_ARTICLE, articleBase = it))
                    articlesOffset += 1
                }
                items.add(SearchAdapterItem(cardType = CARD_TYPE_LOADING))

                // The header shows the total reported by the server, not the number of rows loaded
                // so far.
                var headerText = getString(R.string.search_number_of_results, searchResponse.total)
                if (searchResponse.total == 10000) {
                    headerText = "+ $headerText"
                }

                view?.findViewById<TextView>(R.id.number_of_articles)?.text = headerText
                view?.findViewById<View>(R.id.top_header_layout)?.visibility = View.VISIBLE
                setInResultMode(true)
            } else if (isInitial) {
                addNotFound(text)
            }
        } else {
            // Google search below
            val listItems = googleSearchResponse?.getResultItems()

            // Same shape as the in-house branch: rows plus a trailing loading card, or the
            // not-found headers on a first page.
            if (listItems?.isNotEmpty() == true) {
                listItems.forEach {
                    items.add(SearchAdapterItem(cardType = CARD_TYPE_SIMPLE, searchItem = it))
                    articlesOffset += 1
                }
                items.add(SearchAdapterItem(cardType = CARD_TYPE_LOADING))
                setInResultMode(true)
            } else if (isInitial) {
                addNotFound(text)
            }
        }

        // With nothing to show the list falls back to hints and the screen leaves result mode;
        // otherwise the adapter redraws the whole list.
        if (items.isEmpty()) {
            showHints()
            setInResultMode(false)
        } else {
            adapter?.notifyDataSetChanged()
        }
        // The spinner is hidden through the nullable binding because the response can arrive after
        // the view is gone.
        _binding?.searchLoading?.visibility = View.GONE
    }

    /**
     * Adds the two not-found headers only when the list is empty, so a first page carrying only
     * country or personality cards shows those cards without the headers.
     */
    private fun addNotFound(text: String) {
        if (items.isEmpty()) {
            items.add(SearchAdapterItem(cardType = CARD_TYPE_HEADER, header = getString(R.string.search_no_items_top, text)))
            items.add(SearchAdapterItem(cardType = CARD_TYPE_HEADER_WITH_SEPARATOR, header = getString(R.string.search_no_items_bottom)))
            setInResultMode(false)
        }
    }

    /**
     * With rows present only the loading card is removed, leaving earlier results visible and
     * ending paging until a new search; with an empty list hints are restored.
     */
    private fun onSearchFailure() {
        isLoading = false
        if (items.isNotEmpty()) {
            for (item in items) {
                if (item.cardType == CARD_TYPE_LOADING) {
                    items.remove(item)
                    adapter?.notifyDataSetChanged()
                    return
                }
            }
        } else {
            showHints()
            // If view is already destroyed, then the search failed after user left. No need to try fill anything
            _binding?.searchLoading?.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Setup runs after the view exists, since the recycler is looked up through view and the edit
     * text through binding.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupEditTextView()

        // The cancel button closes the screen when the box is empty; otherwise clearing the text
        // cancels any pending debounced search, restores hints and leaves result mode.
        binding.searchCancel.setOnClickListener {
            if (binding.searchEditText.text.isEmpty()){
                activity?.onBackPressed()
            }
            else {
                binding.searchEditText.text.clear()
                showHints()
                setInResultMode(false)
                binding.searchLoading.visibility = View.GONE
            }
        }

        val sortItems = ArrayList<String>()
        sortItems.add(getString(R.string.search_order_relevant))
        sortItems.add(getString(R.string.search_order_newest))
        binding.sortOrderSpinner.adapter = HpUtils.createCustomAdapter(requireContext(), sortItems)

        // Position 1 means newest and anything else means relevance; because the default position
        // 0 matches the initial false value, selecting it does not start a search.
        binding.sortOrderSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                val newValue = i == 1
                if (newValue != isSortByNewest) {
                    isSortByNewest = newValue
                    // refresh list
                    makeSearch(true)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        // Layout manager and adapter are set before suggestions download so showHints has an
        // adapter to notify.
        val recycler = view?.findViewById<RecyclerView>(R.id.recycler_view)
        recycler?.layoutManager = LinearLayoutManager(requireContext())

        adapter = SearchItemsAdapter()
        recycler?.adapter = adapter

        downloadSuggestions()
    }

    /**
     * Logs a screen view only when the mode actually changes, so repeated calls with the same
     * value are silent.
     */
    private fun setInResultMode(resultMode: Boolean) {
        if (isInResultMode != resultMode) {
            isInResultMode = resultMode
            sendScreenViewStat()
        }
    }

    /**
     * Skipped entirely when no ranking type is configured, leaving hintItems empty and the list
     * blank until a search runs.
     */
    private fun downloadSuggestions() {
        if (CommonsBase.configuration.searchRankingType?.isNotEmpty() == true) {
            val params = hashMapOf("ranking" to CommonsBase.configuration.searchRankingType)
            RestClientV8.REST?.getArticles(
                params,
                ARTICLES_PER_PAGE,
                ArticleUtils.getCacheProtectionTimestamp()
            )?.enqueue(object : Callback<ContentResponse?> {
                override fun onResponse(call: Call<ContentResponse?>, response: Response<ContentResponse?>) {
                    // The callback can arrive after the fragment is detached, and getString and
                    // the database lookup need a context.
                    if (isAdded && context != null) {
                        val articles = response.body()?.getArticlesBase()
                        val tagsResponse = response.body()?.getAllTags()
                        val hasLoadTags = tagsResponse?.isNotEmpty() == true

                        val selectedTagHelpers = ArrayList<TagHelper>()
                        val selectedTagsId = ArrayList<Long>()
                        // Walks each inner tag list and takes at most one tag from it: the first
                        // one not already chosen, found in the database and whose type is in the
                        // allowed list.
                        if (hasLoadTags) {
                            for (tags in tagsResponse!!) {
                                for (tag in tags) {
                                    val tagId = tag.toLong()
                                    if (selectedTagsId.contains(tagId)) {
                                        continue
                                    }
                                    val tagHelper = DatabaseUtils.getTagHelper(context, tagId)
                                    if (tagHelper == null) {
                                        continue
                                    }
                                    if (tagHelper.type?.isNotEmpty() == true && CommonsBase.configuration.searchTagsAllowed.contains(tagHelper.type)) {
                                        selectedTagHelpers.add(tagHelper)
                                        selectedTagsId.add(tagId)
                                        break
                                    }
                                }
                                // Once the configured number of tags is reached, tags are numbered
                                // from 1 and given the total; for example a limit of 3 gives
                                // positions 1, 2, 3 with totalNumber 3. With fewer tags found the
                                // positions are left unset.
                                if (selectedTagHelpers.size >= CommonsBase.configuration.searchNumberOfTags) {
                                    var i = 1
                                    selectedTagHelpers.forEach {
                                        it.position = i++
                                        it.totalNumber = selectedTagHelpers.size
                                    }
                                    break
                                }
                            }
                        }
                        // Hints are rebuilt only when articles arrive; the tags header and tag
                        // card are added only if at least one tag was chosen.
                        if (articles?.isNotEmpty() == true) {
                            hintItems.clear()
                            if (selectedTagHelpers.isNotEmpty()) {
                                hintItems.add(SearchAdapterItem(cardType = CARD_TYPE_HEADER, header = getString(R.string.search_tags_suggestions)))
                                hintItems.add(SearchAdapterItem(cardType = CARD_TYPE_TAGS, tags = selectedTagHelpers))
                            }
                            hintItems.add(SearchAdapterItem(cardType = CARD_TYPE_HEADER, header = getString(R.string.search_articles_suggestions)))
                            articles.forEach {
                                // isInitialArticle marks suggested articles so a tap logs the
                                // most-read event instead of the list event.
                                hintItems.add(SearchAdapterItem(cardType = CARD_TYPE_ARTICLE, articleBase = it, isInitialArticle = true))
                            }
                            showHints()
                        }
                    }
                }

                override fun onFailure(call: Call<ContentResponse?>, t: Throwable) {}
            })
        }
    }

    /**
     * Does nothing while a valid query is present, so suggestions that arrive late do not
     * overwrite search results.
     */
    private fun showHints() {
        if (!isSearchValid()) {
            items.clear()
            items.addAll(hintItems)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Logs the search or result screen on every start, independent of setInResultMode's change
        // check.
        sendScreenViewStat()
        MarfeelStats.sendEvent(getString(R.string.new_my_ja_search_hint))
    }

    override fun onStop() {
        super.onStop()
        // Runs before onDestroyView, so the binding is still available for the window token.
        hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; later callbacks see null and skip view work.
        _binding = null
    }

    private fun sendScreenViewStat() {
        if (isInResultMode) {
            Stats.logScreenView("/search_result/")
        } else {
            Stats.logScreenView("/search/")
        }
    }

    /**
     * Each text change cancels the pending search and, if the text is valid, schedules a new one
     * 1000 ms later, so only a pause in typing triggers a request.
     */
    private fun setupEditTextView() {
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                mInputHandler.removeCallbacks(mInputRunnable)
                if (isSearchValid()){
                    mInputHandler.postDelayed(mInputRunnable, 1000)
                }
            }
        })

        //Focus on edit text
        binding.searchEditText.requestFocus()

        //Show keyboard after timer
        Handler(Looper.getMainLooper()).postDelayed({
            showKeyboard()
        }, 200)
    }

    /**
     * Valid means the view exists, the fragment is attached, the trimmed text is non-empty and the
     * untrimmed text has at least SEARCH_MINIMAL_CHARACTERS characters; for example "  a" passes
     * since its length is 3 and its trimmed form is not empty.
     */
    private fun isSearchValid(): Boolean {
        return !((view == null || isDetached) || binding.searchEditText.text.toString().trim { it <= ' ' }.isEmpty() || binding.searchEditText.text.toString().length < SEARCH_MINIMAL_CHARACTERS)
    }

    /**
     * Shared by the text watcher so removeCallbacks can cancel the runnable posted by the previous
     * keystroke.
     */
    private val mInputHandler = Handler()

    private val mInputRunnable = Runnable {
        if (!isSearchValid()){ // If not valid after trimming, ignore until new condition
            return@Runnable
        }
        // Starts a fresh first-page search and logs the term that was searched.
        makeSearch(true)

        val params = Bundle()
        params.putString("search_term", binding.searchEditText.text.toString())
        Stats.logActionEvent("search", params)
    }

    private fun hideKeyboard() {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.searchEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun showKeyboard() {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.searchEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Renders items by cardType, which doubles as the RecyclerView view type, so every card kind
     * gets its own recycled holder pool.
     */
    inner class SearchItemsAdapter : RecyclerView.Adapter<SearchItemsAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Any type without its own branch, including CARD_TYPE_LOADING, uses the loading
            // layout.
            var layout = R.layout.view_search_loading
            when (viewType) {
                CARD_TYPE_SIMPLE -> layout = R.layout.view_search_item
                CARD_TYPE_ARTICLE -> layout = R.layout.hp_item_default_new
                CARD_TYPE_HEADER -> layout = R.layout.view_search_header
                CARD_TYPE_HEADER_WITH_SEPARATOR -> layout = R.layout.view_search_header_with_separator
                CARD_TYPE_TAGS -> layout = R.layout.view_search_tags_main
                CARD_TYPE_COUNTRY -> layout = R.layout.view_search_country
                CARD_TYPE_PERSONALITY -> layout = R.layout.view_search_personality
            }
            val inflatedView = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            return ViewHolder(inflatedView)
        }

        override fun getItemViewType(position: Int): Int {
            return items[position].cardType
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val viewType = getItemViewType(position)
            val item = items[position]

            val view = holder.itemView

            val separator = view.findViewById<View>(R.id.separator)
            // The separator is hidden on the first row only, in every layout that has one.
            separator?.visibility = if (position == 0) View.GONE else View.VISIBLE

            when (viewType) {
                CARD_TYPE_SIMPLE -> {
                    fillSimpleView(view, item.searchItem, position)
                    FontUtils.handleTextSize(view)
                }
                // Binding the trailing loading card means the user scrolled to the end, so the
                // next page is requested unless one is already loading.
                CARD_TYPE_LOADING -> if (!isLoading) {
                    isLoading = true
                    makeSearch(false)
                }
                CARD_TYPE_ARTICLE -> {
                    val articleBase = items[position].articleBase
                    if (articleBase != null) {
                        // Shares the home-page article card rendering, then replaces the click to
                        // log search-specific stats.
                        HpItemsFragment.Companion.fillNewArticleView(activity, this@SearchFragment, view, articleBase, false, null)
                        if (activity != null && activity is DeepLinkHandler) {
                            view.findViewById<View>(R.id.clickable).setOnClickListener {
                                if (items[position].isInitialArticle) {
                                    Stats.logActionEvent("search_most_read_item_tap", articleBase.statBundle)
                                } else {
                                    Stats.logActionEvent("article_list_tap", articleBase.statBundle)
                                }
                                // Opens the article viewer with only the tapped article in its
                                // list.
                                ArticleActivityHelper.openArticlesActivity(activity, articleBase.id, longArrayOf(articleBase.id), ArticleCommons.NEW_SEARCH_CATEGORY_ID, true)
                            }
                        }
                    }
                    FontUtils.handleTextSize(view)
                }
                CARD_TYPE_HEADER, CARD_TYPE_HEADER_WITH_SEPARATOR -> {
                    val header = view.findViewById<TextView>(R.id.header)
                    header!!.text = item.header
                    FontUtils.handleTextSize(view)
                }
                CARD_TYPE_TAGS -> {
                    val tagsContainer = view.findViewById<ViewGroup>(R.id.tags_items)
                    // Clears chips left from a recycled holder before inflating one chip per tag.
                    tagsContainer.removeAllViews()
                    val tags = items[position].tags
                    if (tags?.isNotEmpty() == true) {
                        val inflater = LayoutInflater.from(activity)
                        for (tag in tags) {
                            val singleTagView = inflater.inflate(R.layout.view_search_single_tag, tagsContainer, false)

                            singleTagView.findViewById<TextView>(R.id.tag_text).text = tag.title

                            // Each chip logs its own stat bundle and follows the tag URL as a deep
                            // link when the activity can handle it.
                            singleTagView.findViewById<View>(R.id.tag_text).setOnClickListener {
                                Stats.logActionEvent("search_suggestion_item_tap", tag.bundle)
                                if (activity != null && activity is DeepLinkHandler) {
                                    (activity as DeepLinkHandler).proceedWithDeepLink(tag.url, true)
                                }
                            }
                            tagsContainer.addView(singleTagView)
                        }
                    }
                }
                CARD_TYPE_COUNTRY -> {
                    if (item.specialItem != null) {
                        view.findViewById<TextView>(R.id.text).text = item.specialItem.title
                        view.findViewById<TextView>(R.id.subtitle).text = getString(R.string.search_country_info, item.specialItem.title)
                        FontUtils.handleTextSize(holder.itemView)

                        // The flag image is shown only if the special item's id maps to a
                        // non-empty category slug; otherwise the image view is hidden.
                        val geozoneCategorySlug: String? = DatabaseUtils.geCategorySlug(context, item.specialItem.id)

                        if (geozoneCategorySlug != null && geozoneCategorySlug.isNotEmpty()) {
                            view.findViewById<View>(R.id.gfx).visibility = View.VISIBLE
                            UtilsBase.setImage(view.findViewById(R.id.gfx), CountryCategory.getCountryFlagUrl(geozoneCategorySlug), true)
                        } else {
                            view.findViewById<View>(R.id.gfx).visibility = View.GONE
                        }

                        view.findViewById<View>(R.id.clickable).setOnClickListener {
                            (activity as? DeepLinkHandler)?.proceedWithDeepLink(item.specialItem.url, true)
                        }
                    }
                }
                CARD_TYPE_PERSONALITY -> {
                    if (item.specialItem != null) {
                        view.findViewById<TextView>(R.id.title).text = item.specialItem.title
                        FontUtils.handleTextSize(holder.itemView)
                        // A personality without an image gets the placeholder drawable so a
                        // recycled holder does not keep an old picture.
                        if (item.specialItem.image != null) {
                            UtilsBase.setImage(view.findViewById<ImageView>(R.id.image), item.specialItem.image, true, true)
                        } else {
                            view.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.image_placeholder)
                        }
                        view.findViewById<View>(R.id.clickable).setOnClickListener {
                            (activity as? DeepLinkHandler)?.proceedWithDeepLink(item.specialItem.url, true)
                        }
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Fills a web-search row; the image area is collapsed when the result has no image URL.
         */
        private fun fillSimpleView(view: View?, item: SimpleSearchItem?, position: Int) {
            if (item != null) {
                (view!!.findViewById<View>(R.id.title) as TextView).text = item.title

                if (item.image?.isNotEmpty() == true) {
                    view.findViewById<View>(R.id.image_layout).visibility = View.VISIBLE
                    UtilsBase.setImage(view.findViewById<ImageView>(R.id.image), item.image, true)
                } else {
                    view.findViewById<View>(R.id.image_layout).visibility = View.GONE
                }

                view.findViewById<View>(R.id.separator).visibility = if (position == 0) View.GONE else View.VISIBLE

                // The click is attached only when the activity can handle deep links.
                if (activity != null && activity is DeepLinkHandler) {
                    view.findViewById<View>(R.id.clickable).setOnClickListener { (activity as DeepLinkHandler).proceedWithDeepLink(item.link, true) }
                }
            }
        }

        inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view)
    }

    companion object {

        fun newInstance(): SearchFragment {
            return SearchFragment()
        }

        /**
         * Sent as the sort parameter of the in-house search.
         */
        private const val SORT_BY_RELEVANCE = "score"
        private const val SORT_BY_NEWEST = "newest"

        /**
         * Page size for the in-house search and the number of suggested articles requested.
         */
        private const val ARTICLES_PER_PAGE = 20

        /**
         * View-type ids for the adapter; each value must stay distinct because it selects both
         * layout and binding branch.
         */
        private const val CARD_TYPE_SIMPLE = 1
        private const val CARD_TYPE_LOADING = 2
        private const val CARD_TYPE_ARTICLE = 3
        private const val CARD_TYPE_HEADER = 4
        private const val CARD_TYPE_HEADER_WITH_SEPARATOR = 5
        private const val CARD_TYPE_TAGS = 6
        private const val CARD_TYPE_COUNTRY = 7
        private const val CARD_TYPE_PERSONALITY = 8

        /**
         * Minimum untrimmed text length before a search is scheduled.
         */
        private const val SEARCH_MINIMAL_CHARACTERS = 3

        /**
         * Special-item key for personality cards, read alongside the geozone key on a first page.
         */
        private const val PERSONALITY_ITEM = "personality"
    }
}
