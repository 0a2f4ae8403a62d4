/*
 * Static helpers shared across the app. They read and write string settings in one private
 * preferences store, turn received bytes into hex text and hex text into a voltage, and scale
 * drawing sizes to the screen width. They also look up the Bluetooth adapter with an enable prompt
 * and start a spinning view animation. The position strings and bluetoothDialog are shared static
 * state that other classes read, fill and reset.
 */
package com.jaltelin.CarVoltmeter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;

public final class AppUtils {
  
  /**
   * checkBluetoothEnabled creates this dialog only while it is null, and EnableBluetoothListener
   * sets it back to null on click, so no second dialog is built until the first one is clicked.
   */
  static WarningDialog bluetoothDialog;
  
  /**
   * Position and motion values kept as text and starting at "0.0"; PeriodicSampleRunnable copies
   * them into each saved sample.
   */
  public static String latitude="0.0";
  public static String longitude="0.0";
  public static String speed="0.0";
  public static String altitude="0.0";
  
  public static SimpleDateFormat dateTimeFormat=new SimpleDateFormat("yyyy/MM/dd (EEEEE) HH:mm:ss");
  
  public static SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy/MM/dd");
  
  /**
   * Maps the low four bits to an uppercase hex digit: 0-9 add 48 to give '0'-'9', and 10-15 give
   * 'A'-'F'; e.g. 11 gives 65 + 1 = 'B'.
   */
  private static char nibbleToHexChar(byte b)
  {
    if ((b &= 0xF) < 10) {
      return (char)(b + 48);
    }
    return (char)(b + 65 - 10);
  }

  /**
   * Treats value as thousandths of the display width: on a 1080-pixel-wide screen, 8 becomes 1080
   * / 1000 * 8 = 8.64 pixels.
   */
  public static float scaleByScreenWidth(Context context, float value)
  {
    return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 1000.0F * value;
  }

  /**
   * Skips bytes up to and including the first byte equal to 7, then hex-encodes the next 16 bytes
   * in lowercase, giving 32 characters; e.g. a packet starting {1, 7, ...} copies from index 2.
   * With no 7, start equals data.length and the copy throws. That exception, fewer than 16 bytes
   * after the 7, or null data all return the text "null".
   */
  public static String extractPayloadHex(byte[] data)
  {
    try
    {
      byte[] command = new byte[16];
      int start = 0;
      for (int index = 0; index < data.length; index++)
      {
        if (data[index] != 7) {
          start++;
        }
        if (data[index] == 7)
        {
          start++;
          
          break;
        }
      }
      
      System.arraycopy(data, start, command, 0, command.length);
      
      char[] hexChars = "0123456789abcdef".toCharArray();
      char[] payload = new char[command.length * 2];
      for (int i = 0; i < command.length; i++)
      {
        // Masking with 0xFF maps a negative byte to 0-255 so the shift picks the right high
        // nibble; e.g. -1 becomes 255 and is written "ff".
        int value = command[i] & 0xFF;
        payload[(i * 2)] = hexChars[(value >>> 4)];
        payload[(i * 2 + 1)] = hexChars[(value & 0xF)];
      }
      
      return new String(payload);
    }
    catch (Exception e) {}
    return "null";
  }

  /**
   * commit writes synchronously, so the value is stored when this returns.
   */
  public static void putPref(Context context, String key, String value)
  {
    SharedPreferences.Editor editor = getPrefs(context).edit();
    editor.putString(key, value);
    editor.commit();
  }
  
  public static void setGuideValue(Context context, String value)
  {
    putPref(context, "GUIDE", value);
  }
  
  public static boolean isChinaLocale(Context context)
  {
    return context.getResources().getConfiguration().locale.getCountry().equals("CN");
  }
  
  /**
   * Raises the view above its siblings, then reapplies its own layout params to request a new
   * layout pass.
   */
  public static void bringToFront(RelativeLayout layout, View view)
  {
    layout.bringChildToFront(view);
    layout.updateViewLayout(view, view.getLayoutParams());
  }

  public static String getPref(Context context, String key, String defaultValue)
  {
    return getPrefs(context).getString(key, defaultValue);
  }
  
  public static String getGuideValue(Context context)
  {
    return getPref(context, "GUIDE", "0");
  }

  public static boolean isGuideEquals(Context context, String value)
  {
    return getPref(context, "GUIDE", "0").equals(value);
  }

  /**
   * Reads the text as a base-16 integer, multiplies it by 5/4096 and then by 3; e.g. "0800" = 2048
   * gives 2048 * 5 / 4096 * 3 = 7.5. Throws NumberFormatException for non-hex text or a value
   * beyond int range.
   */
  public static float parseVoltage(String payload)
  {
    return (float)(Integer.parseInt(payload, 16) * (5.0D / 4096.0D) * 3.0D);
  }
  
  /**
   * Uppercase hex of every byte, two characters per byte, so {0x0A, 0xFF} becomes "0AFF". An empty
   * array gives an empty string, and null gives null.
   */
  public static String bytesToHex(byte[] data)
  {
    if (data != null)
    {
      StringBuffer buffer = new StringBuffer();
      byte high = 0;
      byte low = 0;
      
      for (int i = 0; i < data.length; i++)
      {
        high = (byte)((data[i] & 0xF0) >> 4);
        low = (byte)(data[i] & 0xF);
        buffer.append(nibbleToHexChar(high));
        buffer.append(nibbleToHexChar(low));
      }
      return buffer.toString();
    }
    return null;
  }

  /**
   * Returns whether the adapter is on. When the adapter is off and no dialog exists yet, it builds
   * a WarningDialog whose click runs EnableBluetoothListener.
   */
  public static boolean checkBluetoothEnabled(Context context)
  {
    BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
    boolean leEnabled = bluetoothAdapter.isEnabled();
    if ((!leEnabled) && (bluetoothDialog == null)) {
      bluetoothDialog = new WarningDialog(context, context.getString(R.string.n3), new EnableBluetoothListener(context));
    }
    return leEnabled;
  }
  
  public static void startRotation(Context context, View view)
  {
    // Turns the view three full turns counter-clockwise (0 to -1080 degrees) around its centre
    // every 5 seconds at constant speed, repeating without end.
    RotateAnimation rotateAnimation = new RotateAnimation(0.0F, -1080.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    rotateAnimation.setDuration(5000L);
    rotateAnimation.setRepeatCount(Animation.INFINITE);
    rotateAnimation.setInterpolator(context, android.R.anim.linear_interpolator);
    view.setAnimation(rotateAnimation);
  }
  
  private static SharedPreferences getPrefs(Context context)
  {
    // All settings share one private preferences file named after the package.
    return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
  }
  
  public static BluetoothAdapter getBluetoothAdapter(Context context)
  {
    BluetoothManager bluetoothManager =
        (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

    // Falls back to the default adapter when the manager returns none.
    if (bluetoothAdapter == null) {
      bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    return bluetoothAdapter;
  }
}
