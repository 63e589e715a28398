/*
 * Task run on the main looper that turns a raw state code and error code from the service into a
 * ConnectionState and an optional ServiceError, then hands both to the ConnectionManager. The
 * error is reported before the state is applied. When resumed is true, the task also completes the
 * manager's initialized signal and may ignore the state.
 */
package app.connection;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import app.vpn.ServiceState;
import app.vpn.StartError;

/** Updates service state on the main thread. */
public final class StateUpdateRunnable implements Runnable {
  public final RemoteConnection connection;
  public final int errorCode;
  public final boolean resumed;
  public final int state;

  public StateUpdateRunnable(int state, int errError, RemoteConnection listener, boolean resumed) {
    this.state = state;
    this.errorCode = errError;
    this.connection = listener;
    this.resumed = resumed;
  }

  @Override
  public final void run() {
    int i = this.state;
    int errorCode = this.errorCode;
    RemoteConnection remoteConnection = this.connection;
    boolean resumed = this.resumed;
    // Code 1 maps to CONNECTING, 2 to CONNECTED, 3 to STOPPING and 4 to STOPPED, and any other
    // code maps to IDLE. For example, the 4 posted from binderDied yields STOPPED.
    ServiceState serviceState = ServiceState.CONNECTING;
    if (i != 1) {
      serviceState = ServiceState.CONNECTED;
      if (i != 2) {
        serviceState = ServiceState.STOPPING;
        if (i != 3) {
          serviceState = ServiceState.STOPPED;
          if (i != 4) {
            serviceState = ServiceState.IDLE;
          }
        }
      }
    }
    // -1 maps to NONE, 1 to INVALID_PROFILE, 2 to UNKNOWN_HOST and 3 to START_FAILED, and any
    // other code maps to UNKNOWN.
    StartError startError = StartError.NONE;
    if (errorCode != -1) {
      startError = StartError.INVALID_PROFILE;
      if (errorCode != 1) {
        startError = StartError.UNKNOWN_HOST;
        if (errorCode != 2) {
          startError = StartError.START_FAILED;
          if (errorCode != 3) {
            startError = StartError.UNKNOWN;
          }
        }
      }
    }
    // Ordinals 0 through 4 map to IDLE, CONNECTING, CONNECTED, STOPPING and STOPPED. Any other
    // ordinal throws.
    int ordinal = serviceState.ordinal();
    ConnectionState connectionState;
    if (ordinal == 0) {
      connectionState = ConnectionState.IDLE;
    } else if (ordinal == 1) {
      connectionState = ConnectionState.CONNECTING;
    } else if (ordinal == 2) {
      connectionState = ConnectionState.CONNECTED;
    } else if (ordinal == 3) {
      connectionState = ConnectionState.STOPPING;
    } else if (ordinal == 4) {
      connectionState = ConnectionState.STOPPED;
    } else {
      throw new NoWhenBranchMatchedException();
    }
    if (startError != StartError.NONE) {
      int ordinal2 = startError.ordinal();
      ServiceError error;
      // StartError ordinals 2, 3 and 4 select the matching ServiceError. Every other ordinal
      // except NONE reports UNKNOWN.
      if (ordinal2 == 2) {
        error = ServiceError.INVALID_PROFILE;
      } else if (ordinal2 == 3) {
        error = ServiceError.UNKNOWN_HOST;
      } else if (ordinal2 == 4) {
        error = ServiceError.START_FAILED;
      } else {
        error = ServiceError.UNKNOWN;
      }
      // The error reaches the listener before the state change below.
      remoteConnection.listener.notifyError(error);
    }
    ConnectionManager connectionManager = remoteConnection.listener;
    // The first read after binding is the service's state: from here on the jobs may act.
    if (resumed) {
      connectionManager.initialized.complete(Unit.INSTANCE);
    }
    // On reconnect, an idle or stopped report must not cancel a connection still being set up.
    if (resumed && ((connectionManager.state == ConnectionState.SWITCHING || connectionManager.state == ConnectionState.CONNECTING) && (connectionState == ConnectionState.IDLE || connectionState == ConnectionState.STOPPED))) {
      return;
    }
    connectionManager.updateState(connectionState, resumed);
  }
}
