package unnamed;

/**
 * Runs the task the code names on the host.
 */
public interface TaskHost {
  void dispatch(int code);

  /**
   * Forwards to the host's own dispatch, so host must be non-null.
   */
  static void dispatch(TaskHost host, int code) {
    host.dispatch(code);
  }
}
