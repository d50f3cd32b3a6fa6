package com.obvizo.jandroid.data.widgets

import com.obvizo.article.R

/**
 * The widget with 1 item visible at a time
 */
class WidgetFlipper : WidgetProvider() {
    override fun getWidgetTypeString() : String {
        return "small"
    }

    override fun getWidgetLayout() : Int {
        return R.layout.widget_flipper_layout
    }

    override fun getWidgetType() : Int{
        // Flipper type; WidgetProvider only wires the next button and handles the next action for
        // type 1.
        return 1
    }
}
