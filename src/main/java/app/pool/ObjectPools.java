/*
 * Builds androidx pools that create objects on demand and reset them when they are released.
 * FactoryPool wraps a backing pool. acquire takes a pooled object, or asks the Factory for a new
 * one when the pool is empty. release runs the Resetter and then hands the object back. For
 * Poolable objects it also flips a released flag in their state. That state must be a
 * PoolState.DefaultPoolState, or the cast throws ClassCastException.
 */
package app.pool;

import android.util.Log;
import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

import java.util.ArrayList;
import java.util.List;

public final class ObjectPools {
    public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(Object t) {
        }
    };

    public static <T extends Poolable> Pool<T> createPool(int maxPoolSize, Factory<T> factory) {
        // The no-op resetter leaves released objects untouched, but their released flag is still
        // set.
        return wrap(new SimplePool(maxPoolSize), factory, (Resetter<T>) (Resetter<?>) noOpResetter);
    }

    public static <T> Pool<List<T>> createListPool() {
        // At most 20 lists are kept, and each one is cleared on release.
        return wrap(new SimplePool<List<T>>(20), new ListFactory<T>(), new ListResetter<T>());
    }

    public static <T> Pool<T> wrap(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

    public static final class ListFactory<T> implements Factory<List<T>> {
        @Override
        public List<T> create() {
            return new ArrayList<T>();
        }
    }

    public static final class ListResetter<T> implements Resetter<List<T>> {
        @Override
        public void reset(List<T> list) {
            list.clear();
        }
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    public interface Poolable {
        PoolState getState();
    }

    public static final class FactoryPool<T> implements Pool<T> {
        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final Pool<T> pool;

        public FactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            Object result = this.pool.acquire();
            if (result == null) {
                result = this.factory.create();
                // Level 2 is Log.VERBOSE, so each fresh creation is logged only when verbose
                // logging is enabled for this tag.
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", new StringBuilder("Created new ").append(result.getClass()).toString());
                }
            }
            // Marks the object as in use again, whether it came from the pool or is new.
            if (result instanceof Poolable) {
                ((PoolState.DefaultPoolState) ((Poolable) result).getState()).released = false;
            }
            return (T) result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((PoolState.DefaultPoolState) ((Poolable) instance).getState()).released = true;
            }
            // The reset runs before the backing pool is asked to keep the object, so it happens
            // even when the pool is full and drops it.
            this.resetter.reset(instance);
            // A false result means the backing pool was full and the instance was not kept.
            return this.pool.release(instance);
        }
    }
}
