/*
 * One entry of a category listing returned by the category call.
 */
package com.quabetix.designwizards.data.models

data class CategoryContent(
    val contentName: String? = null,
    val type: Int = 0
)
