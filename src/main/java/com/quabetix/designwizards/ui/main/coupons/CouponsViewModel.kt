/*
 * Empty view model with no state or data of its own.
 */
package com.quabetix.designwizards.ui.main.coupons

import androidx.lifecycle.ViewModel

class CouponsViewModel : ViewModel()
