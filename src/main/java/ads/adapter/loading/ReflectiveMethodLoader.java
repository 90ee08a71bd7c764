/*
 * Describes one method to be resolved by reflection. The constructor stores the context, a name,
 * the method name and the parameter types, then submits a MethodResolveTask to the context's
 * executor. dispatch starts as null and is volatile, so a Method stored from another thread is
 * visible to readers. Initialization starts with a count of one.
 */
package ads.adapter.loading;

import com.google.android.gms.internal.ads.zzdv;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

public class ReflectiveMethodLoader {
    public final String ImpressionProcess;
    public final String methodName;
    public CountDownLatch Initialization = new CountDownLatch(1);
    public final Class<?>[] Termination;
    public volatile Method dispatch = null;
    public final ReflectionContext equalsName;

    public ReflectiveMethodLoader(ReflectionContext context, String name, String methodName, Class<?>... parameterTypes) {
        this.equalsName = context;
        this.ImpressionProcess = name;
        this.methodName = methodName;
        this.Termination = parameterTypes;
        // Submission is the last step, so every field is already assigned when the task receives
        // this object.
        context.executor.submit(new MethodResolveTask(this));
    }

    public final String decodeBytes(byte[] bytes, String key) throws zzdv, UnsupportedEncodingException {
        return new String(this.equalsName.decoder.decode(bytes, key), "UTF-8");
    }
}
