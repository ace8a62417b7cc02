/*
 * Pairs a label with any data; toString yields only the label.
 */
package com.quabetix.designwizards.common

data class ListDialogItem(val itemName: String, val itemData: Any) {
    override fun toString(): String {
        return  itemName
    }
}
