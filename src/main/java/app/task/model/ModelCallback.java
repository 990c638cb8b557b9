/*
 * Declares no methods; RemoteModelFileManager takes an instance of it.
 */
package app.task.model;

public interface ModelCallback {
}
