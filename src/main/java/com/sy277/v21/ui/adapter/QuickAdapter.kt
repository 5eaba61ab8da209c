package com.sy277.v21.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A list adapter whose rows are view bindings: [getVB] makes a row, [bindView] fills it from [list].
 */
abstract class QuickAdapter<T, VB : ViewBinding> : RecyclerView.Adapter<QuickAdapter.VH<VB>>() {

    /**
     * Callers change this list directly and must then notify the adapter themselves.
     */
    val list = mutableListOf<T>()

    abstract fun getVB(parent: ViewGroup): VB

    abstract fun bindView(vb: VB, data: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VH(getVB(parent))

    /**
     * position is the position at bind time and goes on to bindView as it is.
     */
    override fun onBindViewHolder(holder: VH<VB>, position: Int) = bindView(holder.vb, list[position], position)

    override fun getItemCount() = list.size

    class VH<VB : ViewBinding>(val vb: VB) : RecyclerView.ViewHolder(vb.root)
}
