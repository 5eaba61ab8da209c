/*
 * Lists every .apk file in the download folder and the sign folder with its size in bytes, in one
 * padded text view added to the page.
 */
package com.sy277.app.core.view.test

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment
import com.welnora.dl.utils.DlFolderUtils

/**
 * The APK files the download engine holds, with their sizes.
 */
class ApkFileListFragment : TitlePageFragment() {

    override val titleRes = R.string.apk_file_list

    override fun initView(state: Bundle?) {
        super.initView(state)
        // A null folder is skipped, and a null result from listFiles becomes an empty list.
        val files = listOfNotNull(DlFolderUtils.downloadFolder, DlFolderUtils.signFolder)
            .flatMap { it.listFiles { f -> f.name.endsWith(".apk") }.orEmpty().toList() }
        (rootView as ViewGroup).addView(TextView(context).apply {
            setPadding(30, 30, 30, 30)
            // With no files at all, the none string is shown in place of an empty list.
            text = files.joinToString("\n") { "${it.absolutePath}  ${it.length()}" }.ifEmpty { getS(R.string.apk_file_none) }
        })
    }
}
