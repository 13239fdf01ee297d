/*
 * Declares two backend operations: mapping one event to another, and dispatching a request to get
 * a response.
 */
package app.backend;

import event.BackendEvent;

public interface BackendClient {
	BackendEvent process(BackendEvent event);

	  BackendResponseBase dispatch(BackendRequestBase request);
}
