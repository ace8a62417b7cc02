/*
 * Parcelable company record returned by the company and about lookups. addresses is a var, so it
 * can be replaced after parsing, and any field missing from the response keeps its null or zero
 * default.
 */
package com.quabetix.designwizards.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Company(
    val id: Int = 0,
    val name: String? = null,
    var addresses: List<Address>? = null,
    val email: String? = null,
    val website: String? = null,
    val externalResources: List<ExternalResource>? = null,
    val logo: Boolean? = null,
    val sparkImage: Boolean? = null,
    val priority: Int = 0,
    val displayHours: Boolean? = null,
    val hours: String? = null,
    val currentHours: String? = null,
    val description: String? = null,
    val headings: List<String>? = null
) : Parcelable
