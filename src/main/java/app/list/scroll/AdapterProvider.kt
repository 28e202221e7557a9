/*
 * Each invoke builds a new InflateListAdapter from the fragment's activity, layout id and bind
 * function, so the fragment must be attached when called.
 */
package app.list.scroll

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.kotlin.listadatper.InflateListAdapter

class AdapterProvider(
    private val fragment: Fragment,
    private val layoutId: Int,
    private val bindFunction: (RecyclerView.ViewHolder, Any?) -> Unit
) :
    () -> Any {
    override fun invoke(): Any {
        return InflateListAdapter(
            fragment.activity!!,
            layoutId,
            bindFunction
        )
    }

}
