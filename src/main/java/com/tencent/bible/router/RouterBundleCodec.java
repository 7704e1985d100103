/*
 * Packs one result value into a Bundle as two entries, an int type code and the value itself, and
 * unpacks it by switching on that code, so results can cross processes through Binder. writeResult
 * and readResult must agree on every code. RouterManager2 uses them for both synchronous returns
 * and asynchronous callbacks. The file also inserts an external-flag query parameter into uri
 * strings.
 */
package com.tencent.bible.router;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

/**
 * 路由uri、bundle参数以及返回值解析工具
 */
public class RouterBundleCodec
{
	/**
	 * Keys of the two entries that every encoded result bundle holds; both sides of a call must
	 * use the same keys.
	 */
	private static final String RESULT_VALUE = "__result__value__";
	private static final String RESULT_TYPE = "__result__type__";

	/**
	 * Round-trips through the string form; a null uri is returned unchanged.
	 */
	public static Uri addExternalFlag(Uri uri)
	{
		if (uri != null)
		{
			String result = addExternalFlag(uri.toString());
			if (result != null)
			{
				uri = Uri.parse(result);
			}
		}
		return uri;
	}

	public static String addExternalFlag(String uri)
	{
		if (!TextUtils.isEmpty(uri))
		{
			if (uri.indexOf("?") > 0)
			{
				uri = uri.replaceFirst("\\?", String.format("?%1$s=%2$s&",
					"__external_flag__", true));
			}
			else
			{
				uri = String.format("%1$s?%2$s=%3$s", uri, "__external_flag__", true);
			}
			Log.d("Schema.Utils", uri);
		}
		return uri;
	}

	@SuppressWarnings("unchecked")
	public static <T> T readResult(Bundle result)
	{
		if (result != null)
		{
			// The class loader must be set before any get, so that Parcelable and Serializable
			// values of this app's classes can be unmarshalled.
			result.setClassLoader(RouterBundleCodec.class.getClassLoader());
			// A missing type entry reads as 0, which has no case, so a bundle without a recognised
			// code yields null.
			int type = result.getInt(RESULT_TYPE);
			switch (type)
			{
				case 1:
					int intResult = result.getInt(RESULT_VALUE);
					return (T) Integer.valueOf(intResult);
				case 2:
					long longResult = result.getLong(RESULT_VALUE);
					return (T) Long.valueOf(longResult);
				case -1:
					return (T) result.getString(RESULT_VALUE);
				case 3:
					boolean booleanResult = result.getBoolean(RESULT_VALUE);
					return (T) Boolean.valueOf(booleanResult);
				case 4:
					short shortResult = result.getShort(RESULT_VALUE);
					return (T) Short.valueOf(shortResult);
				case 5:
					float floatResult = result.getFloat(RESULT_VALUE);
					return (T) Float.valueOf(floatResult);
				case 6:
					double doubleResult = result.getDouble(RESULT_VALUE);
					return (T) Double.valueOf(doubleResult);
				case 7:
					byte byteResult = result.getByte(RESULT_VALUE);
					return (T) Byte.valueOf(byteResult);
				case 8:
					char charResult = result.getChar(RESULT_VALUE);
					return (T) Character.valueOf(charResult);
				case 9:
					// No cast is needed here because getParcelable is itself generic in its return
					// type.
					return result.getParcelable(RESULT_VALUE);
				case 10:
					return (T) result.getSerializable(RESULT_VALUE);
				case 11:
					return (T) result.getStringArray(RESULT_VALUE);
				case 12:
					return (T)result.getIntArray(RESULT_VALUE);
				case 13:
					return (T)result.getLongArray(RESULT_VALUE);
				case 14:
					return (T)result.getBooleanArray(RESULT_VALUE);
				case 15:
					return (T)result.getShortArray(RESULT_VALUE);
				case 16:
					return (T)result.getFloatArray(RESULT_VALUE);
				case 17:
					return (T)result.getDoubleArray(RESULT_VALUE);
				case 18:
					return (T)result.getByteArray(RESULT_VALUE);
				case 19:
					return (T)result.getCharArray(RESULT_VALUE);
				case 20:
					return (T)result.getParcelableArray(RESULT_VALUE);
				default:
					break;
			}
		}
		return null;
	}

