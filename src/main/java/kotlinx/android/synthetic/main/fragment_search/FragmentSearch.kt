// Views of the layout fragment_search, read from the fragment's view, as the code that imports
// this package uses them.
package kotlinx.android.synthetic.main.fragment_search

import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.quabetix.designwizards.R

val Fragment.listCategory: RecyclerView?
    get() = view?.findViewById(R.id.listCategory)

val Fragment.imgAd: ImageView?
    get() = view?.findViewById(R.id.imgAd)

val Fragment.searchView: SearchView
    get() = requireView().findViewById(R.id.searchView)
