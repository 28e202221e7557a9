/*
 * Keeps a tag dialog's chosen topic in step with its tag layout. When the selection is empty, the
 * topic is cleared and the tag_positive view is shown unselected with the negative background.
 * Otherwise the view is shown selected with the positive background.
 */
package app.live.dialog.helper

import android.widget.TextView
import com.app.live.activity.dialog.UpliveTagDialog
import com.app.livesdk.R
import com.app.view.FlowTagLayout

class TagSelectListener(private val dialog: UpliveTagDialog): app.live.ui.TagSelectListener {
    override fun onItemsSelected(view: FlowTagLayout, selectedTagPositions: List<Int>) {
        if (selectedTagPositions.isEmpty()) {
            dialog.selectedTopic = null
            (dialog.view?.findViewById<android.view.View>(R.id.tag_positive) as TextView?)?.isSelected = false
            (dialog.view?.findViewById<android.view.View>(R.id.tag_positive) as TextView?)?.setBackgroundResource(R.drawable.bg_rating_negative_btn)
        } else {
            (dialog.view?.findViewById<android.view.View>(R.id.tag_positive) as TextView?)?.isSelected = true
            // Only the first listed position counts: a selection of [2, 0] picks topics[2].
            dialog.selectedTopic = dialog.topics[selectedTagPositions[0]]
            (dialog.view?.findViewById<android.view.View>(R.id.tag_positive) as TextView?)?.setBackgroundResource(R.drawable.bg_rating_positive_btn)
        }
    }
}
