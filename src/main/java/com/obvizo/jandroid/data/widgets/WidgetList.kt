package com.obvizo.jandroid.data.widgets

import com.obvizo.article.R

/**
 * The list widget with several items visible at once
 */

class WidgetList : WidgetProvider() {

    override fun getWidgetTypeString() : String {
        return "big"
    }

    override fun getWidgetLayout() : Int {
        return R.layout.widget_list_layout
    }

    override fun getWidgetType() : Int{
        // List type; WidgetProvider gives this type a refresh button instead of a next button.
        return 2
    }
}
