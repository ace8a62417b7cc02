/*
 * Pairs the matched search results with the additionalResults flag.
 */
package com.quabetix.designwizards.data.sources.remote.requestandreponses

data class ResponseSearchResult(
    val additionalResults: Boolean,
    val results: List<SearchResult>
)
