/*
 * Decides whether the network state meets the needs of work that must run off roaming networks.
 * hasConstraint picks WorkSpecs whose required network type is NOT_ROAMING, and isConstrained
 * returns true, meaning not met, unless the network is connected and not roaming; below API 24 the
 * roaming flag is ignored.
 */
package app.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.Logger;
import androidx.work.NetworkType;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.NetworkStateTracker;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public final class NetworkNotRoamingController extends ConstraintController<NetworkState> {
    public static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
        super((NetworkStateTracker) Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
    }

    @Override
    public final boolean isConstrained(NetworkState constraintState) {
        NetworkState constraintState2 = constraintState;
        if (Build.VERSION.SDK_INT < 24) {
            Logger logger = Logger.get();
            String str = TAG;
            logger.debug(str, "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
            return !constraintState2.isConnected();
        }
        // Example: being connected while roaming gives true, so the matching work is reported as
        // not met; being disconnected also gives true.
        return (constraintState2.isConnected() && constraintState2.isNotRoaming()) ? false : true;
    }
}
