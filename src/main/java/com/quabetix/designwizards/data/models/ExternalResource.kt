/*
 * Parcelable link attached to a company, with a label, a type and a URL.
 */
package com.quabetix.designwizards.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExternalResource(
    val id: Int = 0,
    val label: String? = null,
    val type: Int = 0,
    val url: String? = null
) : Parcelable
