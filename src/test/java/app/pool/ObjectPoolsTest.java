/*
 * Checks that ObjectPools.createPool hands released items back out up to its capacity and flags
 * each item's PoolState as released or in use, and that createListPool empties a list when it is
 * released. Item reads that flag by casting its state to DefaultPoolState.
 */
package app.pool;

import static org.junit.Assert.*;

import androidx.core.util.Pools.Pool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObjectPoolsTest {
    static class Item implements ObjectPools.Poolable {
        /**
         * Each Item owns its state from PoolState.newInstance; released() casts it to
         * DefaultPoolState, so this test depends on newInstance returning that type.
         */
        final PoolState state = PoolState.newInstance();

        @Override
        public PoolState getState() {
            return state;
        }

        boolean released() {
            return ((PoolState.DefaultPoolState) state).released;
        }
    }

    @Test
    public void poolReusesReleasedItemsUpToItsSize() {
        // One-element array, so the factory lambda can count how many items it creates.
        int[] created = {0};
        // Capacity 1: two acquires on the empty pool create two items; releasing a stores it
        // (true); releasing b finds the pool full (false) but still flags b; the next acquire
        // returns a, and the one after creates a third item.
        Pool<Item> pool = ObjectPools.createPool(1, () -> {
            created[0]++;
            return new Item();
        });
        Item a = pool.acquire();
        Item b = pool.acquire();
        assertEquals(2, created[0]);
        assertFalse(a.released());
        assertTrue(pool.release(a));
        assertTrue(a.released());
        assertFalse(pool.release(b));
        assertTrue(b.released());
        assertSame(a, pool.acquire());
        assertFalse(a.released());
        assertNotSame(b, pool.acquire());
        assertEquals(3, created[0]);
    }

    @Test
    public void listPoolClearsListsOnRelease() {
        Pool<List<String>> pool = ObjectPools.createListPool();
        List<String> list = pool.acquire();
        list.add("x");
        assertTrue(pool.release(list));
        assertTrue(list.isEmpty());
        // The cleared list comes back once; the pool is then empty, so the next acquire builds a
        // new list.
        assertSame(list, pool.acquire());
        assertNotSame(list, pool.acquire());
    }
}
