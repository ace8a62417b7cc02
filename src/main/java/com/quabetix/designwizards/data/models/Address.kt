/*
 * Parcelable company address. Every field, including the coordinates and the distance, is
 * nullable, so a parsed response may leave any of them out.
 */
package com.quabetix.designwizards.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Address(
    val streetAddress: String? = null,
    val city: String? = null,
    val state: String? = null,
    val description: String? = null,
    val phone: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val distance: Double? = null
) : Parcelable
