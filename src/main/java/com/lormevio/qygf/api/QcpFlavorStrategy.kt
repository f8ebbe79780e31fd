/*
 * Starts one of two game-play activities, passing the caller's JSON through under the
 * "PARAMS_GAME_PLAY_PARAMS" extra; QcpOemSDK's launch methods route here. Nothing starts when the
 * context or the JSON is null.
 */
package com.lormevio.qygf.api

import android.content.Context
import android.content.Intent
import app.ui.Logger
import com.lormevio.qygf.ui.act.QualeRioPlayYsActivity
import com.lormevio.qygf.ui.act.PhoneOfficialGamePlayYsActivity

object QcpFlavorStrategy  {

    @JvmStatic
    fun launchGamePlayAct(context: Context?, gamePlayParamsJson: String?){
        if (context != null && gamePlayParamsJson != null) {
            val intent = Intent(context, PhoneOfficialGamePlayYsActivity::class.java)
            Logger.log("QualeRioPlayActivityTag 启动云玩 gamePlayParamsJson：$gamePlayParamsJson")
            intent.putExtra("PARAMS_GAME_PLAY_PARAMS", gamePlayParamsJson)
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun launchYsGamePlayAct(context: Context?, gamePlayParamsJson: String?){
        // Unlike launchGamePlayAct, an empty string is also rejected, so "" starts nothing.
        if (context != null && gamePlayParamsJson != null && gamePlayParamsJson.isNotEmpty()) {
            val intent = Intent(context, QualeRioPlayYsActivity::class.java)
            Logger.log("QualeRioPlayActivityTag 启动云玩 gamePlayParamsJson：$gamePlayParamsJson")
            intent.putExtra("PARAMS_GAME_PLAY_PARAMS", gamePlayParamsJson)
            context.startActivity(intent)
        }

    }
}
