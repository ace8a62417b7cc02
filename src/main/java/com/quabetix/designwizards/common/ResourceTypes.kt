/*
 * Lists resource kinds as int constants checked by IntDef: content kinds are numbered 0 to 7, and
 * direction, call, web and email actions are numbered -1 to -4. getIcon maps a kind to its
 * drawable.
 */
package com.quabetix.designwizards.common

import androidx.annotation.IntDef

import com.quabetix.designwizards.R

import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy

@IntDef(ResourceTypes.BLOG, ResourceTypes.MENU, ResourceTypes.AUDIO, ResourceTypes.YOUTUBE, ResourceTypes.FACEBOOK, ResourceTypes.TWITTER,
        ResourceTypes.INSTAGRAM, ResourceTypes.NEAR_BY, ResourceTypes.DIRECTION, ResourceTypes.CALL, ResourceTypes.WEB, ResourceTypes.EMAIL)
/**
 * RUNTIME retention keeps the annotation readable by reflection, while the IntDef value checks
 * happen in lint.
 */
@Retention(RetentionPolicy.RUNTIME)
annotation class ResourceTypes {
    companion object {
        const val BLOG = 0
        const val MENU = 1
        const val AUDIO = 2
        const val YOUTUBE = 3
        const val FACEBOOK = 4
        const val TWITTER = 5
        const val INSTAGRAM = 6
        const val NEAR_BY = 7
        const val DIRECTION = -1
        const val CALL = -2
        const val WEB = -3
        const val EMAIL = -4
        /**
         * MENU and AUDIO have no branch and, like any unknown value, fall through to ic_website,
         * the same icon WEB uses.
         */
        fun getIcon(@ResourceTypes resourceType: Int): Int {
            return when (resourceType) {
                BLOG -> R.drawable.ic_blog
                YOUTUBE -> R.drawable.ic_youtube
                FACEBOOK -> R.drawable.ic_facebook
                TWITTER -> R.drawable.ic_twitter
                INSTAGRAM -> R.drawable.ic_instagram
                NEAR_BY -> R.drawable.ic_nearby_locations
                WEB -> R.drawable.ic_website
                EMAIL -> R.drawable.ic_action_email
                DIRECTION -> R.drawable.ic_direction
                CALL -> R.drawable.ic_call
                else -> R.drawable.ic_website
            }
        }
    }
}
