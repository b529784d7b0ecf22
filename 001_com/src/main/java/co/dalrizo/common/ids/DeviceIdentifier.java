/*
 * Wraps the device's ANDROID_ID secure setting, read anew from the content resolver on each get
 * call, in an immutable holder.
 */
package co.dalrizo.common.ids;

import android.content.Context;
import android.provider.Settings;

/**
 * 端末ID（ANDROID_ID）
 * 
 */
public final class DeviceIdentifier
{
  public final String id;

  private DeviceIdentifier(final String id)
  {
    this.id = id;
  }

  public static DeviceIdentifier get(final Context context)
  {
    return new DeviceIdentifier(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
  }
}
