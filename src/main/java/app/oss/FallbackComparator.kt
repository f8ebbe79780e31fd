/*
 * Wraps another comparator and breaks its ties by uploadSyncTime in descending order. For example,
 * if the delegate ties on sync times 5 and 9, compareValues(9, 5) is positive, so the entry with 9
 * sorts first.
 */
package app.oss

import com.lormevio.qygf.bean.upload.UploadInfo
import kotlin.comparisons.compareValues

//兜底比较器：主比较器结果为 0 时按 uploadSyncTime 降序比较
class FallbackComparator(private val delegate: Comparator<UploadInfo>) : Comparator<UploadInfo> {
    override fun compare(o1: UploadInfo, o2: UploadInfo): Int {
        // 先使用主排序器逻辑
        val primaryComparison = delegate.compare(o1, o2)

        // 如果主排序器返回0，则使用兜底比较
        if (primaryComparison == 0) {
            // 兜底逻辑：uploadSyncTime 大的排在前面
            return compareValues(o2.uploadSyncTime, o1.uploadSyncTime)
        } else {
            return primaryComparison
        }
    }
}
