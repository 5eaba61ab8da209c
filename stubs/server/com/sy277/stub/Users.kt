// Stand-in for the app's server: the user calls (login, register, userinfo, certification) on the held users.
package com.sy277.stub

import com.sy277.stub.StubServer.data
import com.sy277.stub.StubServer.no
import com.sy277.stub.StubServer.ok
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

    private fun signIn(u: User): Reply {
        u.token = UUID.randomUUID().toString().replace("-", "")
        return ok(u.record())
    }
}
