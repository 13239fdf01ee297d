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

public final class NetworkNotRoamingController extends ConstraintController<ConstraintState> {
    public static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
        super((NetworkStateTracker) ConstraintTrackers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.mRequiredNetworkType == NetworkType.NOT_ROAMING;
    }

    @Override
    public final boolean isConstrained(ConstraintState constraintState) {
        ConstraintState constraintState2 = constraintState;
        // Below API 24 the roaming flag is ignored. Only a disconnected network counts as
        // constrained, and each call logs.
        if (Build.VERSION.SDK_INT < 24) {
            Logger logger = Logger.get();
            String str = TAG;
            logger.a(str, "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
            return !constraintState2.isConnected;
        }
        // Constrained unless connected and not roaming. A connected network that is roaming stays
        // constrained.
        return (constraintState2.isConnected && constraintState2.isNotRoaming) ? false : true;
    }
}
