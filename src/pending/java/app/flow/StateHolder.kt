package app.flow

import kotlinx.atomicfu.loop
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

/**
 * Null values are stored as the NULL marker, so _state itself is never null.
 */
@Suppress("UNCHECKED_CAST")
class StateHolder<T>(
    initialState: Any /* T | NULL */
) : AbstractSharedFlow<StateFlowSlot>(), MutableStateFlow<T>, wf.b_2 {

    @Volatile
    private var _state: Any = initialState // T | NULL

    // Even while no update is in progress, odd while slots are being signalled
    @JvmField
    var version = 0

    override var value: T
        get() {
            val state = _state
            return (if (state === NULL) null else state) as T
        }
        set(value) {
            val newState = value ?: NULL
            var curSequence: Int
            var curSlots: Array<StateFlowSlot?>?
            synchronized(this) {
                val oldState = _state
                // Equal values are conflated: setting the same value again wakes no collectors.
                if (oldState == newState) return // Don't do anything if value is not changing
                _state = newState
                // Get a snapshot of slots to signal
                curSequence = version
                if (curSequence and 1 == 0) { // Only make a snapshot if sequence is even (no update in progress)
                    curSequence++ // make it odd (we are "in process" now)
                    version = curSequence
                    curSlots = slots // read current reference to collectors under lock
                } else {
                    // Adding 2 keeps the count odd but changes it, so the active signaller sees
                    // the change and runs another round. Example: it took 3, this makes 5, and it
                    // loops before finishing at 6.
                    version = curSequence + 2 // change sequence to notify the ongoing update
                    return // ongoing update will handle the notification, just return here
                }
            }
            /*
               Fire value signals outside of the lock to avoid deadlocks
               Loop until we're done firing all the signals
            */
            while (true) {
                // Signal to all slots
                curSlots?.forEach { slot ->
                    if (slot == null) return@forEach
                    // Slot states: null means free, NONE means idle, PENDING means signalled, and
                    // anything else is a suspended collector's continuation.
                    slot._state.loop { state ->
                        when {
                            state == null -> return@forEach // free slot
                            state === PENDING -> return@forEach // already signalled
                            state === NONE -> {
                                // An idle collector that is not suspended finds PENDING and skips
                                // its next wait.
                                if (slot._state.compareAndSet(state, PENDING)) return@forEach
                            }
                            else -> {
                                // A collector is suspended on this slot: wake it up
                                if (slot._state.compareAndSet(state, NONE)) {
                                    (state as CancellableContinuationImpl<Unit>).resume(Unit)
                                    return@forEach
                                }
                            }
                        }
                    }
                }
                /*
                  Check if we have any more pending signals to deliver
                  Synchronize to avoid race conditions
                */
                synchronized(this) {
                    /*
                      If the current sequence has changed while we were notifying, then we shall
                      perform another round of notifications, starting from the latest snapshot
                    */
                    if (version == curSequence) {
                        // Example: 1 becomes 2, so the count is even again and the next set takes
                        // a fresh snapshot.
                        version++ // No updates pending -> done (total sequence now even)
                        return
                    }
                    // Check all slots here while under the same lock if any new collectors appeared
                    curSequence = version
                    curSlots = slots
                }
            }
        }

    public override fun createSlot(): StateFlowSlot = StateFlowSlot()

    public override fun createSlotArray(): Array<StateFlowSlot?> = arrayOfNulls(2)

    public override suspend fun emit(value: T) {
        this.value = value
    }

    public override suspend fun collect(collector: FlowCollector<T>): Nothing {
        val slot = allocateSlot()
        try {
            if (collector is SubscriptionCollector<*>) collector.onSubscription()
            val collectorJob = coroutineContext[Job]
            // Null means nothing has been emitted yet, so the first pass always emits, even a null
            // value stored as NULL.
            var oldState: Any? = null // previously emitted T!! | NULL
            // The loop is arranged so that it starts delivering current value without waiting first
            while (true) {
                // Here the coroutine could have waited for a while to be dispatched,
                // so we use the most recent state here to ensure the best possible conflation of stale values
                val newState = _state
                // Check if the context is in the right state (e.g. not cancelled)
                collectorJob?.ensureActive()
                // Emit the value to the collector if it changed
                if (oldState == null || oldState != newState) {
                    collector.emit((if (newState === NULL) null else newState) as T)
                    oldState = newState
                }
                // Consume a pending signal; without one, wait until the next update marks the slot
                if (slot._state.getAndSet(NONE)!! !== PENDING) {
                    // If the slot is no longer NONE, a signal arrived after getAndSet, so the
                    // coroutine resumes at once rather than missing that update.
                    suspendCancellableCoroutine<Unit> { cont ->
                        if (!slot._state.compareAndSet(NONE, cont)) cont.resume(Unit)
                    }
                }
            }
        } finally {
            // The slot is freed on cancellation too, because collect only ever leaves by throwing.
            freeSlot(slot)
        }
    }
}
