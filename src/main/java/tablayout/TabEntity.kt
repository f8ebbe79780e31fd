package tablayout

/**
 * One tab of [CommonTabLayout]: the title it shows.
 */
interface TabEntity {
    val title: String
}
