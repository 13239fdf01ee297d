package app.flow

import kotlin.coroutines.coroutineContext

class SubscriptionCollector<T> : FlowCollector<T> {

    suspend fun onSubscription() {
        val safeCollector = SafeCollector<T>(null, coroutineContext)
        // The finally still releases the intercepted continuation, since this try always throws.
        try {
            // No subscription action is attached, so running it fails
            throw NullPointerException()
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    override suspend fun emit(value: T) {
        // No downstream collector is attached
        throw NullPointerException()
    }
}
