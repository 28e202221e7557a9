/*
 * A full-width dialog fragment at the bottom of the screen that lists video topics as tags in a
 * FlowTagLayout and pre-selects the tag of the current topic. showTags stores the topic id, tag
 * name, loading flag and list, pushes the list into FlowTagAdapter, toggles the progress bar and
 * empty-state views, then performs a click on the matching tag. Any view work is skipped while the
 * view is absent, so onShow replays showTags with the stored state once the dialog appears.
 * onViewCreated wires the adapter, the tag select listener and the confirm button, which always
 * dismisses the dialog.
 */
package com.app.live.activity.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseAdapter
import android.widget.ProgressBar
import android.widget.TextView
import app.alertdialog.ManagedDialog
import com.app.live.activity.fragment.BaseDialogFra
import app.live.dialog.helper.TagSelectListener
import com.app.livesdk.R
import app.net.callback.ScreenUtils2
import com.app.view.FlowTagLayout
import com.app.view.ServerFrescoImage
import com.app.view.ServerImageView
import com.torrovex.video.chat.request.result.VideoTopicInfo

class UpliveTagDialog : BaseDialogFra(), DialogInterface.OnShowListener {

    private var rootView: View? = null

    /**
     * Created in onCreateDialog; reading it earlier throws because it is lateinit.
     */
    lateinit var mDialog: ManagedDialog

    /**
     * Must be set through showTags before the dialog is shown, since onShow reads it.
     */
    lateinit var topicId: String

    var tagName: String? = null

    /**
     * While true, the empty-state views are left as they are.
     */
    private var loading = false

    /**
     * Resolved on first use, so the fragment must be attached at that moment.
     */
    private val mContext: Context by lazy { requireContext() }

    private val mAdapter: FlowTagAdapter by lazy { FlowTagAdapter(mContext) }

    val topics: MutableList<VideoTopicInfo> = mutableListOf()

    /**
     * The confirm button runs confirmSelection only when this is non-null.
     */
    var selectedTopic: VideoTopicInfo? = null

    fun showTags(list: List<VideoTopicInfo>, topicid: String, tagName: String?, loading: Boolean) {

        this.topicId = topicid
        this.tagName = tagName
        this.loading = loading

        topics.clear()
        topics.addAll(list)

        (mAdapter).apply {
            setTags(topics)
            notifyDataSetChanged()
        }

        // Without a view only the stored data changes; onShow applies the rest later.
        view?.findViewById<ProgressBar>(R.id.progress_wait)?.apply {
            visibility = if (loading) View.VISIBLE else View.GONE
        }

        // Empty-state views switch only after loading ends, so an empty list during loading does
        // not show the no-data hint.
        if (!loading) {
            updateEmptyState(topics.isNotEmpty())
        }

        // Pre-selection needs both a topic id and a tag name; a probe VideoTopicInfo built from
        // them is found with indexOf, which uses VideoTopicInfo's equals.
        if (!TextUtils.isEmpty(this.topicId) && !TextUtils.isEmpty(tagName)) {
            val topicInfo = VideoTopicInfo()
            topicInfo.topicName = tagName
            try {
                // A non-numeric id is ignored, leaving the probe's topicId at its default.
                topicInfo.topicId = this.topicId.toInt()
            } catch (e: Exception) {
            }
            val index = topics.indexOf(topicInfo)

            // Pre-select the tag of the current topic
            if (view?.findViewById<FlowTagLayout>(R.id.hot_tag) != null) {
                // indexOf gives -1 when nothing matches; the child count is checked apart from the
                // list size, so index 3 with only 2 child views is skipped.
                if (index < topics.size && index >= 0 && index < requireView().findViewById<FlowTagLayout>(R.id.hot_tag).childCount) {
                    requireView().findViewById<FlowTagLayout>(R.id.hot_tag).getChildAt(index).performClick()
                }
            }
        }
    }

