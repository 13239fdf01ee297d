package app.constraints;

import android.content.Context;
import android.os.Build;

import c2.ConstraintState;
import e2.ConstraintTrackers;
import e2.NetworkStateTracker;
import g2.WorkSpec;
import j2.TaskExecutor;
import x1.Logger;
import x1.NetworkType;

public final class NetworkMeteredController extends ConstraintController<ConstraintState> {
    public static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
        super((NetworkStateTracker) ConstraintTrackers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.mRequiredNetworkType == NetworkType.METERED;
    }

    @Override
    public final boolean isConstrained(ConstraintState constraintState) {
        ConstraintState constraintState2 = constraintState;
        // Below API 26 the metered flag is ignored. Only a disconnected network counts as
        // constrained, and each call logs.
        if (Build.VERSION.SDK_INT < 26) {
            Logger logger = Logger.get();
            String str = TAG;
            logger.a(str, "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !constraintState2.isConnected;
        }
        // Constrained unless connected and metered. A connected unmetered network stays
        // constrained.
        return (constraintState2.isConnected && constraintState2.isMetered) ? false : true;
    }
}
