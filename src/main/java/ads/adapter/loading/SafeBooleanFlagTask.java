/*
 * Signal task that calls a static boolean method by reflection, passing the environment's context.
 * It records true, false or failure as a flag state in the signals builder.
 */
package ads.adapter.loading;

import java.lang.reflect.InvocationTargetException;

public final class SafeBooleanFlagTask extends SignalTask {

    public SafeBooleanFlagTask(SignalEnvironment environment, String className, String methodName, SignalsProto.Builder builder, int index) {
        // Passes the fixed value 73 to SignalTask along with the caller's arguments.
        super(environment, className, methodName, builder, index, 73);
    }

    @Override
    public final void collect() throws IllegalAccessException, InvocationTargetException {
        try {
            FlagState state;
            // The receiver is null because the method is static. A null result would throw on
            // unboxing, and IllegalAccessException reaches the caller.
            if (((Boolean) method.invoke(null, environment.context)).booleanValue()) {
                state = FlagState.ENUM_TRUE;
            } else {
                state = FlagState.ENUM_FALSE;
            }
            ProtoMessage.Builder builder = this.builder;
            // copyOnWrite runs only while isBuilt is set, and the flag is then cleared so later
            // writes skip the copy. Both branches repeat this step before calling setFlagState.
            if (builder.isBuilt) {
                builder.copyOnWrite();
                builder.isBuilt = false;
            }
            SignalsProto.setFlagState((SignalsProto) builder.instance, state);
        } catch (InvocationTargetException unused) {
            ProtoMessage.Builder builder = this.builder;
            FlagState state = FlagState.ENUM_FAILURE;
            if (builder.isBuilt) {
                builder.copyOnWrite();
                builder.isBuilt = false;
            }
            SignalsProto.setFlagState((SignalsProto) builder.instance, state);
        }
    }
}