    /**
     * true hides the no-data logo and text and shows the tag_positive button; false does the
     * reverse.
     */
    private fun updateEmptyState(hasTags: Boolean) {
        view?.findViewById<ServerFrescoImage>(R.id.tags_nodata_logo)?.apply {
            visibility = if (hasTags) View.GONE else View.VISIBLE
        }

        view?.findViewById<TextView>(R.id.tags_no_result)?.apply {
            visibility = if (hasTags) View.GONE else View.VISIBLE
        }

        view?.findViewById<TextView>(R.id.tag_positive)?.apply {
            visibility = if (hasTags) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mDialog = ManagedDialog(mContext, R.style.popularDialog)
        mDialog.setCanceledOnTouchOutside(true)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setOnShowListener(this)
        mDialog.window?.let {
            with(it) {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setGravity(Gravity.BOTTOM)
                decorView.setPadding(0, 0, 0, 0)
                attributes = attributes.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    // Height is 40% of the screen height, but 360 dp when that is 800 or less; a
                    // screen height of 1920 gives 768, so 360 dp is used, while 2400 gives 960.
                    val screenRatio = ScreenUtils2.getScreenHeight() * 0.4
                    height = (if (screenRatio <= 800) ScreenUtils2.dp2px(360f).toDouble() else screenRatio).toInt()
                }
            }
        }
        return mDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept and returned again if onCreateView runs a second time on this
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_uplive_tag, container, false)
        }
        return rootView
    }

    /**
     * Reruns showTags with the stored state now that the view exists; topicId must already be set,
     * or the lateinit read throws.
     */
    override fun onShow(di: DialogInterface?) {
        // showTags clears topics before adding the list, so passing topics itself would empty it;
        // a copy is passed instead.
        val tagList = mutableListOf<VideoTopicInfo>().apply {
            addAll(topics)
        }
        this.showTags(tagList, topicId, tagName, loading)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FlowTagLayout>(R.id.hot_tag)?.apply {
            setTagCheckedMode(1)
            setAdapter(this@UpliveTagDialog.mAdapter)
        }

        requireView().findViewById<FlowTagLayout>(R.id.hot_tag)?.setOnTagSelectListener(TagSelectListener(this))
        requireView().findViewById<TextView>(R.id.tag_positive)?.apply {
            // confirmSelection runs first only when a topic is selected; dismissAllowingStateLoss
            // does not throw if the state is already saved.
            setOnClickListener {
                if (selectedTopic != null) {
                    this@UpliveTagDialog.confirmSelection()
                }
                this@UpliveTagDialog.dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun confirmSelection() {

    }

    /**
     * A BaseAdapter for FlowTagLayout that keeps its own copy of the tags, so only setTags changes
     * what it shows.
     */
    internal class FlowTagAdapter(private var context: Context) : BaseAdapter() {

        private var tags: MutableList<VideoTopicInfo> = mutableListOf()

        private var holder: MyViewHolder? = null

        /**
         * Replaces the contents with a copy of the given list; the caller must then call
         * notifyDataSetChanged, as showTags does.
         */
        fun setTags(tagList: MutableList<VideoTopicInfo>) {
            tags.clear()
            tags.addAll(tagList)
        }

        override fun getCount(): Int {
            return tags.size
        }

        override fun getItem(position: Int): Any {
            return tags[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses convertView and the MyViewHolder in its tag when given, otherwise inflates the
         * item layout and stores a new holder in its tag; the hot icon shows only for active
         * topics.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View = if (convertView == null) {
                val v = LayoutInflater.from(context).inflate(R.layout.layout_uplive_dialog_item_tag, null)
                holder = MyViewHolder(v)
                v.tag = holder
                v
            } else {
                holder = convertView.tag as MyViewHolder
                convertView
            }
            holder?.titleView?.text = tags[position].topicName
            holder?.hotIcon?.visibility = if (tags[position].isActive) View.VISIBLE else View.GONE
            return view
        }

        private inner class MyViewHolder(view: View) {
            var titleView: TextView? = view.findViewById(R.id.uplive_tag_text)
            var hotIcon: ServerImageView? = view.findViewById(R.id.uplive_hot_tag)

        }
    }
}
