// Stand-in for the ad SDK's observable value (the ad SDK can't be had here).
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

class ValueObservable<T> {
    private var value: T? = null
    private val observers = CopyOnWriteArrayList<(T?) -> Unit>()

    fun addObserver(observer: (T?) -> Unit) {
        observers.add(observer)
    }

    /** Stores the value; observers hear it at the next notifyObservers. */
    fun setChanged(newValue: T) {
        value = newValue
    }

    /** Tells every observer the current value, changed or not. */
    fun notifyObservers() = observers.forEach { it(value) }

    fun getValue(): T? = value
}
