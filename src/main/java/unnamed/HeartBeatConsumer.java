package unnamed;

/**
 * An SDK that reports heartbeats.
 */
public interface HeartBeatConsumer {
}
