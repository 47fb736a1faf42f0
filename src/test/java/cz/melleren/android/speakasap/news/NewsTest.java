/*
 * Robolectric tests of the news provider through the application's ContentResolver. They cover a
 * full insert, query, update and delete round trip, the URIs the provider refuses, and a provider
 * subclass with another database version. The URIs come from CONTENT_URI, which application
 * start-up has set before these fields initialise.
 */
package cz.melleren.android.speakasap.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri items = NewsContentProvider.Companion.getCONTENT_URI();

    /**
     * Closes the cursor each time. For an unknown URI, query throws before any cursor exists.
     */
    private int count(Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void newsIsStoredServedChangedAndDeleted() {
        // insert returns the item URI carrying the new row id, which is used below as a one-row
        // URI.
        Uri first = resolver.insert(items, new News("Первая", "Текст", new Date(1000)).toContentValues());
        resolver.insert(items, new News("Вторая", "Ещё", new Date(2000)).toContentValues());
        // Sorting by date puts the row dated 1000 ms first.
        try (Cursor all = resolver.query(items, null, null, null, "date")) {
            assertEquals(2, all.getCount());
            all.moveToFirst();
            News news = News.Companion.fromCursor(all);
            assertEquals("Первая", news.getTitle());
            assertEquals("Текст", news.getText());
            assertEquals(new Date(1000), news.getDate());
        }

        ContentValues title = new ContentValues();
        title.put("title", "Новая");
        // The item URI narrows the update to the first row, so the count is 1 and the second row
        // keeps its title.
        assertEquals(1, resolver.update(first, title, null, null));
        try (Cursor one = resolver.query(first, null, null, null, null)) {
            one.moveToFirst();
            assertEquals(1, one.getCount());
            assertEquals("Новая", News.Companion.fromCursor(one).getTitle());
        }
        // After the delete, the collection holds only the second row, and the first row's URI
        // matches nothing.
        assertEquals(1, resolver.delete(first, null, null));
        assertEquals(1, count(items));
        assertEquals(0, count(first));
    }

    @Test
    public void onlyItemsAndOneItemAreServed() {
        // items/x/y has two extra segments, which neither registered pattern matches.
        Uri other = Uri.withAppendedPath(items, "x/y");
        assertThrows(IllegalArgumentException.class, () -> count(other));
        // A numbered item URI is matched, but insert refuses it because insert accepts only the
        // collection.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(ContentUris.withAppendedId(items, 1), new ContentValues()));
        assertNull(resolver.getType(other));
        assertEquals("vnd.android.cursor.item/vnd.cz.melleren.android.speakasap.seven.german.news.items",
                resolver.getType(ContentUris.withAppendedId(items, 1)));
    }

    /**
     * A second provider on the app's own authority that differs only in DB_VERSION.
     * Robolectric.setupContentProvider creates it and runs its onCreate.
     */
    public static class NextVersion extends NewsContentProvider {
        @Override
        public String getAUTHORITY() {
            return items().getAuthority();
        }

        @Override
        public int getDB_VERSION() {
            return 222;
        }

        private static Uri items() {
            return NewsContentProvider.Companion.getCONTENT_URI();
        }
    }

    @Test
    public void aNewDatabaseVersionStartsAfresh() {
        resolver.insert(items, new News().toContentValues());
        NextVersion next = Robolectric.setupContentProvider(NextVersion.class);
        // Queried directly rather than through the resolver, so this provider's helper is read.
        // The row inserted at the app's version is not found at version 222.
        try (Cursor cursor = next.query(items, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
