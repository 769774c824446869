/*
 * Tracker callback registered in Application.onCreate; onSender only checks its argument.
 */
package a.a.theapp;

import common.Checks;
import common.SenderCallback;
import common.Tracker;

public final class SenderListener implements SenderCallback {
    SenderListener() {}

    @Override
    public void onSender(Tracker sender) {
        Checks.requireParam(sender, "sender");
    }
}
