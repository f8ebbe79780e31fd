/*
 * Subclasses Gson's TypeToken so the full GamePlayParams type is captured for deserialization.
 */
package com.lormevio.qygf.ui.act

import com.google.gson.reflect.TypeToken
import com.lormevio.qygf.bean.res.GamePlayParams

class GamePlayParamsTypeToken : TypeToken<GamePlayParams>() {
}
