package utils;

/**
 * EventBus event: the pages of a document changed on disk or in the database.
 */
public class PagesUpdatedEvent {
}
