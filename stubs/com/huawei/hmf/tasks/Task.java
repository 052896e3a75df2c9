// Stand-in for the Huawei HMS Core SDK (not served by any registry here): only the members this
// plug-in calls. Its answers come from com.huawei.hms.HmsStandIn.
package com.huawei.hmf.tasks;

import com.huawei.hms.HmsStandIn;

import java.util.concurrent.Callable;

/** A task that is complete from the start: listeners run at once. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** The answer to the named call: what a test set for it, else what the work gives or throws. */
    @SuppressWarnings("unchecked")
    public static <T> Task<T> of(String call, Callable<T> work) {
        Object answer = HmsStandIn.take(call);
        try {
            if (answer instanceof Exception) {
                throw (Exception) answer;
            }
            return new Task<>(answer != null ? (T) answer : work.call(), null);
        } catch (Exception e) {
            return failed(e);
        }
    }

    private static <T> Task<T> failed(Exception e) {
        return new Task<>(null, e);
    }

    /**
     * The listener runs inside this call, on the caller's thread, before the method returns; in
     * the HMS SDK, a task that has not yet finished calls its listeners later, once it completes.
     */
    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
