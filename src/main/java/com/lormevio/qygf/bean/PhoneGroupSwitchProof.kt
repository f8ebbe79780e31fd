/*
 * Tracks at most one pending master switch. tryBegin claims a new serial, markCommandIssued must
 * follow for the same code, and complete succeeds only while that serial still matches. abort
 * drops the pending switch and leaves the serial where it is.
 */
package com.lormevio.qygf.bean

class PhoneGroupSwitchProof {
    var pendingCode: String? = null
        private set
    private var serial = 0L
    private var commandIssued = false

    val pendingSerial: Long? get() = pendingCode?.let { serial }

    fun tryBegin(code: String): Long? {
        if (pendingCode != null) return null
        val next = ++serial
        pendingCode = code
        commandIssued = false
        return next
    }

    fun markCommandIssued(code: String): Long? {
        if (pendingCode != code) return null
        commandIssued = true
        return serial
    }

    fun complete(code: String, requestSerial: Long): Boolean {
        // Calling complete before markCommandIssued always returns false.
        if (!commandIssued || pendingCode != code || serial != requestSerial) return false
        pendingCode = null
        commandIssued = false
        return true
    }

    fun abort() {
        pendingCode = null
        commandIssued = false
    }
}
