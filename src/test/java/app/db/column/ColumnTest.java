/*
 * Checks under Robolectric how ModelRegistry builds Table subclasses and how Column and ColumnList
 * render, format and compare; the nested Book gets its title column only through the one-argument
 * constructor.
 */
package app.db.column;

import static org.junit.Assert.*;

import android.content.Context;

import app.db.column.types.TextColumn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ColumnTest {
    public static class Book extends Table {
        public Book(Context context) {
            super(context);
            columns.addColumns(new Column[] {new TextColumn("title", false, true)});
        }

        public Book(Context context, int version) {
            super(context, version);
        }
    }

    @Test
    public void registryCreatesTablesAndCachesInstances() {
        Table book = ModelRegistry.create(Book.class);
        assertTrue(book instanceof Book);
        // Without a version, Book(Context) calls Table's one-argument constructor, which gives
        // version 1.
        assertEquals(1, book.getVersion());
        assertEquals(Arrays.asList("title"), Arrays.asList(book.toSQLProjection()));
        Table v3 = ModelRegistry.create(Book.class, 3);
        assertEquals(3, v3.getVersion());
        // The versioned Book constructor adds no columns, so the projection is null rather than
        // empty.
        assertNull(v3.toSQLProjection());
        // A null class falls back to a plain Table.
        assertEquals(Table.class, ModelRegistry.create(null).getClass());
        assertSame(ModelRegistry.getInstance(), ModelRegistry.getInstance());
    }

    @Test
    public void columnsRenderAndCompare() {
        Column id = new IntegerColumn("id", true, false);
        assertEquals("id INTEGER NOT NULL PRIMARY KEY", id.toString());
        assertEquals("title TEXT", new TextColumn("title", false, true).toString());
        assertEquals("", new TextColumn().toString());
        assertEquals("7", id.formatValue(7));
        assertNull(id.formatValue(7L));
        assertEquals("'a'", new TextColumn().formatValue("a"));

        Column longer = new IntegerColumn("id", true, false);
        longer.length = 9;
        // Length is not part of equality, while the primary-key flag, nullability and column type
        // are.
        assertEquals(id, longer);
        assertNotEquals(id, new IntegerColumn("id", false, false));
        assertNotEquals(id, new IntegerColumn("id", true, true));
        assertNotEquals(id, new TextColumn("id", true, false));
        Column unnamed = new TextColumn();
        // A column with no name is not even equal to itself.
        assertNotEquals(unnamed, unnamed);

        ColumnList list = new ColumnList();
        ColumnList other = new ColumnList();
        assertEquals(list, other);
        Column title = new TextColumn("title", false, true);
        // The null entry and the unnamed column are dropped, and the order of addition is kept.
        list.addColumns(new Column[] {id, null, unnamed, title});
        assertEquals(Arrays.asList(id, title), list.getColumns());
        assertSame(title, list.getColumn("title"));
        assertEquals("columns([id INTEGER NOT NULL PRIMARY KEY, title TEXT])", list.toString());
        other.addColumns(new Column[] {title, id});
        // The same columns in a different order make the lists unequal.
        assertNotEquals(list, other);
        ColumnList same = new ColumnList();
        same.addColumns(new Column[] {longer, new TextColumn("title", false, true)});
        assertEquals(list, same);
    }
}
