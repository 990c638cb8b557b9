/*
 * Declares no methods; RemoteModelFileManager accepts an optional, nullable instance of it.
 */
package app.task.model;

public interface ModelObserver {
}
