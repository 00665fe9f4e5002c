package executor;

import java.util.concurrent.Executor;

/**
 * An executor the host hands to RequestConfig (network, disk, callback, decode).
 */
public interface RequestExecutor extends Executor {
}
