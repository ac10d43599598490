/*
 * Callback interface: a source passes itself as the event object plus an integer code naming the
 * action.
 */
package unnamed;

public interface ActionHandler {
    public void onAction(Object event, int codeId);
}
