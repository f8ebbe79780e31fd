/*
 * Compares booleans, and false precedes true, so entries with uploadSyncTime 0 sort first. All
 * non-zero entries tie with each other.
 */
package app.oss

import com.lormevio.qygf.bean.upload.UploadInfo
import kotlin.comparisons.compareValues

//主比较器：uploadSyncTime 为 0 的排在前面
class UploadSyncTimeComparator : Comparator<UploadInfo> {
    override fun compare(o1: UploadInfo, o2: UploadInfo): Int {
        return compareValues(o1.uploadSyncTime != 0L, o2.uploadSyncTime != 0L)
    }
}
