/*
 * Three match kinds, 0 to 2, grouped under IntDef so lint flags annotated ints outside these
 * values.
 */
package com.quabetix.designwizards.common

import androidx.annotation.IntDef

import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy

@IntDef(MatchTypes.CATEGORY, MatchTypes.SINGLE_COMPANY, MatchTypes.MULTIPLE_COMPANY)
@Retention(RetentionPolicy.RUNTIME)
annotation class MatchTypes {
    companion object {
        const val CATEGORY = 0
        const val SINGLE_COMPANY = 1
        const val MULTIPLE_COMPANY = 2
    }
}
