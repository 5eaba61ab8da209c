package com.sy277.app.core.view.user

import android.os.Bundle
import com.sy277.app.R
import com.sy277.app.base.TitlePageFragment

/**
 * The real-name certification page (its title, for the routes that open it).
 */
class CertificationFragment : TitlePageFragment() {
    override val titleRes: Int get() = R.string.cloud_certification

    companion object {
        @JvmStatic
        fun newInstance(tip: String): CertificationFragment =
            CertificationFragment().apply { arguments = Bundle().apply { putString("tip", tip) } }

        @JvmStatic
        fun newInstance(type: Int): CertificationFragment =
            CertificationFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }
}
