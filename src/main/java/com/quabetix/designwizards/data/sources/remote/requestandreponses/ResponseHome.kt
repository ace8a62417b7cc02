/*
 * Wraps the list of heading icons returned for the home screen.
 */
package com.quabetix.designwizards.data.sources.remote.requestandreponses

import com.quabetix.designwizards.data.models.HeadingIcon

data class ResponseHome(val icons: List<HeadingIcon>)
