package com.quabetix.designwizards.common

import android.content.Context

object AppUtils {

    /**
     * Height in pixels of a result row's logo, as asked of the server.
     */
    fun getPostHeight(context: Context): Int = context.convertDpToPixel(60f).toInt()
}
