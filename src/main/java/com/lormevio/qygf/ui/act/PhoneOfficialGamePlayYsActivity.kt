package com.lormevio.qygf.ui.act

import android.util.Log
import norrinia.RequestFactory
import app.norrinia.RequestTagBinder
import strings.nullToEmpty
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.drake.net.time.Interval
import com.drake.net.utils.withDefault
import com.drake.net.utils.withMain
import com.lormevio.qygf.bean.QualeRioPlayTimeRes
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

class PhoneOfficialGamePlayYsActivity : PhoneOfficialGamePlayActivity() {

    fun CoroutineScope.postRequestLoader(
        path: String,
        tag: Any?,
        block: (BodyRequest.() -> Unit)?
    ): MutableList<String>? {
        val request = RequestFactory.createBodyRequest(this)
        request.setPath(path)
        request.method = Method.POST
        RequestTagBinder.bind(coroutineContext, CoroutineExceptionHandler.Key, request, tag)
        block?.invoke(request)
        // The global interceptor runs after the caller's block, so it sees the final path, tag and
        // parameters.
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<MutableList<String>?>())
        val okRequest = request.buildRequest()

        // execute() blocks, so this must run off the main thread.
        val response = request.okHttpClient.newCall(okRequest).execute()
        return try {
            response.request.converter()
                .onConvert(typeOf<MutableList<String>?>().javaType, response) as        //转换成对应的数据类型
                    MutableList<String>?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Cancellation and NetException pass through unchanged; any other failure is wrapped
            // with the response.
            throw ConvertException(response, cause = e)
        }
    }

    inner class PostUseIdQuery : Function1<BodyRequest, Unit> {
        override fun invoke(it: BodyRequest) {
            it.addQuery("useId", ysToken?.useId?.nullToEmpty())
        }
    }

    /**
     * Polls play time until the server adds more than 30 over the local countdown, or until
     * gamePlayCheckCountLimit polls have run.
     */
    suspend fun gamePlayTimeCheckLoop(interval: Interval, callback: ((Boolean) -> Unit)?) {
        val res: QualeRioPlayTimeRes = withDefault { queryYsPlayTime() }

        currentGamePlayCheckCount++
        val playTime = res.playTime
        val addTime = playTime - countDownSeconds
        // Example: countDownSeconds 3600 and playTime 3631 give addTime 31, which stops polling;
        // playTime 3630 keeps it going.
        if (addTime > 30) {
            Log.d(
                "QualeRioPlayActivityTag",
                "云玩时长轮询任务终止 轮询到时间更新 playTime : $playTime  当前时间 : $countDownSeconds  " +
                        "addTime : $addTime"
            )
            countDownSeconds = playTime
            startGamePlayCountDown()            //重置倒计时
            // Resetting the count here keeps the limit check below from also sending false in the
            // same pass, as long as the limit is above zero.
            currentGamePlayCheckCount = 0
            interval.cancel()                   //停止
            withMain { callback?.invoke(true) }
        }
        if (currentGamePlayCheckCount >= gamePlayCheckCountLimit) {
            Log.d(
                "QualeRioPlayActivityTag",
                "云玩时长轮询任务终止 到达最大轮询次数 currentGamePlayCheckCount : $currentGamePlayCheckCount"
            )
            currentGamePlayCheckCount = 0
            interval.cancel()                   //停止
            withMain { callback?.invoke(false) }
        }
    }
}
