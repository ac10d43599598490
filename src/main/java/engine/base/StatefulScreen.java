/*
 * Per-frame state machine: step runs update, then applies any pendingState by calling
 * onStateChange before currentState switches, and counts idleFrames since the last switch.
 */
package engine.base;

public abstract class StatefulScreen {

    public int currentState = 0;
    /**
     * -1 means no transition is requested; any other value is consumed on the next step.
     */
    public int pendingState = -1;

    public int idleFrames;

    public abstract void update();

    public abstract void onStateChange(int stateId);

    public void step() {
        update();
        if (pendingState != -1) {
            int next = pendingState;
            pendingState = -1;
            onStateChange(next);
            currentState = next;
            idleFrames = 0;
        } else {
            idleFrames++;
        }
    }
}
