/*
 * WriteSettingsGranted posts this to the main thread; running it invokes the deferred apply step
 * held by RequestWriteSettings, which sets the chosen sound.
 */
package theapp.ringtone;

final class RetryRunnable implements Runnable {
    final WriteSettingsGranted writeSettingsGranted;

    RetryRunnable(WriteSettingsGranted $writeSettingsGranted) {
        this.writeSettingsGranted = $writeSettingsGranted;
    }

    @Override
    public final void run() {
        this.writeSettingsGranted.requestWriteSettings.setupBlock.invoke();
    }
}
