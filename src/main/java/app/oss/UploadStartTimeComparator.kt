/*
 * Earliest start first: for start times 7 and 3, compareValues(7, 3) is positive, so the entry
 * with 3 sorts first.
 */
package app.oss

import com.lormevio.qygf.bean.upload.UploadInfo
import kotlin.comparisons.compareValues

//主比较器：按 uploadStartTime 升序排列
class UploadStartTimeComparator: Comparator<UploadInfo> {
    override fun compare(o1: UploadInfo, o2: UploadInfo): Int {
        return compareValues(o1.uploadStartTime, o2.uploadStartTime)
    }
}
