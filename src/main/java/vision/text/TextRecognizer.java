package vision.text;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Closeable;

/**
 * Registering as an observer lets the owner's lifecycle close the recognizer.
 */
public interface TextRecognizer extends Closeable, LifecycleObserver {
    /**
     * Closes the recognizer when the lifecycle owner is destroyed.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();
}
