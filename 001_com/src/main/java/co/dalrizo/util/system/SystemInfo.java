/*
 * Reports device facts: the manufacturer from Build, and the language code of the current default
 * locale, such as "en".
 */
package co.dalrizo.util.system;

import android.os.Build;

import java.util.Locale;

/**
 * 端末情報
 * 
 */
public final class SystemInfo
{
  /**
   * @return 端末メーカー
   */
  public static String getPrimary()
  {
    return Build.MANUFACTURER;
  }

  /**
   * @return 端末の言語
   */
  public static String getSecondary()
  {
    return Locale.getDefault().getLanguage();
  }
}
