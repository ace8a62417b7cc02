/*
 * One autocomplete suggestion for a search term, with its id and match type.
 */
package com.quabetix.designwizards.data.models

data class AutoCompleteItem(
    val id: Int = 0,
    val matchName: String = "",
    val matchType: Int = 0
)
