package app.connection;

import model.CodedValue;

/** Listener for VPN connection state changes and errors. */
public interface ConnectionStateListener {
  void onStateChanged(ConnectionState state, boolean resumed);

  /**
   * Takes any CodedValue; AuthFailure and ServiceError are both such values.
   */
  void onError(CodedValue error);
}
