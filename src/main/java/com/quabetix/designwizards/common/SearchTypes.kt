/*
 * Runtime-retained annotation whose companion holds four integer search mode constants, numbered
 * zero to three.
 */
package com.quabetix.designwizards.common

@Retention(AnnotationRetention.RUNTIME)
annotation class SearchTypes {
    companion object{
        const val STANDARD = 0
        const val TIGHT = 1
        const val FUZZY = 2
        const val COMPANY_ONLY = 3
    }
}
