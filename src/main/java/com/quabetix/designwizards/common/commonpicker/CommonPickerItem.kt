/*
 * Pairs an integer type id with the text the common picker shows.
 */
package com.quabetix.designwizards.common.commonpicker

data class CommonPickerItem(val typeId: Int, val displayValue: String): CommonPicker.CommonPickable() {
    override fun displayText(): String {
        return displayValue
    }
}
