// Stand-in for the app's server: the user calls (login, register, userinfo, certification, nickname and avatar changes) on the held users.
package com.sy277.stub

import com.sy277.stub.StubServer.data
import com.sy277.stub.StubServer.no
import com.sy277.stub.StubServer.ok
import java.util.Base64
import java.util.UUID

object Users {

    /** The user the call's `uid` and `token` name, if the token is that user's current one. */
    fun session(f: Map<String, String>): User? =
        data.users.find { it.uid.toString() == f["uid"] && it.token.isNotEmpty() && it.token == f["token"] }

    fun login(f: Map<String, String>): Reply {
        val u = data.users.find { it.username == f["username"] && it.password == f["password"] }
            ?: return no("用户名或密码错误")
        if (u.blocked) return no("该账号已被屏蔽")
        return signIn(u)
    }

    fun register(f: Map<String, String>): Reply {
        val name = f["username"].orEmpty()
        if (data.users.any { it.username == name }) return no("用户名已存在")
        val uid = (data.users.maxOfOrNull { it.uid } ?: 0) + 1
        val u = User(
            uid = uid, username = name, password = f["password"].orEmpty(), user_nickname = name,
            user_icon = "https://mp4.video-cdn.example/icon/u$uid.png", tgid = f["tgid"].orEmpty(),
        )
        data.users += u
        return signIn(u)
    }

    /** Records the user's real name and ID card number (17 digits and a digit or X). */
    fun certification(f: Map<String, String>): Reply {
        val u = session(f) ?: return no("登录已失效")
        val name = f["real_name"].orEmpty().trim()
        val id = f["idcard"].orEmpty().trim().uppercase()
        if (name.isEmpty() || !Regex("\\d{17}[\\dX]").matches(id)) return no("姓名或身份证号有误")
        u.real_name = name
        u.idcard = id
        return ok(u.record())
    }

    fun userinfo(f: Map<String, String>): Reply {
        val u = session(f) ?: return no("登录已失效")
        return ok(u.record())
    }

    /** The avatars users sent, by the path the server shows them under. */
    val icons = mutableMapOf<String, ByteArray>()

    fun modifyNickname(f: Map<String, String>): Reply {
        val u = session(f) ?: return no("登录已失效")
        val nick = f["nickname"].orEmpty().trim()
        if (nick.isEmpty() || nick.length > 20) return no("昵称需为1-20个字符")
        u.user_nickname = nick
        return ok(u.record(), "昵称修改成功")
    }

    /** Keeps the sent picture (Base64 in `icon`) and makes it the user's avatar, under a new path. */
    fun uploadIcon(f: Map<String, String>): Reply {
        val u = session(f) ?: return no("登录已失效")
        val bytes = runCatching { Base64.getDecoder().decode(f["icon"].orEmpty()) }.getOrNull()
        if (bytes == null || bytes.isEmpty()) return no("图片无效")
        val path = "/icon/upload/u${u.uid}_${icons.size + 1}.jpeg"
        icons[path] = bytes
        u.user_icon = "https://mp4.video-cdn.example$path"
        return ok(u.record(), "头像上传成功")
    }

    private fun signIn(u: User): Reply {
        u.token = UUID.randomUUID().toString().replace("-", "")
        return ok(u.record())
    }
}
