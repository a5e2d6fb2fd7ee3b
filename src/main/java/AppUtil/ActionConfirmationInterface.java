/*
 * Single callback that runs when a user confirms an action.
 */
package AppUtil;

public interface ActionConfirmationInterface {
    public void onConfirm();
}
