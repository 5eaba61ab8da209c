package com.sy277.app.core.data.model.game

/** The games taking bookings. */
class GameAppointmentListVo {

    /** A game of the booking list: status 0 not booked, 1 booked by the user, 10 launched. */
    class DataBean {
        /**
         * Here gameid is a string, unlike GameInfoVo's int. It starts empty, not null.
         */
        var gameid: String = ""
        var game_type: String? = null
        var gameicon: String? = null
        var gamename_a: String? = null
        var gamename_b: String? = null
        var genre_str: String? = null
        var status: Int = 0
        /**
         * This is boxed, so it is null when the server leaves the count out.
         */
        var reserve_count: Int? = null
    }
}
