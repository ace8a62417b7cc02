/*
 * Parcelable trio of a label, an icon and a search term, each nullable with a null default.
 */
package com.quabetix.designwizards.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HeadingIcon(
    val label: String? = null,
    val icon: String? = null,
    val searchTerm: String? = null
) : Parcelable
