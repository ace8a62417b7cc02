/*
 * Home-screen ad that points to a company by id.
 */
package com.quabetix.designwizards.data.models

data class Ad(
    val id: Int = 0,
    val companyID: Int = 0
)
