package app.rotation

import app.backup.DefaultBackupRule
import java.io.File

/**
 * When the rule says so, the file becomes "<name>.bak" (replacing an older backup) and writing
 * starts over in a fresh file.
 */
class RotationPolicy(private val backupRule: DefaultBackupRule) {
    fun rotateIfNeeded(file: File) {
        if (!file.exists() || !backupRule.shouldBackup(file)) return
        val backup = File(file.parentFile, file.name + ".bak")
        backup.delete()
        file.renameTo(backup)
    }
}
