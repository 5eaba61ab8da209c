// Stand-in for the app's server: MockWebServer on 127.0.0.1:443 (TLS) and :80 answering every host the app names.
package com.sy277.stub

import com.google.gson.Gson
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.net.URLDecoder
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** The reply of an API call: `{"state":"ok","msg":...,"data":...}` or `{"state":"no","msg":...}`. */
class Reply(val state: String, val msg: String, val data: Any? = null)

typealias Api = (Map<String, String>) -> Reply
typealias Page = (RecordedRequest) -> MockResponse

/** Answers the app's calls by doing their work on [data]; tests and the launcher call [start] first. */
object StubServer {
    private const val KEY = "com.sy277.stub.servers"
    private const val DIR = "stubs/server"
    const val API_HOST = "appapi.app-vendor.example"
    const val API_PATH = "/index.php/App/index"
    const val APP_HOST = "app.app-vendor.example"

    /** The calls posted to [API_HOST][API_PATH], by their `api` field. */
    val apis: Map<String, Api> = mapOf(
        "bank_card_code" to Plus::savedCardOrder,
        "bank_card_order" to Recharge::bankCardOrder,
        "bank_card_pay" to Recharge::bankCardPay,
        "bind_email" to Recharge::bindEmail,
        "certification" to Users::certification,
        "cloud_game_list" to CloudGames::list,
        "comment_add" to Games::addComment,
        "comment_like" to Games::like,
        "comment_list" to Games::comments,
        "comment_reply" to Games::reply,
        "coupon_center" to Coupons::center,
        "game_favorite" to Games::favorite,
        "game_list" to Home::games,
        "game_reserve" to Games::reserve,
        "game_unfavorite" to Games::unfavorite,
        "get_vip_ptb" to Plus::claim,
        "gameinfo" to Games::info,
        "get_daily_coupon" to Vip::claim,
        "get_daily_coupon_log" to Vip::couponLog,
        "get_version" to Debug::version,
        "getcard" to Games::card,
        "home_page" to Home::page,
        "init" to Home::init,
        "limit_discount" to Discounts::event,
        "login" to Users::login,
        "lottery" to Lotteries::draw,
        "lottery_data" to Lotteries::page,
        "lottery_history" to Lotteries::history,
        "milu_index" to Milu::index,
        "modify_nickname" to Users::modifyNickname,
        "new_game_book" to NewGames::book,
        "new_game_first" to NewGames::first,
        "new_game_week" to NewGames::week,
        "pay" to Recharge::pay,
        "pay_data" to Recharge::payData,
        "payment_days_ptb" to Recharge::paymentDaysPtb,
        "register" to Users::register,
        "sdk_auth_token" to SdkAuth::token,
        "search" to Search::search,
        "search_hot" to Search::hot,
        "taocard" to Games::taoCard,
        "upload_icon" to Users::uploadIcon,
        "user_vip_center_v2" to Plus::center,
        "user_vip_pay" to Plus::pay,
        "user_vip_record" to Plus::record,
        "userinfo" to Users::userinfo,
        "video_list" to Home::videos,
        "vip_card_info" to Vip::info,
        "vip_card_order" to Vip::order,
        "vip_card_record" to Vip::record,
    )

    /** Fixed paths on the other hosts, by host + path (e.g. "mob.app.example/index.php/VipActivity/init"). */
    val pages: Map<String, Page> = mapOf(
        "appapi.app-vendor.example/index.php/CloudGame/gameInfo" to CloudGames::info,
        "appapi.app-vendor.example/index.php/CloudGame/stsToken" to CloudGames::sts,
        "dlied4.gtyy.tcdnos.com/myapp/1104466820/cos.release-40109/10040714_com.tencent.tmgp.sgame_a2802548_9.1.1.1_1vHc0u.apk" to Debug::cdnPackage,
        "image.baidu.com/search/down" to Debug::pictureDownload,
        "mob.app.example/index.php/Index/service" to Media::service,
        "mob.app.example/index.php/Index/kefu" to { _ -> Media.html("客服", "客服") },
        "mob.app.example/index.php/VipActivity/getPtb" to Plus::dayClaim,
        "mob.app.example/index.php/VipActivity/init" to Plus::dayInit,
        "ws.game-service.example/ws/ping" to Recharge::socket,
        "qyapi.weixin.qq.com/cgi-bin/webhook/send" to Feedback::webhook,
        "www.baidu.com/" to { _ -> Media.html("百度一下", "百度一下，你就知道") },
    )

