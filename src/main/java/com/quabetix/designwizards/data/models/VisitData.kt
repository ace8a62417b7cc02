/*
 * Visit and visitor ids issued by the server; visitorID is what the action logs send.
 */
package com.quabetix.designwizards.data.models

data class VisitData(
    val visitID: Int = 0,
    val visitorID: Int = 0
)
