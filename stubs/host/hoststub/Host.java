// The host's part for the start and the tests: what Android and its other apps would provide to
// the app under Robolectric (stand-in providers, default SMS app, permissions, the bound service).
package hoststub;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.zalrarex.messenger.sms.service.ServiceData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephony;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    public static final String SEED = "stubs/host/data/seed.txt";
    public static TelephonyProvider telephony;
    public static ContactsProvider contacts;
    public static ServiceData service;

    /**
     * Providers, default SMS app, permissions and the data service, with no data.
     */
    public static void setUp() {
        reset();
        // the stand-in providers keep their databases open for the whole run
        dalvik.system.CloseGuard.setEnabled(false);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        ShadowSettings.setCanDrawOverlays(true);
        telephony = Robolectric.setupContentProvider(TelephonyProvider.class, "sms");
        ShadowContentResolver.registerProviderInternal("mms", telephony);
        ShadowContentResolver.registerProviderInternal("mms-sms", telephony);
        contacts = Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        service = Robolectric.setupService(ServiceData.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceData.class),
                service.onBind(new Intent(app, ServiceData.class)));
    }

    /**
     * Robolectric keeps the app's classes between tests: their static state (singletons, flags,
     * caches) and EventBus's subscribers are dropped, as a new process would have them.
     */
    static void reset() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Path root = Paths.get("target/classes");
            for (Path p : (Iterable<Path>) Files.walk(root.resolve("com/zalrarex/messenger/sms"))::iterator) {
                String name = root.relativize(p).toString();
                if (!name.endsWith(".class") || name.contains("R$") || name.endsWith("R.class")) continue;
                Class<?> c = Class.forName(name.replace('/', '.').replace(".class", ""), false, Host.class.getClassLoader());
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) || Modifier.isFinal(m)) continue;
                    f.setAccessible(true);
                    if (f.getType() == boolean.class) f.setBoolean(null, false);
                    else if (Collection.class.isAssignableFrom(f.getType()) && f.get(null) != null) ((Collection<?>) f.get(null)).clear();
                    else if (f.getName().equals("Intance") || f.getName().equals("myLocation") || f.getName().equals("bm_save")) f.set(null, null);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fills the providers from a seed file (see stubs/host/data/seed.txt).
     */
    public static void seed(String file) throws Exception {
        BufferedReader in = new BufferedReader(new FileReader(file));
        String line;
        long now = System.currentTimeMillis();
        while ((line = in.readLine()) != null) {
            if (line.startsWith("#") || line.trim().isEmpty()) continue;
            String[] f = line.split("\\|", -1);
            ContentValues v = new ContentValues();
            if (f[0].equals("contact")) {
                v.put("name", f[1]);
                v.put("number", f[2]);
                contacts.insert(Uri.parse("content://com.android.contacts/data/phones"), v);
            } else if (f[0].equals("sms")) {
                v.put("address", f[1]);
                v.put("type", Integer.parseInt(f[2]));
                v.put("date", now - Long.parseLong(f[3]) * 60000);
                v.put("read", Integer.parseInt(f[4]));
                v.put("body", f[5]);
                telephony.insert(Uri.parse("content://sms"), v);
            }
        }
        in.close();
    }
}
