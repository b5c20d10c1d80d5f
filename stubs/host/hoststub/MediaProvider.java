// Host stand-in (start and tests only) for the phone's media store (authority media): the
// notification sounds that RingtoneManager lists.
package hoststub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Answers only queries under /internal/audio/media, with three fixed rows, ignoring selection, its
 * arguments and sort order, which the platform media store applies; writes change nothing.
 */
public class MediaProvider extends ContentProvider {
    static final String[] SOUNDS = {"Chime", "Ping", "Ripple"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        if (projection == null) projection = new String[]{"_id", "title"};
        MatrixCursor out = new MatrixCursor(projection);
        if (!uri.getPath().startsWith("/internal/audio/media")) return out;
        for (int i = 0; i < SOUNDS.length; i++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                String col = projection[c];
                if (col.equals("_id")) row[c] = i + 1;
                else if (col.equals("title")) row[c] = SOUNDS[i];
                else if (col.equals("title_key")) row[c] = SOUNDS[i].toLowerCase();
                else row[c] = "content://media/internal/audio/media";
            }
            out.addRow(row);
        }
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return "audio/ogg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
