/*
 * A selectable location whose site becomes the base URL of the dynamic API.
 */
package com.quabetix.designwizards.data.models

data class Location(
    val name: String? = null,
    val site: String? = null
)
