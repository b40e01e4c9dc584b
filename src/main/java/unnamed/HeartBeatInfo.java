package unnamed;

/**
 * Tells which heartbeat, if any, is due for an SDK.
 */
public interface HeartBeatInfo {
  enum HeartBeat {
    NONE,
    SDK,
    GLOBAL,
    COMBINED
  }

  /**
   * Which heartbeat is due for the named SDK; NONE if none is.
   */
  HeartBeat getHeartBeatCode(String sdkName);
}
