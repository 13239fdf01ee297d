/*
 * Equality is by content: events are compared with their own equals and extras with Arrays.equals,
 * so two requests holding equal bytes in different arrays are equal. Any BackendRequestBase can be
 * compared; when the other object is also a BackendRequest, its field is read directly instead of
 * through the getter.
 */
package app.backend;

import event.BackendEvent;

import java.util.Arrays;

/**
 * 后台请求，包含事件列表及附加数据
 */
public final class BackendRequest extends BackendRequestBase {

  public final Iterable<BackendEvent> events;

  public final byte[] extras;

  @Override
  public String toString() {
    return "BackendRequest{events=" + this.events + ", extras=" + Arrays.toString(this.extras) + "}";
  }

  BackendRequest(Iterable<BackendEvent> events, byte[] extras) {
    this.events = events;
    this.extras = extras;
  }

  @Override
  public final Iterable<BackendEvent> getEvents() {
    return this.events;
  }

  @Override
  public final byte[] getExtras() {
    return this.extras;
  }

  @Override
  public final boolean equals(Object object) {
    if (object == this)
      return true;
    if (object instanceof BackendRequestBase) {
      BackendRequestBase backendRequestBase = (BackendRequestBase)object;
      if (this.events.equals(backendRequestBase.getEvents())) {
        byte[] otherExtras, thisExtras;
        if (backendRequestBase instanceof BackendRequest) {
          otherExtras = ((BackendRequest)backendRequestBase).extras;
        } else {
          otherExtras = backendRequestBase.getExtras();
        } 
        thisExtras = this.extras;
        if (Arrays.equals(thisExtras, otherExtras))
          return true; 
      } 
    } 
    return false;
  }

  @Override
  public final int hashCode() {
    // Combines the events hash with Arrays.hashCode of the extras, so requests that are equal by
    // content also hash the same.
    return (this.events.hashCode() ^ 0xF4243) * 1000003 ^ Arrays.hashCode(this.extras);
  }
}
