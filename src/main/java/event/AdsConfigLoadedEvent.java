package event;

/** Posted on the EventBus once a new ads config is stored. */
public class AdsConfigLoadedEvent {
}
