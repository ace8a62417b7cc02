/*
 * Couples one matched company with its featured sort order value.
 */
package com.quabetix.designwizards.data.sources.remote.requestandreponses

import com.quabetix.designwizards.data.models.Company

data class SearchResult(val company: Company, val featuredSortOrder: Int)
