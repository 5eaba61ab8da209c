package com.sy277.app.core.data.repository.kefu

import com.sy277.app.core.data.repository.BaseRepository

/** The debug page's repository: its calls go straight through HttpHelper. */
class TestRepository : BaseRepository()
