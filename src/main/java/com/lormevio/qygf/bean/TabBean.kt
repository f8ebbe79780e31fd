package com.lormevio.qygf.bean

import tablayout.TabEntity

/**
 * A tab of the upload screen, shown by its title.
 */
data class TabBean(override val title: String) : TabEntity
