/*
 * toRequestJsonString wraps the text in MarkDownBean and lets Gson serialize it, with msgtype
 * defaulting to markdown.
 */
package com.sy277.v27.external

import com.google.gson.Gson

data class RobotMarkDownBean(
    val markdown:MarkDownBean,
    val msgtype: String = "markdown"
){
    companion object{

        fun toRequestJsonString(content:String):String{
            val data = RobotMarkDownBean(
                MarkDownBean(content)
            )
            return Gson().toJson(data)
        }

        /**
         * The error text replaces the literal {error} after trimIndent, so its own line breaks and
         * leading spaces never affect the indent trimming.
         */
        fun buildMarkdown(gamename:String,gameid:Int,error:String):String{
            return """
                ## $gamename
                **$gameid**
                <font color="warning">{error}</font>
                
                """.trimIndent().replace("{error}", error)
        }
    }
}

data class MarkDownBean(val content: String)
