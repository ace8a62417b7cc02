/*
 * Holds a people result count and list, defaulting to 0 and null.
 */
package com.quabetix.designwizards.data.sources.remote.requestandreponses

import com.quabetix.designwizards.data.models.People

data class ResponsePeopleResult(
    val rowCount: Int = 0,
    val results: List<People>? = null
)
