/*
 * Keeps one lazily created instance that reads saved search items from MMKV, searches them by name
 * and merges the hits without repeated names.
 */
package com.sy277.app1.model.main.recommend

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

class ZdySearchModel private constructor(){
    companion object{
        val helper by lazy { ZdySearchModel() }
    }
    /**
     * Concatenates list1 then list2 and drops each later item whose zdy_name was already seen, so
     * [A, B] and [B, C] give [A, B, C]. Items with a null zdy_name are never dropped.
     */
    suspend fun mergeList(list1:List<ZDYItem>, list2:List<ZDYItem>):List<ZDYItem>{
        val resultList = mutableListOf<ZDYItem>()
        resultList.addAll(list1)
        resultList.addAll(list2)
        // 用于跟踪已添加的 zdy_name
        val seenZdyNames = mutableSetOf<String>()

        val iterator = resultList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // 如果 zdy_name 已存在，从列表中移除该项
            if (item.zdy_name in seenZdyNames) {
                iterator.remove()
            } else {
                // 否则，将 zdy_name 添加到 seenZdyNames 集合中
                item.zdy_name?.let { seenZdyNames.add(it) }
            }
        }

        return resultList
    }
    suspend fun resumeList():MutableList<ZDYItem>{
        val kv = MMKV.defaultMMKV()
        // A missing ZDY_SEARCH key, or JSON that parses to null, leaves the returned list empty.
        val str = kv.getString("ZDY_SEARCH",null)
        val list = mutableListOf<ZDYItem>()
        str?.apply {
            val itemList:MutableList<ZDYItem>? = GsonUtils.fromJson(this,object : TypeToken<MutableList<ZDYItem>>() {}.type)
            itemList?.apply {
                list.addAll(this)
            }
        }
        return list
    }

    /**
     * Substring match on each name field; zdy_name2 hits come first, and an item matching both
     * fields appears once.
     */
    suspend fun queryByName(key:String,list:MutableList<ZDYItem>):MutableList<ZDYItem>{
        val list1 = list.filter { it.zdy_name?.contains(key) == true }.toMutableList()
        val list2 = list.filter { it.zdy_name2?.contains(key) == true }.toMutableList()
        return mergeList(list2,list1).toMutableList()
    }
}
