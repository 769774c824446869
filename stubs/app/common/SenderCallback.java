// Stand-in for the ad SDK's sender callback (see Tracker).
package common;

public interface SenderCallback {
    void onSender(Tracker sender);
}