	/**
	 * Returns null for a null result. Types are tested in order, so a class that is both
	 * Parcelable and Serializable is stored as Parcelable with code 9. A type that matches no
	 * branch gives a bundle with no entries, which readResult turns back into null.
	 */
	public static Bundle writeResult(Object result)
	{
		Bundle bundle = null;
		if (result != null)
		{
			bundle = new Bundle();
			bundle.setClassLoader(RouterBundleCodec.class.getClassLoader());
			Class<?> resultType = result.getClass();
			if (resultType.equals(int.class) || resultType.equals(Integer.class))
			{
				bundle.putInt(RESULT_TYPE, 1);
				bundle.putInt(RESULT_VALUE, (Integer) result);
			}
			else if (resultType.equals(String.class))
			{
				bundle.putInt(RESULT_TYPE, -1);
				bundle.putString(RESULT_VALUE, (String) result);
			}
			else if (resultType.equals(long.class) || resultType.equals(Long.class))
			{
				bundle.putInt(RESULT_TYPE, 2);
				bundle.putLong(RESULT_VALUE, (Long) result);
			}
			else if (resultType.equals(boolean.class) || resultType.equals(Boolean.class))
			{
				bundle.putInt(RESULT_TYPE, 3);
				bundle.putBoolean(RESULT_VALUE, (Boolean) result);
			}
			else if (resultType.equals(short.class) || resultType.equals(Short.class))
			{
				bundle.putInt(RESULT_TYPE, 4);
				bundle.putShort(RESULT_VALUE, (Short) result);
			}
			else if (resultType.equals(float.class) || resultType.equals(Float.class))
			{
				bundle.putInt(RESULT_TYPE, 5);
				bundle.putFloat(RESULT_VALUE, (Float) result);
			}
			else if (resultType.equals(double.class) || resultType.equals(Double.class))
			{
				bundle.putInt(RESULT_TYPE, 6);
				bundle.putDouble(RESULT_VALUE, (Double) result);
			}
			else if (resultType.equals(byte.class) || resultType.equals(Byte.class))
			{
				bundle.putInt(RESULT_TYPE, 7);
				bundle.putByte(RESULT_VALUE, (Byte) result);
			}
			else if (resultType.equals(char.class) || resultType.equals(Character.class))
			{
				bundle.putInt(RESULT_TYPE, 8);
				bundle.putChar(RESULT_VALUE, (Character) result);
			}
			else if (Parcelable.class.isAssignableFrom(resultType))
			{
				bundle.putInt(RESULT_TYPE, 9);
				bundle.putParcelable(RESULT_VALUE, (Parcelable) result);
			}
			else if (Serializable.class.isAssignableFrom(resultType)
				&& !(resultType.isArray() && (resultType.getComponentType().isPrimitive()
					|| String.class.equals(resultType.getComponentType())
					|| Parcelable.class.isAssignableFrom(resultType.getComponentType()))))
			{
				bundle.putInt(RESULT_TYPE, 10);
				bundle.putSerializable(RESULT_VALUE, (Serializable) result);
			}
			else if(resultType.equals(int[].class))
			{
				bundle.putInt(RESULT_TYPE, 12);
				bundle.putIntArray(RESULT_VALUE, (int[])result);
			}
			else if(resultType.equals(String[].class))
			{
				bundle.putInt(RESULT_TYPE, 11);
				bundle.putStringArray(RESULT_VALUE, (String[])result);
			}
			else if(resultType.equals(long[].class))
			{
				bundle.putInt(RESULT_TYPE, 13);
				bundle.putLongArray(RESULT_VALUE, (long[])result);
			}
			else if(resultType.equals(boolean[].class))
			{
				bundle.putInt(RESULT_TYPE, 14);
				bundle.putBooleanArray(RESULT_VALUE, (boolean[])result);
			}
			else if(resultType.equals(short[].class))
			{
				bundle.putInt(RESULT_TYPE, 15);
				bundle.putShortArray(RESULT_VALUE, (short[])result);
			}
			else if(resultType.equals(float[].class))
			{
				bundle.putInt(RESULT_TYPE, 16);
				bundle.putFloatArray(RESULT_VALUE, (float[])result);
			}
			else if(resultType.equals(double[].class))
			{
				bundle.putInt(RESULT_TYPE, 17);
				bundle.putDoubleArray(RESULT_VALUE, (double[])result);
			}
			else if(resultType.equals(byte[].class))
			{
				bundle.putInt(RESULT_TYPE, 18);
				bundle.putByteArray(RESULT_VALUE, (byte[])result);
			}
			else if(resultType.equals(char[].class))
			{
				bundle.putInt(RESULT_TYPE, 19);
				bundle.putCharArray(RESULT_VALUE, (char[])result);
			}
			else if(Parcelable[].class.isAssignableFrom(resultType))
			{
				bundle.putInt(RESULT_TYPE, 20);
				bundle.putParcelableArray(RESULT_VALUE, (Parcelable[])result);
			}
			else
			{
				Log.i("RouterUtils", "cannot find result:" + result + " type of "+String.valueOf(result.getClass()));
			}
		}
		return bundle;
	}
}
