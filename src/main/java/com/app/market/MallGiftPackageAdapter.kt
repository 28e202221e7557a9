/*
 * Binds mall product results into a RecyclerView with two row layouts: a product of type 17 that
 * carries icons gets a gift-package row listing each contained item's image and count, and any
 * other product gets a single-image row. setData replaces the shared list and refreshes,
 * getItemViewType picks 1 or 2, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder hands the item and position to that holder's bind. Each holder stores the item
 * and position as tags on its row so a tap can pass them to the OnItemClickListener. Both holders
 * build tag chips through createTagView, which formats countdowns from the product's expiration
 * seconds.
 */
package com.app.market

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.net.callback.ScreenUtils2
import com.app.BloodEyeApplication
import com.app.market.bean.ProductDisplayBean
import com.app.market.bean.ProductTag
import com.app.market.model.MallProductsMessage
import com.app.view.LowMemImageView
import com.joyinme.cheezlive.R

/**
 * The single itemClickListener is shared by every holder this adapter creates.
 */
class MallGiftPackageAdapter(private val itemClickListener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        if (holder is BaseViewHolder) {
            holder.bind(item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        // Type 2 gets the product layout; any other type, which here can only be 1, gets the
        // gift-package layout.
        if (viewType == 2) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.mall_product_item_layout, parent, false)
            return ProductViewHolder(view, itemClickListener)
        }
        view = LayoutInflater.from(parent.context).inflate(R.layout.mall_gift_package_item_layout, parent, false)
        return GiftPackageViewHolder(view, itemClickListener)
    }


    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // A position past the end of the list falls back to type 2, the product row.
        if (data.size > position) {
            val productBean = data[position]
            // product type 17 with icons is shown as a gift package
            if (productBean.icons != null && !productBean.icons.isEmpty()
                    && productBean.productType == 17) {
                return 1
            }
            return 2
        }
        return 2
    }

    /**
     * Backing list read by every adapter method; setData replaces its contents and then notifies,
     * keeping the RecyclerView in step with it.
     */
    val data: ArrayList<MallProductsMessage.Result> = ArrayList()

    fun setData(dataList: ArrayList<MallProductsMessage.Result>) {
        data.clear()
        // An empty input leaves the list cleared, so the RecyclerView shows no rows.
        if (!dataList.isEmpty()) {
            data.addAll(dataList)
        }
        notifyDataSetChanged()
    }

    abstract class BaseViewHolder(itemView: View, val listener: OnItemClickListener?) : RecyclerView.ViewHolder(itemView) {
        /**
         * Built from the application instance rather than the row's context; it inflates the icon
         * cells and the tag chips.
         */
        val inflater: LayoutInflater = LayoutInflater.from(BloodEyeApplication.instance)

        abstract fun bind(item: MallProductsMessage.Result, position: Int)
    }

    class GiftPackageViewHolder(itemView: View, holder: OnItemClickListener?) : MallGiftPackageAdapter.BaseViewHolder(itemView, holder), View.OnClickListener {

        // 礼品展示容器
        private val giftContainer: LinearLayout = itemView.findViewById(R.id.mall_gift_package_container) as LinearLayout
        private val tagsContainer: LinearLayout = itemView.findViewById(R.id.product_tags_container) as LinearLayout
        // 名称
        private val nameView: TextView = itemView.findViewById(R.id.mall_gift_package_name) as TextView
        // 金币
        private val goldView: TextView = itemView.findViewById(R.id.mall_gift_package_gold) as TextView
        // 金币原价
        private val oldGoldView: TextView = itemView.findViewById(R.id.mall_gift_package_oldGold) as TextView
        /**
         * Target width in pixels for each icon load, 50dp converted for the screen density.
         */
        private var iconSize = ScreenUtils2.dpToPx(BloodEyeApplication.instance, 50f)

        init {
            itemView.setOnClickListener(this)
        }

        override fun bind(item: MallProductsMessage.Result, position: Int) {
            // The item and position ride on the row as tags, and onClick reads them back, so a
            // recycled row reports what it last bound.
            itemView.tag = item
            itemView.setTag(R.id.tag_index_id, position)

            val giftIcons = item.icons
            if (giftIcons != null) {
                var childView: View?
                if (giftContainer.childCount == giftIcons.size) {
                    var i = 0
                    val count = giftContainer.childCount
                    while (i < count) {
                        childView = giftContainer.getChildAt(i)
                        if (childView != null && i < giftIcons.size) {
                            val giftIcon = giftIcons[i]
                            bindIcon(childView, giftIcon)
                        }
                        i++
                    }

                } else {
                    // When the count differs, all cells are rebuilt, with one inflated layout per
                    // icon.
                    giftContainer.removeAllViews()
                    for (giftIcon in giftIcons) {
                        childView = inflater.inflate(R.layout.layout_mall_gif_item, null)
                        bindIcon(childView, giftIcon)
                        giftContainer.addView(childView)
                    }
                }

            } else {
                // No icons: clear the cells left over from an item this row showed earlier.
                giftContainer.removeAllViews()
            }



            val tags = item.tags
            // Chips are rebuilt on every bind, and clearing first stops a recycled row's old chips
            // from piling up.
            tagsContainer.removeAllViews()
            if (tags != null) {
                for (tag in tags) {
                    val tagView = createTagView(inflater, tag, item)
                    if (tagView != null) {
                        tagsContainer.addView(tagView)
                    }
                }
            }



            nameView.text = item.name
            goldView.text = item.gold.toString()
            oldGoldView.text = item.old_gold.toString()
            val paint = oldGoldView.paint
            // OR-ing adds strike-through while keeping the paint's other flags, and repeating it
            // on a rebind changes nothing.
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        override fun onClick(v: View) {
            if (listener != null) {
                // Both casts depend on bind having set the two tags before any tap.
                val item = v.tag as MallProductsMessage.Result
                val position = v.getTag(R.id.tag_index_id) as Int
                listener?.onItemClick(item, v, position)
            }
        }

        fun bindIcon(childView: View, giftIcon: ProductDisplayBean) {
            val iconImageView = childView.findViewById(R.id.gift_icon_imageview) as LowMemImageView
            val countTv = childView.findViewById(R.id.gift_count_tv) as TextView
            iconImageView.loadImageWithWidth(giftIcon.img, R.drawable.transparent_drawable, iconSize)
            // Shown as x followed by the count, e.g. num 3 reads x3.
            countTv.text = "x" + giftIcon.num
        }


    }

    class ProductViewHolder(itemView: View, holder: OnItemClickListener?) : BaseViewHolder(itemView, holder), View.OnClickListener {

        private val imageView: LowMemImageView = itemView.findViewById(R.id.mall_product_img) as LowMemImageView
        // 名称
        private val nameView: TextView = itemView.findViewById(R.id.mall_product_name) as TextView
        // 金币
        private val goldView: TextView = itemView.findViewById(R.id.mall_product_gold) as TextView
        // 金币原价
        private val oldGoldView: TextView = itemView.findViewById(R.id.mall_product_oldGold) as TextView
        private val tagsContainer: LinearLayout = itemView.findViewById(R.id.product_tags_container) as LinearLayout

        /**
         * Width in pixels for the single product image, 100dp converted for the screen density.
         */
        private var iconSize = ScreenUtils2.dpToPx(BloodEyeApplication.instance, 100f)

        init {
            itemView.setOnClickListener(this)
        }

        override fun bind(item: MallProductsMessage.Result, position: Int) {
            itemView.tag = item
            itemView.setTag(R.id.tag_index_id, position)

            imageView.loadImageWithWidth(item.icon, R.drawable.transparent_drawable, iconSize)
            nameView.text = item.name
            goldView.text = item.gold.toString()
            oldGoldView.text = item.old_gold.toString()
            val paint = oldGoldView.paint
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

            // Tag chips are cleared and rebuilt on each bind, the same as in the gift-package row.
            val tags = item.tags
            tagsContainer.removeAllViews()
            if (tags != null) {
                for (tag in tags) {
                    val tagView = createTagView(inflater, tag, item)
                    if (tagView != null) {
                        tagsContainer.addView(tagView)
                    }
                }
            }

        }

        override fun onClick(v: View) {
            if (listener != null) {
                val item = v.tag as MallProductsMessage.Result
                val position = v.getTag(R.id.tag_index_id) as Int
                listener.onItemClick(item, v, position)
            }
        }



    }

    /**
     * Receives the tapped item, the row view and the adapter position recorded at bind time.
     */
    interface OnItemClickListener {
        fun onItemClick(item: MallProductsMessage.Result, v: View, position: Int)
    }


    companion object {
        /**
         * Unit sizes in seconds for splitting a countdown; the hour size is written inline as
         * 60*60.
         */
        private val SECONDS_PER_MINUTE=60
        private val SECONDS_PER_SECOND:Int=1;
        private val SECONDS_PER_DAY=24*60*60

        /**
         * Inflates one chip for a tag. Type 1 and any unknown type show the tag text on the
         * discount background, and type 2 shows a countdown built from product.expiration in
         * seconds. Returns null only for a type 2 tag whose expiration is -1, and both callers
         * then skip the chip.
         */
        fun createTagView(inflater: LayoutInflater, tag: ProductTag, product: MallProductsMessage.Result): View? {
            val tagView = inflater.inflate(R.layout.layout_mall_product_tag_item, null)
            val tv = tagView.findViewById(R.id.product_tag_tv) as TextView
            when (tag.type) {
                1 -> {
                    tv.text = tag.text
                    tv.setBackgroundResource(R.drawable.discount_tag_bg)
                }
                2 -> {
                    if(product.expiration == -1){
                        return null
                    }
                    var delta = product.expiration
                    val builder = StringBuilder()
                        // The day part appears only when at least one full day remains. Example:
                        // 90061 seconds gives 1 day with 3661 left, then 1 hour, 1 minute and 1
                        // second, shown as 1, the days string, then 1:01:01.
                        if (delta >= SECONDS_PER_DAY) {
                            val days = delta / SECONDS_PER_DAY
                            builder.append(days)
                                    .append(BloodEyeApplication.instance.resources.getString(R.string.guard_days))
                            delta -= days * SECONDS_PER_DAY
                        }
                        val hours = delta / (60 * 60)
                        delta -= hours * (60 * 60)

                        val minutes = delta / SECONDS_PER_MINUTE
                        delta -= minutes * SECONDS_PER_MINUTE
                        val seconds = delta / SECONDS_PER_SECOND
                        // Hours are not zero-padded, but minutes and seconds are, so 5 minutes
                        // reads 05.
                        builder.append(hours).append(":").append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds))

                    tv.text = builder.toString()
                    tv.setBackgroundResource(R.drawable.count_down_tag_bg)
                }
                else -> {
                    tv.text = tag.text
                    tv.setBackgroundResource(R.drawable.discount_tag_bg)
                }
            }

            return tagView
        }
    }
}
