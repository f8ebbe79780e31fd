/*
 * Formats one byte as two lowercase hex digits; the mask makes -1 print as ff.
 */
package app.oss

object HexByteFormatter : (Byte) -> CharSequence {
    override fun invoke(byte: Byte): CharSequence = "%02x".format(byte.toInt() and 255)
}
