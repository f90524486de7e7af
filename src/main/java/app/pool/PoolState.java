package app.pool;

/**
 * Whether a pooled object is back in its pool.
 */
public abstract class PoolState {
    public static PoolState newInstance() {
        return new DefaultPoolState();
    }

    public static final class DefaultPoolState extends PoolState {
        /**
         * volatile, so a release written on one thread is seen by reads on other threads.
         */
        public volatile boolean released;
    }
}
