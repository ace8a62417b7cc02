/*
 * Shows the coupons screen: it gets a CouponsViewModel scoped to this fragment through
 * ViewModelProvider, so the same instance comes back across configuration changes, then inflates
 * the layout without attaching it to the container.
 */
package com.quabetix.designwizards.ui.main.coupons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.quabetix.designwizards.R

class CouponsFragment : Fragment() {

    private lateinit var couponsViewModel: CouponsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
         couponsViewModel =
            ViewModelProvider(this).get(CouponsViewModel::class.java)

        return inflater.inflate(R.layout.fragment_coupons, container, false)
    }
}
