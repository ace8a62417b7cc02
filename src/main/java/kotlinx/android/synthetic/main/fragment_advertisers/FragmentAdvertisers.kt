// Views of the layout fragment_advertisers, read from the fragment's view, as the code that
// imports this package uses them.
package kotlinx.android.synthetic.main.fragment_advertisers

import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.quabetix.designwizards.R

val Fragment.searchResultList: RecyclerView
    get() = requireView().findViewById(R.id.searchResultList)

val Fragment.map_container: View
    get() = requireView().findViewById(R.id.map_container)