    lateinit var data: Data
        private set

    private val gson = Gson()
    private val apk = Regex("/apk/(\\d+)\\.apk")

    /** (Re)starts both servers with fresh data from the seed, shutting down any left by an earlier sandbox. */
    fun start() {
        val props = System.getProperties()
        stop()
        data = Data.load(File("$DIR/seed.json"))
        val dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = route(request)
        }
        val loopback = InetAddress.getByName("127.0.0.1")
        val tls = listen(loopback, 443) { useHttps(tls().socketFactory, false); this.dispatcher = dispatcher }
        val plain = listen(loopback, 80) { this.dispatcher = dispatcher }
        props[KEY] = listOf(tls, plain)
    }

    /** Shuts down the servers listening now, as when the device is offline. */
    fun stop() = (System.getProperties()[KEY] as? List<*>)?.forEach { it!!.javaClass.getMethod("shutdown").invoke(it) }

    /** A server on the port, waiting while another run on this machine still holds it. */
    private fun listen(address: InetAddress, port: Int, setup: MockWebServer.() -> Unit): MockWebServer {
        repeat(600) {
            try {
                return MockWebServer().apply(setup).apply { start(address, port) }
            } catch (e: java.net.BindException) {
                Thread.sleep(500)
            }
        }
        return MockWebServer().apply(setup).apply { start(address, port) }
    }

    fun ok(data: Any? = null, msg: String = "ok") = Reply("ok", msg, data)

    fun no(msg: String) = Reply("no", msg)

    fun json(reply: Reply): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(reply))

    /** The query's fields and the form fields of the body, decoded. */
    fun fields(r: RecordedRequest): Map<String, String> {
        val out = linkedMapOf<String, String>()
        for (s in listOfNotNull(r.requestUrl?.encodedQuery, r.body.clone().readUtf8())) {
            for (pair in s.split('&')) {
                if (pair.isEmpty()) continue
                val k = pair.substringBefore('=')
                out[URLDecoder.decode(k, "UTF-8")] = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
            }
        }
        return out
    }

    /** The bytes of a game's package: as many as its `apk_size`, made from its id. */
    fun apkBytes(gameid: Int): ByteArray {
        val game = data.games.first { it.gameid == gameid }
        return ByteArray(game.apk_size).also { java.util.Random(gameid.toLong()).nextBytes(it) }
    }

    private fun route(r: RecordedRequest): MockResponse {
        val host = (r.getHeader("Host") ?: r.getHeader(":authority")).orEmpty().substringBefore(':')
        val path = r.requestUrl?.encodedPath.orEmpty()
        if (host == API_HOST && path == API_PATH) {
            val f = fields(r)
            val name = f["api"].orEmpty()
            val api = apis[name] ?: return json(no("未知接口: $name"))
            return json(api(f))
        }
        pages[host + path]?.let { return it(r) }
        val id = apk.matchEntire(path)?.groupValues?.get(1)?.toInt()
        if (host == APP_HOST && id != null) {
            return if (data.games.any { it.gameid == id }) Media.apk(r, apkBytes(id)) else MockResponse().setResponseCode(404)
        }
        Users.icons[path]?.let { return MockResponse().setHeader("Content-Type", "image/jpeg").setBody(okio.Buffer().write(it)) }
        val lower = path.lowercase()
        if (host == "mp4.video-cdn.example" || host == "mp4.gamestore.example" ||
            lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
        ) return Media.image(path)
        if (host == APP_HOST) return Media.html()
        return MockResponse().setResponseCode(404)
    }

    private fun tls(): SSLContext {
        val pass = "changeit".toCharArray()
        val ks = KeyStore.getInstance("PKCS12")
        FileInputStream("$DIR/server.p12").use { ks.load(it, pass) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(ks, pass)
        return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
    }
}
