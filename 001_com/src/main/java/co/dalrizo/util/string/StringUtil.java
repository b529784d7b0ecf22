/*
 * Small string helpers that accept null.
 */
package co.dalrizo.util.string;

import java.net.URLEncoder;

/**
 * 文字列ユーティリティ
 * 
 */
public final class StringUtil
{
  public static String nvl(final String value)
  {
    return value == null ? "" : value;
  }

  public static String nvl(final int value)
  {
    return String.valueOf(value);
  }

  public static String nvl(final double value)
  {
    return String.valueOf(value);
  }

  public static boolean isEmpty(final String value)
  {
    return value == null || value.length() == 0;
  }

  public static String urlEncode(final String value)
  {
    try {
      // Null encodes as an empty string; form encoding turns a space into "+".
      return URLEncoder.encode(nvl(value), "UTF-8");
    } catch (final Exception e) {
      return "";
    }
  }
}
