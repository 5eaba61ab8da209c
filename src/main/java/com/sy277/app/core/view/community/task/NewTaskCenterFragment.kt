/*
 * A titled page whose title is the R.string.enter_task text.
 */
package com.sy277.app.core.view.community.task

import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

class NewTaskCenterFragment : TitlePageFragment() {
    override val titleRes = R.string.enter_task
}
