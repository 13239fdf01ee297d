// Stand-in for Flow.asLiveData of androidx.lifecycle:lifecycle-livedata-ktx (FlowLiveData.kt), which
// the registry does not serve at the capped lifecycle version. Same behaviour: the flow is collected
// while the LiveData has active observers, and collection stops timeoutInMs after the last one left.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@JvmOverloads
fun <T> Flow<T>.asLiveData(
    context: CoroutineContext = EmptyCoroutineContext,
    timeoutInMs: Long = 5000L
): LiveData<T> = FlowLiveData(this, context, timeoutInMs)

private class FlowLiveData<T>(
    private val flow: Flow<T>,
    private val context: CoroutineContext,
    private val timeoutInMs: Long
) : MutableLiveData<T>() {
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    private var collectJob: Job? = null
    private var stopJob: Job? = null

    override fun onActive() {
        stopJob?.cancel()
        stopJob = null
        if (collectJob == null) {
            collectJob = scope.launch { flow.flowOn(context).collect { value = it } }
        }
    }

    override fun onInactive() {
        stopJob = scope.launch {
            delay(timeoutInMs)
            collectJob?.cancel()
            collectJob = null
        }
    }
}
