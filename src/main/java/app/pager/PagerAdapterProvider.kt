/*
 * Builds a PagerAdapter from the activity's support fragment manager and one factory for each
 * given fragment class, in array order.
 */
package app.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.app.kotlin.tools.PagerAdapter
import kotlin.reflect.KClass

class PagerAdapterProvider(
    private val activity: FragmentActivity,
    private val fragmentClasses: Array<KClass<out Fragment>>
    ): Function0<PagerAdapter> {
    override fun invoke(): PagerAdapter {
        val fragmentManager = activity.supportFragmentManager
        val fragmentFactories = ArrayList<()->Fragment>(fragmentClasses.size)
        for(fragmentClass in fragmentClasses) {
            // Each factory makes a new fragment through the class's no-argument constructor each
            // time it is called.
            fragmentFactories.add{ fragmentClass.java.newInstance() }
        }
        return PagerAdapter(fragmentManager, fragmentFactories)
    }
}
