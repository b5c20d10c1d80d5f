// Stand-in for the com.runstronger.build SDK (not served); the code doesn't show what it does,
// so this plain stand-in does nothing.
package com.runstronger.build;

import android.app.Activity;

public class Wallpaper {
    public static void Init(Activity activity) { }
}
