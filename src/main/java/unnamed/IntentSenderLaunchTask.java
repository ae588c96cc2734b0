/*
 * Runnable that reports a failed intent-sender launch to the result registry, delivering the
 * caught SendIntentException as the result of the original request code.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;

public final class IntentSenderLaunchTask implements Runnable {
    public final IntentSender.SendIntentException exception;
    public final int requestCode;
    public final ResultRegistry registry;

    public IntentSenderLaunchTask(ResultRegistry resultRegistry, int code, IntentSender.SendIntentException sendIntentException) {
        registry = resultRegistry;
        requestCode = code;
        exception = sendIntentException;
    }

    @Override
    public final void run() {
        // Result code 0 is Activity.RESULT_CANCELED; the action and the extra mark this result as
        // an intent-sender failure.
        registry.dispatchResult(requestCode, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception));
    }
}
