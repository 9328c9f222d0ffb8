/*
 * Shows picked images as square tiles in a RecyclerView. While editing is on and the limit is not
 * reached, it adds a trailing tile that asks for more. The images list is the single source for
 * counting and binding: addData appends, delImage removes and notifies, and getItemCount and
 * getItemViewType derive the add tile from images.size, supportEdit and maxImageCount. Clicks go
 * out through imageListener and addListener. Set imageListener and supportEdit before the list is
 * shown, because each ImageHolder reads both once when it is created.
 */
package com.cyrirex.bjf.module.assistant.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.R
import com.cyrirex.bjf.module.assistant.bean.PickImage

class ChooseImageAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 图片点击监听
     * index 点击的第几张图片
     */
    var imageListener: ((index: Int) -> Unit)? = null
    /**
     * 添加图片点击监听
     */
    var addListener: (() -> Unit)? = null

    /**
     * These view type codes are returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    var TYPE_IMAGE = 0
        private set
    val TYPE_ADD = 1
    var images: ArrayList<PickImage> = ArrayList()
    /**
     * Tile edge in pixels is a quarter of the screen width left after 128dp. For example, on a
     * 1080px screen where 128dp is 384px, (1080 - 384) / 4 = 174px.
     */
    val imageWidth: Float = (UiUtils.getScreenWidth() - UiUtils.dp2px(128f)) / 4F
    var supportEdit: Boolean = true //支持编辑
    var maxImageCount: Int = 9  //最大图片数量
    var mContext: Context = context
    // The Java-style accessors its callers use besides the properties.
    @JvmName("imageListenerOf") fun setImageListener(listener: (index: Int) -> Unit) { imageListener = listener }
    @JvmName("addListenerOf") fun setAddListener(listener: () -> Unit) { addListener = listener }
    @JvmName("supportEditOf") fun setSupportEdit(edit: Boolean) { supportEdit = edit }
    @JvmName("maxImageCountOf") fun setMaxImageCount(count: Int) { maxImageCount = count }
    @JvmName("imagesOf") fun getImages(): ArrayList<PickImage> = images
    private var mInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * 添加图片数据
     */
    fun addData(images: List<PickImage>) {
        this.images.addAll(images)
        // Redraws every row, because the add tile may move, or disappear once the limit is
        // reached.
        notifyDataSetChanged()
    }

    /**
     * 删除一张图片
     */
    fun delImage(position: Int) {
        images.removeAt(position)
        notifyItemRemoved(position)
        // Below the limit again, the add tile comes back at the end.
        if (supportEdit && images.size == maxImageCount - 1) notifyItemInserted(images.size)
    }

    override fun getItemViewType(position: Int): Int {
        if (!supportEdit) {
            return TYPE_IMAGE
        }
        // At the limit every position is an image and no add tile is shown.
        if (images.size == maxImageCount) {
            return TYPE_IMAGE
        }
        if (position < images.size) {
            return TYPE_IMAGE
        }
        return TYPE_ADD
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        // With maxImageCount 9, 3 images give 4 items, the last being the add tile. 8 images give
        // 9 items (8 plus add), and 9 images give 9, all images. Without editing, the count is
        // just images.size.
        var itemCount = if (images.isEmpty()) 0 else images.size
        if (supportEdit) {
            itemCount = if (itemCount + 1 >= maxImageCount) maxImageCount else itemCount + 1
        }
        return itemCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_IMAGE -> {
                ImageHolder(mInflater.inflate(R.layout.item_choose_image, parent, false), imageListener)
            }
            TYPE_ADD -> {
                AddHolder(mInflater.inflate(R.layout.item_add_image, parent, false))
            }
            else -> {
                ImageHolder(mInflater.inflate(R.layout.item_choose_image, parent, false), imageListener)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The add tile has nothing to bind; only image rows load a picture.
        when (getItemViewType(position)) {
            TYPE_IMAGE -> {
                (holder as ImageHolder).setData(images[position])
            }
        }
    }

    inner class ImageHolder(itemView: View, imageListener: ((index: Int) -> Unit)?) : RecyclerView.ViewHolder(itemView) {
        init {
            val params = itemView.layoutParams
            // Makes the tile square by setting its height to the computed width.
            params.height = imageWidth.toInt()
            itemView.layoutParams = params
            itemView.setOnClickListener {
                // adapterPosition is read at click time, so it is the current index after any
                // earlier deletions.
                imageListener?.invoke(adapterPosition)
            }
            if (supportEdit) {
                // Delete buttons work only when editing, and that choice is fixed when the holder
                // is created.
                itemView.findViewById<ImageView>(R.id.iv_del_image).setOnClickListener { delImage(adapterPosition) }
            } else {
                itemView.findViewById<ImageView>(R.id.iv_del_image).visibility = View.GONE
            }
        }

        fun setData(image: PickImage) {
            val imageView = itemView.findViewById<ImageView>(R.id.iv_image)
            val widthPixels = imageWidth.toInt()
            // The request targets a square of imageWidth pixels, and sizeMultiplier 0.5 halves
            // that, so a 174px tile loads about 87px. centerCrop fills the square, and the
            // placeholder shows until loading ends.
            Glide.with(mContext).asBitmap().load(image.showPath).override(widthPixels, widthPixels).centerCrop()
                    .sizeMultiplier(0.5f).apply(RequestOptions().placeholder(R.drawable.picture_image_placeholder)).into(imageView)
        }
    }

    inner class AddHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // addListener is read at tap time, so it can be set or replaced at any point.
            itemView.setOnClickListener { addListener?.invoke() }
        }
    }
}
