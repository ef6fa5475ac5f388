/*
 * Checks an unlock code against the value the server returns for a token. It returns normally on a
 * match and throws otherwise.
 */
package app.favor.request

import app.material.lock.MaterialLockDao
import app.network.service.MaterialApi
import app.core.net.ServiceFactory
import com.eltator.library.base.net.response.BaseObjModel

/**
 * 素材解锁码校验，校验失败时抛出异常
 */
class UnlockVerifier(val lockInfoDao: MaterialLockDao) {
    @Throws(Exception::class)
    suspend fun verifyUnlockCode(token: String?, code: String) {
        val service: MaterialApi =
            ServiceFactory.create(MaterialApi::class.java)
        //查询服务器获取要校验的tokens，并与code匹配
        val response: BaseObjModel<String> =
            service.validateGuomanToken(token)
        // A null result or any difference at all throws, because the comparison is exact and
        // case-sensitive.
        if (null == response.result || response.result != code) {
            throw Exception("verify unlock code failed")
        }
    }
}
