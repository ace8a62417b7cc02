/*
 * One person found by the people search, with all contact fields nullable.
 */
package com.quabetix.designwizards.data.models

data class People(
    val name: String? = null,
    val phone: String? = null,
    val address: String? = null,
    val city: String? = null,
    val zip: String? = null
)
