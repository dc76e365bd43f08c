/*
 * Holds the app-wide configuration in static fields: the static block sets defaults, and
 * setup(Context) fills in package, version, label and language details, reads the source value
 * from the papaya.cfg asset, and then picks hosts by calling changeHost. The shared instance may
 * be a subclass, so changeHost can be overridden. changeHost also writes the kj, kk and kl fields
 * of SocialConfigBase. Call setup before reading fields such as versionName, language, webHost or
 * defaultWebUrl, because they stay at their defaults or null until then.
 */
package com.jalvedex.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.jalvedex.PPYKeepClass;
import com.jalvedex.Papaya;
import com.jalvedex.si.R;
import com.jalvedex.si.bN;
import com.jalvedex.si.bO;
import com.jalvedex.si.bP;
import com.jalvedex.social.PPYSNSRegion;
import com.jalvedex.social.internal.SocialConfigBase;
import com.jalvedex.social.internal.SocialInternalBase;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class PapayaConfigBase implements PPYKeepClass
{
  public static String DEFAULT_HOST;
  public static URL defaultWebUrl;
  public static URL cfUrl;
  public static int cY;
  public static boolean cZ;
  public static String da;
  public static String language;
  public static String packageName;
  public static String webHost;
  public static int db;
  public static String platform;
  public static String de;
  public static String source;
  public static int versionCode;
  public static String versionName;
  public static String socialUrl;
  public static CharSequence applicationLabel;
  public static String dm;

  static
  {
    cY = 4;

    cZ = true;

    da = "96454172447";

    db = 150;

    de = "social_170";

    versionCode = 0;
    versionName = null;

    dm = "static_moreapps";

    platform = "android";
  }

  // Instantiates com.jalvedex.base.PapayaConfig when present, otherwise this class
  private static PapayaConfigBase instance = (PapayaConfigBase)bO.newSubClassInstance("com.jalvedex.base.PapayaConfig", "com.jalvedex.base.PapayaConfigBase");
  public static boolean dq = true;

  public static void setup(Context context)
  {
    R.setup(context);
    packageName = context.getPackageName();
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
      versionCode = packageInfo.versionCode;
      versionName = packageInfo.versionName;
      // The flag value 128 is PackageManager.GET_META_DATA.
      ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 128);
      applicationLabel = context.getPackageManager().getApplicationLabel(applicationInfo);
      String preferredLanguage = SocialInternalBase.getInstance().getSocialConfig().getPreferredLanguage();
      // "auto" takes the lang string from the app resources for the current locale. Any other
      // preference is used as given.
      if ("auto".equals(preferredLanguage))
        language = context.getResources().getString(R.stringID("lang"));
      else {
        language = preferredLanguage;
      }
      bP.i("lang: setting %s, selected %s", new Object[] { preferredLanguage, language });
    }
    catch (Exception e)
    {
      bP.e(e, "Failed to getApplicationInfo");
    }
    try
    {
      // The asset is read through Papaya's application context, not the context passed in.
      InputStream stream = Papaya.getApplicationContext().getAssets().open("papaya.cfg");
      HashMap map = new HashMap();
      bN.mapFromStream(stream, map);
      stream.close();
      // This is null if the file has no "source" key.
      source = (String)map.get("source");
      bP.i("source %s", new Object[] { source });
    }
    catch (IOException e) {
      // Only IOException falls back to "social"; other exceptions from parsing propagate out of
      // setup.
      source = "social";
      bP.w(e, "open asserts set.cfg !");
    }

    context.getString(R.stringID("tab_apps"));

    // The call goes through the shared instance, so a PapayaConfig subclass override of changeHost
    // is the one that runs.
    instance.changeHost(SocialInternalBase.getInstance().getSocialConfig().getSNSRegion());
  }

  protected void changeHost(PPYSNSRegion region) {
    // CHINA gets the ".cn"-suffixed kj, a separate kk name and fixed hosts; every other region
    // copies km and kn from SocialConfigBase.
    if (region == PPYSNSRegion.CHINA)
    {
      SocialConfigBase.kj = SocialConfigBase.ki + ".cn";
      SocialConfigBase.kk = "__ppy_secret_cn";
      DEFAULT_HOST = "cn.papayamobile.com";
      webHost = "http://cn.papayamobile.com/";
      try {
        cfUrl = new URL("http://cncf.papayamobile.com/");
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }
      // socialUrl is webHost with "social/" appended, so webHost must end in a slash.
      socialUrl = webHost + "social/";
    } else {
      SocialConfigBase.kj = SocialConfigBase.ki;
      SocialConfigBase.kk = "__ppy_secret";
      DEFAULT_HOST = SocialConfigBase.km;
      webHost = SocialConfigBase.kn;
      try {
        cfUrl = new URL("http://cf.papayamobile.com/");
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }
      socialUrl = webHost + "social/";
    }
    try {
      // If kn were null, socialUrl would be "nullsocial/", which has no protocol; the exception is
      // only logged and defaultWebUrl keeps its previous value.
      defaultWebUrl = new URL(socialUrl);
    } catch (Exception e) {
      bP.e("invalid url string for default_web_url: %s", new Object[] { socialUrl });
    }
    // Concatenating with "" turns region.region into its string form.
    SocialConfigBase.kl = "" + region.region;
  }
}
