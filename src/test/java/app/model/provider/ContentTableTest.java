/*
 * Runs ContentTable against an in-memory SQLite provider registered under AUTH with Robolectric;
 * NoteProvider records the Uri, projection and sort order each query arrives with, so tests can
 * check what the client sends as well as the rows it builds. Also covers TableUris, the Uri parser
 * classes and UpdateInfoValues.
 */
package app.model.provider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;


import app.db.column.Column;
import app.db.column.IntegerColumn;
import app.db.column.Table;
import app.db.column.query.QueryParams;
import app.db.column.types.TextColumn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentTableTest {
    static final String AUTH = "notes.test";

    public static class Note extends Table {
        public Note(Context context) {
            this(context, 1);
        }

        public Note(Context context, int version) {
            super(context, version);
            // Both constructors end here, so every Note, whatever its version, has the _id, title
            // and pages columns of the provider's table.
            columns.addColumns(new Column[] {new IntegerColumn("_id", true, false), new TextColumn("title", false, true),
                    new IntegerColumn("pages", false, true)});
        }
    }

    /** Serves the Note table from SQLite; group, having, order and limit are read back from the sort order lines. */
    public static class NoteProvider extends ContentProvider {
        SQLiteDatabase db;
        Uri lastUri;
        String[] lastProjection;
        String lastSort;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, rebuilt with the same three rows each time
            // the provider is created.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE ContentTableTest_Note (_id INTEGER PRIMARY KEY, title TEXT, pages INTEGER)");
            String[] titles = {"alpha", "beta", "gamma"};
            int[] pages = {10, 30, 20};
            for (int i = 0; i < 3; i++) {
                ContentValues v = new ContentValues();
                v.put("title", titles[i]);
                v.put("pages", pages[i]);
                db.insert("ContentTableTest_Note", null, v);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            QueryUriParser parser = new QueryUriParser(uri);
            lastUri = uri;
            lastProjection = projection;
            lastSort = sortOrder;
            String[] clauses = new String[4];
            // The client packs groupBy, having, orderBy and limit into the sort order, one per
            // line as "g: ...", "h: ...", "o: ...", "l: ..."; the first letter picks the slot and
            // substring(3) drops the prefix.
            for (String line : sortOrder.split("\n")) {
                // Lines of three characters or fewer leave their slot null.
                if (line.length() > 3) clauses["ghol".indexOf(line.charAt(0))] = line.substring(3);
            }
            // The table name comes from the Uri's last path segment, not from the class.
            return db.query(parser.getThirdSegment(), projection, selection, args, clauses[0], clauses[1], clauses[2], clauses[3]);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Application app;
    NoteProvider provider;
    ContentTable notes;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setUp runs before each test, so each test gets a newly created provider with the three
        // starting rows.
        provider = Robolectric.setupContentProvider(NoteProvider.class, AUTH);
        notes = new ContentTable(app, AUTH, Note.class, 0);
    }

    static String title(Table t) {
        return t.values.getAsString("title");
    }

    @Test
    public void queryReturnsRowsAsTables() {
        QueryParams q = new QueryParams(Note.class);
        q.where = "pages > 15";
        q.orderBy = "pages DESC";
        // pages > 15 keeps beta (30) and gamma (20), and pages DESC puts beta first.
        List<Table> rows = notes.query(q, Note.class);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0) instanceof Note);
        assertEquals("beta", title(rows.get(0)));
        assertEquals(Integer.valueOf(30), rows.get(0).values.getAsInteger("pages"));
        assertEquals("gamma", title(rows.get(1)));
        assertEquals(Arrays.asList("_id", "title", "pages"), Arrays.asList(provider.lastProjection));
        // The database segment is the package plus the class name with '$' turned into '_', and
        // version 1 matches Note's one-argument constructor.
        assertEquals("/query/app.model.provider.ContentTableTest_Note.db/1/ContentTableTest_Note", provider.lastUri.getPath());
        assertNotNull(provider.lastUri.getQueryParameter("serial"));

        // no projection without a row class; rows are built from the table class
        q.where = "title = 'alpha'";
        rows = notes.query(q, null);
        // With a null row class no projection is sent, so SQLite returns all columns.
        assertNull(provider.lastProjection);
        assertEquals("alpha", title(rows.get(0)));

        q.where = "pages > 100";
        // An empty result gives null rather than an empty list; so do a plain Table class and a
        // ContentTable built with a null first argument.
        assertNull(notes.query(q, null));
        assertNull(notes.query(new QueryParams(Table.class), null));
        ContentTable unconfigured = new ContentTable(null, Note.class);
        assertNull(unconfigured.query(new QueryParams(Note.class), null));
        assertNull(unconfigured.queryCursor(new QueryParams(Note.class), null));
    }

    @Test
    public void queryCursorGivesRowsOrAnEmptyCursorWithTheNotificationUri() {
        QueryParams q = new QueryParams(Note.class);
        Cursor rows = notes.queryCursor(q, null);
        assertEquals(3, rows.getCount());
        assertEquals("queryCursor", provider.lastUri.getPathSegments().get(0));

        q.where = "pages < 0";
        Cursor empty = notes.queryCursor(q, null);
        // Unlike query, an empty result here comes back as an empty cursor whose notification Uri
        // is the plain query Uri with the same serial.
        assertEquals(0, empty.getCount());
        Uri notify = empty.getNotificationUri();
        assertEquals("query", notify.getPathSegments().get(0));
        assertEquals(provider.lastUri.getQueryParameter("serial"), notify.getQueryParameter("serial"));
        assertNull(notes.queryCursor(new QueryParams(Table.class), null));
    }

    @Test
    public void notifyChangeBroadcastsTheTableAction() {
        notes.notifyChange();
        List<android.content.Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("app.model.provider.ContentTableTest_Note.intent.ACTION_DATABASE_CHANGED",
                sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void sortOrderCarriesGroupHavingOrderAndLimitLines() {
        QueryParams q = new QueryParams(Note.class);
        notes.query(q, null);
        // Without any clause the sort order is an empty string, not null.
        assertEquals("", provider.lastSort);

        q.groupBy = "title";
        q.having = "max(pages) > 15";
        q.orderBy = "pages\n DESC";
        q.limit = 1;
        List<Table> rows = notes.query(q, null);
        // The newline inside orderBy is dropped so the clause stays on one line, and the Integer
        // limit is sent as its text.
        assertEquals("g: title\nh: max(pages) > 15\no: pages DESC\nl: 1\n", provider.lastSort);
        assertEquals(1, rows.size());
        // Grouping by title with max(pages) > 15 keeps beta and gamma; pages DESC and limit 1
        // leave only beta.
        assertEquals("beta", title(rows.get(0)));
    }

    @Test
    public void parsersAcceptTheirOperationsOnly() {
        Uri query = TableUris.queryUri(AUTH, Note.class, 4, 0, false);
        Uri cursor = TableUris.queryUri(AUTH, Note.class, 4, 0, true);
        // With serial 0 the Uri has no query string at all.
        assertNull(query.getQuery());
        QueryUriParser parser = new QueryUriParser(cursor);
        assertEquals("queryCursor", parser.getOperation());
        assertEquals("app.model.provider.ContentTableTest_Note.db", parser.getFirstSegment());
        assertEquals(4, parser.getSecondSegmentInt());
        assertEquals("ContentTableTest_Note", parser.getThirdSegment());
        // A version segment that is not a number reads as 0 instead of throwing.
        assertEquals(0, new QueryUriParser(Uri.parse("content://a/query/t/abc")).getSecondSegmentInt());
        assertEquals("T", new QueryUriParser(Uri.parse("content://a/query?createTable=T")).getCreateTable());
        assertEquals("query", new QueryOnlyUriParser(query).getOperation());
        assertEquals("command", new CommandUriParser(Uri.parse("content://a/command/x")).getOperation());
        assertNull(TableUris.queryUri(AUTH, Note.class, -1, 0, false));
        assertNull(TableUris.queryUri(null, Note.class, 1, 0, false));

        // Each parser throws IllegalArgumentException for an operation it doesn't take: the
        // query-only parser refuses queryCursor, the command parser refuses query, and the general
        // parser refuses update and an empty Uri.
        for (Runnable parse : new Runnable[] {() -> new QueryOnlyUriParser(cursor), () -> new CommandUriParser(query),
                () -> new QueryUriParser(Uri.parse("content://a/update/x")), () -> new QueryUriParser(Uri.EMPTY)}) {
            try {
                parse.run();
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void updateInfoValuesServesOneRow() {
        UpdateInfoValues info = new UpdateInfoValues();
        info.putColumn("new_version", 7);
        info.putColumn("extra", 2);
        // Putting new_version again overwrites its value in place, and old_version shows up before
        // the extra column though it was never set, reading as null.
        info.putColumn("new_version", 8);
        assertEquals(Arrays.asList("new_version", "old_version", "extra"), Arrays.asList(info.getColumnNames()));
        assertEquals(1, info.getCount());
        assertTrue(info.moveToFirst());
        assertEquals(8, info.getInt(0));
        assertTrue(info.isNull(1));
        assertEquals(2, info.getInt(info.getColumnIndex("extra")));
        // There is exactly one row, so moving past it fails.
        assertFalse(info.moveToNext());
    }
}
