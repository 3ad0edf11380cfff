package app.listeners;

/** Marks the host of the outgoing-request list. */
public interface RequestActionListener {
}
