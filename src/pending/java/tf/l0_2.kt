package tf

import yf.ArrayQueue

abstract class l0_2 : u_2() {
    // Unconfined uses are counted in the upper 32 bits, other uses in the lower bits
    var b = 0L

    var e: ArrayQueue<f0_2<*>>? = null

    var d = false

    // Takes the next queued task, if any, and runs it
    fun X(): Boolean {
        val queue = e ?: return false
        val head = queue.b
        var task: f0_2<*>? = null
        // The queue is empty when head equals tail.
        if (head != queue.c) {
            val elements = queue.a
            val element = elements[head]
            // The slot is cleared before the task runs, so the array no longer holds it.
            elements[head] = null
            // The mask wraps correctly only for a power-of-two length. Doubling on growth keeps it
            // one.
            queue.b = (head + 1) and (elements.size - 1)
            task = element as f0_2<*>
        }
        if (task == null) return false
        task.run()
        return true
    }

    fun Q(task: f0_2<*>) {
        val queue = e ?: ArrayQueue<f0_2<*>>().also {
            e = it
        }

        val elements = queue.a
        val tail = queue.c
        elements[tail] = task
        queue.c = (elements.size - 1) and (tail + 1)
        val head = queue.b
        // The ring buffer is full: double it and lay the entries out from index 0
        if (queue.c == head) {
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            // Example: with length 4, head 2 and the queue full, slots 2..3 move to 0..1 and slots
            // 0..1 move to 2..3. Then head is 0 and tail is 4.
            elements.copyInto(grown, startIndex = head)
            val current = queue.a
            val currentHead = queue.b
            current.copyInto(grown, destinationOffset = current.size - currentHead, endIndex = currentHead)
            queue.a = grown
            queue.b = 0
            queue.c = size
        }
    }

    fun L() {
        // shutdown runs only once the count reaches zero or below, and only if S has ever counted
        // a non-unconfined use.
        b -= P(unconfined = true)
        if (b > 0) return

        if (d) shutdown()
    }

    fun P(unconfined: Boolean) =
        if (unconfined) (1L shl 32) else 1L

    fun S(
        unconfined: Boolean
    ) {
        b += P(unconfined)
        if (unconfined) return
        d = true
    }

    fun U(): Boolean = b >= P(unconfined = true)

    open fun shutdown() {}
}
