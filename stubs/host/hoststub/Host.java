// The host's part for the start and the tests: what Android and its other apps would provide to
// the app under Robolectric (stand-in providers, default SMS app, permissions, the bound service,
// the media player's clip lengths).
package hoststub;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zalrarex.messenger.sms.service.ServiceData;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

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
        org.robolectric.shadows.ShadowSmsManager.reset();
        shadowOf(android.telephony.SmsManager.getDefault()).clearLastSentTextMessageParams();
        shadowOf(android.telephony.SmsManager.getDefault()).clearLastSentMultimediaMessageParams();
        if (Boolean.getBoolean("host.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setIsSmsCapable(true);
        shadowOf(phone).setDeviceSmsCapable(true);
        smsService();
        telephony = Robolectric.setupContentProvider(TelephonyProvider.class, "sms;mms;mms-sms");
        ShadowContentResolver.registerProviderInternal("sms", telephony);
        ShadowContentResolver.registerProviderInternal("mms", telephony);
        ShadowContentResolver.registerProviderInternal("mms-sms", telephony);
        contacts = Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location here = new Location(provider);
            here.setLatitude(21.0285);
            here.setLongitude(105.8542);
            // The same fixed last-known location is set for both GPS and network, where a phone
            // reports each provider's own fix.
            shadowOf(lm).setLastKnownLocation(provider, here);
        }
        // other apps on the phone: two of the messengers that quick reply knows
        for (String[] messenger : new String[][]{{"com.whatsapp", "WhatsApp"}, {"org.telegram.messenger", "Telegram"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = messenger[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = messenger[0];
            info.applicationInfo.nonLocalizedLabel = messenger[1];
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        installThemes(app);
        mediaPlayer(app);
        service = Robolectric.setupService(ServiceData.class);
        // One ServiceData instance, created here, answers every bind; on a phone, binding creates
        // the service if it is not already running.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceData.class),
                service.onBind(new Intent(app, ServiceData.class)));
        // as after a cold start, the app itself starts the data service (and waits for it)
        ServiceData.isRunning = false;
    }

    /**
     * The phone's SMS service, which SmsManager asks how to split a text: no IMS, nothing else.
     */
    @SuppressWarnings("unchecked")
    static void smsService() {
        try {
            Class<?> isms = Class.forName("com.android.internal.telephony.ISms");
            final Binder binder = new Binder();
            Object impl = Proxy.newProxyInstance(isms.getClassLoader(), new Class<?>[]{isms}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method m, Object[] args) {
                    // Every other ISms call does nothing and answers false, 0 or null, unlike the
                    // phone's SMS service.
                    if (m.getName().equals("asBinder")) return binder;
                    Class<?> r = m.getReturnType();
                    if (r == boolean.class) return false;
                    if (r == int.class || r == long.class) return 0;
                    return null;
                }
            });
            ShadowServiceManager.addBinderService("isms", (Class<? extends IInterface>) isms, (IInterface) impl);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Robolectric keeps the app's classes between tests: their static state (singletons, flags,
     * caches), EventBus's subscribers and ButterKnife's click switch are reset, as a new process
     * would have them.
     */
    public static void reset() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // ButterKnife turns clicks back on from a posted runnable that a test's end can drop
            Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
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
     * Theme apps (stubs/host/data/theme): each is installed as a package and puts its folder under
     * Messenging_source/<its package>, as a theme app does when it is installed.
     */
    static void installThemes(Application app) {
        try {
            for (File dir : new File("stubs/host/data/theme").listFiles()) {
                PackageInfo info = new PackageInfo();
                info.packageName = dir.getName();
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = dir.getName();
                shadowOf(app.getPackageManager()).installPackage(info);
                File to = new File(Environment.getExternalStorageDirectory(), "Messenging_source/" + dir.getName());
                to.mkdirs();
                for (File f : dir.listFiles())
                    Files.copy(f.toPath(), new File(to, f.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A photo on the phone: a small PNG in the camera folder (DCIM).
     */
    public static File addPhoto(String name) throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        File photo = new File(dcim, name);
        java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
        android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return photo;
    }

    /**
     * A sound clip on the phone: seconds of silence, as a WAV file in the music folder.
     */
    public static File addSong(String name, int seconds) throws Exception {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        File song = new File(music, name);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[8000 * seconds]),
                new AudioFormat(8000, 8, 1, true, false), 8000 * seconds), AudioFileFormat.Type.WAVE, song);
        return song;
    }

    /**
     * The phone's media player, for the MMS parts that the app plays: it reads a clip's length
     * from the clip (a WAV header), and can't open what it can't read.
     */
    static void mediaPlayer(final Application app) {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                Cursor parts = app.getContentResolver().query(Uri.parse("content://mms/part"), new String[]{"_id"}, null, null, null);
                try {
                    while (parts.moveToNext()) {
                        Uri part = Uri.parse("content://mms/part/" + parts.getLong(0));
                        if (!DataSource.toDataSource(app, part).equals(source)) continue;
                        try (InputStream in = new BufferedInputStream(app.getContentResolver().openInputStream(part))) {
                            AudioFileFormat clip = AudioSystem.getAudioFileFormat(in);
                            return new ShadowMediaPlayer.MediaInfo((int) (clip.getFrameLength() * 1000L / clip.getFormat().getFrameRate()), 0);
                        }
                    }
                } catch (Exception e) {
                    Log.e("host", "can't play " + e);
                } finally {
                    parts.close();
                }
                // Any source that is not a stored MMS part, or a part that can't be read as audio,
                // gets null, whereas a phone's player also opens files outside MMS.
                return null;
            }
        });
    }

    /**
     * Delivers an incoming SMS to the default SMS app, as the phone would: SMS_DELIVER with a GSM
     * SMS-DELIVER PDU (UCS-2 text).
     */
    public static void deliverSms(String from, String body) throws Exception {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        String digits = from.replace("+", "");
        pdu.write(new byte[]{0x00, 0x04, (byte) digits.length(), (byte) (from.startsWith("+") ? 0x91 : 0x81)});
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2)
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        pdu.write(new byte[]{0x00, 0x08, 0x62, 0x21, 0x71, 0x41, 0x00, 0x00, 0x00});
        byte[] text = body.getBytes("UTF-16BE");
        pdu.write(text.length);
        pdu.write(text);
        Intent intent = new Intent("android.provider.Telephony.SMS_DELIVER");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("pdus", new Object[]{pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        // Only SMS_DELIVER is sent, to the app's own package; a phone follows it with SMS_RECEIVED
        // to the other apps allowed to receive SMS.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling the main looper runs the receiver before this method returns, while a phone
        // delivers the broadcast asynchronously.
        shadowOf(Looper.getMainLooper()).idle();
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
