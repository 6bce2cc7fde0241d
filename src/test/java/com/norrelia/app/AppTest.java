/*
 * Robolectric tests that load the built app and check what its manifest and resources resolve to:
 * package name, label, icons, themes, splash screen settings, dev server settings and runtime
 * version. The `app` and `res` fields are set up for each test instance, and no test depends on
 * another's order. The last two tests walk the generated `R` classes by reflection, so an id whose
 * resource fails to load or resolve fails the test.
 */
package com.norrelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void startsFromItsManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("com.norrelia.app", app.getPackageName());
    assertEquals("norrelia", info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void identityAndLauncher() {
    assertEquals("norrelia", res.getString(R.string.app_name));
    for (int id : new int[] {R.mipmap.ic_launcher, R.mipmap.ic_launcher_round,
        R.mipmap.ic_launcher_foreground, R.drawable.ic_launcher_background}) {
      assertNotNull(res.getDrawable(id, null));
    }
    // `0xffffffff` is opaque white in ARGB; as a Java int it equals -1, which is what `getColor`
    // returns for that colour.
    assertEquals(0xffffffff, res.getColor(R.color.iconBackground, null));
  }

  @Test
  public void themeAndSplash() {
    Resources.Theme theme = res.newTheme();
    // Passing `true` forces the splash style's values over anything already in the fresh theme.
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    TypedArray attrs = theme.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary,
        android.R.attr.colorPrimaryDark, android.R.attr.windowBackground});
    // The indices follow the attribute array order. Only `colorPrimary` is checked as a resolved
    // colour; the other two are checked with `getResourceId`, which returns the referenced
    // resource rather than its value.
    assertEquals(0xff023c69, attrs.getColor(0, 0));
    assertEquals(R.color.colorPrimaryDark, attrs.getResourceId(1, 0));
    assertEquals(R.color.splashscreen_background, attrs.getResourceId(2, 0));
    assertNotNull(res.getDrawable(R.drawable.splashscreen_logo, null));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("automatic", res.getString(R.string.expo_system_ui_user_interface_style));
  }

  @Test
  public void devServerAndRuntime() {
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals("1.0.0", res.getString(R.string.expo_runtime_version));
  }

  @Test
  public void bundledAssetsOpen() throws Exception {
    for (Field f : R.raw.class.getFields()) {
      // Each raw stream is opened to prove it is readable, then closed so it does not leak;
      // `getInt(null)` works because `R` fields are static.
      res.openRawResource(f.getInt(null)).close();
    }
    for (Field f : R.drawable.class.getFields()) {
      // The field name is the failure message, so a broken drawable is named.
      assertNotNull(f.getName(), res.getDrawable(f.getInt(null), null));
    }
  }

  @Test
  public void everyIdNamesItsOwnResource() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field f : type.getFields()) {
        int id = f.getInt(null);
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // Dots in resource names become underscores in `R` field names, e.g. style
        // `Theme.App.SplashScreen` becomes `Theme_App_SplashScreen`, so the entry name is
        // converted before comparing.
        assertEquals(f.getName(), res.getResourceEntryName(id).replace('.', '_'));
        assertEquals("com.norrelia.app", res.getResourcePackageName(id));
      }
    }
  }
}
