/*
 * Binds a CloudTitleVo into the cloud_item_title layout by putting its title into the single text
 * view. It serves as a section header in the cloud game list.
 */
package com.sy277.v30.cloud.vh

import android.content.Context
import android.view.View
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.databinding.CloudItemTitleBinding
import com.sy277.v30.cloud.model.CloudTitleVo

class CloudTitleHolder(c: Context?) :
    AbsItemHolder<CloudTitleVo, CloudTitleHolder.VHolder>(c) {

    class VHolder(view: View?) : AbsHolder(view) {
        /**
         * The binding is null when no view is given.
         */
        val bd: CloudItemTitleBinding? = view?.run { CloudItemTitleBinding.bind(this) }
    }

    override fun onBindViewHolder(holder: VHolder, item: CloudTitleVo) {
        // With a null binding the bind does nothing.
        holder.bd?.tv?.text = item.title
    }

    override fun getLayoutResId(): Int = R.layout.cloud_item_title

    override fun createViewHolder(view: View?): VHolder = VHolder(view)

}
