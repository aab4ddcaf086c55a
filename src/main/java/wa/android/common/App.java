package wa.android.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import wa.android.config.ModuleRegistry;

/**
 * The registered modules and the app's one log call.
 */
public class App {
    public static List<AppModule> modules = new ArrayList<AppModule>();

    static {
        ModuleRegistry.addOrdersModule(modules);
    }

    /**
     * level is 'd', 'w' or 'e'; anything else logs as info.
     */
    public static void log(char level, Class<?> cls, String msg) {
        String tag = cls.getSimpleName();
        if (level == 'd')
            Log.d(tag, String.valueOf(msg));
        else if (level == 'w')
            Log.w(tag, String.valueOf(msg));
        else if (level == 'e')
            Log.e(tag, String.valueOf(msg));
        else
            Log.i(tag, String.valueOf(msg));
    }
}
