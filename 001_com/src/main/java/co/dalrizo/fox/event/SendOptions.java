/*
 * Parses an option string of comma-separated key=value pairs into two settings. breakdown is on
 * only when bre equals 1. delayMillis is the integer value of delay, or 0 when delay is missing or
 * not a number.
 */
package co.dalrizo.fox.event;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * 送信オプション
 * 
 */
public final class SendOptions
{
  /**
   * 内訳解析
   */
  public final boolean breakdown;

  /**
   * 送信遅延
   */
  public final int delayMillis;

  /**
   * SendOptionsオブジェクト
   * @param option オプション文字列
   */
  public SendOptions(final String option)
  {
    final Map map = parseOptions(option);

    breakdown = "1".equals(map.get("bre"));

    int delayMillis = 0;
    try {
      // A missing key gives null, which parseInt rejects with an exception, leaving the default of
      // 0.
      delayMillis = Integer.parseInt((String) map.get("delay"));
    } catch (Exception e) {
    }
    this.delayMillis = delayMillis;
  }

  /**
   * オプション文字列のパース
   * 
   * @param option オプション文字列
   * @return オプションのマップ
   */
  private static Map parseOptions(final String option)
  {
    final Map result = new HashMap();

    // A null option string throws inside the tokenizer and is caught, giving an empty map.
    try {
      final StringTokenizer tokenizer = new StringTokenizer(option, ",");
      while(tokenizer.hasMoreTokens()) {
        final StringTokenizer token = new StringTokenizer(tokenizer.nextToken(), "=");
        // Pairs such as a=1=2 or a= are dropped, and a later duplicate key overwrites an earlier
        // one.
        if(token.countTokens() == 2) {
          String key = token.nextToken();
          String val = token.nextToken();
          result.put(key, val);
        }
      }
    }catch(final Exception e) {
    }

    return result;
  }

}
