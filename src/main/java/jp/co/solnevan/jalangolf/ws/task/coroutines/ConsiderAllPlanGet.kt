/*
 * Runs one list request per slot concurrently on the IO dispatcher, then joins the comparison
 * entries of every non-null reply into a single response. Request parameters are reused in turn,
 * and every call is awaited before the merge starts.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context

import androidx.lifecycle.ViewModel

import jp.co.solnevan.jalangolf.dto.ComparisonInfoDto
import jp.co.solnevan.jalangolf.ws.dto.request.ConsiderListWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListResponseType

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class ConsiderAllPlanGet(private val context: Context) : ViewModel() {

    interface ProcessCallbackConsider {
        fun onSuccess(response: ConsiderListResponseType)
        fun onError(exception: Exception)
    }

    suspend fun processMultipleRequests(
        requestParamsList: List<ConsiderListWsRequestDto?>,
        numberOfRetries: Int) : ConsiderListResponseType{
        val type = ConsiderListResponseType()
        val accumulatedResults: MutableList<ComparisonInfoDto> = ArrayList<ComparisonInfoDto>()
        val deferredResults = mutableListOf<Deferred<ConsiderListResponseType?>>()

        val response = coroutineScope {
            // Each pass starts one request, so with 3 params and 5 passes the indices are
            // 0,1,2,0,1; an empty params list with a positive count throws ArithmeticException
            // from i % 0.
            for (i in 0 until numberOfRetries) {
                // リクエストパラメータを順番に繰り返し使う
                val requestParams = requestParamsList.getOrNull(i % requestParamsList.size)
                deferredResults.add(async(Dispatchers.IO) {
                    ConsiderListRequestCoroutines(context).doInBackground(requestParams)
                })
            }
            deferredResults.awaitAll()
        }

        // awaitAll keeps launch order, so merged entries follow pass order; null replies and null
        // lists add nothing, which leaves an empty list if every call fails.
        response.forEach { response ->
            if (response != null) {
                response.mComparisonInfoDtoList?.let { accumulatedResults.addAll(it) }
            }
        }
        type.mComparisonInfoDtoList = accumulatedResults

        return type
    }
}
