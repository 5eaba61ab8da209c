package com.sy277.v27.external

import com.mvvm.http.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 企业微信机器人接口
 */

interface RobotApi {

    /**
     * 企业微信机器人
     * @param rb : 最终生成JSON格式的markdown数据
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/cgi-bin/webhook/send?key=YOUR_WEBHOOK_KEY")
    suspend fun robot(@Body rb: RequestBody): ResponseBody

    companion object {
        /**
         * A new Retrofit instance is built on every send, reusing the shared OkHttp client from
         * HttpHelper.
         */
        private fun create(): RobotApi {
            return Retrofit.Builder()
                .baseUrl("https://qyapi.weixin.qq.com/")
                .client(HttpHelper.getInstance().httpClient)
                .build()
                .create(RobotApi::class.java)
        }

        /**
         * Fire-and-forget: runs on GlobalScope with IO dispatch, so the request outlives the
         * dialog, and its result is not handled by the caller. A failed send (no network, an
         * error status) is only printed.
         */
        fun sendMessage(name:String,id: Int, problem: String){
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    create().robot(
                        RobotMarkDownBean.toRequestJsonString(
                            RobotMarkDownBean
                                .buildMarkdown(name,id, problem)
                        ).toRequestBody("application/json".toMediaType())
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
