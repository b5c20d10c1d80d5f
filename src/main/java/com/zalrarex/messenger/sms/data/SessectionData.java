/*
 * Lazily builds and caches emoji lists for a picker: character emoji, image emoji and gifs come
 * from the app's assets, and recent emoji come from SqliteUltils. One shared instance comes from
 * getIntance. Each getter fills its list only while that list is empty and returns the same list
 * object every time, so callers see later changes. addEmoji updates the recent list and the
 * database together.
 */
package com.zalrarex.messenger.sms.data;

import android.support.annotation.WorkerThread;
import android.util.Log;

import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.model.ItemEmoji;
import com.zalrarex.messenger.sms.model.ThemeModel;
import com.zalrarex.messenger.sms.ultils.SqliteUltils;

import java.util.ArrayList;

public class SessectionData {
    /**
     * Shared instance, created on the first getIntance call; the public constructor still lets
     * code build separate instances with their own caches.
     */
    static SessectionData Intance;
    private ArrayList<ItemEmoji> listTime = new ArrayList<>();
    private ArrayList<ItemEmoji> listChar = new ArrayList<>();
    private ArrayList<ItemEmoji> listEmoji = new ArrayList<>();
    private ArrayList<ItemEmoji> listGifs = new ArrayList<>();
    /**
     * The theme lists are public and are not filled anywhere in this class; other code fills them
     * directly.
     */
    public ArrayList<ThemeModel> listTheme = new ArrayList<>();
    public ArrayList<ThemeModel> listThemeTop = new ArrayList<>();
    public ArrayList<ThemeModel> listCover = new ArrayList<>();
    /**
     * Database helper behind the recent-emoji history, created with each instance.
     */
    SqliteUltils sqliteUltils = new SqliteUltils();

    public SessectionData() {
    }

    public static SessectionData getIntance() {
        if (Intance == null) {
            Intance = new SessectionData();

        }
        return Intance;
    }

    /**
     * Scans the assets only while the cache is empty. If an exception stops the scan, the items
     * added before it stay, and because the list is then non-empty there is no retry. An empty
     * asset folder leaves the list empty, so the next call scans again.
     */
    @WorkerThread
    public ArrayList<ItemEmoji> getChar() {
        if (listChar.size() == 0)
            try {
                String[] list = App.self().getAssets().list("emoji/chars");
                for (int i = 0; i < list.length; i++) {
                    // asset names carry the hex code point after the '_'
                    String hexCode = "0x" + list[i].split("_")[1].replace(".png", "");
                    // Example: an asset named x_1f600.png gives "0x1f600", which Integer.decode
                    // turns into 128512; Character.toChars returns a surrogate pair, so the code
                    // string is two chars long. A name without '_' throws, is caught below, and
                    // ends the loop.
                    int code = Integer.decode(hexCode);
                    String path = "file:///android_asset/emoji/chars/" + list[i];
                    Log.e("get ItemEmoji:", hexCode + "/" + path);
                    ItemEmoji itemEmoji = new ItemEmoji(String.valueOf(Character.toChars(code)), path);
                    listChar.add(itemEmoji);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return listChar;

    }

    /**
     * Image emoji get an empty code string, so only the asset path identifies them.
     */
    @WorkerThread
    public ArrayList<ItemEmoji> getListEmoji() {
        if (listEmoji.size() == 0)
            try {
                String[] list = App.self().getAssets().list("emoji/emoji");
                for (int i = 0; i < list.length; i++) {
                    String path = "file:///android_asset/emoji/emoji/" + list[i];
                    listEmoji.add(new ItemEmoji("", path));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return listEmoji;
    }

    @WorkerThread
    public ArrayList<ItemEmoji> getListGifs() {
        if (listGifs.size() == 0)
            try {
                String[] list = App.self().getAssets().list("emoji/gifs");
                for (int i = 0; i < list.length; i++) {
                    String path = "file:///android_asset/emoji/gifs/" + list[i];
                    Log.e("getgifs", path);
                    listGifs.add(new ItemEmoji("", path));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return listGifs;
    }

    /**
     * Reads the history from the database only while the cache is empty; if no rows are stored it
     * stays empty and is read again on the next call.
     */
    @WorkerThread
    public ArrayList<ItemEmoji> getListTime() {
        if (listTime.size() == 0) {
            if (sqliteUltils != null)
                listTime.addAll(sqliteUltils.getTimeRecentEmoji());
        }
        Log.e("aaaaaaaaaaaaa listtime", listTime.size() + "");
        return listTime;
    }

    /**
     * Moves an emoji to the front of the recent list. The first entry with the same path is
     * dropped, the item is written through SqliteUltils, which supplies its id, and the item is
     * then inserted at index 0. Call getListTime first: otherwise this makes the list non-empty
     * and the stored history is never loaded into it.
     */
    @WorkerThread
    public void addEmoji(ItemEmoji item) {
        for (int i = 0; i < listTime.size(); i++) {
            // Entries are matched by path, not by id or code; when the list has entries, a null
            // path on the new item throws here.
            if (item.path.equals(listTime.get(i).path)) {
                listTime.remove(i);
                break;
            }
        }
        item.id = sqliteUltils.addEmoji(item);
        listTime.add(0, item);
    }
}
