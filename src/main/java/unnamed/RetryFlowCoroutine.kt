/*
 * With takeAction set, loads the result inline and builds the RetryFlow itself; otherwise the
 * dispatcher's transform produces it, and the result is cast.
 */
package unnamed

internal suspend fun retryFlow(
    takeAction: Boolean,
    operationCallback: FlowSource,
    transformStateAction: suspend (Boolean) -> Int
): RetryFlow {
    if (takeAction) {
        val operationResult = runScoped(ScopedLoad(operationCallback, null, 1))
        // The code is the result's hashCode, or 0 when the load returns null.
        val takeFlowCode = operationResult?.hashCode() ?: 0
        val transformedState = transformStateAction(takeAction)
        return RetryFlow(takeFlowCode, transformedState, operationResult)
    }
    return operationCallback.dispatcher()
        .runTransform(TransformLoad(operationCallback, transformStateAction, null)) as RetryFlow
}
