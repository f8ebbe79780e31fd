/*
 * Holds a process-wide map from VIP grade name to grade image, tagged with the identity key it was
 * built for. refreshGrades uses a Mutex so only one fetch runs at a time, and it requests only
 * when the key changed or the map is empty. The GradeCache is always replaced whole, so a reader
 * of the volatile field sees a matching identity and map.
 */
package app.oss

import com.drake.net.Post
import com.lormevio.qygf.api.QcpOemSdkParamsHelper
import com.lormevio.qygf.bean.res.PhoneVipLevel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * VIP 等级图片缓存仓库。
 *
 * 数据来源为 `instance/grade-list`，按等级名缓存对应的等级图片。
 *
 * 缓存按 `appKey + sdkUserToken` 失效：账号切换后必须作废旧映射，否则不同账号
 * 会串用 VIP 等级图。
 */
object VipGradeRepository {
    data class GradeCache(
        val identity: String,
        val images: Map<String, String?>,  // gradeName -> gradeImage
    )

    @Volatile var cache = GradeCache(identity = "", images = emptyMap())

    private val refreshLock = Mutex()

    fun identityKey(): String {
        val helper = QcpOemSdkParamsHelper
        /**
         * Example: appKey "k" and token "t" give "k:t"; a new token gives a new key, which forces
         * a refresh.
         */
        return "${helper.getAppKey()}:${helper.getSdkUserToken()}"
    }

    /**
     * 当 identity 发生变化（账号切换）或缓存为空时返回 true。
     */
    fun needsRefresh(): Boolean {
        // Read once so identity and images come from the same snapshot.
        val current = cache
        return current.identity != identityKey() || current.images.isEmpty()
    }

    /**
     * 用一份刚拿到的列表更新缓存。
     * null 或空列表视为"无变化"，缓存保持不变。
     */
    fun updateCache(list: List<PhoneVipLevel>?) {
        val list = list ?: return
        if (list.isEmpty()) return
        val identity = identityKey()
        val map = mutableMapOf<String, String?>()
        list.forEach {
            // For duplicate grade names, the last entry's image wins.
            map[it.gradeName] = it.gradeImage
        }
        cache = GradeCache(identity = identity, images = map)
    }

    /**
     * 在同一互斥区内按需拉取一次 grade-list 并灌入缓存。
     *
     * @return true = 缓存对当前账号可用；false = 缓存仍需刷新。
     */
    suspend fun refreshGrades(): Boolean {
        refreshLock.withLock {
            val identity = identityKey()
            if (cache.identity != identity || cache.images.isEmpty()) {
                val list = coroutineScope {
                    Post<MutableList<PhoneVipLevel>>("instance/grade-list").await()
                }
                // 等待期间账号切换 → 旧请求结果丢弃。
                if (identity == identityKey()) {
                    updateCache(list)
                }
            }
            // Checked against the live identity, so the result is false when the fetch returned
            // nothing or the account changed during the request.
            return !needsRefresh()
        }
    }
}
